/*
 * Robolectric tests of the course screens. The courses button on the main menu fills the static
 * Courses_DataContainer.courses list, and the schools, search and aggregate-score (COP) screens
 * build their lists from it. Because that list is static and outlives a single test, the @Before
 * method clears it so each test waits for a fresh load. Tests move between fragments with button
 * clicks, item clicks, back-stack pops, or replaceContent with an argument bundle. They then check
 * rows, detail fields, started intents and dialogs. The offline test first sees no courses and a
 * no-network dialog, then stores courses.xml and retries.
 */
package sg.edu.tp.tpdiplomas.Courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sg.edu.tp.tpdiplomas.MainActivity;
import sg.edu.tp.tpdiplomas.R;
import sg.edu.tp.tpdiplomas.Screens;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    MainActivity activity;

    /**
     * Clearing the static list is what makes openCourses wait for a new load instead of passing at
     * once on data left by an earlier test.
     */
    @Before
    public void noCoursesYet() {
        Courses_DataContainer.courses = null;
    }

    /**
     * Waits only until the courses list is non-null and non-empty, not for any particular
     * fragment, so later openList calls see loaded data.
     */
    private void openCourses() throws Exception {
        activity = Screens.startApp();
        activity.findViewById(R.id.btn_courses).performClick();
        Screens.waitUntil(() -> Courses_DataContainer.courses != null && !Courses_DataContainer.courses.isEmpty());
    }

    /**
     * Opens a sub-screen from a button on the courses screen and returns its ListView, looked up
     * on the activity so it is found in the fragment just shown.
     */
    private ListView openList(int button, Class<? extends Fragment> page, int list) throws Exception {
        Screens.open(activity, button, page);
        return (ListView) activity.findViewById(list);
    }

    /**
     * Items of the course lists are Hashtables keyed by field name. The helper collects their name
     * values in adapter order, so list assertions also check order.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((java.util.Hashtable<?, ?>) adapter.getItem(i)).get("name").toString());
        return names;
    }

    @Test
    public void downloadedCoursesBrowseBySchool() throws Exception {
        openCourses();
        // The loaded feed holds nine courses; the offline test expects the same count from the
        // stored copy.
        assertEquals(9, Courses_DataContainer.courses.size());

        ListView schools = openList(R.id.btn_schools, CoursesFragment_Schools.class, R.id.lst_schools);
        // The schools list has seven rows. Row 5 is checked for its name and for its swatch
        // colour, read as a full ARGB int from ColorDrawable.getColor.
        assertEquals(7, schools.getAdapter().getCount());
        View row = schools.getAdapter().getView(5, null, schools);
        assertEquals("School of Informatics & IT", ((TextView) row.findViewById(R.id.txt_school_name)).getText().toString());
        assertEquals(0xFF0085CF, ((ColorDrawable) row.findViewById(R.id.view_school_colour).getBackground()).getColor());
        // The schools adapter's items are plain school-name strings, unlike the Hashtable items of
        // the course lists.
        assertEquals("Business", schools.getAdapter().getItem(1));

        // Clicking position 1, Business, opens the course list filtered to that school. The top
        // search area is GONE in this mode because the school, not a typed term, drives the
        // filter.
        schools.performItemClick(null, 1, 1);
        Screens.shown(activity, CoursesFragment_Courses.class);
        ListView courses = (ListView) activity.findViewById(R.id.lst_search_results);
        assertEquals(List.of("Diploma in Business", "Diploma in Accounting"), names(courses.getAdapter()));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_search_topcontent).getVisibility());
    }

    @Test
    public void searchByNameThenOpenTheDetails() throws Exception {
        openCourses();
        ListView results = openList(R.id.btn_search, CoursesFragment_Courses.class, R.id.lst_search_results);
        // An empty search term lists all nine courses.
        assertEquals(9, results.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.txt_search_term)).setText("CYBER");
        // The name filter ignores case, so CYBER matches Cyber Security. Filtering follows the
        // text change, so the test polls until a single row remains.
        Screens.waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals(List.of("Diploma in Cyber Security"), names(results.getAdapter()));

        // Clicking the only result opens the detail screen filled from that course's Hashtable.
        // The description goes into a WebView through loadDataWithBaseURL, so the raw HTML is
        // compared.
        results.performItemClick(null, 0, 0);
        Screens.shown(activity, CoursesFragment_Details.class);
        assertEquals("Diploma in Cyber Security", text(R.id.txt_diploma_name));
        assertEquals("School of Informatics & IT", text(R.id.txt_school));
        assertEquals("T02", text(R.id.txt_jae_code));
        assertEquals("10", text(R.id.txt_cop));
        ShadowWebView description = shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_description));
        assertEquals("<p>Defending systems and data.</p>", description.getLastLoadDataWithBaseURL().data);

        // The browser button starts a view intent for the course url. The share button sends
        // ACTION_SEND text that joins a fixed prefix, the course name and the url.
        // getNextStartedActivity removes each intent it returns, so the clicks and reads must stay
        // in this order.
        activity.findViewById(R.id.btn_browser).performClick();
        assertEquals("http://courses.example/cyber", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out TP's Diploma in Cyber Security course: http://courses.example/cyber",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // With no Facebook app present, a dialog appears. Its positive button starts an intent
        // whose data is FB_URL; Screens.idle lets the click's queued work run before the intent is
        // read.
        activity.findViewById(R.id.btn_facebook).performClick();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Facebook not installed", shadowOf(install).getTitle().toString());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(CoursesFragment_Details.FB_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCourseWithoutAPageHasNoWebButton() throws Exception {
        openCourses();
        ListView results = openList(R.id.btn_search, CoursesFragment_Courses.class, R.id.lst_search_results);
        // Position 4 of the unfiltered list is a course with no url. Its browser button is
        // INVISIBLE rather than GONE, so the button's space in the layout is kept.
        results.performItemClick(null, 4, 4);
        Screens.shown(activity, CoursesFragment_Details.class);
        assertEquals("Diploma in Biotechnology", text(R.id.txt_diploma_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_browser).getVisibility());
    }

    @Test
    public void aggregateScoreStaysWithin7And26AndKeepsCoursesAtOrAboveIt() throws Exception {
        openCourses();
        ListView results = openList(R.id.btn_cop, CoursesFragment_Courses.class, R.id.lst_search_results);
        // The COP screen opens with its score bar visible and a score of 12. That keeps five of
        // the nine courses, those whose COP is at least 12.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_cop_searchbar).getVisibility());
        assertEquals("12", text(R.id.txt_search_cop));
        assertEquals(5, results.getAdapter().getCount());

        // Twenty presses are more than enough to pass the top from 12; the score stops at 26,
        // where only Diploma in Accounting still qualifies.
        for (int i = 0; i < 20; i++)
            activity.findViewById(R.id.btn_cop_plus).performClick();
        Screens.waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals("26", text(R.id.txt_search_cop));
        assertEquals(List.of("Diploma in Accounting"), names(results.getAdapter()));

        // the score stays when a course is opened and closed again
        results.performItemClick(null, 0, 0);
        Screens.shown(activity, CoursesFragment_Details.class);
        // popBackStackImmediate returns only after the pop is done. The list is fetched again from
        // the fragment now shown rather than reusing the results reference.
        activity.getSupportFragmentManager().popBackStackImmediate();
        ListView back = (ListView) Screens.shown(activity, CoursesFragment_Courses.class).getView().findViewById(R.id.lst_search_results);
        assertEquals("26", text(R.id.txt_search_cop));
        assertEquals(1, back.getAdapter().getCount());

        // Twenty-five presses down from 26 pass the floor, so the score stops at 7, where eight of
        // the nine courses match.
        for (int i = 0; i < 25; i++)
            activity.findViewById(R.id.btn_cop_minus).performClick();
        Screens.waitUntil(() -> back.getAdapter().getCount() == 8);
        assertEquals("7", text(R.id.txt_search_cop));
    }

    /**
     * Builds the search fragment directly with a what mode and a term in its arguments, replaces
     * the content with it, and returns its list once it is shown.
     */
    private ListView searchWith(int what, String term) throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("what", what);
        bundle.putString("term", term);
        CoursesFragment_Courses search = new CoursesFragment_Courses();
        search.setArguments(bundle);
        activity.replaceContent(search);
        return (ListView) Screens.shown(activity, CoursesFragment_Courses.class).getView().findViewById(R.id.lst_search_results);
    }

    @Test
    public void aTermInTheArgumentsStartsTheNameSearchAndTheScore() throws Exception {
        openCourses();
        // SEARCH_DIPLOMA_NAME puts the term in the search box and filters by name. SEARCH_COP puts
        // it in the score field, where 19 keeps the two courses with a COP of at least 19.
        ListView byName = searchWith(CoursesFragment_Courses.SEARCH_DIPLOMA_NAME, "cyber");
        assertEquals("cyber", text(R.id.txt_search_term));
        Screens.waitUntil(() -> byName.getAdapter().getCount() == 1);
        assertEquals(List.of("Diploma in Cyber Security"), names(byName.getAdapter()));

        ListView byScore = searchWith(CoursesFragment_Courses.SEARCH_COP, "19");
        assertEquals("19", text(R.id.txt_search_cop));
        Screens.waitUntil(() -> byScore.getAdapter().getCount() == 2);
        assertEquals(List.of("Diploma in Accounting", "Diploma in Aerospace Engineering"), names(byScore.getAdapter()));
    }

    @Test
    public void offlineUsesTheStoredCoursesOrSaysThereIsNoNetwork() throws Exception {
        // Offline with nothing stored, the main courses screen appears with a toast and the
        // no-network dialog, and the courses list stays null. The wait covers both the fragment
        // and the toast.
        Screens.goOffline();
        activity = Screens.startApp();
        activity.findViewById(R.id.btn_courses).performClick();
        Screens.waitUntil(() -> Screens.current(activity) instanceof CoursesFragment_Main && ShadowToast.getLatestToast() != null);
        assertNull(Courses_DataContainer.courses);
        assertEquals(activity.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once courses.xml is stored, popping back and clicking courses again loads from the
        // stored file. That gives the same nine courses and seven schools as the online tests.
        Screens.storeFile("courses.xml", Screens.feed("courses.xml"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.btn_courses).performClick();
        Screens.waitUntil(() -> Courses_DataContainer.courses != null && Courses_DataContainer.courses.size() == 9);
        ListView schools = openList(R.id.btn_schools, CoursesFragment_Schools.class, R.id.lst_schools);
        assertEquals(7, schools.getAdapter().getCount());
    }

    /**
     * Reads a TextView by id from the whole activity, so it sees whichever fragment is currently
     * shown.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
