/*
 * Hosts the signs tab as an activity group that swaps child activity views and keeps them on a
 * stack. replaceContentView starts a child under an id, animates it in and pushes it. back returns
 * to the previous view or, from the first one, switches the tab host to tab 0. The static group
 * field is set in onCreate so that children such as SignsList can call back() on it.
 */
package com.pelrodor.ssiandroid;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class SignsGroup extends ActivityGroup {
	private static final String TAG = "codivo";

	/**
	 * Stack of the decor views that have been shown; the last element is the one on screen.
	 */
	private ArrayList<View> history;
	public static SignsGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "SignsGroup::onCreate");

		history = new ArrayList<View>();
		group = this;
		View view = getLocalActivityManager().startActivity("Tab3", new Intent(this, SignsList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		this.replaceView(view);
	}

	public void replaceContentView(String id, Intent newIntent) {
		View view = getLocalActivityManager().startActivity(id, newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.animator.animation_enter);
		view.startAnimation(hyperspaceJump);

		Log.v(TAG, "SignsGroup::replaceContentView() -> history.size:" + history.size());
		this.history.add(view);
		Log.v(TAG, "SignsGroup::replaceContentView() -> history.size now:" + history.size());

		this.setContentView(view);
	}

	public void replaceView(View v) {
		Log.v(TAG, "SignsGroup::replaceView()");
		Log.v(TAG, "SignsGroup::replaceView() -> history.size:" + history.size());
		this.history.add(v);
		Log.v(TAG, "SignsGroup::replaceView() -> history.size now:" + history.size());
		this.setContentView(v);
	}

	/**
	 * For example, history [list, swiper] shows the list and leaves [list]. With only [list], the
	 * history is kept and tab 0 is selected.
	 */
	public void back() {
		Log.v(TAG, "SignsGroup::back() -> history.size:" + history.size());
		if (history.size() > 1) {
			Log.v(TAG, "SignsGroup::back -> remove");
			this.setContentView(history.get(this.history.size() - 2));
			Log.v(TAG, "SignsGroup::back -> 1 history.size:" + history.size());
			history.remove(this.history.size() - 1);
			Log.v(TAG, "SignsGroup::back -> 2 history.size:" + history.size());
		}
		else {
			Log.v(TAG, "SignsGroup::back -> finish");
			SsiTabActivity parent = (SsiTabActivity) getParent();
			parent.switchTab(0);
		}
	}

	/**
	 * Goes through the static group, which is this instance once onCreate has run.
	 */
	public void onBackPressed() {
		Log.v(TAG, "SignsGroup::onBackPressed()");
		this.group.back();
	}

}
