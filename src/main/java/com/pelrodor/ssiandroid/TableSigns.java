/*
 * Names the signs table, whose columns come from ColumnsSigns.
 */
package com.pelrodor.ssiandroid;

public class TableSigns implements ColumnsSigns {

	public static final String TABLE_NAME = "signs";
    
}
