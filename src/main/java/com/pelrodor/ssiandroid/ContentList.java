/*
 * Lists the content elements that apply to the current device unit and makes sure their files are
 * on local storage before one can be opened. Startup runs through startUp, either directly or
 * after a content update reports back through serviceCallback. startUp builds the filtered adapter
 * and checks every file path with Localization. When the device is online and any file is not OK,
 * it asks whether to download. The download runs on a worker thread that reports each step to
 * downloadCallHandler, which updates the progress bar and finally shows the list. The grandparent
 * activity must be an SsiTabActivity, which hosts the dialogs and carries the chosen element to
 * ContentXml.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ContentList extends ListActivity implements ServiceCallback {
	private static final String TAG = "codivo";
	Cursor c = null;   
	DataManager dm = null;   
	SimpleCursorAdapter cursorAdapter = null;
	Localization localization = null;
    /**
     * Filtered content once startUp has run; list row positions index directly into its elements,
     * which onListItemClick relies on.
     */
    private XmlResultContent xmlResultContent = null;
	private ContentListAdapterXml adapter = null;
 	/**
 	 * Visible only while completeDownload runs; its max is the number of files to fetch, and each
 	 * message 3 moves it on by one.
 	 */
 	private ProgressBar bar;   
 	/**
 	 * Holds the dialog created last, either the download question or the wait dialog from
 	 * completeDownloadDummy; message 0 dismisses whichever is stored here.
 	 */
 	private ProgressDialog pd;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG,"ContentList::onCreate");
		setContentView(R.layout.content_list);
		bar = (ProgressBar) findViewById(R.id.progress_bar);  
		// Assumes two levels of activity groups with an SsiTabActivity at the top; any other host
		// makes this cast throw ClassCastException.
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		localization   = Localization.getInstance();
        if (parent.isOnline()) {
        	// When an update is due, the activity passes itself as the callback and does not call
        	// startUp here; serviceCallback runs it when a message with arg1 2 arrives.
        	if (localization.doContentUpdate(getApplicationContext())) {
        		Log.v(TAG,"Settings::onCreate - content update call needed");
        		localization.updateContent(parent, ContentList.this);
        	}
        	else this.startUp();
        } 
        else this.startUp();		
	}
	
    public void startUp() {
		Log.v(TAG,"ContentList::startUp");
        // Null means no content is stored yet; then no adapter is built and the list stays empty.
        xmlResultContent = localization.getContent(getApplicationContext());
        
        if (xmlResultContent != null) {
        	Log.v(TAG,"ContentList::startUp - content loaded");
        	for(int i=0;i<xmlResultContent.elements.size();i++) {
        		Log.v(TAG,"ContentList::startUp - " + i + ": " + xmlResultContent.elements.get(i).element_title);
        	}
    		adapter = new ContentListAdapterXml(this, xmlResultContent);
    		// Swaps the raw content for the adapter's filtered copy, which keeps only elements
    		// that are active (or beta, for an authenticated beta tester) and whose unit is
    		// not_applicable or matches the device unit. For example, if 2 of 5 elements have
    		// another unit, list rows 0 to 2 match elements 0 to 2 here.
    		xmlResultContent = adapter.getPreparedXmlResultContent();
			SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	        if (parent.isOnline()) {
		        // Offline, files cannot be fetched, so the list is shown as it is and the check
		        // repeats on each item click.
		        if (this.hasToLoadNewContent()) {
		        	Log.v(TAG,"ContentList::startUp - has to load content");
			    	pd = new ProgressDialog(parent);
			        pd.setMessage(Localization.t("content_download"));
			        // Not cancelable, so the user has to pick one of the two buttons.
			        pd.setCancelable(false);	        
			        pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener() {
			                      public void onClick(DialogInterface dialog, int which) {
			                              Log.v(TAG, "ContentList::startUp - CANCEL click");
						        		  // Cancel skips the download but still shows the list;
						        		  // opening an item later asks again.
						        		  startShowList();
			                      }
			              });   	        
			        pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener() {
			                      public void onClick(DialogInterface dialog, int which) {
			                              Log.v(TAG, "ContentList::startUp - OK click");
			                              dialog.dismiss();
			                              pd.dismiss();
			        				      completeDownload();
			                      }
			              });
			        parent.showDialog(pd);
		        }
		        else {
		        	this.startShowList();
		        }
	        }
	        else this.startShowList();
        }
        else {
        	Log.v(TAG,"ContentList::startUp - no content");
        }
    }
    
    public void completeDownloadDummy() {
        Log.v(TAG,"ContentList::completeDownloadDummy ");
	    SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	    // Shows a wait dialog and, after five seconds, sends message 0, which hides the bar,
	    // closes this dialog and shows the list without fetching any file.
	    pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));	
	    
		Thread st = new Thread() {	
		    public void run() {
				Log.v(TAG,"ContentList::completeDownloadDummy - Thread run...");
				try {
					Thread.sleep(5000);
					downloadCallHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}   	
			}
		};
		st.start();
    }
      
    
    public void completeDownload() {
        Log.v(TAG,"ContentList::completeDownload ");
		// The bar is later updated only from the handler, on the UI thread, never from the worker.
		bar.setVisibility(ProgressBar.VISIBLE);	
		// Counted before the thread starts; each written file sends message 3, so the bar reaches
		// its max only if every fetch succeeds.
		bar.setMax(this.missingFiles());
		try {
		Thread st = new Thread() {
		
		    public void run() {
				Log.v(TAG,"ContentList::hasToLoadNewContent - tun new thread to download missing content.........");
				// Checks again file by file, so a file that became OK after missingFiles counted
				// it is skipped.
				for(int i=0;i<xmlResultContent.elements.size();i++) {
					for(int y=0;y<xmlResultContent.elements.get(i).filepath.size();y++) {
						boolean ok = Localization.getInstance().isContentFileOk(getApplicationContext(),xmlResultContent.elements.get(i).filepath.get(y).text,xmlResultContent.elements.get(i).filepath.get(y).time);
						if (!ok) {
							Log.v(TAG,"ContentList::hasToLoadNewContent - will load " + xmlResultContent.elements.get(i).filepath.get(y).text);
					        // A new client for each file, shut down in the finally block after
					        // each request whatever the outcome.
					        HttpClient client = new DefaultHttpClient();
					        // Full local target path; the name without a path fetched below is
					        // used only in the log.
					        String path_filename = Localization.getInstance().getContentFileNameContent(getApplicationContext(),xmlResultContent.elements.get(i).filepath.get(y).text,xmlResultContent.elements.get(i).filepath.get(y).time);
					        try {
					        	String filename = Localization.getInstance().getContentFileNameContentWithoutPath(getApplicationContext(),xmlResultContent.elements.get(i).filepath.get(y).text,xmlResultContent.elements.get(i).filepath.get(y).time);
					    		HttpGet get = new HttpGet(xmlResultContent.elements.get(i).filepath.get(y).text);
					    		Log.v(TAG,"ContentList::completeDownload - 1 ");
					    		HttpResponse resp = client.execute(get);
					    		Log.v(TAG,"ContentList::completeDownload - 2 ");
					    		int status = resp.getStatusLine().getStatusCode();
					    		Log.v(TAG,"CcardsList::ContentList - 3 status " + status );
					    		if(status==HttpStatus.SC_OK) {
					    			Log.v(TAG,"ContentList::completeDownload - 4 - write to " + filename);
					    			InputStream is = resp.getEntity().getContent();
					    			// Streams the response body into the target file, overwriting
					    			// any earlier content.
					    			DatabaseManager.copyFile(is, new FileOutputStream(path_filename));
									downloadCallHandler.sendEmptyMessage(3);
					    		}	
					    		else {
					    			Log.v(TAG,"ContentList::completeDownload - 4 ");
					    			// A non-200 status writes nothing; message 1 shows the error
					    			// dialog and the list, and the loop goes on with the next
					    			// file.
					    			downloadCallHandler.sendEmptyMessage(1);
					    		}									        
					        } 
					        catch(Exception e) {
								Log.v(TAG,"ContentList::completeDownload - ERROR 2 " + e.toString() + e.getMessage() + " " + e.getLocalizedMessage());
								// a part of a file is no file
								new File(path_filename).delete();
								// Same message as a bad status, and the loop likewise continues
								// with the next file.
								downloadCallHandler.sendEmptyMessage(1);
					        }
					        finally {
					        	client.getConnectionManager().shutdown();
					        }
						}
					}
				}
				// Sent once after all files, even after failures, so the bar is hidden, the dialog
				// closed and the list bound in every case.
				downloadCallHandler.sendEmptyMessage(0);
		    }
		};
		st.start();
		} catch(Exception e) {
			 Log.v(TAG,"ContentList::completeDownload ERROR " + e.getLocalizedMessage());
		}
    }

    /**
     * Needs the adapter from startUp. Stops at the first path that fails isContentFileOk: with
     * elements of 2, 0 and 1 paths where the second path of the first element is not OK, it
     * returns true after two checks.
     */
    public boolean hasToLoadNewContent() {
    	boolean back = false;
    	XmlResultContent _xmlResultContent = adapter.getPreparedXmlResultContent();
		for(int i=0;i<_xmlResultContent.elements.size();i++) {
			for(int y=0;y<_xmlResultContent.elements.get(i).filepath.size();y++) {
				Log.v(TAG,"ContentList::hasToLoadNewContent - now check " + _xmlResultContent.elements.get(i).filepath.get(y).text);
				boolean ok = Localization.getInstance().isContentFileOk(getApplicationContext(),_xmlResultContent.elements.get(i).filepath.get(y).text,_xmlResultContent.elements.get(i).filepath.get(y).time); 
				if (!ok) {
					Log.v(TAG,"ContentList::hasToLoadNewContent - NOT OK");
					back = true;
					return back;
				}		
			} 
		} 
		return back;
    }

    /**
     * Same walk as hasToLoadNewContent but visits every path; for the example above it returns 1,
     * so the bar gets a max of 1.
     */
    public int missingFiles() {
    	int count = 0;
    	XmlResultContent _xmlResultContent = adapter.getPreparedXmlResultContent();
		for(int i=0;i<_xmlResultContent.elements.size();i++) {
			for(int y=0;y<_xmlResultContent.elements.get(i).filepath.size();y++) {
				Log.v(TAG,"ContentList::missingFiles - now check " + _xmlResultContent.elements.get(i).filepath.get(y).text);
				boolean ok = Localization.getInstance().isContentFileOk(getApplicationContext(),_xmlResultContent.elements.get(i).filepath.get(y).text,_xmlResultContent.elements.get(i).filepath.get(y).time); 
				if (!ok) {
					Log.v(TAG,"ContentList::missingFiles - NOT OK");
					count++;
				}		
			} 
		} 
		return count;
    }
    
	private void startShowList() {
		Log.v(TAG,"ContentList::startShowList ");
		// Calling this again just rebinds the same adapter.
		setListAdapter(adapter);
	}
	
		
	@Override
	public void onResume() {
  	  	super.onResume();
  	  	Log.v(TAG,"ContentList::onResume");
  	  	refreshList();
	}
	
	private void refreshList() {
		Log.v(TAG,"ContentList::refreshList" );
	}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Log.v(TAG,"ContentList::onListItemClick nr: " + position);
		// Opening any item requires every listed file to be OK, not only the files of the clicked
		// element.
		if (this.hasToLoadNewContent()) {
        	Log.v(TAG,"ContentList::onListItemClick - has to load content");
	    	SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	    	pd = new ProgressDialog(parent);
	        pd.setMessage(Localization.t("first_download_content"));
	        pd.setCancelable(false);	        
	        pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int which) {
	                              // Cancel only logs; no item is opened and nothing is downloaded.
	                              Log.v(TAG, "ContentList::startUp - CANCEL click");
	                      }
	              });   	        
	        pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int which) {
	                              Log.v(TAG, "ContentList::startUp - OK click");
	                              dialog.dismiss();
	                              pd.dismiss();
	        				      completeDownload();	
	                      }
	              });
	        parent.showDialog(pd);
		
    	}
    	else {
	    	SsiTabActivity superparent = (SsiTabActivity) getParent().getParent();
			// ContentXml reads the element from the tab activity rather than from the POS extra,
			// so it has to be stored here before the intent starts.
			superparent.setXmlElementContentElement(xmlResultContent.elements.get(position));
	        Intent myIntent = new Intent(this, ContentXml.class);
	    	myIntent.putExtra("POS",String.valueOf(position));
	    	// The group hosting this list swaps in the new content view; any parent that is not a
	    	// ContentGroup is cast to MoreGroup.
	    	if (getParent() instanceof ContentGroup) {
	    		((ContentGroup)getParent()).replaceContentView("Content", myIntent);
	    	} else {
	    		((MoreGroup)getParent()).replaceContentView("Content", myIntent);
	    	}
    	}
    }
    
    @Override
    public void onBackPressed() {
    	Log.v(TAG,"ContentList::onBackPressed()");
    	// Back is handed to the hosting group; the MoreGroup case goes through its static group
    	// field rather than through getParent.
    	if (getParent() instanceof ContentGroup) {
    		((ContentGroup)getParent()).back();
    	} else {
    		MoreGroup.group.back();
    	}
    }
    
    
    /**
     * Created with the activity on the main thread, so its messages run on the UI thread, where
     * the bar and dialogs may be touched. Codes: 3 means one file was written, 1 means one file
     * failed, 0 means the worker finished.
     */
    private Handler downloadCallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG,"ContentList::downloadCallHandler::handleMessage " + msg.what);
			if (msg.what==3) {
				Log.v(TAG,"ContentList::downloadCallHandler::handleMessage - SET progress to " + (bar.getProgress()+1));
				bar.setProgress(bar.getProgress()+1);
			}
			if (msg.what==0) {
				bar.setVisibility(ProgressBar.GONE);	
				// In the OK path this dialog was already dismissed before the download began.
				pd.dismiss();
		    	startShowList();

			}
			if (msg.what==1) {
				SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
				// Shown once for each failed file, because the worker sends 1 for each.
				parent.simpleFeedBackDialog(Localization.t("there_was_an_error"));
				bar.setVisibility(ProgressBar.GONE);	
		    	startShowList();

			}

		}
    };

	/**
	 * Handles the messages from the content update started in onCreate: arg1 2 runs startUp, 3
	 * only binds the current adapter, and other values are ignored.
	 */
	public void serviceCallback(Message msg) {
		Log.v(TAG,"Settings::serviceCallback - " + msg.arg1);
		if (msg.arg1==2) {
			this.startUp();
		} 
		if (msg.arg1==3) {
			this.startShowList();
		}
	}
	
	public Context getConext() {
		return getApplicationContext();
	}    
	
	
}
