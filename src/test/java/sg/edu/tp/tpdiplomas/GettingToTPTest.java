/*
 * Robolectric tests of the directions screen, which waits for a location fix and then offers map
 * directions from it to the campus by car, public transport or walking. The @Before method fetches
 * the LocationManager. providers then sets which of GPS and network are enabled before open starts
 * the app, since the dialog and status depend on them when the screen opens. Each test reads the
 * status text and its colour swatch, any dialog shown for disabled providers, the enabled state of
 * the direction buttons, and the maps intents.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GettingToTPTest {

    MainActivity activity;
    LocationManager locationManager;

    @Before
    public void locationServices() {
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Sets both providers on the shadow LocationManager. The three cases tested are both on, GPS
     * off with network on, and both off, and each leads to a different dialog or status.
     */
    private void providers(boolean gps, boolean network) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    private void open() throws Exception {
        activity = Screens.startApp();
        Screens.open(activity, R.id.btn_gettingtotp, GettingToTPFragment.class);
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
    }

    /**
     * The swatch is compared with colour resources, so its background must be a ColorDrawable.
     */
    private int statusColor() {
        return ((ColorDrawable) activity.findViewById(R.id.status_color).getBackground()).getColor();
    }

    @Test
    public void aLocationFixEnablesDirectionsFromIt() throws Exception {
        providers(true, true);
        open();
        // Before a fix, the status reads acquiring in dark red and the direction buttons are
        // disabled.
        assertEquals(activity.getString(R.string.acquiringlocation), status());
        assertEquals(activity.getResources().getColor(R.color.dark_red), statusColor());
        assertFalse(activity.findViewById(R.id.btnGoByCar).isEnabled());

        // The fix carries the current wall-clock and elapsed-realtime times. simulateLocation
        // hands it to registered listeners, and idling lets the update reach the screen.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.3454);
        location.setLongitude(103.9326);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        Screens.idle();
        assertEquals(activity.getString(R.string.location_acquired), status());
        assertEquals(activity.getResources().getColor(R.color.bright_green), statusColor());
        assertTrue(activity.findViewById(R.id.btnGoByWalking).isEnabled());

        // Each button builds a Google Maps URL with the fix as saddr, the campus name as daddr,
        // and a dirflg of d, r or w for car, public transport and walking. Each intent targets the
        // maps activity class.
        String[] modes = {"d", "r", "w"};
        int[] ids = {R.id.btnGoByCar, R.id.btnGoByPublic, R.id.btnGoByWalking};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent maps = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertEquals("http://maps.google.com/maps?saddr=1.3454,103.9326&daddr=Temasek Polytechnic&dirflg=" + modes[i],
                    maps.getDataString());
            assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
        }

        // Leaving the screen must remove its GPS location requests, so no updates continue after
        // it closes.
        activity.onBackPressed();
        Screens.idle();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withGpsOffTheRightSettingsAreOffered() throws Exception {
        // With GPS off but network on, the GPS dialog appears and the screen keeps trying to get a
        // location.
        providers(false, true);
        open();
        assertEquals("GPS is disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(activity.getString(R.string.acquiringlocation), status());
    }

    @Test
    public void withNoProviderTheLocationIsUnavailable() throws Exception {
        // With both providers off no fix is possible, so the location-services dialog appears and
        // the status shows the unable text in dark red.
        providers(false, false);
        open();
        assertEquals("Location services disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(activity.getString(R.string.unabletogetlocation), status());
        assertEquals(activity.getResources().getColor(R.color.dark_red), statusColor());
    }
}
