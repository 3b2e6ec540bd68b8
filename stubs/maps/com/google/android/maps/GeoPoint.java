/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which the platform of a phone with
 * Google APIs supplies and which cannot be had here: only the members the app calls. It draws
 * no map; it keeps what the app hands it so that the app code runs.
 */
package com.google.android.maps;

public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
