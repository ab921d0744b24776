/*
 * Caches the device's most recent location in a lazily created shared instance. updateLocation
 * seeds the cache from the last known fix of each enabled provider, keeping the newest by fix
 * time. It can also register this object for updates, which then overwrite the cache until
 * removeLocationListener unregisters it. checkGPSAvailability works on its own: it reports whether
 * GPS or network location is on and can offer the system location settings.
 */
package com.galnevel.locationservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;

/**
 * Keeps the user's current location for distances and posts, from Android's LocationManager.
 */
public class UserLocationManager implements LocationListener {

	private static final String TAG = "UserLocationManager";
	/**
	 * Updates are asked for no more often than every 60000 ms (one minute) and only after a move
	 * of 50 m or more.
	 */
	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 50;

	private static UserLocationManager sUserLocationManager;

	private LocationManager mLocationManager;
	private Location mUserCurrentLocation;

	public static UserLocationManager getInstance() {
		if (sUserLocationManager == null) {
			sUserLocationManager = new UserLocationManager();
		}
		return sUserLocationManager;
	}

	/**
	 * Takes the newest last known fix of the enabled providers and, with requestUpdates, listens
	 * to them until removeLocationListener.
	 */
	public void updateLocation(Context context, boolean requestUpdates) {
		// The application context keeps the held LocationManager from holding on to the calling
		// activity.
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : mLocationManager.getProviders(true)) {
				Location location = mLocationManager.getLastKnownLocation(provider);
				// The newest fix wins: with a cached network fix at time 1000 and a GPS fix at
				// 900, the network fix stays; equal times keep the cached one.
				if (location != null && (mUserCurrentLocation == null || location.getTime() > mUserCurrentLocation.getTime())) {
					mUserCurrentLocation = location;
				}
				if (requestUpdates) {
					// Delivers onLocationChanged on the main thread, whatever thread calls this.
					mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			// Location permission not granted: no location.
			Log.w(TAG, "" + e);
		}
	}

	public void removeLocationListener() {
		// Null until updateLocation runs, so calling this first does nothing.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
	}

	/** The last location known, or null. */
	public Location getUserCurrentlocation() {
		return mUserCurrentLocation;
	}

	/**
	 * Whether GPS or network location is on; when both are off and askToEnable is set, offers the
	 * location settings.
	 */
	public boolean checkGPSAvailability(final Activity activity, boolean askToEnable) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!isEnabled && askToEnable) {
			new AlertDialog.Builder(activity)
					.setTitle(AppConstants.APP_NAME)
					.setMessage("Location services are off. Turn them on to see what is near you.")
					.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton(R.string.later, null)
					.show();
		}
		return isEnabled;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Overwrites the cache with no time check, unlike updateLocation.
		mUserCurrentLocation = location;
	}
}
