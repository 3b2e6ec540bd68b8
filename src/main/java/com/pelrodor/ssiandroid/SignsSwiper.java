/*
 * Shows the signs as swipeable pages. It reads the start page from the "POS" extra and gets a
 * signs Cursor from the DataManager of the SsiTabActivity two parents up. It hands both to a
 * SignsSwipeAdapter in a ViewPager and closes the Cursor when destroyed.
 */
package com.pelrodor.ssiandroid;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;

public class SignsSwiper extends FragmentActivity {

	private static final String TAG = "tabapp";
	private Cursor cursor;
	private ViewPager mPager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v(TAG, "SignsSwiper::onCreate()");
		Bundle extras = getIntent().getExtras();
		String pos = extras.getString("POS");
		Log.v(TAG, "SignsSwiper::onCreate() - pos is " + pos);
		
	    setContentView(R.layout.signs_swiper);
	    
	    // Assumes this activity sits two levels below SsiTabActivity. A missing parent gives a
	    // NullPointerException, and a different grandparent gives a ClassCastException.
	    SsiTabActivity parent = (SsiTabActivity)this.getParent().getParent();
		cursor = parent.getDataManager().getSigns();	
		
		SignsSwipeAdapter mAdapter = new SignsSwipeAdapter(getSupportFragmentManager(), this, cursor, parent.getDataManager());		   
	    mPager = (ViewPager) findViewById(R.id.pager);     
	    
	    mPager.setAdapter(mAdapter);
		
		// POS must hold a decimal integer; for example "3" opens the fourth page. A missing or
		// non-numeric value throws NumberFormatException here.
		mPager.setCurrentItem(Integer.valueOf(pos).intValue(), true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "SignsSwiper::onDestroy()");
		// The cursor is opened in onCreate and owned by this activity, so it is closed here.
		cursor.close();
	}
	
	@Override
	public void onBackPressed() {
		Log.v(TAG, "SignsSwiper::onBackPressed()");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "SignsSwiper::onKeyDown()");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(TAG, "SignsSwiper::onKeyDown() KeyEvent.KEYCODE_BACK");
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
