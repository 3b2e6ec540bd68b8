/*
 * Builds each row of the More list from one MoreController, setting the item's icon resource and
 * its title as translated by Localization.t. A row view the list hands back is reused instead of
 * inflated again.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the More list: the entry's icon and its translated title.
 */
public class MoreListAdapter extends ArrayAdapter<MoreController> {

	private final int layoutResourceId;

	public MoreListAdapter(Context context, int layoutResourceId, MoreController[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds both child views, so only a missing one is inflated.
		// Passing false leaves attaching the row to the list.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		MoreController item = getItem(position);
		((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(Localization.t(item.title));
		return convertView;
	}
}
