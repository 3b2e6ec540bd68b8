package com.pelrodor.ssiandroid;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cursor-backed list adapter. Item and id are both just the row position, and the count is the
 * cursor's row count.
 */
public class ContentListAdapter   extends BaseAdapter {
	private static final String TAG = "codivo";
	public  Cursor _cursor = null;
	private Context _context = null;
	private LayoutInflater mInflater;
	
	public ContentListAdapter(Context context, Cursor cursor) {
	    // Cache the LayoutInflate to avoid asking for a new one each time.
	    mInflater = LayoutInflater.from(context);
	    _context = context;
	    _cursor = cursor;
	}
	
	@Override
	public int getCount() {
		return _cursor.getCount();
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
		Log.v(TAG,"ContentListAdapter::getView for " + position);
		 // A ViewHolder keeps references to children views to avoid unneccessary calls
		 // to findViewById() on each row.
		 ViewHolder holder;
		
		 // When convertView is not null, we can reuse it directly, there is no need
		 // to reinflate it. We only inflate a new View when the convertView supplied
		 // by ListView is null.
		 if (convertView == null) {
			Log.v(TAG,"ContentListAdapter::getView I");
			convertView = mInflater.inflate(R.layout.content_list_item, null);
			 
			// Creates a ViewHolder and stores a reference to the child view
			// we want to bind data to.
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		 } 
		 else
		 {
			Log.v(TAG,"ContentListAdapter::getView II");
		    holder = (ViewHolder) convertView.getTag();
		 }
		
		 _cursor.moveToPosition(position);
		 // The cursor must have a "name" column. Its value is treated as a localization key and
		 // passed through Localization.t before display.
		 holder.name.setText(Localization.t(_cursor.getString(_cursor.getColumnIndex("name"))));
		
		 return convertView;
		
	 }
	 
	 /**
	  * Shared with ContentListAdapterXml, so both adapters depend on content_list_item having a
	  * TextView with id name.
	  */
	 static class ViewHolder {
		 TextView name;
	 }
	 
}
