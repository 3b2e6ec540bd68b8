/*
 * Hosts the app's five tabs and runs its startup chain. onCreate builds the DataManager. When
 * online and Localization says an update is due, it starts the localization update; otherwise
 * startUp loads translations. These Localization calls are given this activity, and
 * serviceCallback moves the chain on: arg1 0 and 1 reload translations, 2 runs startUpStep2 and 4
 * runs startUpStep3, which builds the tabs. Child activities reach the shared DataManager, the
 * dialogs and tab switching through this activity.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class SsiTabActivity extends TabActivity implements TabHost.OnTabChangeListener, ServiceCallback {
		
	  private static final String TAG = "tabapp";
	  /**
	   * Set in onCreate and read through getAppContext and getConext; it is null until the first
	   * onCreate runs.
	   */
	  private static Context context;
	  
	  protected Dialog mSplashDialog;
	  /**
	   * Per-instance flag, so the splash shows on the first onResume only and not on later returns
	   * to the foreground; a recreated activity shows it again.
	   */
	  private boolean splash_was_shown = false;
	  private SharedPreferences mPrefs;
	  
	  private DataManager dataManager;
	  private Dialog dialog;
	  
	  
	  	private XmlElementContentElement xmlElementContentElement = null;
	  
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Log.v(TAG, "SsiTabActivity::onCreate");
	        
	        SsiTabActivity.context = getApplicationContext();
	        
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	         
	        Log.v(TAG, "SsiTabActivity::onCreate - setContentView");
	        setContentView(R.layout.ssitabactivity);
	        Log.v(TAG, "SsiTabActivity::onCreate - setContentView - done");
	        
	        // Created before any startup step, because child tabs such as SignsSwiper fetch it
	        // through getDataManager.
	        dataManager = new DataManager(this);
	        
	        Localization localization = Localization.getInstance();
	        
	        if (this.isOnline()) {
	        	if(localization.doLocalizationUpdate(getApplicationContext())) {
	        		localization.updateLocalization(this,this);
	        	} else {
	        		this.startUp();
	        	}
	        } else {
	        	this.startUp();
	        }
	    }
	  
	    public void startUp() {
	    	Log.v(TAG, "SsiTabActivity::startUp()");
	    	
	    	// startUp doesn't call startUpStep2 itself; the chain continues only through
	    	// serviceCallback, whose paths call loadTranslation with false instead of true.
	    	Localization.getInstance().loadTranslation(this,this, true);
	    }
	    
	    public void startUpStep2() {
	    	Log.v(TAG, "SsiTabActivity::startUpStep2()");
	    	
	    	if(this.isOnline()) {
	    		// The dive-pro update is considered only when the device is online and the session
	    		// is authenticated as a pro; every other branch goes straight to startUpStep3.
	    		if(Session.isAuthenticated(this) && Session.isAuthenticatedAsPro(this)) {
	    			if(Localization.getInstance().doUpdateDiveProData(this.getAppContext())) {
	        			// In this branch startUpStep3 isn't called here and can only follow
	        			// through serviceCallback.
	        			Localization.getInstance().updateDiveProData(this,this);
	        		} else {
	        			this.startUpStep3();
	        		}
	    		} else {
	    			this.startUpStep3();
	    		}
	    	} else {
	    		this.startUpStep3();
	    	}
	    }
	    
	    public void startUpStep3() {
	    	Log.v(TAG, "SsiTabActivity::startUpStep3()");
	    	
	    	Resources res = getResources(); // Resource object to get Drawables
		  	TabHost tabHost = getTabHost();  // The activity TabHost
		  	Intent intent;  // Reusable Intent for each tab
		  	tabHost.setOnTabChangedListener(this);
		  	
		  	tabHost.getTabWidget().setDividerDrawable (R.drawable.tab_divider);
	 	  
		  	// Create an Intent to launch an Activity for the tab (to be reused)
		  	intent = new Intent().setClass(this, FragmentStart.class);
		  	// The order in which tabs are added fixes their indexes for setCurrentTab and
		  	// switchTab: 0 start, 1 locations, 2 signs, 3 cards, 4 more.
		  	setupTab(tabHost, new TextView(this), Localization.getInstance().translate("tbc_start"), intent, res.getDrawable(R.drawable.tbc_icon_tabs_start));
		  	
		  	intent = new Intent().setClass(this, LocationsGroup.class);
		  	setupTab(tabHost, new TextView(this), Localization.getInstance().translate("tbc_locations"), intent, res.getDrawable(R.drawable.tbc_icon_tabs_locations));
		  
		  	intent = new Intent().setClass(this, SignsGroup.class);  		  
			setupTab(tabHost, new TextView(this), Localization.getInstance().translate("tbc_signs"), intent, res.getDrawable(R.drawable.tbc_icon_tabs_signs));
			
			intent = new Intent().setClass(this, CcardsGroup.class);
			setupTab(tabHost, new TextView(this), Localization.getInstance().translate("tbc_cards_android"), intent, res.getDrawable(R.drawable.tbc_icon_tabs_ccards));
			
			intent = new Intent().setClass(this, MoreGroup.class);  		  
			setupTab(tabHost, new TextView(this), Localization.getInstance().translate("tbc_more"), intent, res.getDrawable(R.drawable.tbc_icon_tabs_more));
		  
			tabHost.setCurrentTab(0);
	    }
	  
	  	public static Context getAppContext() {
	        return SsiTabActivity.context;
	    }
	  
		@Override
		public void onResume() {
			super.onResume();
			
			Log.v(TAG,  "SsiTabActivity::onResume()");
			
			if(!splash_was_shown) {
				showSplashScreen();
				splash_was_shown = true;	
			}
	    }
	    
	    /**
	     * Shows the splash screen over the full Activity
	     */
	    protected void showSplashScreen() {
	    	mSplashDialog = new Dialog(this, R.style.SplashScreen);
	    	mSplashDialog.setContentView(R.layout.splash);
	    	
	    	mSplashDialog.setCancelable(false);
	    	
	    	mSplashDialog.show(); 
	    	
			// show for 2s
			final Handler handler = new Handler();
			
			// The Handler was created on the main thread in onResume, so removal runs there 2000
			// ms later. If the dialog is already gone, removeSplashScreen does nothing.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SsiTabActivity.this.removeSplashScreen();
				}
			}, 2000L);
			
	
		}	    
	    
	    /**
	     * Removes the Dialog that displays the splash screen
	     */
		protected void removeSplashScreen() {
			
			Log.v(TAG,  "SsiTabActivity::removeSplashScreen()");
			
			// The checks make a repeated call harmless. If dismiss throws, the error is only
			// logged and mSplashDialog keeps its old reference.
			if (mSplashDialog != null && mSplashDialog.isShowing()) {
				Log.v(TAG,  "SsiTabActivity::removeSplashScreen() - do");
				try {
					mSplashDialog.dismiss();
			    	mSplashDialog = null; 
			    	Log.v(TAG,  "SsiTabActivity::removeSplashScreen() - done");
				} catch (Exception e) {
					Log.v(TAG,  "SsiTabActivity::removeSplashScreen() - ERROR " + e.getLocalizedMessage());
				}		    		
			}
	        
		    
		}
	  
  	  public boolean isOnline() {
      	Log.v(TAG,  "SsiTabActivity::isOnline()");
      	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      	// A network that is still connecting counts as online; with no ConnectivityManager or no
      	// active network the result is false.
      	return cm != null && cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isConnectedOrConnecting() : false;
      }
  	  
		private void setupTab(TabHost mTabHost, final View view, final String tag, Intent intent, Drawable icon) {
			
			Log.v(TAG,  "SsiTabActivity::setupTab -> " + tag);
			
		    //Use a View instead of text on the Tab - R.layout.tabs_bg.xml
		    View tabview = createTabView(mTabHost.getContext(), tag, icon);
		    // The translated label doubles as the tab's tag, which onTabChanged uses to find the
		    // tab's activity, so the five labels need to differ.
		    TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
		    
		    mTabHost.addTab(setContent);
		}
		  
		private static View createTabView(final Context context, final String text, Drawable icon) {
			
			Log.v(TAG,  "SsiTabActivity::createTabView -> " + text);
			
			View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
			TextView tv = (TextView) view.findViewById(R.id.tabsText);
			tv.setText(text);
			ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
			iv.setImageDrawable(icon);
			return view;
		}
		
		@Override
		public void onTabChanged (String tabId) {
			
			Log.v(TAG,  "SsiTabActivity::onTabChanged()");
			
			String tabTag =  getTabHost().getCurrentTabTag();
			
			// Looks up the tab's embedded activity by the tag that setupTab gave it.
			Activity activity = getLocalActivityManager().getActivity(tabTag);
			
			Log.v(TAG,  "SsiTabActivity::onBackPressed() " + activity.getClass().getCanonicalName() );
			
			if(activity instanceof MoreGroup) {
				
				MoreGroup mg = (MoreGroup)activity;
				
				Log.v(TAG,  "SsiTabActivity::onBackPressed() " + mg.getCurrentActivity().getClass().getCanonicalName() );
				
				// When the More tab is selected while MoreList is the group's current screen, its
				// onResume is called directly so that its resume logic runs again. Other tabs and
				// screens are left alone.
				if(mg.getCurrentActivity() instanceof MoreList) {
					Log.v(TAG, "SsiTabActivity::onTabChanged() - MoreList::onResume() ");
					MoreList ml = (MoreList)mg.getCurrentActivity();
					ml.onResume();
				}
			}
		}
		
		/**
		 * tab is an index in the order startUpStep3 added the tabs; for example, 2 selects the
		 * signs tab.
		 */
		public void switchTab(int tab) {
			Log.v(TAG, "SsiTabActivity::switchTab -> " + tab);
			  this.getTabHost().setCurrentTab(tab);
		  }
		
		/**
		 * Both overloads build a non-cancelable alert whose only button, labeled with the "ok"
		 * translation, cancels it. The dialog is already showing when it is returned.
		 */
		public Dialog simpleFeedBackDialog(String title,String message) {
		    
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 
			 	builder.setMessage(message)	
			 	.setTitle(title)
			 	.setCancelable(false)
			 	.setPositiveButton(Localization.t("ok"), new DialogInterface.OnClickListener() {
			 		public void onClick(DialogInterface dialog, int id) {
			 			dialog.cancel();
			 		}
			 	});
			 		
			 	Dialog dialog = builder.create();
			 	
			 	dialog.show();
			 	
			 	return dialog;
	    }
	    
	    public Dialog simpleFeedBackDialog(String message) {
	    
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 	
			 builder.setMessage(message)
			 	.setCancelable(false)
			 	.setPositiveButton(Localization.t("ok"), new DialogInterface.OnClickListener() {
			 		public void onClick(DialogInterface dialog, int id) {
			 			dialog.cancel();
			 		}
			 	});
			 		
			 	 Dialog dialog = builder.create();
			 	
			 	dialog.show();
			 	
			 	
			 	return dialog;
	    }		
		
		public ProgressDialog  startProgressDialogLocationSearch(String title, String info) {
			
			Log.v(TAG,  "SsiTabActivity::startProgressDialogLocationSearch");
			
			ProgressDialog pd = new ProgressDialog(this);
			pd.setTitle(title);
			pd.setMessage(info);
			pd.show();
			
			return pd;
		}
		
		public void  showDialog(ProgressDialog pd) {
			pd.show();
		}
		
		public ProgressDialog startProgressDialogLocationSearch(String title, String info, boolean timeable, boolean cancelable, final Locations searchContext) {
			
			Log.v(TAG,  "SsiTabActivity::startProgressDialogLocationSearch");
			
			//Dialog
			ProgressDialog pd = new ProgressDialog(this);
			pd.setTitle(title);
			pd.setMessage(info);
			// When cancelable is false, setCancelable isn't called, so the only difference is that
			// no cancel button is added.
			if(cancelable) {
				pd.setCancelable(true);
				pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						try {
							// Stops the locating or search in the given Locations screen. Any
							// exception is logged and swallowed, so the button handler doesn't
							// throw.
							searchContext.stopLocaterOrSearch();
						} catch (Exception iD) {
							
							Log.v(TAG,  "SsiTabActivity::startProgressDialogLocationSearch - error "+iD.toString());
						}
					}});      	
			}
			pd.show();
			
			return pd;
		}
		
		public DataManager getDataManager() {
			return dataManager;
		}
		
		public void setXmlElementContentElement(XmlElementContentElement _XmlElementContentElement) {
			xmlElementContentElement = _XmlElementContentElement;
		}
		
		public XmlElementContentElement getXmlElementContentElement() {
			return xmlElementContentElement;
		}

		@Override
		public void serviceCallback(Message msg) {
			Log.v(TAG, "SsiTabActivity::serviceCallback " + msg.arg1);
			// The checks aren't chained with else, but each arg1 value matches at most one; other
			// values, for example 3, do nothing. Codes 0 and 1 both reload translations with
			// false, differing only in the extra argument.
			if (msg.arg1 == 0) {
				Localization.getInstance().loadTranslation(this,this, false);
	    	} if (msg.arg1 == 1) {
				Localization.getInstance().loadTranslation(this,this, false, false);
	    	}		    	
			if (msg.arg1 == 2) {
		    	   this.startUpStep2();
		    }
			if (msg.arg1 == 4) {
		    	   this.startUpStep3();
		    }
		}
		
		@Override
		public Context getConext() {
			Log.v(TAG, "SsiTabActivity::getConext");
			// Returns the static application context, not this activity.
			return this.getAppContext();
		}	  	  
}
