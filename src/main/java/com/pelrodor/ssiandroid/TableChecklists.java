/*
 * Names the checklists table, whose columns come from ColumnsChecklists.
 */
package com.pelrodor.ssiandroid;

public class TableChecklists implements ColumnsChecklists {

	public static final String TABLE_NAME = "checklists";
	
}
