/*
 * Robolectric tests of the contact list screen. Each test starts the app through Screens, opens
 * ContactUsFragment from its menu button, and checks the expandable list and the status message
 * the fragment builds. The first test reads group and child rows straight from the fragment's
 * adapter and reuses one child row as convertView for another. It then replaces the fragment and
 * restores it to check that the expanded group is kept. The other two tests call Screens.goOffline
 * first: once with a stored contacts.json, where the list still fills and the no-network dialog
 * appears, and once without, where only the status message shows.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    /**
     * Set by open and read later for strings, dialogs and fragment swaps; JUnit builds a new test
     * instance for each test method.
     */
    MainActivity activity;

    /**
     * Starts a new app, opens the contacts screen from its menu button, keeps the activity and
     * returns the fragment for direct access to its adapter and list.
     */
    private ContactUsFragment open() throws Exception {
        activity = Screens.startApp();
        return Screens.open(activity, R.id.btn_contactus, ContactUsFragment.class);
    }

    private static TextView view(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void categoriesExpandToTheirContacts() throws Exception {
        ContactUsFragment contacts = open();
        // listAdapter can still be null right after opening, so the test polls until it is set
        // before reading any groups.
        Screens.waitUntil(() -> contacts.listAdapter != null);
        ExpandableListAdapter adapter = contacts.listAdapter;
        ExpandableListView list = contacts.expListView;
        assertEquals(3, adapter.getGroupCount());
        // Index 2 is the last of the three groups; passing null as convertView asks for a new
        // header row rather than a recycled one.
        View header = adapter.getGroupView(2, false, null, list);
        assertEquals("Student Services", view(header, R.id.contactUsListHeader).getText().toString());
        assertEquals(Typeface.BOLD, view(header, R.id.contactUsListHeader).getTypeface().getStyle());
        // With data present, the status message stays hidden.
        assertEquals(View.GONE, view(contacts.getView(), R.id.status_msg).getVisibility());

        // Child 1 of group 0 has a phone number but no email, so its email line must be GONE.
        View security = adapter.getChildView(0, 1, false, null, list);
        assertEquals("Security", view(security, R.id.contact_title).getText().toString());
        assertEquals("6000 0002", view(security, R.id.contact_phone).getText().toString());
        assertEquals(View.GONE, view(security, R.id.contact_email).getVisibility());
        // a recycled row shows the line again for a contact that has it
        View office = adapter.getChildView(1, 0, false, security, list);
        // The office contact has only an email, so on the recycled Security row the phone line it
        // used to show must now be hidden.
        assertEquals(View.GONE, view(office, R.id.contact_phone).getVisibility());
        assertEquals(View.VISIBLE, view(office, R.id.contact_email).getVisibility());
        assertEquals("admissions@tp.example", view(office, R.id.contact_email).getText().toString());

        // Group 1 is expanded, then the fragment is swapped for AboutFragment and brought back
        // with the back button. Waiting on isResumed in both directions makes the final check read
        // the restored view.
        list.expandGroup(1);
        activity.replaceContent(new AboutFragment());
        Screens.waitUntil(() -> !contacts.isResumed());
        activity.onBackPressed();
        Screens.waitUntil(() -> contacts.isResumed());
        assertTrue(contacts.expListView.isGroupExpanded(1));
    }

    @Test
    public void offlineTheStoredCopyShowsWithTheNoNetworkDialog() throws Exception {
        Screens.goOffline();
        // A stored contacts.json is written before the screen opens, so the offline load still has
        // three groups to show.
        Screens.storeFile("contacts.json", Screens.feed("contacts.json"));
        ContactUsFragment contacts = open();
        // No wait comes before this read; the test expects the stored copy to be in the adapter by
        // the time Screens.open returns.
        assertEquals(3, contacts.listAdapter.getGroupCount());
        assertEquals(activity.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedLoadShowsTheStatusMessage() throws Exception {
        // Offline with nothing stored, the list cannot load, so the status message becomes visible
        // with the no-contacts text.
        Screens.goOffline();
        ContactUsFragment contacts = open();
        TextView status = view(contacts.getView(), R.id.status_msg);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.no_contact_message), status.getText().toString());
    }
}
