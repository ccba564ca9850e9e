/*
 * Fragment form of the video screen, hosted by a parent through the inherited parent field. The
 * video id, title and plain-text description come from the arguments bundle. onCreateView finds
 * the player fragment in the activity's fragment manager, lays it out, and starts initialisation.
 * onInitializationSuccess stores the player and registers a fullscreen listener only for a fresh
 * load with a non-empty id; that listener toggles the host's action bar and calls setLayout.
 * backPressed either leaves fullscreen or removes this fragment. onDestroyView releases the player
 * and removes the player fragment.
 */
package sg.edu.tp.tpdiplomas.VideoFeature;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import sg.edu.tp.tpdiplomas.ContentFragmentWithBackHandled;
import sg.edu.tp.tpdiplomas.R;

public class WatchVideoFragment extends ContentFragmentWithBackHandled implements
              YouTubePlayer.OnInitializedListener
{
       /**
        * Request code handed to the recovery dialog shown for a user-recoverable initialisation
        * error.
        */
       private static final int RECOVERY_DIALOG_REQUEST = 1;
       private LinearLayout mainLayout;
       private ScrollView otherViews;
       private TextView videoTitleTV;
       private TextView videoDescTV;
       private YouTubePlayerSupportFragment youTubePlayerFragment;
       private YouTubePlayer youtubePlayer;
       private boolean isFullScreen = false;
       String videoID = "";

       public WatchVideoFragment()
       {
              super("Videos"); // Need to specific which page we are going to display
                           // for analytics
              super.changeHeaderLeftIcon(1);
       }

       @Override
       public boolean backPressed()
       {
              // If still in fullscreen mode
              if (isFullScreen)
              {
                     youtubePlayer.setFullscreen(false);
                     getActivity().setRequestedOrientation(
                                   ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              } else
              {
                     // Outside fullscreen, back asks the host to drop this fragment. That removal
                     // leads to onDestroyView, which releases the player.
                     parent.removeContent(this);
              }

              // The same value is returned from both branches.
              return false;
       }

       @Override
       public void onCreate(Bundle savedInstanceState)
       {
              super.onCreate(savedInstanceState);
       }

       @Override
       public void onDestroyView()
       {
              super.onDestroyView();
              // youtubePlayer is set only in the fresh-load branch of onInitializationSuccess. A
              // restored player is therefore not released here.
              if (youtubePlayer != null)
              {
                     youtubePlayer.release();
                     Log.i("WatchVideoFragment", "Youtube player released.");
              }

              // The player fragment belongs to the activity's fragment manager, not to this
              // fragment, so it is removed explicitly when this fragment is removed. commit()
              // applies the removal asynchronously. When the activity itself goes, e.g. on a
              // rotation after saving its state, both fragments go with it and nothing is committed.
              if (youTubePlayerFragment != null && isRemoving())
              {
                     FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                     FragmentTransaction transaction = fragmentManager.beginTransaction();
                     transaction.remove(youTubePlayerFragment);
                     transaction.commit();
              }
       }

       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState)
       {
              view = inflater.inflate(R.layout.fragment_watch_video, container, false);
              try
              {
                     Bundle bundle = getArguments();
                     // Missing arguments throw, and the catch leaves the inflated view returned
                     // empty. A missing "videoid" key leaves videoID null, which passes the
                     // empty-string check later.
                     videoID = bundle.getString("videoid");
                     otherViews = (ScrollView)view.findViewById(R.id.video_other_views);
                     mainLayout = (LinearLayout)view.findViewById(R.id.video_main_layout);
                     videoTitleTV = (TextView)view.findViewById(R.id.videoTitle);
                     videoDescTV = (TextView)view.findViewById(R.id.videoDescription);
                     String videoTitle = bundle.getString("videotitle");
                     String videoDesc = bundle.getString("videodesc");
                     videoTitleTV.setText(videoTitle);
                     videoDescTV.setText(videoDesc);

                     // findFragmentById returns null if the layout holds no such fragment. In that
                     // case setLayout does nothing and initialize throws into the catch below.
                     youTubePlayerFragment = (YouTubePlayerSupportFragment)getActivity()
                                   .getSupportFragmentManager()
                                   .findFragmentById(R.id.youtube_fragment);
                     // following line for fragment working, not sure why. But the
                     // main thing is it is working.
                     setLayout();
                     youTubePlayerFragment.initialize(YouTubeAPIKey.DEVELOPER_KEY, this);
              } catch (Exception ex)
              {
                     ex.printStackTrace();
              }
              return view;
       }

       @Override
       public void onResume()
       {
              super.onResume();
       }

       @Override
       public void onInitializationFailure(YouTubePlayer.Provider provider,
                     YouTubeInitializationResult errorReason)
       {
              // A recoverable failure shows the player library's dialog. Any other failure shows a
              // long toast built from the youtube_error format string and the result's name.
              if (errorReason.isUserRecoverableError())
              {
                     errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
              } else
              {
                     String errorMessage = String.format(
                                   getString(R.string.youtube_error),
                                   errorReason.toString());
                     Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
              }
       }

       @Override
       public void onInitializationSuccess(YouTubePlayer.Provider provider,
                     YouTubePlayer player, boolean wasRestored)
       {
              // The field and the listener are set only in this branch. After a restore, or with
              // an empty id, youtubePlayer stays null and fullscreen changes are not tracked.
              if (!wasRestored && !"".equals(videoID))
              {
                     youtubePlayer = player;
                     youtubePlayer.loadVideo(videoID);
                     player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                     youtubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                     youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
                     {

                           @Override
                           public void onFullscreen(boolean fullScreen)
                           {
                                  isFullScreen = fullScreen;
                                  // The host's action bar is hidden while fullscreen and shown
                                  // again on exit, before the player is resized.
                                  parent.showCustomActionBar(!isFullScreen);
                                  setLayout();
                           }

                     });

              }
       }

       private void setLayout()
       {
              if (youTubePlayerFragment != null)
              {
                     // The player fragment's root view is sized directly. The cast assumes it sits
                     // in a LinearLayout.
                     LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams)youTubePlayerFragment.getView()
                                   .getLayoutParams();
                     if (isFullScreen)
                     {
                           // When in fullscreen, the visibility of all other
                           // views than the player
                           // should be set to GONE and the player should be set
                           // tofill its parent.
                           playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                           playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                           // Only the description scroll view is hidden here, because the action
                           // bar is already handled by the listener.
                           otherViews.setVisibility(View.GONE);
                     } else
                     {
                           otherViews.setVisibility(View.VISIBLE);
                           ViewGroup.LayoutParams otherViewsParams = otherViews.getLayoutParams();
                           // The width and height are edited in place on otherViews' existing
                           // params. The visibility change above triggers the relayout that
                           // applies them.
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
