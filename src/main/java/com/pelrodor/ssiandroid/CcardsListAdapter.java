package com.pelrodor.ssiandroid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows for the cards of one parsed reply. It holds the object as given and does not copy it.
 */
public class CcardsListAdapter extends BaseAdapter {

	// Log tag used by logcat
	private static final String TAG = "codivo";
	
	public XmlResultCcards _xmlObj = null;

    private LayoutInflater mInflater;
    
    private Context _context;
    
    /**
     * Constructor
     * @param context
     */
    
    
    public CcardsListAdapter(Context context, XmlResultCcards xmlObj) {
    	
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);        
        
        _context = context;
        
        _xmlObj = xmlObj;
                
    }


    /**
     * The number of items in the list is determined by the number of cards
     * in our list.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
    	// Counts ccard_list, not ccard_amount; a null list throws here.
    	return _xmlObj.ccard_list.size();
    }

    /**
     * Since the data comes from a list, just returning the index is
     * sufficent to get at the data.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
        // Returns the position, not the card; callers index ccard_list themselves.
        return position;
    }

    /**
     * Use the list index as a unique id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }
    
    

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "CcardsListAdapter::getView for "+position);

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {

        	Log.v(TAG, "CcardsListAdapter::getView I");
            // With a null root, the layout params on the root of the item layout are not applied.
            convertView = mInflater.inflate(R.layout.ccard_list_item, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.line1 = (TextView) convertView.findViewById(R.id.line1);
            holder.line2 = (TextView) convertView.findViewById(R.id.line2);
            holder.line3 = (TextView) convertView.findViewById(R.id.line3);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);

        } else {
        	
        	 Log.v(TAG, "CcardsListAdapter::getView II");

            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Fill the row with the card data
        holder.line1.setText(_xmlObj.ccard_list.get(position).ccard_course_name);
        holder.line2.setText(_xmlObj.ccard_list.get(position).ccard_uid);
        holder.line3.setText(Localization.t("ccard_data_2")+" "+Localization.localizedDate(_xmlObj.ccard_list.get(position).ccard_issue_date));
        
        // The first icon is shown only when both front and back are stored locally; one missing
        // side shows the second icon.
        if(Services.isFileLocal(_xmlObj.ccard_list.get(position).ccard_image_back)&&Services.isFileLocal(_xmlObj.ccard_list.get(position).ccard_image_front)){
        	// Both visibilities are set on every call because a recycled row keeps its previous
        	// state.
        	holder.img.setVisibility(View.VISIBLE);
        	holder.img2.setVisibility(View.GONE);
        } else {
        	holder.img.setVisibility(View.GONE);
        	holder.img2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView line1;
        TextView line2;
        TextView line3;

        ImageView img;
        ImageView img2;
        
    }
}
