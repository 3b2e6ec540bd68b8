/*
 * Gives read and update access to a bundled SQLite database of signs, checklists, checklist items
 * and localized content. The constructor makes sure the database file exists through
 * DatabaseManager.createDataBase and then opens it. Each query goes through getDatabase, which
 * asks the helper for a handle only when needed and keeps it in a static field shared by every
 * instance. Checklist progress is kept in two flags, passed on checklists and checked on
 * checklist_content, written as the strings "1" and "0". After close, the next query obtains a new
 * handle.
 */
package com.pelrodor.ssiandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataManager {

	
	/**
	 * Helper that copies and opens the database file. The constructor replaces it with the value
	 * openDataBase returns, which is the same instance.
	 */
	private DatabaseManager databaseManager;
	/**
	 * Static, so one handle is shared by every DataManager. Null means no handle has been obtained
	 * yet, or close has cleared it.
	 */
	private static SQLiteDatabase db = null;
	private static final String TAG = "codivo";
	
	/**
	 * Columns returned for the signs table. The sort column used for ordering is not among them.
	 */
	private static final String[] COLS_SIGNS = new String[] {
		"_id",
		"name",
		"description",
		"image"
	};

	private static final String[] COLS_CHECKLISTS = new String[] {
		"_id",
		"name",
		"passed",
		"type"
	};

	/**
	 * Columns returned for checklist_content rows. checked holds each item's state, and type
	 * decides whether the item counts in checklistContentAllChecked.
	 */
	private static final String[] COLS_CHECKLISTS_CONTENT = new String[] {
		"_id",
		"content",
		"checklist_id",
		"type",
		"checked"
	};
	private static final String[] COLS_CONTENT = new String[] {
		"_id",
		"name",
		"file"
	};

	
	/**
	 * createDataBase must run before openDataBase so the file exists before it is opened. A failed
	 * copy surfaces as an Error and a failed open rethrows the SQLException, so construction
	 * either ends with an open database or throws.
	 */
	public DataManager(Context context) {
		Log.v(TAG, "DataManager");
		
		this.databaseManager = new DatabaseManager(context);
		Log.v(TAG, "DataManager - create database if");
		try {
			Log.v(TAG, "DataManager -> call 2 this.databaseManager.createDataBase()");
			this.databaseManager.createDataBase();
		} catch (IOException ioe) {
			Log.v(TAG, "DataManager -> call 2 this.databaseManager.createDataBase() failed with " + ioe.toString());
			throw new Error("Unable to create database");
		}
		Log.v(TAG, "DataManager - opene database");
		try {
			Log.v(TAG, "DataManager -> call 2 this.databaseManager.openDataBase()");
			this.databaseManager = this.databaseManager.openDataBase();
		} catch (SQLException sqle) {
			Log.v(TAG, "DataManager -> call 2 this.databaseManager.openDataBase() failed with " + sqle.toString());
			throw sqle;
		}
}
	
	/**
	 *
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase getDatabase() {
		this.initDatabase();
		return this.db;
	}

	/**
	 * Asks the helper for a database only when the shared handle is null, so repeated calls reuse
	 * one handle.
	 */
	private void initDatabase() {
		Log.v(TAG, "DataManager - initDatabase()");
		if(this.db == null) {
			Log.v(TAG, "DataManager - create Database");
			this.db = this.databaseManager.getReadableDatabase();
		}
	}

	/**
	 * getDatabase runs first, so closing with no handle yet opens one just to close it. Clearing
	 * db lets the next query obtain a new handle.
	 */
	public void close() {
		Log.v(TAG, "DataManager::close()");
		this.getDatabase().close();
		this.db = null;
		if(this.databaseManager != null)
			this.databaseManager.close();
	}

	/**
	 *
	 * @return Cursor
	 */
	public Cursor getSigns() {
		Log.v(TAG, "DataManager::getFacts()");
		return this.getDatabase().query("signs", this.COLS_SIGNS , null, null, null, null, "sort ASC", null);
	}
	public Cursor getChecklists(String culture) {
		Log.v(TAG, "DataManager::getChecklists()");
		return this.getDatabase().query("checklists", this.COLS_CHECKLISTS, null, null, null, null, "sort ASC", null);
	}
	/**
	 * Fetches at most one row (limit "1") with the given id and passed equal to 1, and returns
	 * true if such a row exists. The cursor is closed on both branches before returning.
	 */
	public boolean checklistDone(String id) {
		Cursor data;
		boolean done = false;
		Log.v(TAG, "DataManager::checklistDone() - id " + id);
		data = this.getDatabase().query("checklists", this.COLS_CHECKLISTS, "_id=? AND passed=?", new String[]{id, "1"}, null, null, null, "1");
		if( data.getCount() > 0 ) {
			done = true;
			data.close();
		} else {
			data.close();
		}
		return done;
	}
	/**
	 * Stores passed as the string "1". An id that matches no row updates nothing and raises no
	 * error.
	 */
	public void setChecklistDone(String id) {
		Log.v(TAG, "DataManager::setChecklistDone() - id " + id);
		ContentValues initialValues = new ContentValues();
		initialValues.put("passed", "1");
		this.getDatabase().update("checklists", initialValues, "_id=?", new String[]{id} );
	}
	public void setChecklistUnDone(String id) {
		Log.v(TAG, "DataManager::setChecklistUnDone() - id " + id);
		ContentValues initialValues = new ContentValues();
		initialValues.put("passed", "0");
		this.getDatabase().update("checklists", initialValues, "_id=?", new String[]{id} );
	}
	/**
	 * Returns one checklist's items ordered by their sort column. The caller owns the cursor.
	 */
	public Cursor getChecklistsContent(String checklist_id) {
		Log.v(TAG, "DataManager::getChecklistsContent()");
		return this.getDatabase().query("checklist_content", this.COLS_CHECKLISTS_CONTENT, "checklist_id=?", new String[]{checklist_id}, null, null, "sort ASC", null);
	}
	public boolean checklistContentIsChecked(String id) {
		Cursor data;
		boolean checked = false;
		Log.v(TAG, "DataManager::checklistContentIsChecked() - id " + id);
		data = this.getDatabase().query("checklist_content", this.COLS_CHECKLISTS_CONTENT, "_id=? AND checked=?", new String[]{id, "1"}, null, null, null, "1");
		if( data.getCount() > 0 ) {
			checked = true;
			data.close();
		} else {
			data.close();
		}
		return checked;
	}
	public boolean checklistContentAllChecked(String checklist_id) {
		Cursor data;
		boolean checked = false;
		Log.v(TAG, "DataManager::checklistContentAllChecked() - id " + checklist_id);
		// Looks for a single item of type 0 that is still unchecked, since only type-0 items block
		// completion. For example, items (type 0, checked 1) and (type 1, checked 0) match no row,
		// so the result is true. An empty checklist is also true.
		data = this.getDatabase().query("checklist_content", this.COLS_CHECKLISTS_CONTENT, "checklist_id=? AND type=? AND checked=?", new String[]{checklist_id, "0", "0"}, null, null, null, "1");
		if( data.getCount() > 0 ) {
			Log.v(TAG, "DataManager::checklistContentAllChecked() -> FALSE");
			checked = false;
			data.close();
		} else {
			data.close();
			Log.v(TAG, "DataManager::checklistContentAllChecked() -> TRUE");
			checked = true;
		}
		return checked;
	}
	public void setCecklistContentChecked(String id) {
		Log.v(TAG, "DataManager::setCecklistContentChecked() - id " + id);
		ContentValues initialValues = new ContentValues();
		initialValues.put("checked", "1");
		this.getDatabase().update("checklist_content", initialValues, "_id=?", new String[]{id} );
	}
	public void setCecklistContentUnChecked(String id) {
		Log.v(TAG, "DataManager::setCecklistContentUnChecked() - id " + id);
		ContentValues initialValues = new ContentValues();
		initialValues.put("checked", "0");
		this.getDatabase().update("checklist_content", initialValues, "_id=?", new String[]{id} );
	}
	public void uncheckChecklist(String id) {
		Log.v(TAG, "DataManager::uncheckChecklist() - id " + id);
		ContentValues initialValues = new ContentValues();
		initialValues.put("checked", "0");
		// Clears every item of the checklist first, then resets its passed flag through
		// setChecklistUnDone, so both levels return to not done.
		this.getDatabase().update("checklist_content", initialValues, "checklist_id = ?", new String[]{id});
		this.setChecklistUnDone(id);
	}
	public void uncheckAllChecklists() {
		Log.v(TAG, "DataManager::uncheckAllChecklists()");
		ContentValues initialValues = new ContentValues();
		initialValues.put("checked", "0");
		// The != -1 selection matches every row whose checklist_id is not -1. Rows with a NULL
		// checklist_id do not match in SQL and keep their state.
		this.getDatabase().update("checklist_content", initialValues, "checklist_id != ?", new String[]{"-1"});
		ContentValues passedValues = new ContentValues();
		passedValues.put("passed", "0");
		this.getDatabase().update("checklists", passedValues, "_id != ?", new String[]{"-1"});
	}
	
	/**
	 * Unlike the other queries, this one filters by culture and returns only that culture's
	 * content rows, in sort order.
	 */
	public Cursor getContents(String culture) {
		Log.v(TAG, "DataManager::getContents()");
		return this.getDatabase().query("content", this.COLS_CONTENT , "culture=?", new String[]{culture}, null, null, "sort ASC", null);
	}
}
