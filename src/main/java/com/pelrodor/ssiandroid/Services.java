/*
 * Static helpers shared across the app: mapping a remote file URL to a local cache file name and
 * path, reading a stream into one string, and reading and writing string preferences. They also
 * choose the app's data root and offer small text checks. Local paths join the root from
 * getDataPath, the "files/" folder and a name from getLocalFileName. So isFileLocal and
 * getLocalFilePath agree on where a file lives, as long as the storage state stays the same.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Services {

	private static final String TAG = "codivo";

	/**
	 * Builds the same path as getLocalFilePath and tests it; the answer can change if external
	 * storage is mounted or unmounted between calls, since the root then moves.
	 */
	public static Boolean isFileLocal(String fileURL) {
		Log.v(TAG,"Services::isFileLocal - check " + fileURL);
		String filename = getLocalFileName(fileURL);
		Log.v(TAG,"Services::isFileLocal - filename is " + filename);
		String localfilepath = getDataPath() + "files/" + filename;
		Log.v(TAG,"Services::isFileLocal - path is " + localfilepath);

		File file = new File(localfilepath);
		if (!file.exists()) {
			Log.v(TAG,"Services::isFileLocal - path is " + localfilepath + "NOT FOUND NOT FOUND");
		}
		return file.exists();
	}
	
	public static String getLocalFilePath(String fileURL) {
		Log.v(TAG,"Services::getLocalFilePath - " + fileURL);
		String filename = getLocalFileName(fileURL);
		String localfilepath = getDataPath() + "files/" + filename;
		return localfilepath;
	}
	
	/**
	 * Default prefix "ccard_": a URL ending in "/b.pdf" gives "ccard_", then the MD5 string for
	 * the whole URL, then ".pdf".
	 */
	public static String getLocalFileName(String fileURL) {
		return getLocalFileName(fileURL, "ccard_");
	}
	

	public static String getLocalFileName(String fileURL, String prefix) {
		Log.v(TAG,"Services::getLocalFileName - " + fileURL);
		
		String ext = getExtension(fileURL);
		Log.v(TAG,"Services::getLocalFileName - ext " + ext);
		
		MD5 md = new MD5(fileURL);
		// The whole URL is given to MD5, so the same URL maps to the same name on every call.
		String filename = prefix+md.getMD5()+ext;
		return filename;
	}
	
	
	/** The extension of the file the URL names, with its dot, or "" when it has none. */
	public static String getExtension(String fileURL) {
		String name = fileURL.substring(fileURL.lastIndexOf('/') + 1);
		return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
	}
	
	
	static public StringBuilder inputStreamToStringFast(InputStream is) throws IOException { 
        String line = ""; 
        StringBuilder total = new StringBuilder(); 
        // Wrap a BufferedReader around the InputStream 
        BufferedReader rd = new BufferedReader(new InputStreamReader(is)); 
        // Read response until the end 
        while ((line = rd.readLine()) != null) {  
            // readLine strips line terminators and none are added back, so "a\nb" comes out as
            // "ab".
            total.append(line);  
        } 
        // Return full string 
        return total; 
	}
	
	
	public static String inputStreamToString(InputStream is) throws IOException {
	    Log.v(TAG,"Services::inputStreamToString");
		String line = "";
	    String total = "";
	    
	    // Wrap a BufferedReader around the InputStream
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	    // Read response until the end
	    try {
			while ((line = rd.readLine()) != null) { 
				// Joins lines the same way as inputStreamToStringFast, with no line breaks, but by
				// string concatenation.
				total += line; 
			}
		} catch (IOException e) {
			// The error is logged and then rethrown, so callers still get the IOException.
			Log.v(TAG,"Services::inputStreamToString - error - "+e.getLocalizedMessage());
			throw e;
		}
	    
	    // Return full string
	    return total;
	}


	public static void saveToPrefs(String prefKey, String prefValue, Context context) {
		Log.v(TAG,"Services::saveToPrefs "+prefKey+" <- "+prefValue);
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString(prefKey, prefValue);

	    // commit writes the change synchronously before returning.
	    editor.commit();
	}


	public static String getFromPrefs(String prefKey, Context context) {
		Log.v(TAG,"Services::getFromPrefs "+prefKey);
		String returnString = null;
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Null when the key is absent, which the Session checks treat as not set.
	    returnString = prefs.getString(prefKey, null);
	    
		return returnString;
	}
	
	public static String getDataPathLocal() {
		Log.v(TAG,"Services::getDataPathLocal");
		
		// App-private data directory taken from the application context, with a trailing slash to
		// match the form of getDataPath.
		String local_root = SsiTabActivity.getAppContext().getApplicationInfo().dataDir + "/";
		
		Log.v(TAG,"Services::getDataPathLocal -> "+local_root);
		return local_root;
	}
	
	
	
	public static String getDataPath() {
		Log.v(TAG,"Services::getDataPath");
		
		// Fallback root, kept unless external storage is mounted read-write and its app folder
		// exists.
		String local_root = "/data/data/com.pelrodor.ssiandroid/";
		
		
		Boolean mExternalStorageAvailable = false;
	    Boolean mExternalStorageWriteable = false;
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	    	
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
			Log.v(TAG,"Services::getDataPath - We can read and write the media");
	    	
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	    	
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
			Log.v(TAG,"Services::getDataPath - We can only read the media");
	    	
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	    	
			Log.v(TAG,"Services::getDataPath - ...to know is we can neither read nor write");
	    	
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }

	    
	    // Only the read-write state selects external storage; read-only and every other state keep
	    // the internal root.
	    if (mExternalStorageAvailable && mExternalStorageWriteable) {
	    	
		    File external_root = Environment.getExternalStorageDirectory();
		    
		    String base_path = external_root.getAbsolutePath()+"/Android/data/com.pelrodor.ssiandroid/";
		    
		    File basedir = new File(base_path);
		    // The databases and files subfolders are made only together with a new base folder;
		    // when the base already exists they are not checked.
		    if (!basedir.exists()) {
		    	basedir.mkdirs();

			    
			    String base_databases = base_path+"/databases";
			    String base_files = base_path+"/files";
			    
			    
			    File dir_databases = new File(base_databases);
			    if (!dir_databases.exists()) {
			    	dir_databases.mkdirs();
			    }
			    File dir_files = new File(base_files);
			    if (!dir_files.exists()) {
			    	dir_files.mkdirs();
			    }
		    }
		    
		    // Checked again because mkdirs may not create the folder, in which case the internal
		    // root is kept.
		    if (basedir.exists()) {
		    	local_root = base_path;
		    }
		    
	    }

		Log.v(TAG,"Services::getDataPath -> "+local_root);
		return local_root;
		
	}

	public static String html2string(String myString) {
		// Parses the markup and returns its text without tags, with entities decoded.
		return Html.fromHtml(myString).toString();
	} 


	public static boolean isNumeric(String inputData) {
		// Optional sign, digits, then an optional dot with digits: "-3.5" and "+7" match, ".5" and
		// "3." do not; a null argument throws NullPointerException.
		return inputData.matches("[-+]?\\d+(\\.\\d+)?");
	}
		
}
