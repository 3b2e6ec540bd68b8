/*
 * Shows, in a WebView, one content element picked in the list. The element comes from the
 * SsiTabActivity two levels up, where the list stored it before starting this activity. Only
 * elements of type jpg are rendered, as img tags for each of their files that pass
 * isContentFileOk, placed into an HTML template at [CONTENT]. The template is read from the app
 * assets, with an inline copy used when that read yields nothing.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class ContentXml extends Activity  {

	private XmlElementContentElement _xmlElementContentElement = null;
	private static final String TAG = "codivo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG,"Content::onCreate()");
        this.setContentView(R.layout.content);
        String html = "";
    	SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
    	XmlElementContentElement xmlElementContentElement = parent.getXmlElementContentElement();
		// Requires at least one file path; an empty list throws here.
		Log.v(TAG,"Content::onCreate() -> " + xmlElementContentElement.filepath.get(0).text);
		if (xmlElementContentElement.portal_app_element_type.equalsIgnoreCase("jpg")) {
			WebView webView = (WebView) findViewById(R.id.webView);
			webView.getZoomControls().bringToFront();
			webView.getSettings().setBuiltInZoomControls(true);
			String htmlimages = "";
			// Files that are not OK are left out, so the page may show only some of the images, or
			// none.
			for(int y=0;y<xmlElementContentElement.filepath.size();y++) {
				boolean ok = Localization.getInstance().isContentFileOk(getApplicationContext(),xmlElementContentElement.filepath.get(y).text,xmlElementContentElement.filepath.get(y).time);
				if (ok) {
					String filename = Localization.getInstance().getContentFileNameContent(getApplicationContext(),xmlElementContentElement.filepath.get(y).text,xmlElementContentElement.filepath.get(y).time);
					htmlimages+="<img src=\"" + filename + "\" />";
					Log.v(TAG,"Content::onCreate() - image: " + filename);
				}	
			} 
	
			InputStream instream = null;
			try {
				instream = getAssets().open("html/content_template.html");
				html = Services.inputStreamToString(instream);
				Log.v(TAG,"Content::onCreate() - read templates from assets");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Empty both when the asset could not be opened and when it held no text.
			if (html.length()==0) {
				Log.v(TAG,"Content::onCreate() - use fallback string");
				html = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width; maximum-scale=3; user-scalable=1\"/><link rel=\"stylesheet\" href=\"file:///android_asset/html/style.css\"></head><body><div id=\"box\">[CONTENT]</div></body></html>";
			}
			
			html = html.replace("[CONTENT]", htmlimages); 
			Log.v(TAG,"Content::onCreate() -> " + html.toString());
			// Relative references in the page resolve against the files folder under the data
			// path.
			webView.loadDataWithBaseURL("file://" + Services.getDataPath() + "files/", html, "text/html", "utf-8", "");
		}

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
        // The width is only logged.
        int width = display.getWidth();  // deprecated
        Log.v(TAG,"Content::onCreate() dpw: " + width);
    }

    private int getScale(int PIC_WIDTH){
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
        int width = display.getWidth();
        // Gives the percentage of the picture width that the screen covers: a 480 px screen and an
        // 800 px picture give 0.6 × 100 = 60.
        Double val = new Double(width)/new Double(PIC_WIDTH);
        val = val * 100d;
        return val.intValue();
    }
    
}
