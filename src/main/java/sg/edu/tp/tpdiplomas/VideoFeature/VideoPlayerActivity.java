/*
 * Shows one YouTube video full-screen-capable, with a title and an HTML description taken from the
 * intent extras "videoid", "videotitle" and "videodesc". onCreate binds the views and starts
 * player initialisation, which calls back into onInitializationSuccess with this activity as
 * listener. That callback stores the player, registers a fullscreen listener that records
 * isFullScreen and calls setLayouts, and loads the video unless the player was restored.
 * setLayouts then hides or restores the header, separator and description around the player. The
 * back, pause and destroy handlers touch youtubePlayer only when it is non-null, because it stays
 * null until initialisation succeeds.
 */
package sg.edu.tp.tpdiplomas.VideoFeature;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import sg.edu.tp.tpdiplomas.R;

public class VideoPlayerActivity extends YouTubeFailureRecoveryActivity implements
        YouTubePlayer.OnInitializedListener
{
       private LinearLayout mainHeader;
      
       private LinearLayout mainLayout;
       private ScrollView otherViews;
       private View separator;
       private TextView videoTitleTV;
       private WebView videoDescWV;
       YouTubePlayerView youTubeView;
       private YouTubePlayer youtubePlayer;
       boolean isFullScreen = false;
       String videoID = "";

       public void onStart()
       {
              super.onStart();
              // The "&cd" field is set on the tracker before send, so the app view built on the
              // next line is reported with "Videos" as that value.
              EasyTracker easyTracker = EasyTracker.getInstance(this);
              easyTracker.set("&cd", "Videos");
              // Send a screen view.
              easyTracker.send(MapBuilder.createAppView().build());
       }
      
       @Override
       protected void onCreate(Bundle savedInstanceState)
       {
              super.onCreate(savedInstanceState);
             
              setContentView(R.layout.activity_video_player);
              try
              {
                     // A missing extras bundle or a missing "videoid" throws here, and the catch
                     // below then skips all remaining setup, including player initialisation. An
                     // empty id becomes "0" before it is passed to loadVideo.
                     videoID = getIntent().getExtras().getString("videoid");
                     if (videoID.equals(""))
                           videoID = "0";
                    
                     mainLayout = (LinearLayout)findViewById(R.id.main_layout);
                     mainHeader = (LinearLayout)findViewById(R.id.main_header);
                     separator = findViewById(R.id.main_seperator);
                     otherViews = (ScrollView)findViewById(R.id.videoplayer_other_views);
                    
                     // Both header icons only call finish(), so each one closes this screen the
                     // same way back does outside fullscreen.
                     ImageView leftIcon = (ImageView)findViewById(R.id.header_left_icon);
                     leftIcon.setOnClickListener(new View.OnClickListener()
                     {
                           @Override
                           public void onClick(View v)
                           {
                                  finish();
                           }
                     });
                    
                     ImageView homeIcon = (ImageView)findViewById(R.id.header_right_icon);
                     homeIcon.setOnClickListener(new View.OnClickListener()
                     {
                           @Override
                           public void onClick(View v)
                           {
                                  finish();
                           }
                     });
                    
                    
                     videoTitleTV = (TextView)findViewById(R.id.videoTitle);
                     videoDescWV = (WebView)findViewById(R.id.videoDescription);
                     String videoTitle = getIntent().getExtras().getString("videotitle");
                     String videoDesc = getIntent().getExtras().getString("videodesc");
                     videoTitleTV.setText(videoTitle);
                     // The description is rendered as HTML with no base URL, so relative links or
                     // images in it have nothing to resolve against.
                     videoDescWV.loadDataWithBaseURL(null, videoDesc, "text/html", "utf-8", null);
                    
                    
                    
                     youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);
                     // Initialisation is asynchronous. The player object arrives later in
                     // onInitializationSuccess, so nothing in onCreate may use youtubePlayer.
                     youTubeView.initialize(YouTubeAPIKey.DEVELOPER_KEY, this);
              } catch (Exception ex)
              {
                     ex.printStackTrace();
              }
       }

       @Override
       public void onBackPressed()
       {
              // In fullscreen, back leaves fullscreen instead of closing the activity. The
              // fullscreen listener then resets isFullScreen and the layout. The portrait request
              // stays in force after this call.
              if (isFullScreen && youtubePlayer != null)
              {
                     youtubePlayer.setFullscreen(false);
                     this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              } else
              {
                     super.onBackPressed();
              }
       }

       
       @Override
       public void onPause()
       {
              super.onPause();
              // The player is paused only while it is playing, and the check is skipped entirely
              // before initialisation has produced a player.
              if (youtubePlayer!=null && youtubePlayer.isPlaying())
              youtubePlayer.pause();
       }
       
       @Override
       public void onDestroy()
       {
              try
              {
                     if (youtubePlayer != null)
                     {
                           // Release sits inside the try so that a failure here still lets
                           // super.onDestroy run. Nulling the field keeps later callbacks from
                           // using a released player.
                           youtubePlayer.release();
                           Log.i("VideoPlayerActivity", "Youtube player released.");
                     }
                     youtubePlayer = null;
              } catch (Exception ex)
              {
                     ex.printStackTrace();
              }
              super.onDestroy();
       }

       public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                     boolean wasRestored)
       {
              youtubePlayer = player;
              // The listener is registered before loadVideo, so fullscreen changes made from the
              // start of playback already reach setLayouts.
              youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
              {

                     @Override
                     public void onFullscreen(boolean fullScreen)
                     {
                           isFullScreen = fullScreen;
                           setLayouts();
                     }

              });

              // With the custom-layout flag the player leaves resizing to the app, which is why
              // setLayouts must run on every fullscreen change. The second flag makes a landscape
              // rotation enter fullscreen.
              player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
              youtubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

              // A restored player keeps its own video and position, so loading again would restart
              // it.
              if (!wasRestored)
              {
                     player.loadVideo(videoID);
              }
              // This applies the initial non-fullscreen layout, because isFullScreen is still
              // false unless the listener has already fired.
              setLayouts();
       }

       @Override
       protected YouTubePlayer.Provider getYouTubePlayerProvider()
       {
              // This looks up the same view that onCreate stores in youTubeView.
              return (YouTubePlayerView)findViewById(R.id.youtube_view);
       }

       private void setLayouts()
       {
              // youTubeView is null if onCreate threw before binding it. The cast assumes the
              // player's parent is a LinearLayout.
              if (youTubeView != null)
              {
                     LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams)youTubeView.getLayoutParams();
                     if (isFullScreen)
                     {
                           // When in fullscreen, the visibility of all other
                           // views than the player
                           // should be set to GONE and the player should be set
                           // tofill its parent.
                           playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                           playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                           // Hiding the header, separator and description lets the player's
                           // MATCH_PARENT size take the whole main layout.
                           mainHeader.setVisibility(View.GONE);
                           separator.setVisibility(View.GONE);
                           otherViews.setVisibility(View.GONE);
                     } else
                     {
                           separator.setVisibility(View.VISIBLE);
                           mainHeader.setVisibility(View.VISIBLE);
                           otherViews.setVisibility(View.VISIBLE);
                           // otherViews' params are fetched and edited in place. The visibility
                           // changes above trigger the relayout that applies them.
                           ViewGroup.LayoutParams otherViewsParams = otherViews.getLayoutParams();
                           otherViewsParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                           // When not in fullscreen, the player should be
                           // stacked above the description, which requires
                           // vertical orientation.
                           playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                           playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                           otherViewsParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                           mainLayout.setOrientation(LinearLayout.VERTICAL);
                     }
              }
       }


}
