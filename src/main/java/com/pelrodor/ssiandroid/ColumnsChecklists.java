package com.pelrodor.ssiandroid;

import android.provider.BaseColumns;

/**
 * Column names read from checklist rows; ID equals BaseColumns._ID, the id column that cursor
 * adapters expect.
 */
public interface ColumnsChecklists extends BaseColumns {

	public static final String ID = "_id";
	public static final String NAME = "name";	
	public static final String TYPE = "type";
	public static final String PASSED = "passed";
	
}
