/*
 * Robolectric tests of the events screen and of the standalone EventsFragment_Details screen. The
 * events screen is an expandable list with one group per event and a child row showing that
 * event's details. Tests either load the feed online or go offline after storing a hand-written
 * events.json, which lets them check which events are dropped and how the rest are ordered. Group
 * items are String arrays with the title at index 0. The status text is checked for no current
 * events, no data at all and a failed download. The link, share and Twitter buttons are checked
 * through the intents they start.
 */
package sg.edu.tp.tpdiplomas.Events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.edu.tp.tpdiplomas.MainActivity;
import sg.edu.tp.tpdiplomas.R;
import sg.edu.tp.tpdiplomas.Screens;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    MainActivity activity;

    /**
     * Starts the app, opens the events screen from its menu button, and returns the fragment for
     * direct access to its adapter and list.
     */
    private EventsFragment openEvents() throws Exception {
        activity = Screens.startApp();
        return Screens.open(activity, R.id.btn_events, EventsFragment.class);
    }

    /**
     * Waits for the adapter to exist, then collects each group's title, which is element 0 of the
     * String[] group item.
     */
    private static List<String> titles(EventsFragment events) throws Exception {
        List<String> titles = new ArrayList<String>();
        Screens.waitUntil(() -> events.eventsListAdapter != null);
        for (int i = 0; i < events.eventsListAdapter.getGroupCount(); i++)
            titles.add(((String[]) events.eventsListAdapter.getGroup(i))[0]);
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void currentEventsAreListedAndOpenToTheirDetails() throws Exception {
        EventsFragment events = openEvents();
        // Four current events are listed in start-date order. The first header's date line ends
        // with its full 2099 date, and the venue is shown as it is.
        assertEquals(List.of("Open House", "Career Fair", "Design Exhibition", "Library Talks"), titles(events));
        View header = events.eventsListAdapter.getGroupView(0, false, null, events.expListView);
        assertTrue(text(header, R.id.event_date_tv).endsWith("January 8, 2099"));
        assertEquals("Main Atrium", text(header, R.id.event_location_tv));

        // The child row puts the start and end days on one line and the start and end times on the
        // next, prefixes the venue with @, and loads the description HTML into a WebView.
        events.expListView.expandGroup(0);
        View details = events.eventsListAdapter.getChildView(0, 0, true, null, events.expListView);
        assertEquals("Open House", text(details, R.id.event_detail_title));
        assertEquals("8 January - 10 January\n9:00 AM - 5:00 PM", text(details, R.id.event_detail_datetime));
        assertEquals("@Main Atrium", text(details, R.id.event_detail_location));
        assertEquals("<p>Meet the lecturers and tour the campus.</p>",
                shadowOf((WebView) details.findViewById(R.id.event_description_wv)).getLastLoadDataWithBaseURL().data);

        // These buttons start activities from the application context, so their intents are read
        // from the application's shadow, not the activity's.
        details.findViewById(R.id.event_detail_linkbtn).performClick();
        assertEquals("http://events.example/openhouse", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        details.findViewById(R.id.btn_share).performClick();
        assertEquals("Check out Open House: http://events.example/openhouse",
                shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // With no Twitter app present, a dialog appears. Its positive button starts an intent for
        // TWITTER_URL, which is read once the looper has idled.
        details.findViewById(R.id.btn_twitter).performClick();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Twitter not installed", shadowOf(install).getTitle().toString());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(EventsListViewAdapter.TWITTER_URL, shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // an event without a link shows no link buttons
        View noLink = events.eventsListAdapter.getChildView(2, 0, true, null, events.expListView);
        // Group 2, Design Exhibition, has no url.
        assertEquals(View.GONE, noLink.findViewById(R.id.event_link_container).getVisibility());
    }

    @Test
    public void outdatedAndInvalidEventsAreDroppedAndTheRestSortedByStartDate() throws Exception {
        Screens.goOffline();
        // Undated has no dates and is kept. Link Only starts in 2099 and is kept. Ends Ahead
        // started in 2000 but ends in 2099, so it is kept. Ended is dropped because its end is
        // past, even though its start is ahead. Started Long Ago has only a past start and is
        // dropped. Bad Link has a url with no scheme and is dropped, as is the event with an empty
        // title. The kept events sort earliest start first, with the undated one last.
        Screens.storeFile("events.json", "[{\"events\":["
                + "{\"title\":\"Undated\",\"description\":\"d\"},"
                + "{\"title\":\"Link Only\",\"datestart\":\"2099-02-01\",\"url\":\"http://x.example/a\"},"
                + "{\"title\":\"Ends Ahead\",\"datestart\":\"2000-01-01\",\"dateend\":\"2099-01-01\",\"venue\":\"v\"},"
                + "{\"title\":\"Ended\",\"datestart\":\"2099-01-01\",\"dateend\":\"2000-01-02\",\"venue\":\"v\"},"
                + "{\"title\":\"Started Long Ago\",\"datestart\":\"2000-01-01\",\"venue\":\"v\"},"
                + "{\"title\":\"Bad Link\",\"datestart\":\"2099-01-01\",\"url\":\"www.x.example\"},"
                + "{\"title\":\"\",\"description\":\"no title\"}]}]");
        EventsFragment events = openEvents();
        assertEquals(List.of("Ends Ahead", "Link Only", "Undated"), titles(events));
        // The stored copy is shown together with the no-network dialog.
        assertEquals(activity.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noEventsOrAFailedLoadSaySo() throws Exception {
        Screens.goOffline();
        // The only stored event is past, so the list loads empty and shows the NoEvents message.
        Screens.storeFile("events.json", "[{\"events\":[{\"title\":\"Started Long Ago\",\"datestart\":\"2000-01-01\",\"venue\":\"v\"}]}]");
        View screen = openEvents().getView();
        assertEquals(activity.getString(R.string.NoEvents), text(screen, R.id.eventsStatusMsg));

        // With the file deleted there is nothing to load, so the no_data message shows instead.
        new java.io.File(activity.getFilesDir(), "events.json").delete();
        screen = openEvents().getView();
        assertEquals(activity.getString(R.string.no_data), text(screen, R.id.eventsStatusMsg));
    }

    @Test
    public void aFailedDownloadSaysSoAndKeepsTheStoredCopy() throws Exception {
        Screens.storeFile("events.json", Screens.feed("events.json"));
        activity = Screens.startApp();
        // Pointing the HTTP proxy at port 1 makes the download fail without going offline.
        // setProperty returns the old value, which finally restores so later tests are not
        // affected.
        String feedsPort = System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            View screen = Screens.open(activity, R.id.btn_events, EventsFragment.class).getView();
            // The status text is set only once the download has failed, so the test polls until it
            // is non-empty.
            Screens.waitUntil(() -> !text(screen, R.id.eventsStatusMsg).isEmpty());
            assertEquals(activity.getString(R.string.no_data), text(screen, R.id.eventsStatusMsg));
        } finally {
            System.setProperty("http.proxyPort", feedsPort);
        }
        // A failed download leaves the stored copy in place rather than emptying it.
        assertTrue(new java.io.File(activity.getFilesDir(), "events.json").length() > 0);
    }

    @Test
    public void detailsScreenShowsTheEventFromItsArguments() throws Exception {
        activity = Screens.startApp();
        // Only a title, dates, a start time, a venue and a link are given. With no end time, the
        // second datetime line shows just the start time, and with no image the image view is
        // GONE.
        Bundle bundle = new Bundle();
        bundle.putString("title", "Open House");
        bundle.putString("startdate", "8 January");
        bundle.putString("enddate", "10 January");
        bundle.putString("starttime", "9:00 AM");
        bundle.putString("venue", "Main Atrium");
        bundle.putString("linkurl", "http://events.example/openhouse");
        EventsFragment_Details details = new EventsFragment_Details();
        details.setArguments(bundle);
        activity.replaceContent(details);
        Screens.waitUntil(() -> details.isResumed());

        assertEquals("8 January - 10 January\n9:00 AM", text(details.getView(), R.id.event_detail_datetime));
        assertEquals("@Main Atrium", text(details.getView(), R.id.event_detail_location));
        assertEquals(View.GONE, details.getView().findViewById(R.id.event_main_image).getVisibility());
        details.getView().findViewById(R.id.event_detail_linkbtn).performClick();
        // Here the intent is read from the activity's shadow, unlike the list row's buttons.
        assertEquals("http://events.example/openhouse", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
