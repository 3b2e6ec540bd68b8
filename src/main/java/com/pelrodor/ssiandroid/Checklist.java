/*
 * Shows one checklist, picked by its row position in the culture's checklist query, and builds its
 * items as views. onCreate reads that row once and keeps its name, id and type in fields.
 * doContent then rebuilds the item views from those fields. Taps go through toggle, which writes
 * the item state, recomputes the checklist's done flag and then updates the success image. All
 * state lives in the data manager reached through the grandparent tab activity, so each handler
 * reads it again instead of caching it.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Checklist extends Activity {

	private final static String TAG = "codivo";
	Cursor c = null;
	DataManager dm = null;

	SimpleCursorAdapter cursorAdapter = null;

	private String _name = null;
	private String _id = null;
	private String _list_id = null;
	private String _list_type = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "Checklist::onCreate");
		
		setContentView(R.layout.checklist);
		
		Button bt = (Button) findViewById(R.id.btn_reset);
		bt.setText(Localization.t("reset"));		


		// This activity runs inside a group activity, which itself runs inside the tab activity,
		// so the data manager is two parents up.
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		c = parent.getDataManager().getChecklists(Localization.getCulture());

		String pos = getIntent().getExtras().getString("POS");
		Log.v(TAG, "SignsSwiper::onCreate() - pos is " + pos);
		// A new cursor stands before its first row at -1, so moving by pos + 1 lands on row pos:
		// for pos "2" it moves 3 rows to index 2. A non-numeric extra throws NumberFormatException
		// here.
		c.move(Integer.valueOf(pos) + 1);

		_name = c.getString(c.getColumnIndex(ColumnsChecklists.NAME));
		_id = c.getString(c.getColumnIndex(ColumnsChecklists.ID));
		_list_id = c.getString(c.getColumnIndex(ColumnsChecklists.ID));
		_list_type = c.getString(c.getColumnIndex(ColumnsChecklists.TYPE));
		c.close();
		
		doContent();
	}

	
	/**
	 * Asks the data manager to uncheck this checklist, then redraws so every box matches the
	 * stored state again.
	 */
	public void unCheckAll(View v) 
	{
		Log.v(TAG, "ChecklistList::unCheckAll");			
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		parent.getDataManager().uncheckChecklist(_id);
		doContent();
	}
	

	private void showSuccessIf() {

		ImageView img = (ImageView) findViewById(R.id.success_image);

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();

		if (parent.getDataManager().checklistDone(_id))
			img.setVisibility(View.VISIBLE);
		else
			img.setVisibility(View.INVISIBLE);
	}

	/**
	 * The new state comes from storage, not from the image, so the image and the stored value flip
	 * together. The done flag is recomputed before showSuccessIf because that method reads the
	 * flag, not the boxes.
	 */
	public void toggle(String id, View v) {

		Log.v(TAG, "Checklist::toggle");

		// Toggle current
		ImageView checkbox_image = (ImageView) v.findViewById(R.id.checkbox_image);

		int resID = getResources().getIdentifier("checkbox_checked", "drawable", getPackageName());
		int resIDUnchecked = getResources().getIdentifier("checkbox", "drawable", getPackageName());

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		boolean checked = parent.getDataManager().checklistContentIsChecked(id);
		if (checked) {
			Log.v(TAG, "Checklist::toggle - is checked ..so uncheck");
			checkbox_image.setImageResource(resIDUnchecked);
			parent.getDataManager().setCecklistContentUnChecked(id);
		} else {
			Log.v(TAG, "Checklist::toggle - is unchecked ..so check");
			checkbox_image.setImageResource(resID);
			parent.getDataManager().setCecklistContentChecked(id);
		}

		// Check if all other are checked??
		checkAllChecked();

		// Show success image if Done
		showSuccessIf();

	}

	/**
	 * Sets the done flag to match checklistContentAllChecked, so unchecking an item after
	 * completion clears the flag again.
	 */
	public void checkAllChecked() {

		Log.v(TAG, "Checklist::checkAllChecked");

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();

		// Is all other children checked?
		boolean all_done = parent.getDataManager().checklistContentAllChecked(_id);
		if (all_done) {
			parent.getDataManager().setChecklistDone(_id);
		} else {
			parent.getDataManager().setChecklistUnDone(_id);
		}

	}

	

	/**
	 * Flips the done flag directly without touching any item; doContent shows the done button only
	 * for type "1" lists.
	 */
	public void onClickToggleCheckAll(View v) {

		Log.v(TAG, "Checklist::onClickToggleCheckAll");

		
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();

		if (parent.getDataManager().checklistDone(_id)) 
			parent.getDataManager().setChecklistUnDone(_id);
		else 
			parent.getDataManager().setChecklistDone(_id);
		
		showSuccessIf();
	}
	

	private void doContent() {

		Log.v(TAG, "Checklist::doContent");

		if (_name == null) {
			return;
		}

		if (_id == null) {
			return;
		}

		Log.v(TAG, "Checklist::doContent - data...");

		TextView tv = (TextView) findViewById(R.id.name);
		tv.setText(Localization.tc(_name));

		Button btn_checkall = (Button) findViewById(R.id.btn_checkall);
		btn_checkall.setText(Localization.tc("done"));
		btn_checkall.setVisibility(View.GONE);
		// Only list type "1" shows the done button; any other type keeps it hidden.
		if (_list_type.equalsIgnoreCase("1"))
			btn_checkall.setVisibility(View.VISIBLE);

		// Image for checked items
		int resID = getResources().getIdentifier("checkbox_checked", "drawable", getPackageName());

		// Create content
		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		// Clearing first lets doContent run again after a reset without duplicating rows.
		content.removeAllViews();

		// Show success image if Done
		showSuccessIf();

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		c = parent.getDataManager().getChecklistsContent(_id);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		while (c.moveToNext()) {

			// This local _id is the item id and hides the checklist id field inside the loop.
			String _id = c.getString(c.getColumnIndex(ColumnsChecklistsContent.ID));
			String _type = c.getString(c.getColumnIndex(ColumnsChecklistsContent.TYPE));

			// Type codes: "0" checkbox, "1" headline, "2" plain text; a row with any other code
			// adds no view.
			Log.v(TAG, "Checklist::doContent " + _id + " - " + _type);

			// CHECKBOX
			if (_type.equalsIgnoreCase("0")) {

				Log.v(TAG, "Checklist::doContent -> checkbox");

				View v = inflater.inflate(R.layout.checklist_content_checkbox, null);

				ImageView checkbox_image = (ImageView) v.findViewById(R.id.checkbox_image);
				// The checked image is set only when the stored flag is "1"; otherwise the
				// layout's default image stays.
				if (c.getString(c.getColumnIndex(ColumnsChecklistsContent.CHECKED)).equalsIgnoreCase("1")) {
					checkbox_image.setImageResource(resID);
				}

				TextView tv1 = (TextView) v.findViewById(R.id.text);
				// The text is a localization key built from the checklist id and the item content:
				// checklist "3" with content "intro" gives "chkl3_intro".
				tv1.setText(Localization.tc("chkl" + _list_id + "_" + c.getString(c.getColumnIndex(ColumnsChecklistsContent.CONTENT))));

				// The item id travels in the view tag so that the one click handler knows which
				// row to toggle.
				v.setTag(_id);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.v(TAG, "Checklist::doContent::onClick " + v.getTag());
						toggle((String) v.getTag(), v);
					}
				});

				content.addView(v);
			}

			// HEADLINE
			if (_type.equalsIgnoreCase("1")) {

				Log.v(TAG, "Checklist::doContent -> headline");

				View v = inflater.inflate(R.layout.checklist_content_headline, null);
				TextView tv1 = (TextView) v.findViewById(R.id.headline);
				tv1.setText(Localization.tc("chkl" + _list_id + "_" + c.getString(c.getColumnIndex(ColumnsChecklistsContent.CONTENT))));

				content.addView(v);
			}

			// TEXT
			if (_type.equalsIgnoreCase("2")) {

				Log.v(TAG, "Checklist::doContent -> text");

				View v = inflater.inflate(R.layout.checklist_content_text, null);
				TextView tv1 = (TextView) v.findViewById(R.id.text);
				tv1.setText(Localization.tc("chkl" + _list_id + "_" + c.getString(c.getColumnIndex(ColumnsChecklistsContent.CONTENT))));

				content.addView(v);
			}
		}
		c.close();
	}

}
