/*
 * Keeps a history stack of views for the content tab: start launches ContentList as the root child
 * and pushes its view. replaceContentView pushes animated child views. back pops to the view
 * below, resumes ContentList by hand when it is shown again, and finishes the group when only the
 * root remains. The static group field points at the latest instance, and onBackPressed goes
 * through it.
 */
package com.pelrodor.ssiandroid;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class ContentGroup extends ActivityGroup {

	private final static String TAG = "codivo";
	public static ContentGroup group;

	/**
	 * The last element is on screen; size 1 means only the root is left.
	 */
	private ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "ContentGroup::onCreate");
		
		history = new ArrayList<View>();
		group = this;
		
		this.start();		
	}
	
	public void start()
	{
		Log.v(TAG, "ContentGroup::start");
		
		View view = getLocalActivityManager().startActivity("Tab5", new Intent(this, ContentList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		this.replaceView(view);
	}
	

	public void replaceContentView(String id, Intent newIntent) {

		View view = getLocalActivityManager().startActivity(id, newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.animator.animation_enter);
		view.startAnimation(hyperspaceJump);

		history.add(view);
		setContentView(view);
	}

	public void replaceView(View v) {
		Log.v(TAG, "ContentGroup::replaceView()");
		Log.v(TAG, "ContentGroup::replaceView() -> history.size:" + history.size());

		
		history.add(v);
		Log.v(TAG, "ContentGroup::replaceView() -> history.size now:" + history.size());
		setContentView(v);
	}

	public void back() {

		Log.v(TAG, "ContentGroup::back() -> history.size:" + history.size());
					
		if (history.size() > 1) 
		{
			Log.v(TAG, "ContentGroup::back -> remove");

			// Example: with size 3, index 1 is shown, then index 2 is removed.
			setContentView(history.get(history.size() - 2));
			
			View previousView = history.get(history.size() - 2);
			
			Context c = previousView.getContext();

			if (c instanceof ContentList) {
				Log.v(TAG, "ContentGroup::back -> ContentList -> onResume");
				ContentList l = (ContentList)c;
				// Showing a stored view runs no lifecycle callback, so onResume is called
				// directly.
				l.onResume();
			}
						
			
			Log.v(TAG, "ContentGroup::back -> 1 history.size:" + history.size());
			history.remove(history.size() - 1);
			Log.v(TAG, "ContentGroup::back -> 2 history.size:" + history.size());
		
		}
		else
		{
			Log.v(TAG, "ContentGroup::back -> finish");
			// Unlike ChecklistsGroup, the root case finishes this activity instead of switching
			// tabs.
			this.finish();
		}
		

	}
	
	@Override
	public void onBackPressed() {
		Log.v(TAG, "ContentGroup::onBackPressed()");		
		ContentGroup.group.back();
	
	}

}
