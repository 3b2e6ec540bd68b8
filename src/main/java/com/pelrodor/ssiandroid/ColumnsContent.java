package com.pelrodor.ssiandroid;

import android.provider.BaseColumns;

/**
 * Column names for content rows; Content builds an asset file name from FILE.
 */
public interface ColumnsContent extends BaseColumns {

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String FILE = "file";

}
