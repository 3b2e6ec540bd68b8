package com.pelrodor.ssiandroid;

/**
 * 
 * Table definition for checklists content entries
 * 
 * sample content entry..
 * 
 *  <checklist_content>
 * 		 <text>welcome</text>
 *		 <text>have anillas, os bouys (if required),positive buoyanncy safety sausage , dive computer</text>
 *  	 <text>checklist realistic in case of backup plan</text>
 *		 <text>mental preparation complete</text>
 *		 <text>ear equalisation if difficulty</text>
 *	</checklist_content>
 *
 */
public class TableChecklistsContent implements ColumnsChecklistsContent {

	/**
	 * Table name only; the column names come from ColumnsChecklistsContent.
	 */
	public static final String TABLE_NAME = "checklist_content";
	
}
