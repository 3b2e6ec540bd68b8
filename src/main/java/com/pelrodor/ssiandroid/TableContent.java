/*
 * Names the content table, whose columns come from ColumnsContent.
 */
package com.pelrodor.ssiandroid;

public class TableContent implements ColumnsContent {

	public static final String TABLE_NAME = "content";
	
}
