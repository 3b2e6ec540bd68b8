/*
 * Hosts the checklist screens inside one tab by running child activities locally and showing their
 * window views. Each shown view is pushed onto history. back pops the top view, shows the one
 * below and resumes ChecklistList so its pass marks refresh. The static group field gives other
 * code the current instance. With only the root view left, back switches the parent tab activity
 * to tab 0.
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

public class ChecklistsGroup extends ActivityGroup {

	private final static String TAG = "codivo";
	public static ChecklistsGroup group;

	/**
	 * Views in display order: the last entry is on screen and index 0 is the list root.
	 */
	private ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "ChecklistsGroup::onCreate");

		history = new ArrayList<View>();
		group = this;

		View view = getLocalActivityManager().startActivity("Tab4", new Intent(this, ChecklistList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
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
		Log.v(TAG, "ChecklistsGroup::replaceView()");
		Log.v(TAG, "ChecklistsGroup::replaceView() -> history.size:" + history.size());

		history.add(v);
		Log.v(TAG, "ChecklistsGroup::replaceView() -> history.size now:" + history.size());
		setContentView(v);
	}

	public void back() {

		Log.v(TAG, "ChecklistsGroup::back() -> history.size:" + history.size());

		if (history.size() > 1) 
		{
			Log.v(TAG, "ChecklistsGroup::back -> remove");

			// Example: with history [list, checklist] of size 2, index 0 is shown and the list
			// resumed, then index 1 is removed, leaving size 1.
			setContentView(history.get(history.size() - 2));
			
			View previousView = history.get(history.size() - 2);
			
			Context c = previousView.getContext();

			if (c instanceof ChecklistList) {
				Log.v(TAG, "ChecklistsGroup::back -> ChecklistList -> onResume");
				ChecklistList l = (ChecklistList)c;
				// Showing a stored view runs no lifecycle callback, so onResume is called by hand
				// to query the list again.
				l.onResume();
			}
						
			
			Log.v(TAG, "ChecklistsGroup::back -> 1 history.size:" + history.size());
			history.remove(history.size() - 1);
			Log.v(TAG, "ChecklistsGroups::back -> 2 history.size:" + history.size());
		

		} else {
			
			Log.v(TAG, "ChecklistsGroup::back -> finish");
			((SsiTabActivity) getParent()).switchTab(0);
			
		}

	}
	
	@Override
	public void onBackPressed() {
		Log.v(TAG, "ChecklistsGroup::onBackPressed()");		
		ChecklistsGroup.group.back();
	}
	
}
