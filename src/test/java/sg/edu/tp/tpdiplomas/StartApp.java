/*
 * Starts the app under native graphics, so drawing the decor view onto a Canvas yields real pixels
 * in the saved picture. It waits for the slider's loading bar to go, allows a short extra time for
 * images, and then reports the screen's texts, the slide count and the picture's path.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens MainActivity with the feed stand-in running, prints the texts
 * that the screen shows and writes a picture of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Screens.startApp();
        final SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        // Waits only for the loading bar to disappear; slide images may still be loading at that
        // point.
        Screens.waitUntil(() -> activity.findViewById(R.id.slider_loading_bar).getVisibility() == View.GONE);
        // The fixed pause gives background image loads time to end, and the idle that follows
        // delivers them, so the thumbnails can appear in the picture.
        Thread.sleep(500);
        Screens.idle();

        View window = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + Screens.shownTexts(window));
        System.out.println("Slides: " + Screens.slides(slider).size());
        // The bitmap takes the laid-out decor view's size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: " + file.getAbsolutePath());
        // A non-empty file is the only check, so the test passes whatever the screen shows.
        assertTrue(file.length() > 0);
    }
}
