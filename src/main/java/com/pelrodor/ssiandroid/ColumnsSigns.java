package com.pelrodor.ssiandroid;

import android.provider.BaseColumns;

/**
 * Column name constants for sign rows; ID matches BaseColumns._ID.
 */
public interface ColumnsSigns extends BaseColumns {

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String IMAGE = "image";
	public static final String DESCRIPTION = "description";
	
}
