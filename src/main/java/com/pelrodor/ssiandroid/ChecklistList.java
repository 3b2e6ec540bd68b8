/*
 * Lists each checklist for the current culture through ChecklistsListAdapter and opens the tapped
 * one. The cursor is queried again on each resume and after a reset, so pass marks reflect changes
 * made in a Checklist screen. Navigation goes through the hosting group: ChecklistsGroup if that
 * is the parent, MoreGroup otherwise.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ChecklistList extends ListActivity {
	
	private final static String TAG = "codivo";
	Cursor c = null;
	DataManager dm = null;
	
	SimpleCursorAdapter cursorAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "ChecklistList::onCreate");
		
		setContentView(R.layout.checklist_list);
		
		Button bt = (Button) findViewById(R.id.btn_reset);
		bt.setText(Localization.t("reset"));
		
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		c = parent.getDataManager().getChecklists(Localization.getCulture());
		startManagingCursor(c);
		ChecklistsListAdapter adapter = new ChecklistsListAdapter(this, c); 
		setListAdapter(adapter);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "ChecklistList::onResume");
		
		refreshList();
	}
	
	
	private void refreshList()
	{
		Log.v(TAG, "ChecklistList::refreshList");
					
		// The activity stops managing the old cursor before it is closed, then manages the new
		// one, so its lifecycle handling only ever holds the live cursor. A fresh adapter is set
		// because the old one still points at the closed cursor.
		stopManagingCursor(c);
		c.close();
		
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		c = parent.getDataManager().getChecklists(Localization.getCulture());
		startManagingCursor(c);
		ChecklistsListAdapter adapter = new ChecklistsListAdapter(this, c); 
		setListAdapter(adapter);
	}

	
	public void unCheckAll(View v) 
	{
		Log.v(TAG, "ChecklistList::unCheckAll");			
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		parent.getDataManager().uncheckAllChecklists();
		refreshList();
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		Log.v(TAG, "ChecklistList::onListItemClick nr: "+position);
							
		Intent myIntent = new Intent(this, Checklist.class);		
		// The position is passed as a string. Checklist parses it and moves its own cursor to that
		// row, so both queries must return rows in the same order.
		myIntent.putExtra("POS", String.valueOf(position));
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Any host that is not a ChecklistsGroup is cast to MoreGroup.
		if (getParent() instanceof ChecklistsGroup) {
			((ChecklistsGroup)getParent()).replaceContentView("Checklist", myIntent);
		} else {
			((MoreGroup)getParent()).replaceContentView("Checklist", myIntent);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		Log.v(TAG, "ChecklistList::onBackPressed()");		
		if (getParent() instanceof ChecklistsGroup) {
			((ChecklistsGroup)getParent()).back();
		} else {
			MoreGroup.group.back();
		}
	}
}
