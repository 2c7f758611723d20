/*
 * Takes a one-time location snapshot at construction. It tries the GPS provider, then the network
 * provider, and keeps the first last known location it finds. It never asks for updates.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's location through the LocationManager: the last known fix of the GPS
 * provider, else of the network provider.
 */
public class GPSTracker {

	private static final String TAG = GPSTracker.class.getCanonicalName();

	private boolean canGetLocation;
	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// canGetLocation becomes true for any enabled provider, even when neither has a known
			// location, so it can be true while both coordinates are 0.
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
	}

	/**
	 * False when neither the GPS nor the network provider is enabled.
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
