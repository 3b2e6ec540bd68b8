package com.pelrodor.ssiandroid;

import android.app.ActivityGroup;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Hosts the location screens inside one tab. It keeps a stack of their decor views for back
 * navigation, and the static group gives child activities access to the newest instance.
 */
public class LocationsGroup extends ActivityGroup {
	
	private static final String TAG   = "codivo";	
	public LocationsList locationsList = null;
	public Location myLocation = null;
	public String searchtype = "arroundme";
	private ArrayList<View> history;
	public static LocationsGroup group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v( TAG, "LocationsGroup::onCreate" );
		
		
		history = new ArrayList<View>();
		// Set before the first child starts, so children can reach the group from their own
		// onCreate.
		group = this;
	    
		//Starts the first activity within group
		View view = getLocalActivityManager()
					.startActivity("Tab2",
							new Intent(this, Locations.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
	    replaceView(view);
		
	}

	/**
	 * Starts the activity for the given intent and shows its view
	 * 
	 * @param id
	 * @param newIntent
	 */
	public void replaceContentView(String id, Intent newIntent) {
	  // Animation for new activity ...
	  
	  View view =
	      getLocalActivityManager().startActivity(id, newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	          .getDecorView();
	  Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.animator.animation_enter);
	  view.startAnimation(hyperspaceJump);
	  
	  // Every call pushes one view; only back() removes it again.
	  history.add(view);
	  setContentView(view);
	}
	
	/**
	 * Replaces the current view with a new one
	 * 
	 * @param v
	 */
	public void replaceView(View v) {
		Log.v( TAG, "LocationsGroup::replaceView()" );
		Log.v( TAG, "LocationsGroup::replaceView() -> history.size:"+history.size() );
		history.add(v);
		Log.v( TAG, "LocationsGroup::replaceView() -> history.size now:"+history.size() );
		setContentView(v);
	}

	/**
	 * If a "Back"-Button is pressed within an embedded activity,
	 * its view is removed from the history and the view below
	 * the current view is shown.
	 * 
	 * Without any earlier view, the first tab is selected.
	 */
	public void back() {
		Log.v( TAG, "LocationsGroup::back() -> history.size:"+history.size() );
		// Shows the second-to-last view before dropping the top one. With a single view left it
		// switches to tab 0 instead of finishing.
		if(history.size() > 1) {
			Log.v( TAG, "LocationsGroup::back -> remove" );
			setContentView(history.get(history.size()-2));
			Log.v( TAG, "LocationsGroup::back -> 1 history.size:"+history.size() );
		  
			history.remove(history.size()-1);
			Log.v( TAG, "LocationsGroup::back -> 2 history.size:"+history.size() );
		} else {
			Log.v( TAG, "LocationsGroup::back -> finish" );
			// The parent is expected to be SsiTabActivity.
			SsiTabActivity  p = (SsiTabActivity)this.getParent();
			p.switchTab(0);
		}
	}

  @Override
  public void onBackPressed() {
	  Log.v(TAG, "LocationsGroup::onBackPressed()");
	  LocationsGroup.group.back();
  }
	

}
