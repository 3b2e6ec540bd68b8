/*
 * Builds a LocationsList from a SAX parse of location XML. startElement clears a text buffer,
 * characters appends the element's text to it, and endElement adds the buffer to the list named
 * after the closing element. Records are not grouped by the result element. Values therefore line
 * up across the lists only by the order in which the fields appear.
 */
package com.pelrodor.ssiandroid;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocationsXmlHandler extends DefaultHandler  {
		
		/**
		 * Gates most trace logging; the name log in endElement ignores it.
		 */
		public static boolean log = false;
		
		/**
		 * Static, so each new handler replaces the list seen by every reader of this field.
		 */
		public static LocationsList locationsList;
		Boolean currentElement = false;
		String currentValue = null;
		
		private static final String TAG = "codivo";
		
		public LocationsXmlHandler() {
			super();
			
			locationsList = new LocationsList();
		}

		public void startElement(String uri, String localName, String qName, 
	            Attributes attributes) throws SAXException {
			if(log) Log.v(TAG,"LocationsXmlHandler::startElement");	  
			currentElement = true;
			// Reset at every opening tag, so a parent element's text collected before a child
			// starts is discarded.
			currentValue = "";
		

			if(localName.equals("result")) {
				if(log) Log.v(TAG,"LocationsXmlHandler::startElement - new node");
				
			}
		}

	    public void endElement(String uri, String localName, String qName)throws SAXException {
		   // Clearing the flag stops whitespace between a closing tag and the next opening tag
		   // from entering the buffer.
		   currentElement = false;		   
 
		   if(localName.equalsIgnoreCase("name")){ Log.v(TAG,"LocationsXmlHandler::endElement - "+localName+" / "+currentValue);	}
			  
		   // Each match is case-insensitive; unmatched element names, such as result, add nothing.
		   if(localName.equalsIgnoreCase("name")) 	{ locationsList.name.add(currentValue); }
		   if(localName.equalsIgnoreCase("type")) 	{ locationsList.type.add(currentValue); }
		   if(localName.equalsIgnoreCase("type_titel")) 	{ locationsList.type_titel.add(currentValue); }
		   if(localName.equalsIgnoreCase("id")) 	{ locationsList.id.add(currentValue); }		   
		   if(localName.equalsIgnoreCase("lat")) 	{ locationsList.lat.add(currentValue); }
		   if(localName.equalsIgnoreCase("lon")) 	{ locationsList.lon.add(currentValue); }
		   if(localName.equalsIgnoreCase("distance")) { locationsList.distance.add(currentValue); }
		   if(localName.equalsIgnoreCase("street")) { locationsList.street.add(currentValue); }
		   
		   if(localName.equalsIgnoreCase("zip")) 	{ locationsList.zip.add(currentValue); }
		   if(localName.equalsIgnoreCase("city")) 	{ locationsList.city.add(currentValue); }
		   if(localName.equalsIgnoreCase("state")) 	{ locationsList.state.add(currentValue); }
		   if(localName.equalsIgnoreCase("country")) { locationsList.country.add(currentValue); }
		   if(localName.equalsIgnoreCase("tel")) 	{ locationsList.tel.add(currentValue); }
		   if(localName.equalsIgnoreCase("email")) 	{ locationsList.email.add(currentValue); }
		   if(localName.equalsIgnoreCase("logo")) 	{ locationsList.logo.add(currentValue); }
		   if(localName.equalsIgnoreCase("more_link")) 	{ locationsList.more_link.add(currentValue); }
		   if(localName.equalsIgnoreCase("web")) 	{ locationsList.web.add(currentValue); }
		   
		   if(localName.equalsIgnoreCase("type_flags")) 	{ locationsList.type_flags.add(currentValue); }
		   
		   
	    }

	    public void characters(char[] ch, int start, int length)throws SAXException {
	      if(currentElement){
	    	  if(log) Log.v(TAG,"LocationsXmlHandler::characters - init new String");
	    	  // SAX may deliver one element's text in several chunks, so the chunks are
	    	  // concatenated; for example "Ber" and "lin" give "Berlin".
	    	  currentValue += new String(ch, start, length);
	      }
	      
	    }
	}
