package com.pelrodor.ssiandroid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter over a filtered copy of the content elements. Item and id are the row position.
 */
public class ContentListAdapterXml   extends BaseAdapter {
	private static final String TAG = "codivo";
	private XmlResultContent xmlResultContent = null;
	private Context _context = null;
	private LayoutInflater mInflater;
	
	public ContentListAdapterXml(Context context, XmlResultContent _xmlResultContent) {
		Log.v(TAG,"ContentListAdapterXml::ContentListAdapterXml");
	    // Cache the LayoutInflate to avoid asking for a new one each time.
	    mInflater = LayoutInflater.from(context);
	    _context = context;
	    prepareXmlResultContent(_xmlResultContent);
	}
	
	public XmlResultContent getPreparedXmlResultContent()
	{
		return xmlResultContent;
	}
	
	/**
	 * Keeps an element only when two conditions hold, compared case-insensitively. Its active flag
	 * must be "yes", or "beta" for a signed-in beta tester. Its unit must also be "not_applicable"
	 * or equal the current unit. Order is kept and the input list is left as it is. For example,
	 * with unit "metric" and a user who is not a beta tester, yes/metric is kept, while
	 * beta/not_applicable and yes/imperial are dropped.
	 */
	private void prepareXmlResultContent(XmlResultContent _xmlResultContent) {
		Log.v(TAG,"ContentListAdapterXml::prepareXmlResultContent");
		String unit = Localization.getInstance().getUnit(_context);
	    xmlResultContent = new XmlResultContent();
	    for(int i=0;i<_xmlResultContent.elements.size();i++)
	    {
	    	if ((_xmlResultContent.elements.get(i).portal_app_element_active.equalsIgnoreCase("yes") || (_xmlResultContent.elements.get(i).portal_app_element_active.equalsIgnoreCase("beta") && Session.isAuthenticated(_context) && Session.isBetaTester(_context))) &&
	    			(_xmlResultContent.elements.get(i).portal_app_element_units.equalsIgnoreCase("not_applicable") || _xmlResultContent.elements.get(i).portal_app_element_units.equalsIgnoreCase(unit)))
	    	{
	    		xmlResultContent.elements.add(_xmlResultContent.elements.get(i));
	    	}
	    }
		Log.v(TAG,"ContentListAdapterXml::prepareXmlResultContent - size - " + xmlResultContent.elements.size());
	}
	
	@Override
	public int getCount() 
	{
		Log.v(TAG,"ContentListAdapterXml::getCount");
		// A missing list or elements field counts as an empty list rather than throwing.
		if (xmlResultContent != null) {
			Log.v(TAG,"ContentListAdapterXml::getCount - this.xmlResultContent not null");
			if (xmlResultContent.elements != null) {
				Log.v(TAG,"ContentListAdapterXml::getCount - this.xmlResultContent.elements not null, return " + xmlResultContent.elements.size());
				return xmlResultContent.elements.size();
			}
			else {
				Log.v(TAG,"ContentListAdapterXml::getCount - this.xmlResultContent-elements null, return 0");
				return 0;
			}
		}
		Log.v(TAG,"ContentListAdapterXml::getCount - this.xmlResultContent null, return 0");
		return 0;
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
		Log.v(TAG,"ContentListAdapterXml::getView for " + position);
		 // A ViewHolder keeps references to children views to avoid unneccessary calls
		 // to findViewById() on each row.
		 ContentListAdapter.ViewHolder holder;
		
		 // When convertView is not null, we can reuse it directly, there is no need
		 // to reinflate it. We only inflate a new View when the convertView supplied
		 // by ListView is null.
		 if (convertView == null) {
			Log.v(TAG,"ContentListAdapterXml::getView I");
			convertView = mInflater.inflate(R.layout.content_list_item, null);
			 
			// Creates a ViewHolder and stores a reference to the child view
			// we want to bind data to.
			holder = new ContentListAdapter.ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		 } 
		 else
		 {
			Log.v(TAG,"ContentListAdapterXml::getView II");
		    holder = (ContentListAdapter.ViewHolder) convertView.getTag();
		 }
		
		
		 // Titles may contain HTML, so they are converted to plain text first.
		 holder.name.setText(Services.html2string(xmlResultContent.elements.get(position).element_title));
		
		 return convertView;
		
	 }
  
	 
}
