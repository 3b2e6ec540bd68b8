/*
 * Answers login and account-state questions from string values in the default shared preferences,
 * read through Services.getFromPrefs, and clears them on logout. Each flag needs a value longer
 * than one character, so an absent, empty or single-character value counts as not set.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.util.Log;

public class Session {

	private static final String TAG = "codivo";

	public static Boolean isAuthenticated(Context context) {
		Log.v(TAG,"Session::isAuthenticated");
		// Any token of two or more characters counts as logged in; its content is not checked.
		String auth_token = Services.getFromPrefs("auth-token", context);
		Log.v(TAG,"Session::isAuthenticated - token present: "+(auth_token != null));
		Boolean returnbool = false;
		if (auth_token !=null && auth_token.length() > 1) {
			returnbool = true;
		}
		return returnbool;
	}
	
	public static Boolean isAuthenticatedAsPro(Context context) {
		Log.v(TAG,"Session::isAuthenticatedAsPro");
		String pro = Services.getFromPrefs("dive_pro", context);
		Boolean returnbool = false;
		if (pro !=null && pro.length() > 1) {
			Log.v(TAG,"Session::isAuthenticatedAsPro - true");
			returnbool = true;
		} else {
			Log.v(TAG,"Session::isAuthenticatedAsPro - false");
		}
		return returnbool;
	}
	
	public static Boolean isActiveAsPro(Context context) {
		Log.v(TAG,"Session::isActiveAsPro");
		String active = Services.getFromPrefs("dive_pro_active", context);
		Boolean returnbool = false;
		if (active !=null && active.length() > 1) {
			// Pro is active only for the value "active" in any letter case, such as "ACTIVE".
			if (active.equalsIgnoreCase("active")) {
				Log.v(TAG,"Session::isActiveAsPro - true");
				returnbool = true;
			} else {
				Log.v(TAG,"Session::isActiveAsPro - false");
			}
		} else {
			Log.v(TAG,"Session::isActiveAsPro - false");
		}
		return returnbool;
	}
	

	public static Boolean isAlphaTester(Context context) {
		Log.v(TAG,"Session::isAlphaTester");
		String alphatester = Services.getFromPrefs("alphatester", context);
		Boolean returnbool = false;
		if (alphatester !=null && alphatester.length() > 1) {
			
			// Only "yes" in any case marks a tester; other values of two or more characters give
			// false.
			if (alphatester.equalsIgnoreCase("yes")) {
				Log.v(TAG,"Session::isAlphaTester - " + alphatester);
				returnbool = true;
			}
		}
		return returnbool;
	}

	public static Boolean isBetaTester(Context context) {
		Log.v(TAG,"Session::isBetaTester");
		String betatester = Services.getFromPrefs("betatester", context);
		Boolean returnbool = false;
		if (betatester !=null && betatester.length() > 1) {
			
			if (betatester.equalsIgnoreCase("yes")) {
				returnbool = true;
			}
		}
		return returnbool;
	}
	
	
	
	public static void sessionDestroy(Context context) {
		Log.v(TAG,"Session::isAuthenticated");
		// Storing null for a key removes it from the preferences, so getFromPrefs then returns
		// null and each check above gives false.
		Services.saveToPrefs("auth-token", null, context);
		Services.saveToPrefs("betatester", null, context);
		Services.saveToPrefs("alphatester", null, context);
		
		Services.saveToPrefs("dive_pro", null, context);
		Services.saveToPrefs("dive_pro_active", null, context);

		Services.saveToPrefs("auth-email", null, context);
		Services.saveToPrefs("user_username_input", null, context);
	}

	
	
	public static String getToken(Context context) {
		Log.v(TAG,"Session::isAuthenticated");
		// Null when no token is stored, as after sessionDestroy.
		String token = Services.getFromPrefs("auth-token", context);
		return token;
	}

}
