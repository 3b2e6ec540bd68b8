/*
 * Turns each row of a signs cursor into a list item with a localized name and a thumbnail drawable
 * looked up by name. getView moves the shared cursor to the requested position before reading it,
 * and reuses recycled rows through a ViewHolder tag.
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

public class SignsListAdapter extends BaseAdapter {
	private static final String TAG = "codivo";

	private Context _context;
	private LayoutInflater mInflater;
	public Cursor _signsCursor;

	public SignsListAdapter(Context context, Cursor signsCursor) {
		mInflater = LayoutInflater.from(context);
		_context = context;
		_signsCursor = signsCursor;
	}

	/**
	 * Item count and ids come from cursor positions; getItem returns the position itself, not row
	 * data.
	 */
	@Override
	public int getCount() {
		return _signsCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "SignsListAdapter::getView for " + position);
		ViewHolder holder;
		if (convertView == null) {
			Log.v(TAG, "SignsListAdapter::getView I");
			convertView = mInflater.inflate(R.layout.signs_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		else {
			Log.v(TAG, "LocationsListAdapter::getView II");
			holder = (ViewHolder) convertView.getTag();
		}

		// The cursor is shared, so it must be moved on every call before its columns are read.
		_signsCursor.moveToPosition(position);

		Log.v(
				TAG,
				"SignsListAdapter::getView for "
						+ _signsCursor.getString(_signsCursor.getColumnIndex("description")) + " -"
						+ Localization.t(_signsCursor.getString(_signsCursor.getColumnIndex("description"))));

		holder.name.setText(Localization.tc(_signsCursor.getString(_signsCursor.getColumnIndex("description"))));

		// Derives the thumbnail resource name from the image column, e.g. "sign_ok~iphone.jpg"
		// becomes "sign_ok.jpg", then "sign_thumb_ok.jpg", then "sign_thumb_ok"; each replace
		// affects every occurrence.
		String img_name = _signsCursor.getString(_signsCursor.getColumnIndex("image")).replace("~iphone", "")
				.replace("sign_", "sign_thumb_").replace(".jpg", "");
		Log.v(TAG, "LocationsListAdapter::getView - image is " + img_name);

		int rsId = _context.getResources().getIdentifier(img_name, "drawable", _context.getPackageName());
		Log.v(TAG, "LocationsListAdapter::getView - rsId is " + rsId);

		// getIdentifier returns 0 when no drawable has that name. Visibility is set in both
		// branches because a recycled row may carry the previous state, and INVISIBLE keeps the
		// row's layout.
		if (rsId != 0) {
			holder.image.setImageResource(rsId);
			holder.image.setVisibility(View.VISIBLE);
		}
		else {
			holder.image.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	static class ViewHolder {
		TextView name;
		ImageView image;
	}
}
