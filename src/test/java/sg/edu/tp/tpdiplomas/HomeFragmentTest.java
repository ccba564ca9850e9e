/*
 * Robolectric tests of the home screen's header, menu and video slider. Each test starts
 * MainActivity through Screens.startApp, which first starts the local FeedServer, then runs the
 * main looper with Screens.waitUntil until the slider holds the expected slides. Two tests replace
 * the AsyncTask executor with a PausedExecutorService, so a videos.json already in the files
 * directory fills the slider before the server download runs, and the slides can be compared
 * before and after runAll. Slides are read through Screens.slides, and each slide's bundle carries
 * keys such as videoid, videotitle and videoimage.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * A one-video feed in the same shape as videos.json: an array whose first element holds a
     * videos list. Its ID old1 lets the second test tell the local slide from the server's.
     */
    static final String ONE_VIDEO = "[{\"videos\":[{\"ID\":\"old1\",\"Title\":\"Old\",\"Image\":\"\",\"Description\":\"\"}]}]";

    @Test
    public void startShowsHomeWithTheFeedsVideos() throws Exception {
        MainActivity activity = Screens.startApp();
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        // Three is the slide count the served feed is expected to yield; waitUntil keeps running
        // the looper until then, or fails after 15 seconds.
        Screens.waitUntil(() -> Screens.slides(slider).size() == 3);

        // On home the header shows the centre logo instead of a page title, and the right icon
        // keeps its space (INVISIBLE rather than GONE).
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_center_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_pagetitle).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.header_right_icon).getVisibility());
        // containsAll ignores order and extra texts, so other visible labels don't fail this
        // check.
        assertTrue(Screens.shownTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Courses", "Events", "Facilities", "Getting to TP", "Social Media", "Trails", "Contact Us", "About")));

        List<BaseSliderView> slides = Screens.slides(slider);
        // Slide order follows the feed, so the first slide is the video that VideoScreensTest
        // plays from a slide tap.
        assertEquals("oh2099video", slides.get(0).getBundle().getString("videoid"));
        assertEquals("Design Show", slides.get(2).getBundle().getString("videotitle"));
        // each thumbnail was fetched from the feed stand-in into the image cache
        String image = slides.get(1).getBundle().getString("videoimage");
        // FileCache maps the image URL to a file under TPMobile/VideoImages. The download ends off
        // the main thread, so the test waits for a non-empty file instead of checking at once.
        File cached = new FileCache(activity, "TPMobile/VideoImages").getFile(image);
        Screens.waitUntil(() -> cached.length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.slider_loading_bar).getVisibility());
    }

    @Test
    public void localCopyIsShownFirstThenReplacedByADifferentServerCopy() throws Exception {
        Screens.storeFile("videos.json", ONE_VIDEO);
        // With the executor paused, the server download stays queued, so only the stored one-video
        // copy can fill the slider at start.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        MainActivity activity = Screens.startApp();
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        // This is checked before runAll, so the slide can only have come from the local file.
        assertEquals("old1", Screens.slides(slider).get(0).getBundle().getString("videoid"));

        // runAll releases the queued download, and its result reaches the slider through the main
        // looper that waitUntil runs.
        downloads.runAll();
        Screens.waitUntil(() -> Screens.slides(slider).size() == 3);
        assertNotEquals("old1", Screens.slides(slider).get(0).getBundle().getString("videoid"));
    }

    @Test
    public void identicalServerCopyDoesNotRebuildTheSlides() throws Exception {
        // The local copy is exactly the served feed, read from the feeds.dir directory.
        Screens.storeFile("videos.json", Screens.feed("videos.json"));
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        MainActivity activity = Screens.startApp();
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        // The first slide object is kept so it can be compared by identity after the download.
        BaseSliderView first = Screens.slides(slider).get(0);

        // runAll returns how many tasks it ran: exactly one download is queued at start.
        assertEquals(1, downloads.runAll());
        // storeFile already wrote this file, so the condition holds at once; the call's effect is
        // the looper idle that delivers the download's result.
        Screens.waitUntil(() -> new File(activity.getFilesDir(), "videos.json").exists());
        // assertSame rather than assertEquals: the same slide object shows that no rebuild
        // happened.
        assertSame(first, Screens.slides(slider).get(0));
    }

    @Test
    public void failedLoadWithNothingLocalHidesTheThumbnailRow() throws Exception {
        // There is no active network and no videos.json in the files directory, so the load has
        // nothing to show.
        Screens.goOffline();
        MainActivity activity = Screens.startApp();
        // One idle runs the queued main-thread work, because no download is expected to finish.
        Screens.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.video_thumbnail_holder).getVisibility());
    }
}
