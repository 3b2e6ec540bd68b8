/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which the platform of a phone with
 * Google APIs supplies and which cannot be had here: only the members the app calls. It draws
 * no map; it keeps what the app hands it so that the app code runs.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
