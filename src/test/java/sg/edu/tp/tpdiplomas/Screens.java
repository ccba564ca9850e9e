package sg.edu.tp.tpdiplomas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import example.feeds.FeedServer;

/** Test helpers: the app with the feed stand-in running, the main looper run until a screen is ready. */
public class Screens {

    public static void startFeeds() throws IOException {
        FeedServer.start();
    }

    public static MainActivity startApp() throws Exception {
        startFeeds();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page that the content frame shows. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Waits until the content frame shows a resumed page of the given type. */
    public static <T extends Fragment> T shown(MainActivity activity, Class<T> page) throws InterruptedException {
        waitUntil(() -> page.isInstance(current(activity)) && current(activity).isResumed());
        return page.cast(current(activity));
    }

    /** Taps a button and waits for the page it opens. */
    public static <T extends Fragment> T open(MainActivity activity, int button, Class<T> page) throws InterruptedException {
        activity.findViewById(button).performClick();
        return shown(activity, page);
    }

    /** Takes the device off every network. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Puts a file in the app's files directory, as a copy from an earlier run. */
    public static void storeFile(String name, String content) throws IOException {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(),
                content.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of a file of the feed stand-in. */
    public static String feed(String name) throws IOException {
        return new String(Files.readAllBytes(new File(System.getProperty("feeds.dir"), "mobilefeeds/" + name).toPath()),
                StandardCharsets.UTF_8);
    }

    /** Runs what waits on the main looper, e.g. a dialog button's click. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while background loads finish, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The slides that a slider holds. */
    public static List<BaseSliderView> slides(SliderLayout slider) {
        SliderAdapter adapter = ReflectionHelpers.getField(slider, "mSliderAdapter");
        List<BaseSliderView> slides = new ArrayList<BaseSliderView>();
        for (int i = 0; i < adapter.getCount(); i++)
            slides.add(adapter.getSliderView(i));
        return slides;
    }

    /** The texts of the shown views under view (a picture's by its description), in drawing order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        else if (view.getContentDescription() != null)
            texts.add(view.getContentDescription().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
