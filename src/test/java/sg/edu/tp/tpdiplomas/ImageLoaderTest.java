/*
 * Checks that ImageLoader leaves a view on its default picture when the view is rebound to an
 * empty URL while an earlier load for that view is still running.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aViewReboundToNoImageKeepsTheDefaultWhenTheEarlierLoadEnds() throws Exception {
        MainActivity activity = Screens.startApp();
        ImageLoader loader = new ImageLoader(activity, "TPMobile/EventImages");
        ImageView view = new ImageView(activity);
        String url = "http://feeds.example/mobilefeeds/images/event_thumb.png";
        loader.DisplayImage(url, view, R.drawable.default_thumbnail);
        // The empty URL rebinds the same view, so the result of the first load must be dropped
        // when it ends.
        loader.DisplayImage("", view, R.drawable.default_thumbnail);

        // shutdown followed by awaitTermination lets every queued load finish on the loader's
        // pool; the looper is then idled so that any result is delivered to the view.
        loader.executorService.shutdown();
        loader.executorService.awaitTermination(15, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals(R.drawable.default_thumbnail, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
