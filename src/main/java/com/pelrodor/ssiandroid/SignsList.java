/*
 * Lists all signs from the tab host's DataManager and opens a swiper page for the tapped row
 * inside SignsGroup. The cursor is handed to startManagingCursor so it follows the activity's
 * lifecycle, and SignsListAdapter reads rows from it by position.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class SignsList extends ListActivity {
	private static final String TAG = "codivo";
	Cursor c = null;
	DataManager dm = null;
	SimpleCursorAdapter cursorAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "SignsList::onCreate");

		setContentView(R.layout.signs_list);

		SsiTabActivity parent = (SsiTabActivity) this.getParent().getParent();
		c = parent.getDataManager().getSigns();
		startManagingCursor(c);

		SignsListAdapter signsListAdapter = new SignsListAdapter(this, c);
		setListAdapter(signsListAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.v(TAG, "SignsList::onListItemClick nr: " + position);
		Intent myIntent = new Intent(this, SignsSwiper.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The position is passed as the string extra "POS", so the receiver must parse it.
		myIntent.putExtra("POS", String.valueOf(position));
		((SignsGroup) this.getParent()).replaceContentView("SignsSwiper", myIntent);
	}

	@Override
	public void onResume() {
		Log.v(TAG, "SignsList::onResume");
		super.onResume();
	}
	
	  /**
	   * Back goes to the group, so its view stack, not this activity, decides what comes next.
	   */
	  public void onBackPressed() {
		  Log.v(TAG, "SignsList::onBackPressed()");
		  SignsGroup.group.back();
	  }
}
