/*
 * Builds the request URLs for the dive service's web API; no request is sent here. Most methods
 * attach a common query prefix to the controller that api_level selects: os=android, the version
 * from getAppVersion, the ssiapp value from getUniqueIdentifier and a "what" action. They then add
 * action-specific parameters such as a token, a language code or the culture from
 * Localization.getCulture(). getSignUpUrl and getNoTermsUrl use fixed paths instead of the
 * controller.
 */
package com.pelrodor.ssiandroid;

import android.util.Log;

public class SsiApi {
	
	private static final String TAG = "tabapp";
	
	/**
	 * Nothing in this class assigns it, so every controller URL here uses appservice2012.php.
	 */
	private static int api_level = 2; //api_level = 1 slaat aan op appservice.php; api_level = 2 slaat aan op appservice2012.php
	
	public static String getUniqueIdentifier() {
		// Sent as the ssiapp parameter of every URL that carries the common prefix; the value is
		// fixed.
		return "tbd";
	}
	
	public static String getAppVersion() {
		String ssiApiVersionCode = "1.3";
		return ssiApiVersionCode;
	}
	
	public static int getApiLevel() {
		return api_level;
	}
	
	/**
	 * Any level other than 2 falls back to the older controller; for example, level 1 gives
	 * appservice.php.
	 */
	private static String getApiLevelController() {
		if(api_level == 2) {
			return "appservice2012.php";
		} else {
			return "appservice.php";
		}
	}
	
	/**
	 * The token is appended exactly as given, with no encoding, so it must already be valid inside
	 * a query string.
	 */
	public static String getUserDataUrl(String token) {
		Log.v(TAG, "SsiApi::getUserDataUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_user_data&token="+token;
	}
	
	public static String getSupportUrl() {
		Log.v(TAG, "SsiApi::getSupportUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=request_support";
	}
	
	public static String getDiveProDataUrl(String token) {
		Log.v(TAG, "SsiApi::getDiveProDataUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_divepro_details&token="+token;
	}	
	
	public static String getContentUrl(String lang_code) {
		Log.v(TAG, "SsiApi::getContentUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_lazy_elements&lang="+lang_code;
	}	
	
	/**
	 * Unlike the login and location URLs, the language here comes from the caller, not from
	 * Localization.getCulture(). last_version is sent as the version parameter.
	 */
	public static String getLocalizationUrl(String last_version,String lang_code) {
		Log.v(TAG, "SsiApi::getLaguagesUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_translations&version="+last_version + "&lang="+lang_code;
	}
	
	public static String getLaguagesUrl() {
		Log.v(TAG, "SsiApi::getLaguagesUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_languages";
	}
	
	/**
	 * The returned string still holds two %s markers, latitude then longitude, which the caller
	 * must fill in that order. The language is taken from Localization.getCulture() at the moment
	 * this is called.
	 */
	public static String getLocationWithPosUrl() {
		Log.v(TAG, "SsiApi::getLocationWithPosUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_dc_data&lat=%s&lon=%s&lang="+Localization.getCulture();
	}
	
	/**
	 * Three %s markers remain, in the order address, latitude, longitude.
	 */
	public static String getLocationWithAddressUrl() {
		Log.v(TAG, "SsiApi::getLocationWithPosUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_dc_data&adr=%s&lat=%s&lon=%s&lang="+Localization.getCulture();
	}
	
	/**
	 * Works like the address form, but the first of its three %s markers is the name parameter.
	 */
	public static String getLocationWithNameUrl() {
		Log.v(TAG, "SsiApi::getLocationWithPosUrl2");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_dc_data&name=%s&lat=%s&lon=%s&lang="+Localization.getCulture();
	}
	
	public static String getLoginUrl() {
		Log.v(TAG, "SsiApi::getLoginurl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=authenticate&lang="+Localization.getCulture();
	}
	
	public static String getLostPwdUrl() {
		Log.v(TAG, "SsiApi::getLostPwdUrl");
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=request_password&lang="+Localization.getCulture();
	}
	
	public static String getSignUpUrl() {
		Log.v(TAG, "SsiApi::getSignUpUrl");
		// A plain page address without the common query prefix, so api_level has no effect on it.
		return "https://www.diveservice.example/online_services_login/reg";
	}	
	
	public static String getNoTermsUrl() {
		Log.v(TAG, "SsiApi::getNoTermsUrl");
		// Uses a different script than the controller and keeps the literal #l# and #p# markers;
		// this class never fills them.
		return "https://www.diveservice.example/code/process/online_services_requests.php?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&ocl=1&command=login&l=#l#&p=#p#&lang="+Localization.getCulture();
	}	
	
	public static String getCcardsUrl(String token) {
		Log.v(TAG, "SsiApi::getCcardsUrl");
		// Attaches both the session token and the current culture.
		return "https://www.diveservice.example/service/" + SsiApi.getApiLevelController() + "?os=android&v="+SsiApi.getAppVersion()+"&ssiapp="+SsiApi.getUniqueIdentifier()+"&what=get_ccards&token="+token+"&lang="+Localization.getCulture();
	}

}
