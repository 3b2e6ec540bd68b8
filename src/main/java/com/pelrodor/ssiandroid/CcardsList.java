/*
 * Shows the signed-in user's course cards: it fetches them from the server, caches them in a local
 * XML file, optionally downloads card images, and lists them. onResume calls start, which shows
 * the login panel or the list; a fetch runs on a background thread and reports back through
 * apiCallHandler, which saves the result to mycards.xml and may offer an image download.
 * completeDownload also runs a background thread and reports through downloadCallHandler. Both
 * paths end in startShowList, which always re-reads mycards.xml rather than the in-memory result.
 * xmlObj and _request_is_running are shared between the worker threads and the handlers, and the
 * handlers clear the flag again.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Runs inside a CcardsGroup, which itself sits inside an SsiTabActivity, so getParent() is the
 * group and getParent().getParent() is the tab activity that shows dialogs.
 */
public class CcardsList extends ListActivity {
	
	// Log tag used by logcat
	private static final String TAG = "codivo";

	Cursor c = null;	
	DataManager dm = null;
	private LinearLayout pleaseLogin;	
	private LinearLayout header;
	private ListView list;
	private ProgressDialog pd;
	private ProgressBar bar;
	
	/**
	 * Holds the last parsed card result; it is written by the fetch thread, rewritten from
	 * mycards.xml by completeDownload and startShowList, and handed to the group on item click.
	 */
	private XmlResultCcards xmlObj;
	
	// to prevent loading if data are loading
	private	boolean	_request_is_running;	
	
	// temporary for debugging
	private String responseString = "";
	
	
	private int image_downloads_running = 0;
	
    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views. It receives 0 when the fetch thread parsed a result and 1 on any fetch or parse
     * error.
     */
    private Handler apiCallHandler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
    		Log.v(TAG, "CcardsList apiCallHandler::handleMessage what: "+msg.what);
    		// Closes the "please wait" dialog opened by startGetCcards, on both success and error.
    		pd.dismiss();
    		
    		// Cleared before any follow-up dialog, so Reload works again even while the image
    		// prompt is showing.
    		_request_is_running = false;
    		
    		if(msg.what == 0){
    			
    			// The stored names are what showHeader later reads to build the "logged in as"
    			// line.
    			Services.saveToPrefs("auth-user-firstname", xmlObj.user_forename, CcardsList.this);
    			Services.saveToPrefs("auth-user-lastname", xmlObj.user_lastname, CcardsList.this);
    			Services.saveToPrefs("auth-user-birthday", xmlObj.user_birthday, CcardsList.this);
    			   			
    			// Show user message if it is there
    			if(xmlObj.error_message!=null){
    				// A server message is shown only if it is non-null and non-empty; the cards
    				// are still saved and listed afterwards.
    				if(xmlObj.error_message.length()>0){
    					SsiTabActivity parent = (SsiTabActivity)CcardsList.this.getParent().getParent();
    					parent.simpleFeedBackDialog(xmlObj.error_message);    					
    					
    				}
    			}

    			// Serialize
    	        Serializer serializer = new Persister();    	
    	        
    	        // Save to temporary file
    	        File result = new File(Services.getDataPathLocal()+"mycards.xml");
    	        // Everything from the write onward sits in this try, so a failed write, or a
    	        // ccard_amount that is not a number inside missingImagesCount, ends in the generic
    	        // error dialog and the list is not refreshed.
    	        try{
    	        	
    	        	Log.v(TAG, "CcardsList apiCallHandler::handleMessage - write to "+Services.getDataPathLocal()+"mycards.xml");
    		        serializer.write(xmlObj, result);  
    		        
    		        // Download missing images?
    		        if(missingImagesCount(xmlObj)>0){    		        	
    		        	
    		        	// Ask for download    		        	
    		        	SsiTabActivity parent = (SsiTabActivity) CcardsList.this.getParent().getParent();        		        
    					// pd now points to a confirmation dialog rather than a progress dialog.
    					// Cancel shows the list with the images still missing, and OK starts
    					// completeDownload.
    					pd = new ProgressDialog(parent);    					
    		    		pd.setMessage(Localization.t("complete_download"));       		    			
    					pd.setCancelable(false);
    					pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener(){
    					    public void onClick(DialogInterface dialog, int which) {
    					    	startShowList();
    					    }
    					});
    					pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener(){
    					    public void onClick(DialogInterface dialog, int which) {
    					    		completeDownload();
    					    }
    					});
    					parent.showDialog(pd);
    			    	
    		        } else {    		        
    		        	// With no images missing, the list is built straight from the file that
    		        	// was just written.
    		        	startShowList();
    		        }
    		        
		        } catch (Exception e){
		        	Log.v(TAG, "CcardsList apiCallHandler::handleMessage - error writing xml "+e.getLocalizedMessage());
		        	SsiTabActivity parent = (SsiTabActivity)CcardsList.this.getParent().getParent();
		        	parent.simpleFeedBackDialog(Localization.t("there_was_an_error"));
		        }
    		
    		} else {
    			// Message 1 from the fetch thread arrives here, and nothing is saved.
    			SsiTabActivity parent = (SsiTabActivity)CcardsList.this.getParent().getParent();
				parent.simpleFeedBackDialog(Localization.t("there_was_an_error"));
    		}
    		
    		// Debug
    		TextView tv = (TextView) findViewById(R.id.debug);
    		// The raw server response is copied into the debug view after both the success and
    		// error paths.
    		tv.setText(responseString);
    		
        }
    };
	
    
	/**
	 * Message codes from the download thread: 3 means one image was saved, 0 means the loop
	 * finished, and 1 means an unexpected error ended it. Both 0 and 1 hide the bar, show the user
	 * text again, clear the busy flag and rebuild the list.
	 */
	private Handler downloadCallHandler = new Handler() {
		
    	@Override
        public void handleMessage(Message msg) {
    		
    		Log.v(TAG, "CcardsList::downloadCallHandler::handleMessage "+msg.what);
    		
    		if(msg.what == 3 ){
    			Log.v(TAG, "CcardsList::downloadCallHandler::handleMessage - SET progress to "+(bar.getProgress()+1));
    			// The bar's maximum is the missing-image count, so with 4 missing and 3 saved it
    			// stops at 3 of 4 before it is hidden.
    			bar.setProgress(bar.getProgress()+1);
    		}
    		   
    		if(msg.what == 0 ){
    			ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);
    			bar.setVisibility(View.GONE);
    			
    			TextView tv = (TextView) findViewById(R.id.user_info_txt);
    			tv.setVisibility(View.VISIBLE);    			
    			
    			_request_is_running = false;
    			startShowList();
    		}
    		
    		if(msg.what == 1 ){    			
    			SsiTabActivity parent = (SsiTabActivity)CcardsList.this.getParent().getParent();
				parent.simpleFeedBackDialog(Localization.t("there_was_an_error"));				
    			
    			ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);
    			bar.setVisibility(View.GONE);  
    			
    			TextView tv = (TextView) findViewById(R.id.user_info_txt);
    			tv.setVisibility(View.VISIBLE);    			
    			
    			_request_is_running = false;
    			startShowList();
    		}
    		
			
        }
    };
	
	
      
    // ____________________________________________________ Activity methods ____________________________________________
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Log.v(TAG, "CcardsList::onCreate");
    	
    	setContentView(R.layout.ccards_list);
    	
    	// Get xml elements
    	TextView tvh = (TextView) findViewById(R.id.logininfoheadline);
    	TextView tv = (TextView) findViewById(R.id.logininfotext);
    	Button btn = (Button) findViewById(R.id.btn_login);
    	Button btn_logout = (Button) findViewById(R.id.btn_reset);
    	pleaseLogin = (LinearLayout) findViewById(R.id.please_login);
    	// getListView needs the layout set on the line above, which must contain the standard list
    	// view.
    	list = getListView();
    	header = (LinearLayout) findViewById(R.id.header);
    	
    	tvh.setText(Localization.t("login_title"));
    	tv.setText(Localization.t("login_text"));
    	btn.setText(Localization.t("login"));
    	btn_logout.setText(Localization.t("logout"));
    	
    	bar = (ProgressBar) findViewById(R.id.progress_bar);
 
    	// Starts idle, so the first Reload is accepted.
    	_request_is_running = false;
    
    }
    

    @Override
    public void onResume(){
    	super.onResume();
    	
    	Log.v(TAG, "CcardsList::onResume");
    	// Runs on every return to the screen, so login state and the list are re-checked each
    	// time, not only in onCreate.
    	start();
    	    	    	
    }


	private void showLoginView() {
		pleaseLogin.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
		header.setVisibility(View.GONE);
	}
	
	
	private void showListView() {
		pleaseLogin.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		header.setVisibility(View.VISIBLE);
	}
	    
	
    /**
     * Authenticated users see the list. A fresh fetch happens only when the group reports a new
     * login, and that flag is reset first so it fires once. Otherwise the cached mycards.xml is
     * shown.
     */
    public void start(){
    	
    	Log.v(TAG, "CcardsList::start");
		    	
    	// Shall we reload data?
    	if(Session.isAuthenticated(this)){
    		
    		Log.v(TAG, "CcardsList::onResume isAuthenticated TRUE");
    		
    		showListView();

    		// Shall we refresh?
    		CcardsGroup parent = (CcardsGroup)getParent();        				
			if(parent.hasLoggedIn()){
				parent.resetLoggedIn();
    	    	startGetCcards();
			} else {
				startShowList(); 
			}
    		
    	} else {
    		Log.v(TAG, "CcardsList::onResume isAuthenticated FALSE");
    		showLoginView();
    	}    
    }
    
    // "reload" button
    public void onClickReload(View v){
    	
    	Log.v(TAG, "CcardsList::onClickReload");
    	// Reload does nothing when not authenticated, or while a fetch or image download is still
    	// marked as running.
    	if(Session.isAuthenticated(this)){

    		// Check if NO request is running 
    		if(!_request_is_running){
    			startGetCcards();
    		}
    	}
    }
    
    private void startGetCcards(){
    	
    	Log.v(TAG, "CcardsList::startGetCcards");

    	// Set before the thread starts; apiCallHandler clears it on both outcomes.
    	_request_is_running = true;

    	
		SsiTabActivity parent = (SsiTabActivity)getParent().getParent();	
		
		// The dialog is kept in pd so apiCallHandler can dismiss it.
		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));
	   	
		
    	// New Thread
    	Thread st = new Thread(){
    		
            public void run(){
            	
            	Log.v(TAG, "CcardsList::startGetCcards - request started");

            	HttpClient httpclient = new DefaultHttpClient();
            	try {
			        // Ask server
			    	
			    	HttpGet request = new HttpGet();

			    	Log.v(TAG, "CcardsList::startGetCcards - URL built");
			    	
			    	// The request URL is built from the session token, so the server returns the
			    	// cards of the current session.
			    	request.setURI(new URI(SsiApi.getCcardsUrl(Session.getToken(CcardsList.this))));
			    	
					HttpResponse response = httpclient.execute(request);
										
					String xml = Services.inputStreamToString(response.getEntity().getContent());
					
					Log.v(TAG, "CcardsList::startGetCcards - response is "+xml);
					
					responseString = xml;
					
					// And now it has an xml content! Serialize!
					Serializer serializer = new Persister();        	         
			        // xmlObj is written on this worker thread and only read by apiCallHandler
			        // after message 0 is posted.
			        xmlObj = serializer.read(XmlResultCcards.class, xml);
			        
			        Log.v(TAG, "CcardsList::startGetCcards - response is "+xmlObj.user_forename+" "+xmlObj.user_lastname);
					
					CcardsList.this.apiCallHandler.sendEmptyMessage(0);    
											
				} catch (Exception e) {
									
					Log.v(TAG, "CcardsList::startGetCcards - ERROR "+e.getLocalizedMessage());
					CcardsList.this.apiCallHandler.sendEmptyMessage(1);
							
				} finally {
					// Runs after success or failure so connections of this client are released
					// either way.
					httpclient.getConnectionManager().shutdown();
				}
                
    		}
    	}; 
    	st.start();
    }


	/**
	 *  Count how many images have to be downloaded
	 *  
	 * @param xmlObj
	 * @return amount of missing images
	 */
	public int missingImagesCount(XmlResultCcards xmlObj) {
		
		// How many images missing?
		int missing = 0;
		
		// Images are counted only when the declared amount is positive. Each card adds one for a
		// non-local front image and one for a non-local back image, e.g. three cards where one has
		// both images and two lack only the back give 2.
		if(Integer.parseInt(xmlObj.ccard_amount)>0) {
        	        	
        	for(int i=0;i<xmlObj.ccard_list.size();i++){        		        		

        		if(!Services.isFileLocal(xmlObj.ccard_list.get(i).ccard_image_front)){
        			missing +=1;
        		}
        		
        		if(!Services.isFileLocal(xmlObj.ccard_list.get(i).ccard_image_back)){
        			missing +=1;
        		}
        	}

		}
		
		return missing;
	}


	/**
	 *  Download images missing
	 */
	private void completeDownload() {
    		
		Log.v(TAG, "CcardsList::completeDownload ");    

		// Stays set until downloadCallHandler gets 0 or 1, which blocks Reload during downloads.
		_request_is_running = true;
		
		// Progress bar
		bar.setVisibility(View.VISIBLE);
	
		TextView tv = (TextView) findViewById(R.id.user_info_txt);
		tv.setVisibility(View.GONE);
    	
    	// The maximum is taken from the in-memory result, before it is replaced by the copy read
    	// back from the file below.
    	bar.setMax(missingImagesCount(xmlObj));
    	
		Serializer serializer = new Persister();     
		
		try {    		
			
			File result = new File(Services.getDataPathLocal()+"mycards.xml");
			// The list to download is re-read from the saved mycards.xml.
			xmlObj = serializer.read(XmlResultCcards.class, result);
			
			// New Thread
	    	Thread st = new Thread(){
	    		
	            public void run(){
	            	
	            	Log.v(TAG, "CcardsList::completeDownload....");
	               	
	            	int i=0;
	            	
	            	
	            	try {
	            		
	            		// Get all images
		        		for(i=0;i<xmlObj.ccard_list.size();i++){        		        		

		        			Log.v(TAG, "CcardsList::completeDownload - row "+i);
		        			// Each side is fetched only when not present locally, so downloaded
		        			// files are skipped on the next run.
		        			if(!Services.isFileLocal(xmlObj.ccard_list.get(i).ccard_image_front)){
		        			

		        			      
		        				HttpClient client = new DefaultHttpClient();
		        				try {
					        		   
				                	
				                	String filename = Services.getLocalFileName(xmlObj.ccard_list.get(i).ccard_image_front);
				                	String path_filename = Services.getLocalFilePath(xmlObj.ccard_list.get(i).ccard_image_front);
				                	
				                	Log.v(TAG, "CcardsList::completeDownload - will download "+xmlObj.ccard_list.get(i).ccard_image_front+" to "+filename);
				                		   	
				                	HttpGet get = new HttpGet(xmlObj.ccard_list.get(i).ccard_image_front);				     	
				                	Log.v(TAG, "CcardsList::completeDownload - 1 ");
				             
				                	HttpResponse resp = client.execute(get);
				                	Log.v(TAG, "CcardsList::completeDownload - 2 ");
				                	
				                	int status = resp.getStatusLine().getStatusCode();
				                		                	
				                	Log.v(TAG, "CcardsList::completeDownload - 3 status "+status);
				                
				                	// Non-200 replies are only logged; no file is written and no
				                	// progress step is sent.
				                	if (status == HttpStatus.SC_OK)
				            	    {
				                		InputStream is = resp.getEntity().getContent();
				                	
				                		 // The body is written to the local path derived from the
				                		 // image URL, the same path isFileLocal later checks.
				                		 DatabaseManager.copyFile(is, new FileOutputStream(path_filename));
				                		 
				            	         // One step per saved image drives the progress bar.
				            	         downloadCallHandler.sendEmptyMessage(3);
				            	    } else {	  
				            	    	Log.v(TAG, "CcardsList::completeDownload - 4 ");
				            	    }
				                	
		        				} catch (Exception e2){
		        					// Any failure for this image is swallowed after the local file
		        					// is deleted, so a partial download is not later taken as
		        					// present, and the loop moves on to the next image.
		        					Log.v(TAG, "CcardsList::completeDownload - ERROR 2 "+e2.toString()+e2.getMessage()+" "+e2.getLocalizedMessage());
		        					// a part of an image is no image
		        					new File(Services.getLocalFilePath(xmlObj.ccard_list.get(i).ccard_image_front)).delete();
		        				} finally {
		        					client.getConnectionManager().shutdown();
		        				}

		        			}

		        			if(!Services.isFileLocal(xmlObj.ccard_list.get(i).ccard_image_back)){

		        				HttpClient client = new DefaultHttpClient();
		        				try {
					        		   
				                	
				                	String filename = Services.getLocalFileName(xmlObj.ccard_list.get(i).ccard_image_back);
				                	String path_filename = Services.getLocalFilePath(xmlObj.ccard_list.get(i).ccard_image_back);
				                	
				                	Log.v(TAG, "CcardsList::completeDownload - will download "+xmlObj.ccard_list.get(i).ccard_image_back+" to "+filename);
				                		   	
				                	HttpGet get = new HttpGet(xmlObj.ccard_list.get(i).ccard_image_back);				     	
				             
				                	HttpResponse resp = client.execute(get);
				                
				                	int status = resp.getStatusLine().getStatusCode();
				                	// Same steps as the front image, without the extra log lines.
				                	if (status == HttpStatus.SC_OK)
				            	    {
				                		InputStream is = resp.getEntity().getContent();
				                	
				                		 DatabaseManager.copyFile(is, new FileOutputStream(path_filename));
				            	         downloadCallHandler.sendEmptyMessage(3);
				            	    }
				                	
		        				} catch (Exception e2){
		        					Log.v(TAG, "CcardsList::completeDownload - ERROR 3 "+e2.getLocalizedMessage());
		        					// Deleting a partly written back image makes it count as
		        					// missing again.
		        					new File(Services.getLocalFilePath(xmlObj.ccard_list.get(i).ccard_image_back)).delete();
		        				} finally {
		        					client.getConnectionManager().shutdown();
		        				}

		        			}
		        		}

	            		// Sent after the loop even when single images failed, because those
	            		// failures were caught above.
	            		CcardsList.this.downloadCallHandler.sendEmptyMessage(0);  
	            		
	            		
	            	} catch (Exception e) {
						
						Log.v(TAG, "CcardsList::completeDownload - ERROR "+e.getLocalizedMessage());
						// Reached only for errors outside the per-image try blocks, such as a
						// failure while reading the card list.
						CcardsList.this.downloadCallHandler.sendEmptyMessage(1);
								
					}            	
	                
	    		}
	    	}; 
	    	st.start();
	    	
		} catch (Exception e){
        	// When the cached file cannot be read, no thread is started and only this log line is
        	// written.
        	Log.v(TAG, "CcardsList::completeDownload ERROR "+e.getLocalizedMessage());
        }
		    		
	}

	/**
	 *  Show list
	 */
	private void startShowList(){			

		Log.v(TAG, "CcardsList::startShowList ");    		
        		    		
		Serializer serializer = new Persister();     
	     
		try {    		
			
			File result = new File(Services.getDataPathLocal()+"mycards.xml");
			// The list is always built from the file, so it shows the last saved result even when
			// a fetch failed.
			xmlObj = serializer.read(XmlResultCcards.class, result);
			
			Log.v(TAG, "CcardsList::startShowList - XML -> "+xmlObj.user_forename);
			
			showHeader();
			
			// The adapter is set only for a positive amount; its rows come from ccard_list and
			// mark whether both images are local.
			if(Integer.parseInt(xmlObj.ccard_amount)>0) {

				CcardsListAdapter cla = new CcardsListAdapter(CcardsList.this, xmlObj);
				setListAdapter(cla);
				
			} else {				
				showNoResult();				
			}

		} catch (Exception e){
        	Log.v(TAG, "CcardsList::startShowList ERROR "+e.getLocalizedMessage());
        }
				
	}
	
    /**
     *  Show this when there is data for this user
     */
    public void showHeader(){
    	
    	Log.v(TAG, "CcardsList::showHeader");    	
    	
    	TextView tv = (TextView) findViewById(R.id.user_info_txt);
    	
    	// Fill header
    	String fname = Services.getFromPrefs("auth-user-firstname" ,this);
    	String lname = Services.getFromPrefs("auth-user-lastname" ,this);
    	// The header is shown only when both names are non-empty; otherwise it turns invisible but
    	// keeps its space.
    	if(fname!=null&&fname.length()>0&&lname!=null&&lname.length()>0){
    		
    		tv.setVisibility(View.VISIBLE);
    		
    		// Show
    		String s = Localization.t("logged_in_as");
    		// "%@" in the localized text becomes "first last", e.g. "Logged in as %@" with X and Y
    		// gives "Logged in as X Y".
    		s = s.replace("%@", fname+" "+lname);
    		Log.v(TAG, "CcardsList::showHeader - header will be "+s);
    		tv.setText(s);    		
    	
    	} else {
    		Log.v(TAG, "CcardsList::showHeader - no values");
    		tv.setVisibility(View.INVISIBLE);
    	}    	
    }

    /**
     *  Show this when there is no data for this user
     */
    public void showNoResult() {
    	
    	// Instead of List, show text
    	Log.v(TAG, "CcardsList::showNoResult");    	
	}
    
    
    /**
     *  Called when item of list is clicked
     *  
     *  @param ListView l : List view
     *  @param View v : View
     *  @param int position : clicked position
     *  @param long id : row id
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
  	  
    	Log.v(TAG, "CcardsList::onListItemClick nr: "+position);
    	  
		Intent myIntent = new Intent(this, CcardDetail.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
		// pass position
		myIntent.putExtra("POS" , String.valueOf(position));
		
		CcardsGroup parent = (CcardsGroup)getParent();        				
		parent.setXmlResultCcards(xmlObj);
		parent.replaceContentView("CcardDetail", myIntent);
	}
    
    
    /**
     *  Called when back button is pushed, go back to first Activity of this group
     */
    public void onBackPressed(){
    	
    	Log.v(TAG, "CcardsList::onBackPressed()");
    	 // Goes back through the group's static instance instead of finishing this activity.
    	 CcardsGroup.group.back();	// calls first Activity of this group    	 
    }


    // ____________________________________________________ Events ____________________________________________
        
    /**
     * Called when "To Login" button is pressed
     * 
     */
    public void onClickToLogin(View v){
    	
    	Log.v(TAG, "CcardsList::onClickToLogin");
    	    	
    	CcardsGroup parent = (CcardsGroup)getParent();   
		Intent myIntent = new Intent(CcardsList.this, Login.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The login screen replaces this one inside the group's content rather than starting a
		// separate task.
		parent.replaceContentView("Login", myIntent);    	
    }
    
    
    /**
     *  Called when button "Logout" is clicked
     */
    public void onClickLogout(View v){
    	    	
    	Log.v(TAG, "CcardsList::onClickLogout");
        		
    		SsiTabActivity parent = (SsiTabActivity)CcardsList.this.getParent().getParent();        		        
			// A ProgressDialog is used here as a two-button confirmation; Cancel does nothing more
			// than close it.
			pd = new ProgressDialog(parent);    					
    		pd.setMessage(Localization.t("logout_warning"));       		    			
			pd.setCancelable(false);
			pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener(){
			    public void onClick(DialogInterface dialog, int which) {
			    }
			});
			
			pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener(){
			    public void onClick(DialogInterface dialog, int which) {
			    	
			    	
			        	// Session destroy
			    		Session.sessionDestroy(CcardsList.this);
			    		
			    		// After the session is destroyed, start runs again so the screen reflects
			    		// the new session state.
			    		start();
			    	
			    }
			});
			parent.showDialog(pd);
    	
    }
    
    
    
}
