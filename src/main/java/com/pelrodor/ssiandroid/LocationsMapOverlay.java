/*
 * Holds the map markers in a list that ItemizedOverlay reads through size() and createItem().
 * addOverlay appends an item and calls populate() so the new item is picked up. A tap on item i
 * opens LocationsDetail with POS set to i, through the parent group.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class LocationsMapOverlay extends ItemizedOverlay {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	Context mContext;
	private static final String TAG = "codivo";
	  
	/**
	 * Leaves mContext null; onTap needs the context from the two-argument constructor to build its
	 * Intent.
	 */
	public LocationsMapOverlay(Drawable defaultMarker) {		
		super(boundCenterBottom(defaultMarker));
	}

	public LocationsMapOverlay(Drawable defaultMarker,Context context) {		
		super(boundCenterBottom(defaultMarker));
		mContext = context; 
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		Log.v(TAG,"LocationsMapOverlay::onTap - "+index);
		
		Intent myIntent = new Intent(mContext,LocationsDetail.class);
		myIntent.putExtra("POS", index);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocationsGroup.group.replaceContentView("LocationsDetail",myIntent);
		
		return true;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}
}
