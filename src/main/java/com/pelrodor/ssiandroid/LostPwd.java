/*
 * Requests a password reset for a username: onClickLostPwd checks the input, proccess posts it on
 * a worker thread and parses an XmlResultLostPwd, and apiCallHandler reports the outcome on the UI
 * thread. The worker hands over its result through the xmlObj field plus a message code, 0 for a
 * parsed reply and 1 for any failure. The progress dialog in pd is opened before the thread starts
 * and is dismissed by the handler for every message. All feedback goes through the grandparent
 * SsiTabActivity, and no request result navigates away; only Back returns to the enclosing
 * CcardsGroup.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LostPwd extends Activity {
    
    private static final String TAG = "codivo";

    private boolean _request_is_running;
    /**
     * Dialog of the request in flight; assigned before the worker starts, so the handler can
     * dismiss it.
     */
    private ProgressDialog pd;
    /**
     * Written on the worker thread before message 0 is sent, and read only in the handler.
     */
    private XmlResultLostPwd xmlObj = null;
	
	// UI references
    public EditText edittext_username;
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 Log.v(TAG, "LostPwd::onCreate");
    	 
         setContentView(R.layout.lost_pwd);
     
         // UI references
         TextView tv               = (TextView) findViewById(R.id.request_password_title);
         TextView tv2              = (TextView) findViewById(R.id.request_password_about);
         Button btn                = (Button) findViewById(R.id.btn_login);
         edittext_username         = (EditText) findViewById(R.id.edittext_username);

         btn.setText(Localization.t("request_pwd"));
         edittext_username.setHint(Localization.t("usernamelabel"));
         
         tv.setText(Localization.t("request_password_title"));
         tv2.setText(Localization.t("request_password_about"));
         
         
    }
    
    public void onClickLostPwd(View v) {

		Log.v(TAG, "LostPwd::onClickLostPwd");
        
		// The username needs at least three characters, e.g. "ab" gets the lost-password
		// minimum-length message and no request is made.
		if (this.edittext_username.getText().length() > 2)
		{
			// close virtual keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.edittext_username.getWindowToken(), 0);
			
			this.proccess();
		}
		else
		{
			// Feedback dialogs belong to the grandparent SsiTabActivity; the cast requires that
			// nesting.
			SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
			
			parent.simpleFeedBackDialog( Localization.t("lostpwd_error_min_signs") );
		}
    }
    
    
    
	private void proccess() 
	{
		Log.v(TAG, "LostPwd::proccess");
		
		this._request_is_running = true;
		
	    SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	    pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));
	    // Read on the UI thread before the worker starts, since views must not be touched from the
	    // worker.
	    final String un = edittext_username.getText().toString();
	        
	    Thread st = new Thread() 
	    {
	    	public void run()
	    	{
	    		 Log.v(TAG, "LostPwd::proccess - Thread run() " + un);
	 	   
	    		 HttpClient       httpclient  = new DefaultHttpClient();
	    		 HttpPost         httppost    = new HttpPost(SsiApi.getLostPwdUrl());

	    		  
	    		  try 
	    		  {
	    			  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    		      // Only the "l" field is posted, URL-encoded as UTF-8.
	    		      nameValuePairs.add(new BasicNameValuePair("l", un));
	    		      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8)); 

	    			  //make POST request to the given URL
	    			  HttpResponse response = httpclient.execute(httppost); 
	    			  
	    			  // receive response as inputStream
	    			  String xml = Services.inputStreamToString(response.getEntity().getContent());
	    			  Log.v(TAG, "LostPwd::loginProccess - response is " + xml);
	    			  
	    			  Serializer serializer = new Persister();
	    			  // A parse error falls to the generic catch and is reported as message 1.
	    			  xmlObj = serializer.read(XmlResultLostPwd.class, xml);		 
	    			                
	    			  LostPwd.this.apiCallHandler.sendEmptyMessage(0);
	    		  } 
	    		  catch (ClientProtocolException e) 
	    		  {
	    			  // ClientProtocolException is an IOException subclass and is caught first;
	    			  // every failure maps to message 1.
	    			  LostPwd.this.apiCallHandler.sendEmptyMessage(1);
	    		  } 
	    		  catch (IOException e) 
	    		  {
	    			  LostPwd.this.apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  catch (Exception e) 
	    		  {
	    			  e.printStackTrace();
	    			  LostPwd.this.apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  finally
	    		  {
	    			  // Each request uses its own client, shut down whether the request succeeded
	    			  // or not.
	    			  httpclient.getConnectionManager().shutdown();
	    		  }
	    	   }
        };
	    st.start();
	}
    

	/**
	 * Handles the result of the password request (0) or its failure.
	 */
    private Handler apiCallHandler = new Handler(){
        // Runs on the UI thread's Looper because the handler is created with the activity; it
        // dismisses the dialog first and then branches on the code.
        public void handleMessage(Message msg){

        	Log.v(TAG, "LostPwd apiCallHandler::handleMessage what: " + msg.what);

            //stop progress dialog
        	pd.dismiss();
        	
            _request_is_running = false;
        		
            if (msg.what == 0)
        	{
        		if (xmlObj != null)
    			{
        			Log.v(TAG, "LostPwd apiCallHandler::handleMessage - " + xmlObj.getPasswordSent());
        			// "true" in any case shows the success title and info; any other value shows
        			// the not-successful pair.
        			if (xmlObj.getPasswordSent().equalsIgnoreCase("true"))
        			{	        				
        				Log.v(TAG, "LostPwd apiCallHandler::handleMessage - SUCCESS ");
        				
        				SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
        				parent.simpleFeedBackDialog( Localization.t("pwd_request_success"), Localization.t("pwd_request_success_info") );
        			}
        			else
        			{
	        			Log.v(TAG, "LostPwd apiCallHandler::handleMessage - ERROR 1");

	        			SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	        			parent.simpleFeedBackDialog( Localization.t("pwd_request_nosuccess"), Localization.t("pwd_request_nosuccess_info") );
        			}
    			}
        		else
        		{
        			Log.v(TAG, "LostPwd apiCallHandler::handleMessage - ERROR 2");
        		
					SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
					parent.simpleFeedBackDialog( Localization.t("there_was_an_error") );
        		}
        	}
        	else
        	{
        		// Any code other than 0, which from the worker can only be 1, shows the generic
        		// error.
        		Log.v(TAG, "LostPwd apiCallHandler::handleMessage - ERROR 3");
        	
        		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
				parent.simpleFeedBackDialog( Localization.t("there_was_an_error") );
        	}

        }
    };
    
    
	@Override
	public void onBackPressed() 
	{
		Log.v(TAG, "LostPwd::onBackPressed()");

		// Back navigates only when the parent is a CcardsGroup; otherwise the press is ignored
		// rather than passed to the default handling.
		if (this.getParent() instanceof CcardsGroup)
		{
			CcardsGroup p = (CcardsGroup) getParent();
	        p.back();
		}
	}
}
