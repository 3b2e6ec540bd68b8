/*
 * Shows a translated legend of centre types and ratings in a WebView. It reads an HTML asset
 * template, replaces each #key# placeholder with Localization.t(key), and loads the result with
 * the html asset folder as its base URL, so relative references in the template resolve there.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LocationsDcInfos extends Activity {
	
	private static final String TAG                  = "codivo";

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        Log.v( TAG, "LocationsDcInfos::onCreate()" );
        
        // The layout must contain a WebView with the id webView.
        setContentView(R.layout.content);
        WebView webView = (WebView) findViewById(R.id.webView);
        
        String html = "";
        
        /////////////////
        // read html template from filesystem
        ///////////////////
        try {
            //Return an AssetManager instance for your application's package
            AssetManager am = getApplicationContext().getAssets();
            // If the asset cannot be read, the error is only logged and html stays empty, so the
            // replacements do nothing and a blank page is loaded.
            InputStream isr = am.open("html/dc_rating_template.html");         
            html = Services.inputStreamToString( isr );
            Log.v( TAG, "LocationsDcInfos::onCreate() - read templates from filesystem" );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.v( TAG, "LocationsDcInfos::onCreate() - ERROR read templates from filesystem + "+e.getMessage() );
        } catch (IOException e) {
            e.printStackTrace();
            Log.v( TAG, "LocationsDcInfos::onCreate() - ERROR read templates from filesystem + "+e.getMessage() );
        }
        
        // Each placeholder includes both hash marks, so replacing #dc_info_SRG# leaves
        // #dc_info_SRG_IT# intact and the order of these calls does not matter.
        html = html.replace("#dc_info_divecenter#", Localization.t("dc_info_divecenter"));
        html = html.replace("#dc_info_diveresort#", Localization.t("dc_info_diveresort"));
        html = html.replace("#dc_info_diveboat#", Localization.t("dc_info_diveboat"));
        html = html.replace("#dc_info_diveschool#", Localization.t("dc_info_diveschool"));
        html = html.replace("#dc_info_DIAMOND#", Localization.t("dc_info_DIAMOND"));
        html = html.replace("#dc_info_SRG#", Localization.t("dc_info_SRG"));
        html = html.replace("#dc_info_TXR#", Localization.t("dc_info_TXR"));
        html = html.replace("#dc_info_EMT#", Localization.t("dc_info_EMT"));
        html = html.replace("#dc_info_FRD#", Localization.t("dc_info_FRD"));
        html = html.replace("#dc_info_SNC#", Localization.t("dc_info_SNC"));
        html = html.replace("#dc_info_SWIM#", Localization.t("dc_info_SWIM"));
        html = html.replace("#dc_info_ITIC#", Localization.t("dc_info_ITIC"));
        html = html.replace("#dc_info_SRG_IT#", Localization.t("dc_info_SRG_IT"));
        html = html.replace("#dc_info_TXR_IT#", Localization.t("dc_info_TXR_IT"));
        html = html.replace("#dc_info_EITC#", Localization.t("dc_info_EITC"));
        html = html.replace("#dc_info_FRDITC#", Localization.t("dc_info_FRDITC"));
        html = html.replace("#dc_info_ONLINETRAINING#", Localization.t("dc_info_ONLINETRAINING"));
        html = html.replace("#dc_info_RGR_STN#", Localization.t("dc_info_RGR_STN"));
        html = html.replace("#dc_info_DT#", Localization.t("dc_info_DT"));
        html = html.replace("#dc_info_NETWORK_PARTNER#", Localization.t("dc_info_NETWORK_PARTNER"));
        
        Log.v( TAG, "Infos::onCreate() - html -> " + html.toString() );
        
        webView.loadDataWithBaseURL("file:///android_asset/html/",html,"text/html", "utf-8", "");
    }
    
    /**
     * Returns the display width as a percentage of PIC_WIDTH, truncated to an int. For example, a
     * 480 pixel wide display with PIC_WIDTH 320 gives 150.
     */
    private int getScale(int PIC_WIDTH){

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display d = wm.getDefaultDisplay();

        int width = d.getWidth();

        Double val = new Double(width) / new Double(PIC_WIDTH);

        val = val * 100d;

        return val.intValue();

    }
}
