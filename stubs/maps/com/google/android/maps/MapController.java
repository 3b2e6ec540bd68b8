/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which the platform of a phone with
 * Google APIs supplies and which cannot be had here: only the members the app calls. It draws
 * no map; it keeps what the app hands it so that the app code runs.
 */
package com.google.android.maps;

public class MapController {

	private int zoom;
	private GeoPoint center;

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
