package sg.edu.tp.tpdiplomas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import example.feeds.FeedServer;

/** Test helpers: the app with the feed stand-in running, the main looper run until a screen is ready. */
public class Screens {

    public static MainActivity startApp() throws Exception {
        FeedServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
