/*
 * Tests the Social Media and About pages. Each test starts the app and taps a home button through
 * Screens.open, which waits for that page's fragment to be shown and resumed. It then checks the
 * page's title and contents, taps the header's back icon and waits for HomeFragment. The activity
 * field is set by open and read by the text and back helpers, so open must run first.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaAndAboutTest {

    MainActivity activity;

    private void open(int button, Class<? extends ContentFragment> screen) throws Exception {
        activity = Screens.startApp();
        Screens.open(activity, button, screen);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void backIconReturnsHome() throws Exception {
        ImageView back = (ImageView) activity.findViewById(R.id.header_left_icon);
        // On these pages the left header icon must be the back arrow, checked through the
        // drawable's resource ID.
        assertEquals(R.drawable.ic_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        // shown fails with a timeout if home doesn't come back within 15 seconds.
        Screens.shown(activity, HomeFragment.class);
    }

    @Test
    public void eachSocialButtonOpensItsLink() throws Exception {
        open(R.id.btn_social_media, MediaFragment.class);
        assertEquals("Social Media", text(R.id.txt_pagetitle));
        // buttons and links are parallel arrays: the button at index i must open the link string
        // at index i.
        int[] buttons = {R.id.tptv_btn, R.id.tpblog_btn, R.id.tpfacebook_btn, R.id.tptwitter_btn, R.id.tpflickr_btn};
        int[] links = {R.string.tptv_link, R.string.tpblog_link, R.string.facebook_link, R.string.twitter_link, R.string.flickr_link};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass reads only
            // the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(links[i]), intent.getDataString());
        }
        backIconReturnsHome();
    }

    @Test
    public void aboutShowsTheAppAndInstitute() throws Exception {
        open(R.id.btn_about, AboutFragment.class);
        assertEquals("About Us", text(R.id.txt_pagetitle));
        // Only visible views under the content frame count here, so the header's page title is not
        // part of this list.
        assertTrue(Screens.shownTexts(activity.findViewById(R.id.fragment_content)).containsAll(java.util.List.of(
                activity.getString(R.string.app_name), activity.getString(R.string.app_version),
                activity.getString(R.string.credits_institute_name), activity.getString(R.string.credits_school))));
        backIconReturnsHome();
    }
}
