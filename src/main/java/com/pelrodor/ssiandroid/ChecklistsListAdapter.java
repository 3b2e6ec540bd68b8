/*
 * Binds the checklist cursor to list rows and reuses recycled row views through a tag holder. Each
 * getView moves the shared cursor to the row position and fills in the name, an info text and a
 * pass image. Item and id are just the position, so a tap maps back to a cursor row by position.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ChecklistsListAdapter extends BaseAdapter {

	private final static String TAG = "codivo";
	public Cursor _cursor;

	private Context _context;

	private LayoutInflater mInflater;

	public ChecklistsListAdapter(Context context, Cursor cursor) {
		mInflater = LayoutInflater.from(context);
		_context = context;
		_cursor = cursor;
	}

	public int getCount() {
		return _cursor.getCount();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Log.v(TAG, "ChecklistsListAdapter::getView for "+position);
		
		ViewHolder holder;

		if (convertView == null) {

			Log.v(TAG, "ChecklistsListAdapter::getView I");
			convertView = mInflater.inflate(R.layout.checklists_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.about = (TextView) convertView.findViewById(R.id.about);
			holder.passed = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);

		} else {

			Log.v(TAG, "LocationsListAdapter::getView II");
			holder = (ViewHolder) convertView.getTag();
		}

		// Each call repositions the cursor, so rows may be drawn in any order.
		_cursor.moveToPosition(position);

		holder.name.setText(Localization.tc(_cursor.getString(_cursor.getColumnIndex(ColumnsChecklists.NAME))));
		// The info key is the checklist name plus "_info"; a name "a" gives "a_info".
		holder.about.setText(Localization.tc(_cursor.getString(_cursor.getColumnIndex(ColumnsChecklists.NAME))+"_info"));
		// Hidden first because a recycled view may still show the previous row's image.
		holder.passed.setVisibility(View.INVISIBLE);

		if (_cursor.getString(_cursor.getColumnIndex(ColumnsChecklists.PASSED)).equalsIgnoreCase("1")) 
			holder.passed.setVisibility(View.VISIBLE);
		

		return convertView;
	}

	static class ViewHolder {
	
		TextView name;
		TextView about;
		ImageView passed;
		
	}

}
