/*
 * Robolectric tests that drive the app from the home screen into the facilities list and the
 * campus map page. They check the list built from the facilities feed, centring and callouts for a
 * chosen facility, compass rotation, and how GPS fixes inside or outside the map are drawn. Each
 * test starts the app afresh through the Screens helpers and waits on conditions rather than fixed
 * delays. Fixes come either from the shadow LocationManager or as the broadcast GPSManager sends.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CampusTest {

    MainActivity activity;
    LocationManager locationManager;

    @Before
    public void gpsOn() {
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS marked enabled, GPSManager.isGPSEnabled returns true, so the map page can
        // register for the updates that moveTo simulates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private ExpandableListView openFacilities() throws Exception {
        activity = Screens.startApp();
        activity.findViewById(R.id.btn_facilities).performClick();
        // The list is built asynchronously, so this waits until the view exists and its adapter is
        // set.
        Screens.waitUntil(() -> activity.findViewById(R.id.expandableListViewCampus) != null
                && ((ExpandableListView) activity.findViewById(R.id.expandableListViewCampus)).getExpandableListAdapter() != null);
        return (ExpandableListView) activity.findViewById(R.id.expandableListViewCampus);
    }

    /** Opens the first facility of the first category, the Food Court, without running the map's start. */
    private CampusViewMapFragment clickFoodCourt(ExpandableListView list) {
        list.expandGroup(0);
        // Flat position 1 is the first child of the expanded group 0, since position 0 is the
        // group header itself.
        list.performItemClick(null, 1, 0);
        // Runs main-looper tasks one at a time and stops as soon as the map page is current and
        // resumed, leaving later posted tasks queued.
        while (!(Screens.current(activity) instanceof CampusViewMapFragment) || !Screens.current(activity).isResumed())
            shadowOf(Looper.getMainLooper()).runOneTask();
        return (CampusViewMapFragment) Screens.current(activity);
    }

    private CampusViewMapFragment openMap() throws Exception {
        CampusViewMapFragment map = clickFoodCourt(openFacilities());
        // Waits for layout as well as loading, since later checks tap at half the map's width and
        // height.
        Screens.waitUntil(() -> map.map.isLoaded() && map.map.getWidth() > 0);
        return map;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void moveTo(double latitude, double longitude) {
        // past the least time between two updates that GPSManager asks for
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // This accuracy reaches the map page as the locAccuracy extra.
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the queued work so the fix reaches the map page before the caller asserts.
        Screens.idle();
    }

    @Test
    public void aFacilityOpensTheMapCentredOnItWithItsCallout() throws Exception {
        ExpandableListView list = openFacilities();
        // The feed yields three categories; child 1 of group 0 is the second facility, Cafe, while
        // clickFoodCourt opens the first.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Food & Beverage", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.tvListHeader));
        assertEquals("Cafe", text(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), R.id.tvListItem));

        CampusViewMapFragment map = clickFoodCourt(list);
        Screens.waitUntil(() -> map.map.isLoaded() && map.map.getWidth() > 0);
        assertFalse(map.progress.isShowing());
        // The map centres on the facility's coordinates at scale 50, with a single marker in the
        // places layer.
        assertEquals(39048.9, map.map.getCenter().getX(), 0.001);
        assertEquals(36393.2, map.map.getCenter().getY(), 0.001);
        assertEquals(50, map.map.getScale(), 0);
        assertEquals(1, map.placesLayer.getGraphicIDs().length);
        assertEquals("Food Court", text(map.facilityCalloutContent, R.id.callout_title));
        assertEquals("Block 7, Level 1", text(map.facilityCalloutContent, R.id.callout_details));
        assertEquals(View.VISIBLE, map.facilityCalloutContent.findViewById(R.id.callout_thumbnail).getVisibility());

        // The info link opens the in-page popup with the facility's name and its details in the
        // WebView; the close button hides it again.
        map.facilityCalloutContent.findViewById(R.id.callout_infolink).performClick();
        assertEquals(View.VISIBLE, map.popupContainer.getVisibility());
        assertEquals("Food Court", text(map.getView(), R.id.pop_title));
        assertEquals("Open 7 AM to 8 PM",
                shadowOf((android.webkit.WebView) map.getView().findViewById(R.id.pop_content)).getLastLoadDataWithBaseURL().data);
        map.getView().findViewById(R.id.pop_close).performClick();
        assertEquals(View.GONE, map.popupContainer.getVisibility());

        // a tap on the marker, drawn at the centre, shows the callout
        assertFalse(map.callout.isShowing());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the exact centre lands on the marker, since the map is centred on the
        // facility.
        map.map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                map.map.getWidth() / 2f, map.map.getHeight() / 2f, 0));
        assertTrue(map.callout.isShowing());

        // After panning away, the target button recentres on the facility at scale 1128 and shows
        // its callout.
        map.map.centerAt(new Point(0, 0), false);
        map.getView().findViewById(R.id.btnTargetLocation).performClick();
        assertEquals(1128, map.map.getScale(), 0);
        assertEquals(39048.9, map.map.getCenter().getX(), 0.001);
        assertTrue(map.callout.isShowing());
    }

    @Test
    public void rotationButtonTogglesTurningTheMapWithTheCompass() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The orientation sensor must exist before the map page opens, so the page can register
        // for its events.
        shadowOf(sensors).addSensor(compass);
        CampusViewMapFragment map = openMap();
        // An event whose first value, the azimuth, is 45 degrees.
        SensorEvent event = SensorEventBuilder.newBuilder(compass, new float[] {45, 0, 0}).build();

        shadowOf(sensors).sendSensorEventToListeners(event);
        // Rotation is off at first, so the 45-degree reading leaves the map unrotated.
        assertEquals(0, map.map.getRotationAngle(), 0);

        map.getView().findViewById(R.id.btnToggleMapRotation).performClick();
        assertEquals("Map rotation on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_rotate_locked,
                shadowOf(((android.widget.ImageButton) map.getView().findViewById(R.id.btnToggleMapRotation)).getDrawable()).getCreatedFromResId());
        // With rotation on, the same reading turns the map to 45 degrees; turning rotation off
        // resets the angle to 0 at once.
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(45, map.map.getRotationAngle(), 0);

        map.getView().findViewById(R.id.btnToggleMapRotation).performClick();
        assertEquals("Map rotation off", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.map.getRotationAngle(), 0);
    }

    @Test
    public void aLocationInsideTheMapIsDrawnAndCentredOnOutsideItIsNot() throws Exception {
        CampusViewMapFragment map = openMap();
        moveTo(1.3454, 103.9326);
        // projected from WGS84 to the map's SVY21 metres, next to the Food Court
        assertEquals(39048.9, map.userLocationPoint.getX(), 1);
        assertEquals(36393.2, map.userLocationPoint.getY(), 1);
        // A fix inside the map adds two graphics to the user layer.
        assertEquals(2, map.userPlacesLayer.getGraphicIDs().length);
        map.map.centerAt(new Point(0, 0), false);
        // The location button recentres exactly on the projected point.
        map.getView().findViewById(R.id.btnUserLocation).performClick();
        assertEquals(map.userLocationPoint.getX(), map.map.getCenter().getX(), 0);

        // A fix far outside the map's bounds clears the stored point, and the button then only
        // shows a toast.
        moveTo(51.5, -0.12);
        assertNull(map.userLocationPoint);
        map.getView().findViewById(R.id.btnUserLocation).performClick();
        assertEquals("Your location is currently not within the map boundary", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocationBeforeTheMapIsLoadedIsDrawnOnceItIs() throws Exception {
        CampusViewMapFragment map = clickFoodCourt(openFacilities());
        // Opening the map without waiting keeps its start from running, so the fix arrives before
        // loading.
        assertFalse(map.map.isLoaded());
        // what GPSManager broadcasts for a fix, delivered before the map's start runs
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("newCoordinates")
                .putExtra("latitude", 1.3454).putExtra("longtitute", 103.9326).putExtra("locAccuracy", 20f));
        // The accuracy is sent as a float, as Location.getAccuracy gives it. The point stays unset
        // until the map loads, and then the earlier fix is projected and drawn.
        assertNull(map.userLocationPoint);

        Screens.waitUntil(() -> map.map.isLoaded());
        assertEquals(39048.9, map.userLocationPoint.getX(), 1);
        assertEquals(2, map.userPlacesLayer.getGraphicIDs().length);
    }

    @Test
    public void offlineTheStoredListShowsAndTheMapAsksForWifi() throws Exception {
        // Offline, the list comes from the facilities.json copy stored on the device, and the
        // no-internet alert still appears.
        Screens.goOffline();
        Screens.storeFile("facilities.json", Screens.feed("facilities.json"));
        ExpandableListView list = openFacilities();
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(activity.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        clickFoodCourt(list);
        Screens.idle();
        // Tapping Yes on the dialog shown for the map starts the system Wi-Fi settings action that
        // AlertDialogBoxManager.showWifiSettingsBox uses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }
}
