package com.pelrodor.ssiandroid;

import android.provider.BaseColumns;

/**
 * Column names for checklist item rows; Checklist compares TYPE and CHECKED values as strings such
 * as "0" and "1".
 */
public interface ColumnsChecklistsContent extends BaseColumns {

	public static final String ID = "_id";
	public static final String CHECKLIST_ID = "checklist_id";
	public static final String TYPE = "type";
	public static final String CONTENT = "content";
	public static final String CHECKED = "checked";
	
}
