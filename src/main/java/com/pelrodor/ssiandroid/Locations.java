/*
 * Shows a list of places found either around the device's position or by a typed search string,
 * fetched as XML over HTTP. On create it asks myLocator for a position. gotLocation stores the fix
 * and posts mainThreadCallback to the UI thread, which calls startSearchApiCall. That method opens
 * a progress dialog and runs doApiCall on a new thread, which builds the URL with getApiUrl,
 * parses the response with LocationsXmlHandler, hands the results to the parent LocationsGroup and
 * signals apiCallHandler. The handler dismisses the shared dialog, clears _search_runs, and then
 * shows either the list or an error dialog.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Locations extends ListActivity {

	private static final String TAG                  = "codivo";
    
    private Button btn_reset               = null;
    private Button btn_map                 = null;
    private EditText edittext_ss            = null;
    private RadioButton rbtn_address            = null;
    private RadioButton rbtn_name            = null;
    private TextView tv_no_hits                  = null;
    
    private LinearLayout ss_type_view = null;
    
    Cursor 				c 						= null;
    DataManager    		dm            			= null;
    SimpleCursorAdapter cursorAdapter			= null;
    
    /**
     * _locater_runs is set while a position request is pending and cleared when it ends or is
     * stopped. _search_runs blocks a second search thread until apiCallHandler clears it.
     */
    private boolean _locater_runs = false;
    private boolean _search_runs = false;
    Location    myLocation = null;
    LocationManager locationManager;
    LocationListener myLocationListener;
    String gps_provider = LocationManager.GPS_PROVIDER;
    LocationsXmlHandler xmlHandler;
    private String searchtype; // arroundme or stringsearch
    /**
     * Shared by the position and search phases. Each start replaces it, and gotLocation,
     * locationListenerCallback and apiCallHandler dismiss whichever dialog is current.
     */
    private ProgressDialog pd;
    
    /**
     * Created together with the activity on the UI thread, so Runnables posted to it run there.
     * gotLocation relies on this to start the search from the UI thread.
     */
    final Handler mHandler = new Handler();
    
    MyLocation myLocator = new MyLocation();
    
    /**
     * Callback handed to myLocator. It closes the position dialog before posting the search,
     * because startSearchApiCall opens a dialog of its own.
     */
    public MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
        @Override
        public void gotLocation(Location location){
        	Log.v( "codivo", "Locations::LocationResult::gotLocation()::Got the location! "+location );
        	_locater_runs = false;
        	myLocation = location;
        	pd.dismiss();
     		mHandler.post(mainThreadCallback);
        }
    };
    
    final Runnable mainThreadCallback = new Runnable() {
		 public void run() {
		   // Runs on the UI thread once a position is known
			Log.v( TAG, "Location::mainThreadCallback - call 2 doStartSearch" );
   		  	startSearchApiCall();
		 }
	};
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        Log.v( TAG, "Locations::onCreate" );
        _locater_runs = false;
        _search_runs = false;
        setContentView(R.layout.locations);
        
        ///////////////////////////
		// GET GUI-Controls
		///////////////////////////
	    btn_reset         	=       (Button)findViewById(R.id.btn_reset);
	    btn_map         	=       (Button)findViewById(R.id.btn_map);
	    edittext_ss          = 		(EditText)findViewById(R.id.edittext_ss);
	    rbtn_address         		=		(RadioButton)findViewById(R.id.radio_geo_search);
	    rbtn_name         		=		(RadioButton)findViewById(R.id.radio_name_search);
	    tv_no_hits         = 		(TextView)findViewById(R.id.no_hits);
	    ss_type_view	=		(LinearLayout)findViewById(R.id.ss_type_view);
	    // The search type radio buttons stay hidden until the field gains focus or holds text.
	    ss_type_view.setVisibility(View.GONE);
	    
	    btn_map.setText( Localization.t("map") );
	    edittext_ss.setHint( Localization.t("searchstring") );
	    
		edittext_ss.clearFocus();
	    
	    // The map button doubles as the search trigger. Focus on the field relabels it go, and
	    // losing focus relabels it map, which matches the branch mapButtonClick takes on focus.
	    edittext_ss.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {

		    public void onFocusChange(View v, boolean hasFocus)
		    {
		    	Log.v( TAG, "Locations::edittext_ss::setOnFocusChangeListener::setOnFocusChangeListener()" );
		        if(hasFocus) {
		        	btn_map.setText( Localization.t("go") );
		        	ss_type_view.setVisibility(View.VISIBLE);
		        } else {
		        	btn_map.setText( Localization.t("map") );
		        	ss_type_view.setVisibility(View.GONE);
		        }
		    }
	    	
	    });
	    
	    // Keeps the label and the radio panel in step with whether the field is empty. Returning
	    // false lets the key reach the EditText as usual.
	    edittext_ss.setOnKeyListener(new View.OnKeyListener() {
	    	 public boolean onKey(View v, int keyCode, KeyEvent event) {
	       Log.v( TAG, "Locations::edittext_ss::setOnKeyListener::onKey "+edittext_ss.getText() );
	    	 if ( edittext_ss.getText().length() == 0 ) {
	    		 btn_map.setText( Localization.t("map") );
	    		 ss_type_view.setVisibility(View.GONE);
	    	 } else {
	    		 ss_type_view.setVisibility(View.VISIBLE);
	    		 btn_map.setText( Localization.t("go") );
	    	 }
	     return false;
	    }
	});
	    
        // Every new screen begins with a search around the current position.
        startArroundmeLocationSearch();
    }
    
    public void onBackPressed() {
    	Log.v(TAG, "Locations::onBackPressed()");
    	// Back is handed to the group, so its view history is unwound instead of this activity
    	// finishing.
    	LocationsGroup.group.back();
    }
    
    public void mapButtonClick( View v ) {
    	Log.v( TAG, "Locations::mapButtonClick" );
    	if ( edittext_ss.hasFocus() ) {
    		//////////////////////////////
    		// Should start a search
    		///////////////////////////
    		if ( edittext_ss.getText().length() > 2 ) {
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			// Hides the keyboard and the radio panel so the list is visible once results
    			// arrive.
    			imm.hideSoftInputFromWindow(edittext_ss.getWindowToken(), 0);
    			ss_type_view.setVisibility(View.GONE);
    			
		    	searchtype = "stringsearch";
		    	startSearchApiCall();
    		} else {
    			Toast toast = Toast.makeText(this,  R.string.ss_to_short, 400);
        		toast.show();
    		}
    	} else {
    		//////////////////////////
    		// show map
    		//////////////////////////
	    	Intent mapIntent = new Intent( this, LocationsMap.class);
	  		mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		// The group puts the map in place of this view and pushes it onto its history, so back
	  		// returns here.
	  		LocationsGroup.group.replaceContentView("Map", mapIntent);
    	}
    }
    
    public void resetButtonClick( View v ) {
    	Log.v( TAG, "Locations::resetButtonClick" );
    	btn_map.setText(Localization.t("map") );
    	// Drops any string search and goes back to a position-based search.
    	startArroundmeLocationSearch();
    }
    
    public void startArroundmeLocationSearch( ) {
    	Log.v( TAG, "Locations::startArroundmeLocationSearch" );
    	searchtype = "arroundme";
    	///////////////////
		// create pd
		///////////////////
         SsiTabActivity parentActivity = (SsiTabActivity)this.getParent().getParent();
         pd = parentActivity.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_position_data"), true, true, this);

         //////////////////////////
         // start search for location 
         ////////////////////////
         myLocator.getLocation(this, locationResult);
        
        _locater_runs = true;
        
    }
    
    /**
     * Ends a pending position request without searching: it closes the dialog and clears the flag.
     */
    public void locationListenerCallback() {
  		Log.v( TAG, "Locations::locationListenerCallback" );
  		pd.dismiss();
  		_locater_runs = false;
    }
    
    public void stopLocaterOrSearch() {
    	Log.v( TAG, "Locations::stopLocaterOrSearch" );
  		_locater_runs = false;
    }

    public void startSearchApiCall( ) {
    	Log.v( TAG, "Locations::startSearchApiCall" );
    	
    	/////////////////////
    	// GUI Style
    	/////////////////////
    	if ( _search_runs == false ) {
	    	tv_no_hits.setVisibility(View.GONE);
			
			 SsiTabActivity parentActivity = (SsiTabActivity)this.getParent().getParent();
			  pd = parentActivity.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"), true, true, this);
			
	        // The network call and the parsing run off the UI thread, and their outcome returns
	        // through apiCallHandler.
	        Thread st = new Thread() {
				public void run() {
					Log.v( TAG, "Locations::startSearchApiCall - Thread run()" );
					doApiCall();
					Log.v( TAG, "Locations::startSearchApiCall- finish Search, will dismiss progress" );
				}
			};
			st.start();
			_search_runs = true;
    	} else {
    		Log.v( TAG, "Locations::startSearchApiCall - there runs a search thread already" );
    	}
    }
    
    /**
     * Builds the request URL from searchtype. For any other type it returns an empty string, which
     * makes new URL throw in doApiCall and leads to the error dialog.
     */
    public String getApiUrl() {
    	Log.v( TAG, "Locations::getApiUrl" );
    	String url = "";
    	if ( searchtype == "arroundme" ) {
    		LocationsGroup L = (LocationsGroup)this.getParent();
    		// Stores the position in the group next to the results.
    		L.myLocation = myLocation;
    	 	url = SsiApi.getLocationWithPosUrl();
			// The template is filled with the latitude and then the longitude, as doubles.
			return String.format(url, myLocation.getLatitude(), myLocation.getLongitude() );
    	} else if ( searchtype == "stringsearch" ) {
    	 	url = SsiApi.getLocationWithAddressUrl();
    	 	if ( rbtn_name.isChecked() ) {
    	 		url = SsiApi.getLocationWithNameUrl();
			}
    	 	// Without a fix, both coordinates are sent as -999.0, so the three-value template is
    	 	// always filled.
    	 	Double myLat = -999.0;
    	 	Double myLong = -999.0;
    	 	if ( myLocation != null ) {
    	 		myLat = myLocation.getLatitude();
    	 		myLong = myLocation.getLongitude();
    	 	}
			// The search text is URI-encoded first. For example, Red Sea becomes Red%20Sea.
			return String.format(url, Uri.encode(edittext_ss.getText().toString()), String.valueOf(myLat), String.valueOf(myLong) );
    	}
		return url; 
    }
    
    public void doApiCall() {
    	Log.v( TAG, "Locations::doApiCall" );
    	/////////////////////////////
    	// doing the API CALL
    	////////////////////////////
    	try {   			
			Log.v( TAG, "Locations::doApiCall - setup SAXParserFactory" );
			/* Get a SAXParser from the SAXPArserFactory. */
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();

	        /* Get the XMLReader of the SAXParser we created. */
	        XMLReader xr = sp.getXMLReader();
	        // Never resolve external entities
	        xr.setEntityResolver(new EntityResolver() {
	        	public InputSource resolveEntity(String publicId, String systemId) {
	        		return new InputSource(new StringReader(""));
	        	}
	        });
	        
	        String url_string = getApiUrl();
	        
	        Log.v( TAG, "Locations::doApiCall - url: "+url_string );
	        URL sourceUrl = new URL(url_string);
	        
	        /* Create a new ContentHandler and apply it to the XML-Reader*/
	        xmlHandler = new LocationsXmlHandler();
	        xr.setContentHandler(xmlHandler);
	        Log.v( TAG, "Locations::doApiCall Handler set " );
	        
	        /* Parse the XML-URL. We already know the URL. */
	        InputStream is = sourceUrl.openStream();
	        // The stream is closed in finally, so a parse exception does not leave it open.
	        try {
	        	xr.parse(new InputSource(is));
	        } finally {
	        	is.close();
	        }
	        
	        // Hand the parsed data to the parent group
			Log.v( TAG, "Locations::doApiCall - parsed " );
	        
			LocationsGroup L = (LocationsGroup)this.getParent();
			// Results are read from the static list on LocationsXmlHandler, not from the instance.
			// They are handed to the group, where LocationsDetail reads them.
			L.locationsList = LocationsXmlHandler.locationsList;
			L.searchtype = searchtype;
			
			// A what of 0 means success and 1 means failure. The message is handled on the UI
			// thread.
			apiCallHandler.sendEmptyMessage(0);

    	} catch (Exception e) {
    		Log.v( TAG, "Locations::doApiCall - XML ERROR - "+ e.toString());
    		apiCallHandler.sendEmptyMessage(1);
    	}
    }

    /**
     * Created on the UI thread with the activity, so handleMessage runs there and may touch views.
     */
    private Handler apiCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.v( TAG, "Locations apiCallHandler::handleMessage what: "+ msg.what);
    		pd.dismiss();
    		_search_runs = false;
	        
            if (msg.what == 0) {
            	Log.v( TAG, "Locations apiCallHandler::handleMessage - count:"+ LocationsXmlHandler.locationsList.count());
            	showList();
            } else {
            	Log.v( TAG, "Location searchHandler::handleMessage error ");
            	
            	 SsiTabActivity parentActivity = (SsiTabActivity)getParent().getParent();
            	 parentActivity.simpleFeedBackDialog( Localization.t("there_was_an_error") );
            	 
            	// After a failed string search, the panel and the go label come back so the user
            	// can retry.
            	if ( searchtype.equalsIgnoreCase("stringsearch") ) {
            		ss_type_view.setVisibility(View.VISIBLE);
            		btn_map.setText( Localization.t("go") );
                }
            }
        	
        }
    };
    
    public void showList() {
    	Log.v( TAG, "Locations::showList" );
    	
    	
    	// An empty result shows the no-hits label. The next search hides it again when it starts.
    	if ( LocationsXmlHandler.locationsList.count() == 0 ) {
    		 tv_no_hits.setVisibility(View.VISIBLE);
    	}
    	btn_map.setText( Localization.t("map") );
    	edittext_ss.clearFocus();
        
        LocationsListAdapter locationsListAdapter = new LocationsListAdapter(this);
        // The adapter reads the same list object that the group holds for LocationsDetail.
        locationsListAdapter.locationsList = LocationsXmlHandler.locationsList;
        setListAdapter(locationsListAdapter);
        ListView list = getListView();
        
        // add a click listener to the list item
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position,
              long id) {
          	Log.v( TAG, "Locations::OnItemClickListener - "+position );
	  		/////////////////////////////
	  		// Start Detail Activity 
	  		//////////////////////////
    		Intent myIntent = new Intent( Locations.this, LocationsDetail.class);
    		// The tapped row becomes POS, the index LocationsDetail uses into every per-field
    		// list.
    		myIntent.putExtra("POS", position );
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		LocationsGroup.group.replaceContentView("LocationsDetail", myIntent);
          }
        });
    }
}
