/*
 * Tests the YouTube playback screens: VideoPlayerActivity, started from a home slide, and
 * WatchVideoFragment, shown inside MainActivity. Both read videoid, videotitle and videodesc from
 * their arguments and keep their player in a youtubePlayer field. Here that field is read by
 * reflection as a StandInPlayer, whose fullscreen flag, video ID and developer key can be set and
 * checked. Fullscreen hides every view except the player, and back first leaves fullscreen and
 * only then closes the screen. After a slide tap, the home buttons stay unclickable until
 * MainActivity is paused and resumed.
 */
package sg.edu.tp.tpdiplomas.VideoFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.StandInPlayer;
import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sg.edu.tp.tpdiplomas.HomeFragment;
import sg.edu.tp.tpdiplomas.MainActivity;
import sg.edu.tp.tpdiplomas.R;
import sg.edu.tp.tpdiplomas.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Test
    public void tappingASlidePlaysThatVideoAndBackReturnsToHome() throws Exception {
        // The controller is built before the feeds start and kept, so this home screen can be
        // paused and resumed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        Screens.startFeeds();
        MainActivity activity = home.setup().get();
        // The slider image view exists only once slides are built, and its parent is the slide
        // that receives the tap.
        Screens.waitUntil(() -> activity.findViewById(R.id.slider_image) != null
                && activity.findViewById(R.id.slider_loading_bar).getVisibility() == View.GONE);
        ((View) activity.findViewById(R.id.slider_image).getParent()).performClick();
        // The tap leaves the home buttons unclickable until home resumes, as the end of this test
        // checks.
        assertFalse(activity.findViewById(R.id.btn_courses).isClickable());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the intent the tap started, so it receives that slide's extras.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Open House", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        StandInPlayer youtube = ReflectionHelpers.getField(player, "youtubePlayer");
        // The player is initialised with the key held in YouTubeAPIKey.
        assertEquals(YouTubeAPIKey.DEVELOPER_KEY, youtube.getDeveloperKey());
        assertEquals("oh2099video", youtube.getVideoId());

        // When not in fullscreen, back finishes the player.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Pausing and resuming home makes its buttons clickable again.
        home.pause().resume();
        assertTrue(activity.findViewById(R.id.btn_courses).isClickable());
    }

    @Test
    public void fullscreenHidesAllButThePlayerUntilBackLeavesIt() {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtras(videoBundle())).setup().get();
        StandInPlayer youtube = ReflectionHelpers.getField(player, "youtubePlayer");

        // Turning fullscreen on through the player calls back into the activity, which hides the
        // header, the separator and the other views.
        youtube.setFullscreen(true);
        assertEquals(View.GONE, player.findViewById(R.id.main_header).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.main_seperator).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.videoplayer_other_views).getVisibility());

        // In fullscreen, back leaves fullscreen instead of finishing the activity, and the
        // orientation is set back to portrait.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertFalse(youtube.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.main_header).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoplayer_other_views).getVisibility());
    }

    @Test
    public void initializationFailureShowsTheDialogOrAToast() {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtras(videoBundle())).setup().get();

        // NETWORK_ERROR gives a toast that names the reason, and no dialog.
        player.onInitializationFailure(null, YouTubeInitializationResult.NETWORK_ERROR);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NETWORK_ERROR"));
        // No dialog exists yet, so the dialog found in the next check can only come from
        // SERVICE_MISSING.
        assertEquals(null, ShadowDialog.getLatestDialog());

        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void watchVideoFragmentPlaysInsideTheAppAndBackLeavesFullscreenThenTheScreen() throws Exception {
        MainActivity activity = Screens.startApp();
        WatchVideoFragment fragment = new WatchVideoFragment();
        fragment.setArguments(videoBundle());
        // replaceContent shows the fragment in the content frame without tapping a home slide.
        activity.replaceContent(fragment);
        Screens.waitUntil(() -> fragment.isResumed());
        assertEquals("Campus Life", ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("Clubs and sports", ((TextView) activity.findViewById(R.id.videoDescription)).getText().toString());
        StandInPlayer youtube = ReflectionHelpers.getField(fragment, "youtubePlayer");
        // The video ID comes from videoBundle's videoid.
        assertEquals("campuslife1", youtube.getVideoId());

        youtube.setFullscreen(true);
        assertEquals(View.GONE, activity.findViewById(R.id.main_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_other_views).getVisibility());
        // The first back only leaves fullscreen, and the fragment stays added.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_header).getVisibility());
        assertTrue(fragment.isAdded());

        // The second back removes the fragment, and HomeFragment returns to the content frame.
        activity.onBackPressed();
        Screens.waitUntil(() -> !fragment.isAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof HomeFragment);
    }

    @Test
    public void theActivityCanSaveItsStateAndGoWhileAVideoPlaysInside() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Screens.startFeeds();
        MainActivity activity = controller.setup().get();
        WatchVideoFragment fragment = new WatchVideoFragment();
        fragment.setArguments(videoBundle());
        activity.replaceContent(fragment);
        Screens.waitUntil(() -> fragment.isResumed());

        // The test passes if saving state and destroying the activity complete with no exception
        // while the fragment's player is live.
        controller.pause().stop().saveInstanceState(new Bundle()).destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void aSlideWithoutAnImageShowsItsPlayIconAtOnce() throws Exception {
        // The slide is built with null as its second argument, and the test expects no loading bar
        // and a visible play icon right away.
        View slide = new CustomSliderView(Screens.startApp(), null).getView();
        assertEquals(View.GONE, slide.findViewById(R.id.loading_bar).getVisibility());
        assertEquals(View.VISIBLE, slide.findViewById(R.id.play_icon).getVisibility());
    }

    /**
     * The arguments use the keys that both video screens read: videoid, videotitle and videodesc.
     */
    private static Bundle videoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("videoid", "campuslife1");
        bundle.putString("videotitle", "Campus Life");
        bundle.putString("videodesc", "Clubs and sports");
        return bundle;
    }
}
