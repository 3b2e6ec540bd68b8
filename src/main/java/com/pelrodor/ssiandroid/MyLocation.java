package com.pelrodor.ssiandroid;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * Finds the phone's position: the first fix of an enabled provider, else, after a timeout,
 * the newest last known position, or null when there is none. The result goes to
 * LocationResult.gotLocation.
 */
public class MyLocation {

	private static final String TAG = "codivo";
	private static final long TIMEOUT = 20000L;

	private final Handler handler = new Handler();
	private LocationManager lm;
	private LocationResult locationResult;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	public void getLocation(Context context, LocationResult result) {
		Log.v(TAG, "MyLocation::getLocation");
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			// Time and distance 0 ask for every update; the first fix from any enabled provider
			// ends the search.
			lm.requestLocationUpdates(provider, 0, 0, listener);
		}
		// If no fix comes within TIMEOUT, 20 seconds, the newest last known position is handed on
		// instead.
		handler.postDelayed(lastKnown, TIMEOUT);
	}

	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Log.v(TAG, "MyLocation::onLocationChanged");
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable lastKnown = new Runnable() {
		public void run() {
			Log.v(TAG, "MyLocation::lastKnown - no fix in time");
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Providers without a last fix are skipped; of the rest, the one with the newest
				// fix time wins.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			deliver(best);
		}
	};

	/** Hands on the first position found, or null after the timeout, once. */
	private void deliver(Location location) {
		handler.removeCallbacks(lastKnown);
		lm.removeUpdates(listener);
		if (locationResult != null) {
			// Cleared before the callback, so a later fix or the timeout never delivers a second
			// time.
			LocationResult result = locationResult;
			locationResult = null;
			result.gotLocation(location);
		}
	}
}
