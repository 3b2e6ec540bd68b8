/*
 * Shows localized information about the app in a WebView built from an HTML template in the
 * assets. onCreate reads html/infos_template.html. It replaces each #app_...# placeholder with the
 * text Localization.t returns for the matching key. It then loads the result with the assets html
 * folder as base URL.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Display some infos about the app itself.
 */
public class Infos extends Activity
{	
	private static final String TAG = "codivo";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Infos::onCreate()");
        this.setContentView(R.layout.content);

        final WebView webView = (WebView)this.findViewById(R.id.webView);
        //get template
        String html = "";
        // A failed read is only logged. html stays empty and the page loads with no content.
        try {
			final InputStream instream = this.getApplicationContext().getAssets().open("html/infos_template.html");
			html = Services.inputStreamToString(instream);
			Log.v(TAG, "Infos::onCreate() - read templates from filesystem");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.v(TAG, "Infos::onCreate() - ERROR read templates from filesystem + " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(TAG, "Infos::onCreate() - ERROR read templates from filesystem + " + e.getMessage());
		}
        html = html.replace("#app_ssi_top#", Localization.t("ssi_top"));
        // Covers keys 0 to 10: i=3, for example, replaces #app_about_3# with the text for about_3.
        for( int i=0; i<11; i++ ) {
        	String replace = "app_about_"+String.valueOf(i);
        	String replace_with = "about_"+String.valueOf(i);
        	html = html.replace("#"+replace+"#", Localization.t(replace_with));
        	Log.v(TAG, "Infos::onCreate() - html replace -> #"+replace+"# <-" + Localization.t(replace_with));
        }
        // The numeric loop does not cover these sub-keys. Its #app_about_8# pattern cannot match
        // #app_about_8a# because of the closing #, so the order of replacement does not matter.
        html = html.replace("#app_about_8a#", Localization.t("about_8a"));
        html = html.replace("#app_about_8b#", Localization.t("about_8b"));
        html = html.replace("#app_about_8c#", Localization.t("about_8c"));
        html = html.replace("#app_about_8d#", Localization.t("about_8d"));
        html = html.replace("#app_about_8e#", Localization.t("about_8e"));
        html = html.replace("#app_about_10a#", Localization.t("about_10a"));
        html = html.replace("#app_about_10b#", Localization.t("about_10b"));
        
        Log.v(TAG, "Infos::onCreate() - html -> " + html.toString());
        // With this base URL, relative resources in the template load from the assets html folder.
        webView.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "utf-8", "");
    }
    
    /**
     * Returns the display width as a truncated percentage of PIC_WIDTH: a 720-pixel-wide display
     * with PIC_WIDTH 360 gives 200. A PIC_WIDTH of 0 makes the double infinite, and its intValue
     * is Integer.MAX_VALUE.
     */
    private int getScale(int PIC_WIDTH){
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
        int width = display.getWidth(); // deprecated 
        Double val = new Double(width)/new Double(PIC_WIDTH);
        val = val * 100d;
        return val.intValue();
    }
}
