package com.pelrodor.ssiandroid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LocationsListAdapter extends BaseAdapter{
	  private LayoutInflater mInflater;
	  private Context _context;	  
	  /**
	   * Must be set before the adapter is attached, because getCount reads it without a null
	   * check.
	   */
	  public LocationsList locationsList;

	  public LocationsListAdapter(Context context) {
		  		    	    
	    // Cache the LayoutInflate to avoid asking for a new one each time.
	    mInflater = LayoutInflater.from(context);
	    _context = context;
	  }
	  private static final String TAG = "codivo";
	  
	  public int getCount() {
	    return locationsList.count();
	  }

	  /**
	   * Since we are not going to change this between items, we just return pos.
	   */
	  public Object getItem(int pos) {
	    return pos;
	  }

	  /**
	   * Use the array index as a unique id.
	   */
	  public long getItemId(int position) {
	    return position;
	  }

	  /**
	   * Make a view to hold each row.
	   */
	  
	  public View getView(int position, View convertView, ViewGroup parent) {
		// Reads every list at the same position, so each list must hold at least count() entries.
		Log.v(TAG,"LocationsListAdapter::getView for "+position+" - "+locationsList.name.get(position));
	    // A ViewHolder keeps references to children views to avoid unnecessary calls
	    // to findViewById() on each row.
	    ViewHolder holder;

	    // When convertView is not null, we can reuse it directly, there is no need
	    // to reinflate it. We only inflate a new View when the convertView supplied
	    // by ListView is null.
	    if (convertView == null) {
	    	Log.v(TAG,"LocationsListAdapter::getView I");	      
	      convertView = mInflater.inflate(R.layout.locations_list_item, null);
	      // Creates a ViewHolder and store references to the children views
	      // we want to bind data to.
	      holder = new ViewHolder();
	      holder.name = (TextView) convertView.findViewById(R.id.name);
	      holder.adress_line_1 = (TextView) convertView.findViewById(R.id.adress_line_1);
	      holder.adress_line_2 = (TextView) convertView.findViewById(R.id.adress_line_2);
	      
	      holder.dc_icons = (LinearLayout) convertView.findViewById(R.id.dc_icons);
	      holder.distance = (TextView) convertView.findViewById(R.id.distance);
	      holder.distance2 = (TextView) convertView.findViewById(R.id.distance2);
	     
	      convertView.setTag(holder);
	    } else {
	    	Log.v(TAG,"LocationsListAdapter::getView II");
	      // Get the ViewHolder back to get fast access to the TextViews.
	      holder = (ViewHolder) convertView.getTag();
	    }

	    // Bind the data efficiently with the holder.
	    holder.name.setText(locationsList.name.get(position));
	    holder.adress_line_1.setText(locationsList.street.get(position));
	    holder.adress_line_2.setText(locationsList.zip.get(position)+" "+locationsList.city.get(position));
	    holder.distance.setText(Localization.getDistance(locationsList.distance.get(position)));
	    // Cleared on every bind so a recycled row shows no text left over from an earlier
	    // position.
	    holder.distance2.setText("");
		
	    // Recycled rows still carry the icons of their previous position, so the icons are removed
	    // before new ones are added.
	    holder.dc_icons.removeAllViews();
	    
	    String dc = locationsList.type_flags.get(position);
    	Log.v(TAG,"LocationsListAdapter::getView"+dc);
	    
	    // one icon per space-separated flag
	    String[] tokens = dc.split(" ");
	    
	    for(int i=0;i<tokens.length;i++){
    	  	Log.v(TAG,"LocationsListAdapter::getView - do icon "+tokens[i]);
    	  	ImageView ic=new ImageView(_context);
	        // getIdentifier returns 0 when no drawable has that name.
	        int resID = _context.getResources().getIdentifier("icon_dc_25_"+tokens[i] , "drawable", _context.getPackageName());
    		ic.setImageResource(resID);
	        holder.dc_icons.addView(ic);
		    // Layout params exist only once the view is added to the LinearLayout, so this must
		    // come after addView.
		    LinearLayout.LayoutParams par=(LinearLayout.LayoutParams)ic.getLayoutParams();
	        par.setMargins(0, 0, 1, 0);	    	            
	    }
	    
	    return convertView;
	  }

	  

	  static class ViewHolder {
	    TextView name;
	    TextView adress_line_1;
	    TextView adress_line_2;
	    
	    LinearLayout dc_icons;
	    TextView distance;
	    TextView distance2;
	      	  
	  }
}
