/*
 * Shows the locations on a satellite map inside a parent LocationsGroup activity, which supplies
 * the parsed list, the search type and the device position. onCreate copies the list and search
 * type from the parent before doMap runs, because doMap reads both. doMap centres the map first.
 * It then builds one LocationsMapOverlay holding a marker for each location whose coordinates
 * parse.
 */
package com.pelrodor.ssiandroid;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class LocationsMap extends MapActivity {
	
	LocationsList locationsList = null;
	/**
	 * Default used until onCreate overwrites it with the parent's value.
	 */
	private String searchtype = "arroundme";	
	MapView myMapView;
	MapController myMapViewController;
	
	private static final String TAG = "codivo";  
	
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			  	    
			Log.v(TAG,"LocationsMap::onCreate");
			setContentView(R.layout.locations_map);
			
			// getParent() must return a LocationsGroup; any other parent makes this cast throw
			// ClassCastException.
			LocationsGroup group = (LocationsGroup) getParent(); 			
			locationsList = group.locationsList;
			searchtype = group.searchtype;
			
			doMap();
	}
	  public void doMap() {
		  
		  Log.v(TAG,"LocationsMap::doMap");
		  myMapView = (MapView)findViewById(R.id.mapview);
		  myMapViewController = myMapView.getController();		  
		  myMapViewController.setZoom(11);
		  
		  myMapView.displayZoomControls(false);
		  myMapView.setBuiltInZoomControls(true);		  
		  myMapView.setSatellite(true);		  
		  
		  LocationsGroup group = (LocationsGroup) getParent();
		  Location myLocation = group.myLocation;
		  
		  Double geoLat = null, geoLng = null;
		  
		  if(searchtype == "arroundme"){
			  
			   if (myLocation != null)  {
				   Log.v(TAG,"LocationsMap::doMap - geo pos there");
				   // GeoPoint takes integer microdegrees, so degrees are scaled by 1E6: a latitude
				   // of 48.5 becomes 48500000.0, then 48500000 through intValue() below.
				   geoLat = myLocation.getLatitude()*1E6;
				   geoLng = myLocation.getLongitude()*1E6;
			   } else {
				  Log.v(TAG,"LocationsMap::doMap - geo pos not there, use fallback");
				  // Fixed centre used whenever no usable position is available, here and in the
				  // two cases below.
				  geoLat = 48.138656869103245*1E6;
				  geoLng = 11.573281288146973*1E6;
			  }
			   
		  } else {
			  // For other search types the map centres on the first listed location; an empty list
			  // or a missing first coordinate falls back to the fixed centre.
			  if(locationsList.count()>0){
				  if(locationsList.lat.get(0) != null && locationsList.lon.get(0) != null){
					  Log.v(TAG,"LocationsMap::doMap - center to fist of list");
					  geoLat = Double.valueOf(locationsList.lat.get(0))*1E6;
					  geoLng = Double.valueOf(locationsList.lon.get(0))*1E6;			  
				  } else {
					  Log.v(TAG,"LocationsMap::doMap - geo pos not there, use fallback");
					  geoLat = 48.138656869103245*1E6;
					  geoLng = 11.573281288146973*1E6;
				  }
				  
			  } else {
				  Log.v(TAG,"LocationsMap::doMap - geo pos not there, use fallback");
				  geoLat = 48.138656869103245*1E6;
				  geoLng = 11.573281288146973*1E6;				  
			  }
		  }
		  
		  GeoPoint myPosPoint = new GeoPoint(geoLat.intValue(),geoLng.intValue());
		  
		  myMapViewController.animateTo(myPosPoint);
				  
		  if(locationsList != null){
		
				Log.v(TAG,"LocationsMap::doMap  - add overlays");
				List<Overlay> mapOverlays = myMapView.getOverlays();
				Drawable drawable = this.getResources().getDrawable(R.drawable.icon_dc_50_dc);
				Drawable diamondDrawable = this.getResources().getDrawable(R.drawable.icon_dc_50_diamond);
				
				// A single overlay receives every item; its default marker is the plain icon, and
				// the activity is passed as the context for tap handling.
				LocationsMapOverlay mapoverlay = new LocationsMapOverlay(drawable,this);
				
				for(int i=0;i<locationsList.count();i++){
					Log.v(TAG,"LocationsMap::doMap - loop items - "+locationsList.lon.get(i) + " / "+locationsList.lat.get(i));
					
					// The try wraps each item, so a coordinate that fails to parse is logged and
					// skips only that location instead of ending the loop.
					try{
						Double thisGeoLat = Double.valueOf(locationsList.lat.get(i))*1E6;
						Double thisGeoLng = Double.valueOf(locationsList.lon.get(i))*1E6;
						GeoPoint thisPosPoint = new GeoPoint(thisGeoLat.intValue(),thisGeoLng.intValue());
						OverlayItem overlayitem = new OverlayItem(thisPosPoint, "Hola, Mundo!", "I'm in Mexico City!");
					
						Log.v(TAG,"LocationsMap::doMap - loop items ..."+"diamond in "+locationsList.type_flags.get(i));
						if(locationsList.type_flags.get(i).contains("diamond")){
							Log.v(TAG,"LocationsMap::doMap - loop items ..."+"diamond YES!");
							
							// The diamond marker needs explicit bounds to be drawn; the plain one
							// got its bounds from boundCenterBottom in the overlay constructor.
							diamondDrawable.setBounds(0, 0, diamondDrawable.getIntrinsicWidth(), diamondDrawable.getIntrinsicHeight()); 
							overlayitem.setMarker(diamondDrawable);
						} else {
							overlayitem.setMarker(drawable);
						}
					
						mapoverlay.addOverlay(overlayitem);
						
					} catch (Exception e) {
						 Log.v(TAG,"LocationsMap::doMap - error "+e.toString());
					}
				}
				
				// The overlay is attached once, after all items were added and populated.
				mapOverlays.add(mapoverlay);				
		  }
	  }

	/**
	 * Required by MapActivity; returns false because no route is drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}	
}
