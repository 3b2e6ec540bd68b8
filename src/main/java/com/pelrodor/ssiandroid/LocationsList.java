/*
 * Stores parsed locations as parallel string lists, one list per field, so entry i of every list
 * belongs to the same location. The XML handler appends to these lists in document order, and the
 * list adapter and the map read them by position.
 */
package com.pelrodor.ssiandroid;

import android.util.Log;

import java.util.ArrayList;

public class LocationsList{
  
	public ArrayList<String> type = new ArrayList<String>();
	public ArrayList<String> type_titel = new ArrayList<String>();
	
	public ArrayList<String> id = new ArrayList<String>();
	public ArrayList<String> lat = new ArrayList<String>();
	public ArrayList<String> lon = new ArrayList<String>();
	public ArrayList<String> distance = new ArrayList<String>();
	
	
	public ArrayList<String> name = new ArrayList<String>();
	public ArrayList<String> street = new ArrayList<String>();
	public ArrayList<String> zip = new ArrayList<String>();
	public ArrayList<String> city = new ArrayList<String>();
	public ArrayList<String> state = new ArrayList<String>();
	public ArrayList<String> country = new ArrayList<String>();
	public ArrayList<String> tel = new ArrayList<String>();
	public ArrayList<String> email = new ArrayList<String>();
	public ArrayList<String> logo = new ArrayList<String>();
	public ArrayList<String> more_link = new ArrayList<String>();
	public ArrayList<String> web = new ArrayList<String>();

	public ArrayList<String> type_flags = new ArrayList<String>();
	
	
	
	private static final String TAG = "codivo";
	
	/**
	 * The record count comes from the id list alone, so readers that index the other lists up to
	 * this count rely on each record having supplied every field.
	 */
	public int count(){
		Log.v(TAG,"LocationsList::count");
		return this.id.size();
	}
  
}
