/*
 * Wraps the system LocationManager for one activity: callers check which providers are on, start
 * updates, and offer a settings dialog when location is off. Both providers report to this one
 * listener, and onLocationChanged forwards each fix to receivers in the app. Receivers therefore
 * get GPS and network fixes interleaved in arrival order, and disableLocationUpdates stops both.
 */
package sg.edu.tp.tpdiplomas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listens to the GPS and network location providers and broadcasts each location locally as
 * "newCoordinates", with the extras "latitude", "longtitute" and "locAccuracy".
 */
public class GPSManager implements LocationListener {

	/**
	 * Lower bounds passed with each request: updates no more often than every 5000 ms and not for
	 * moves under 5 m.
	 */
	static final long MIN_UPDATE_TIME_MS = 5000;
	static final float MIN_UPDATE_DISTANCE_M = 5;

	private Activity activity;
	private LocationManager locationManager;

	public GPSManager(Activity activity) {
		this.activity = activity;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isGPSEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isNetworkEnabled() {
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * True when at least one of the two providers is on, e.g. GPS off and network on still gives
	 * true.
	 */
	public boolean ableToGetLocation() {
		return isGPSEnabled() || isNetworkEnabled();
	}

	/**
	 * Asks every enabled provider for updates. False when none can be used.
	 */
	public boolean startLocationUpdates() {
		boolean started = false;
		// If the network request throws after GPS has registered, started stays true and GPS
		// updates keep coming.
		try {
			if (isGPSEnabled()) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
				started = true;
			}
			if (isNetworkEnabled()) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this);
				started = true;
			}
		} catch (SecurityException ex) {
			// location permission refused
			ex.printStackTrace();
		}
		return started;
	}

	public void disableLocationUpdates() {
		// Removes the registrations for both providers at once, since both use this listener.
		locationManager.removeUpdates(this);
	}

	public void showGPSSettingsDialogBox() {
		new AlertDialogBoxManager(activity).showSettingsBox("GPS is disabled",
				"Turn on GPS for a more accurate location.\nGo to settings?", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public void showLocationSettingsDialogBox() {
		new AlertDialogBoxManager(activity).showSettingsBox("Location services disabled",
				"Turn on location services to find your location.\nGo to settings?", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@Override
	public void onLocationChanged(Location location) {
		Intent intent = new Intent("newCoordinates");
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longtitute", location.getLongitude());
		intent.putExtra("locAccuracy", location.getAccuracy());
		// Sent through LocalBroadcastManager, so only receivers inside this app get it; latitude
		// and longitude go as doubles and accuracy as a float.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
