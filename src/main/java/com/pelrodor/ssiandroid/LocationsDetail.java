/*
 * Shows the details of one search result: name, address, logo, type icons and buttons for email,
 * web, phone and a further link. onCreate takes the result list from the parent LocationsGroup and
 * the index from the POS extra, then show fills the views. The list holds one list per field, all
 * read at that same index, and the click handlers read the same entry when a button is pressed.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.InputStream;
import java.net.URL;

public class LocationsDetail extends Activity {

	private static final String TAG                  = "codivo";
	private int _position; //< The position of the details element
	/**
	 * The same object the group received from the last search.
	 */
	LocationsList locationsList = null;

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Log.v(TAG, "LocationsDetail::onCreate");
		
		// Get Data
		LocationsGroup L = (LocationsGroup) this.getParent();
		locationsList = L.locationsList;
		// The intent must carry POS, the row index set by Locations when a list item is tapped.
		_position = getIntent().getExtras().getInt("POS");

		setContentView(R.layout.locations_detail);

		show();
	}

	public void show() {
	Log.v(TAG, "LocationsDetail::show");
	
		
	TextView name         	=       (TextView)findViewById(R.id.name);
    TextView tv1         	=       (TextView)findViewById(R.id.adress_line_1);
    TextView tv2         	=       (TextView)findViewById(R.id.adress_line_2);
    TextView tv3         	=       (TextView)findViewById(R.id.adress_line_3);
    LinearLayout dc_icons	=       (LinearLayout)findViewById(R.id.dc_icons);
    ImageView logo         	=       (ImageView)findViewById(R.id.logo);
    
    Button btn_email        	=       (Button)findViewById(R.id.btn_email);
    Button btn_web          	=       (Button)findViewById(R.id.btn_web);
    Button btn_call        	=       (Button)findViewById(R.id.btn_call);
    Button btn_more        	=       (Button)findViewById(R.id.btn_more);

	
    // A logo is only fetched for a value longer than one character. Until it loads, the bundled
    // icon is shown.
    if ( locationsList.logo.get(_position) != null && locationsList.logo.get(_position).length() > 1 ) {
    	UrlImageViewHelper.setUrlDrawable(logo, locationsList.logo.get(_position), R.drawable.icon_dc_100_dc);
    }
    name.setText( locationsList.name.get(_position) );
    tv1.setText( locationsList.street.get(_position) );
    tv2.setText( locationsList.zip.get(_position) + " " + locationsList.city.get(_position) );
    tv3.setText( locationsList.country.get(_position) );
    
    
    // Shared by all type icons, so tapping any of them opens the legend screen inside the group.
    View.OnClickListener ocl = new View.OnClickListener() {
        public void onClick(View v) {
	  		//////////////////
	    	// infos separate parent
	    	///////////////////
	    	Intent myIntent = new Intent( LocationsDetail.this, LocationsDcInfos.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		LocationsGroup.group.replaceContentView("LocationsDetail", myIntent);
        }
    };

    
    // clear previous icons
    dc_icons.removeAllViews();

    // The flags are separated by spaces. For example, SRG TXR yields the drawables icon_dc_25_SRG
    // and icon_dc_25_TXR.
    String dc = locationsList.type_flags.get(_position);
    String[] tokens = dc.split(" ");
    
    for (int i=0; i<tokens.length; i++){
    	Log.v(TAG, "LocationsDetail::show - do icon " + tokens[i]);
    	ImageView ic = new ImageView(this);
    	
    	// The drawable is looked up by name at runtime, so each flag needs a resource with a
    	// matching name.
    	int resID = getResources().getIdentifier("icon_dc_25_" + tokens[i], "drawable", getPackageName());
    	ic.setImageResource(resID);
    	ic.setOnClickListener(ocl);
    	dc_icons.addView(ic);
		// The layout params are read after addView because the container assigns them when the
		// view is added.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ic.getLayoutParams();
		lp.setMargins(0, 0, 4, 0);
    }
    
    
    
    // Every button starts hidden and appears only if its field has more than one character, so
    // empty or one-character values count as absent.
    btn_email.setVisibility(View.GONE);
    btn_call.setVisibility(View.GONE);
    btn_web.setVisibility(View.GONE);
    btn_more.setVisibility(View.GONE);
    if ( locationsList.email.get(_position).length() > 1 ) {
    	btn_email.setVisibility(View.VISIBLE);
    	btn_email.setText( locationsList.email.get(_position) );
    }
    if ( locationsList.web.get(_position).length() > 1 ) {
    	btn_web.setVisibility(View.VISIBLE);
    	btn_web.setText( locationsList.web.get(_position) );
    }
    if ( locationsList.tel.get(_position).length() > 1 ) {
    	btn_call.setVisibility(View.VISIBLE);
    	btn_call.setText( locationsList.tel.get(_position) );
    }
    if ( locationsList.more_link.get(_position).length() > 1 ) {
    	btn_more.setVisibility(View.VISIBLE);
    	// This button shows a fixed translated label rather than the link itself.
    	btn_more.setText( Localization.t("more") );
    }
    
    
}
	/**
	 * Fetches the URL's content as a stream and decodes it into a Drawable. Any exception is
	 * printed and yields null.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
	    try {
	        InputStream is = (InputStream) new URL(url).getContent();
	        Drawable d = Drawable.createFromStream(is, "src name");
	        return d;
	    } catch (Exception e) {
	        System.out.println("Exc=" + e);
	        return null;
	    }
	}
	
	public void onClickEmail(View v) {
        Log.v( TAG, "LocationsDetail::onClickEmail "  );
	    String value   = locationsList.email.get(_position);
	    try {
	    	// ACTION_SEND with text/plain lets the user pick a sending app, and the address goes
	    	// into EXTRA_EMAIL as a one-element array. A failure to start it is logged.
	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    emailIntent.setType("text/plain");
		     
		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		            new String[] { value });
		    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		     
		    startActivity(emailIntent);
	    } catch (Exception e) {
	         Log.e( TAG, "LocationsDetail::onClickEmail - Failed to invoke email" , e);
	    }
    }
	
	public void onClickWeb(View v) {
        Log.v( TAG, "LocationsDetail::onClickWeb "  );
	    String value   = locationsList.web.get(_position);
	    
	    // Logs at most the first seven characters, so a shorter value does not throw.
	    Log.e( TAG, "LocationsDetail::onClickWeb -> "+value.substring(0, Math.min(7, value.length())) );
	    
	    if ( !value.regionMatches(true, 0, "http://", 0, 7) && !value.regionMatches(true, 0, "https://", 0, 8) ) {
	    	value = "http://"+value;
	    }
	    
	    try {
	        Intent i = new Intent(Intent.ACTION_VIEW);      
		    i.setData(Uri.parse(value));
		    startActivity(i);
	    } catch (Exception e) {
	         Log.e( TAG, "LocationsDetail::onClickWeb - Failed ", e);
	    }
	    
    }
	
	public void onClickMore(View v) {
        Log.v( TAG, "LocationsDetail::onClickMore "  );
	    String value   = locationsList.more_link.get(_position);
	    // The same scheme rule as in onClickWeb.
	    if ( !value.regionMatches(true, 0, "http://", 0, 7) && !value.regionMatches(true, 0, "https://", 0, 8) ) {
	    	value = "http://"+value;
	    }
	    try {
	        Intent i = new Intent(Intent.ACTION_VIEW);      
		    i.setData(Uri.parse(value));
		    startActivity(i);
	    } catch (Exception e) {
	         Log.e( TAG, "LocationsDetail::onClickWeb - Failed ", e);
	    }
    }
	
	public void onClickCall(View v) {
        Log.v( TAG, "LocationsDetail::onClickCall "  );
	    String value   = locationsList.tel.get(_position);
	    
	    try {
	    	Intent callIntent = new Intent(Intent.ACTION_CALL);
	    	// A plus sign is put in front of the stored number, so 4912345 is dialed as
	    	// tel:+4912345. ACTION_CALL dials directly, and any exception raised on starting it is
	    	// logged.
	    	callIntent.setData(Uri.parse("tel:+"+value));
	    	startActivity(callIntent);
	    } catch (Exception e) {
	         Log.e( TAG, "LocationsDetail::onClickCall - Failed to invoke call", e);
	    }
	    }
}
