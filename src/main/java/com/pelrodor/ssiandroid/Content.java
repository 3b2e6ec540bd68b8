/*
 * Shows one content page, chosen by list position, in a WebView with built-in zoom. It runs the
 * content query for the current culture again and moves to that row. It then turns the row's FILE
 * value into an asset file name and loads it from the html asset folder.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

public class Content extends Activity {
	
	private final static String TAG = "codivo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "Content::onCreate()");

		setContentView(R.layout.content);

		String pos = getIntent().getExtras().getString("POS");
		Log.v(TAG, "Content::onCreate() - pos is " + pos);

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		Cursor c = parent.getDataManager().getContents(Localization.getCulture());
		// A fresh cursor starts at -1, so pos + 1 lands on row pos.
		c.move(Integer.valueOf(pos) + 1);

		String _filenname = c.getString(c.getColumnIndex(ColumnsContent.FILE));
		_filenname = "content_" + _filenname + ".html";

		Log.v(TAG, "Content::onCreate() - file is " + _filenname);

		WebView webView = (WebView) findViewById(R.id.webView);
		
		webView.getZoomControls().bringToFront();
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("file:///android_asset/html/" + _filenname);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		Log.v(TAG, "Content::onCreate() dpw: " + width);

		
		
		c.close();
	}

	
	/**
	 * Returns the display width as a percentage of PIC_WIDTH, truncated: a width of 540 over 1080
	 * gives 50.
	 */
	private int getScale(int PIC_WIDTH){
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		Double val = new Double(width)/new Double(PIC_WIDTH);
		val = val * 100d;
		return val.intValue();        
	}
	
}
