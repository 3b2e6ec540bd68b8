/*
 * Signs a user in through a two-step HTTP exchange that runs off the UI thread and reports its
 * results back through one Handler. onClickLogin checks the input, loginProccess posts the
 * credentials and parses an XmlResultLogin, and a successful login stores the token and tester
 * flags in preferences before userDataProccess fetches user data with the session token. The
 * worker threads hand over results only through the xmlLoginObj and xmlUserDataObj fields plus a
 * message code: 0 for a parsed login, 2 for parsed user data, 1 for any failure. The activity must
 * sit two levels under an SsiTabActivity, whose dialogs show all feedback.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Implements ServiceCallback, so code holding it can get a Context and trigger the same exit path
 * as a finished login.
 */
public class Login extends Activity implements ServiceCallback {
    
    private static final String TAG = "codivo";

    private boolean _request_is_running;
    /**
     * Dialog of the request in flight; each request replaces it, and the handler dismisses it on
     * every message, so it must be assigned before any worker thread starts.
     */
    private ProgressDialog pd;
    /**
     * Written by the login worker thread and read on the UI thread after message 0; the user-data
     * step still reads it for the dive pro value, so it must outlive the first request.
     */
    private XmlResultLogin xmlLoginObj = null;
    /**
     * Filled by the user-data worker thread just before it sends message 2.
     */
    private XmlResultUserData xmlUserDataObj = null;

	// UI references
    public EditText edittext_username;
    public EditText edittext_password;
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 Log.v(TAG, "Login::onCreate");
    	 
         setContentView(R.layout.login);
        
         _request_is_running = false;
        	 
         // UI references
         Button btn               = (Button) findViewById(R.id.btn_login);
         Button btn_lost_pwd      = (Button) findViewById(R.id.btn_lostPwd);
         Button btn_signup        = (Button) findViewById(R.id.btn_signUp);
         edittext_username        = (EditText) findViewById(R.id.edittext_username);
         edittext_password        = (EditText) findViewById(R.id.edittext_password);
         
         // All visible labels and hints come from Localization keys rather than from layout text.
         btn.setText(Localization.t("login"));
         btn_lost_pwd.setText(Localization.t("lostpwd"));
         btn_signup.setText(Localization.t("signup"));
         edittext_username.setHint(Localization.t("usernamelabel"));
         edittext_password.setHint(Localization.t("passwordlabel"));
      
    }
    
    public void onClickLogin(View v) {

		Log.v(TAG, "Login::login");
        
		// Both fields need at least three characters, e.g. user "abc" with password "ab" gets the
		// minimum-length message and no request is made.
		if (this.edittext_username.getText().length() > 2 && this.edittext_password.getText().length() > 2)
		{
			// close virtual keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the progress dialog appears.
			imm.hideSoftInputFromWindow(this.edittext_username.getWindowToken(), 0);
			
			this.loginProccess();
		}
		else
		{
			// The feedback dialog belongs to the grandparent SsiTabActivity; the cast fails unless
			// the activity is nested that way.
			SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
			parent.simpleFeedBackDialog(Localization.t("login_error_min_signs"));
		}
    }
    
    
    
	/**
	 * Opens a progress dialog, copies both fields into finals on the UI thread, then starts a
	 * worker thread that posts them and signals the result with message 0 or 1.
	 */
	private void loginProccess() {
		Log.v(TAG, "Login::loginProccess");
		
		this._request_is_running = true;
		
	    SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	    // pd is set before the thread starts, so the handler can dismiss it even if the request
	    // fails at once.
	    pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));
	    // Text is read here rather than inside the thread because Android views may be touched
	    // only from the UI thread.
	    final String un = edittext_username.getText().toString();
	    final String pwd = edittext_password.getText().toString();
	        
	    Thread st = new Thread() {
	    	public void run(){
	    		 Log.v(TAG, "Login::loginProccess - Thread run() " + un);
	 	   
	    		 // A fresh client for each request, released in the finally block whatever the
	    		 // outcome.
	    		 HttpClient       httpclient  = new DefaultHttpClient();
	    		 HttpPost         httppost    = new HttpPost(SsiApi.getLoginUrl());

	    		  
	    		  // Stored before the request, so the typed username is kept even when the login
	    		  // fails.
	    		  Services.saveToPrefs("user_username_input", un, getApplicationContext());
	    		  
	    		  try 
	    		  {
	    			  // Form fields "l" and "p" are sent URL-encoded as UTF-8.
	    			  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    		      nameValuePairs.add(new BasicNameValuePair("l", un));
	    		      nameValuePairs.add(new BasicNameValuePair("p", pwd));
	    		      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8)); 

	    			  //make POST request to the given URL
	    			  HttpResponse response = httpclient.execute(httppost); 
	    			  
	    			  // receive response as inputStream
	    			  String xml = Services.inputStreamToString(response.getEntity().getContent());
	    			  Log.v(TAG, "Login::loginProccess - response is " + xml);
	    			  
	    			  Serializer serializer = new Persister();
	    			  // Simple XML maps the response to XmlResultLogin; a parse error lands in the
	    			  // generic catch and becomes message 1.
	    			  xmlLoginObj = serializer.read(XmlResultLogin.class, xml);		 
	    			                
	    			  // Message 0 is sent only after xmlLoginObj is assigned, so the handler sees
	    			  // the parsed result.
	    			  Login.this.apiCallHandler.sendEmptyMessage(0);
	    		  } 
	    		  catch (ClientProtocolException e) 
	    		  {
	    			  // ClientProtocolException is a subclass of IOException and is caught first;
	    			  // both report failure without printing a trace.
	    			  Login.this.apiCallHandler.sendEmptyMessage(1);
	    		  } 
	    		  catch (IOException e) 
	    		  {
	    			  Login.this.apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  catch (Exception e) 
	    		  {
	    			  e.printStackTrace();
	    			  Login.this.apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  finally
	    		  {
	    			  httpclient.getConnectionManager().shutdown();
	    		  }
	    	   }
        };
	    st.start();
	}
	
	/**
	 * Second step, started from the handler only after a successful login: a GET to the user-data
	 * URL built from the session token, signalling message 2 on success or 1 on failure.
	 */
	private void userDataProccess()
	{
		Log.v(TAG, "Login::userDataProccess");
		
		this._request_is_running = true;
		
	    SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
	    pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));
	        
	    Thread st = new Thread() {
	    	public void run(){
	    		 Log.v(TAG, "Login::userDataProccess - Thread run() ");
	 	   
	    		 HttpClient  httpclient  = new DefaultHttpClient();
	    		 HttpGet     request     = new HttpGet();
	    		  
	    		  try 
	    		  {
	    			  Log.v(TAG, "CcardsList::userDataProccess - URL is " + SsiApi.getUserDataUrl(Session.getToken(Login.this)));
	    		      // A URL that new URI rejects throws URISyntaxException, which is caught
	    		      // below and reported as message 1.
	    		      request.setURI(new URI(SsiApi.getUserDataUrl(Session.getToken(Login.this))));
	    		      
	    			  //make GET request to the given URL
	    			  HttpResponse response = httpclient.execute(request);

	    			  // receive response as inputStream
	    			  String xml = Services.inputStreamToString(response.getEntity().getContent());
	    			  Log.v(TAG, "CcardsList::userDataProccess - response is " + xml);
	    			  
	    			  Serializer serializer = new Persister();
	    			  xmlUserDataObj = serializer.read(XmlResultUserData.class, xml);
	    			  
	    			    Log.v(TAG, "CcardsList::userDataProccess - response is " + 
	    			    		xmlUserDataObj.user_forename + " " +
	    			    		xmlUserDataObj.user_lastname);
	    		             
	    			  // Same outer handler as in loginProccess, referenced here without the
	    			  // Login.this qualifier.
	    			  apiCallHandler.sendEmptyMessage(2);
	    		    } 
	    		  catch (ClientProtocolException e) 
	    		  {
	    			  apiCallHandler.sendEmptyMessage(1);
	    		  } 
	    		  catch (IOException e) 
	    		  {
	    			  apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  catch (Exception e) 
	    		  {
	    			  e.printStackTrace();
	    			  apiCallHandler.sendEmptyMessage(1);
	    		  }
	    		  finally
	    		  {
	    			  httpclient.getConnectionManager().shutdown();
	    		  }
	    	   }
        };
	    st.start();
	}
    

	/**
	 * Handles the results of the login (0), user data (2) and failed (1) requests.
	 */
    private Handler apiCallHandler = new Handler(){
        // Created along with the activity, so it runs on the UI thread's Looper and may touch
        // views. Every message first dismisses the progress dialog; the three if blocks then test
        // the code in turn, and only one of them matches a given message.
        public void handleMessage(Message msg){

        	Log.v(TAG, "Login apiCallHandler::handleMessage what: " + msg.what);

            //stop progress dialog
        	pd.dismiss();
        	
            _request_is_running = false;
            
            if (msg.what == 2)
            {
            	// A server error message is shown, but the data is still written and the flow goes
            	// on.
            	if (xmlUserDataObj.error_message != null  &&  xmlUserDataObj.error_message.length() > 0)
            	{
            		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
            		parent.simpleFeedBackDialog(xmlUserDataObj.error_message);
            	}

	            	// write xml object to the local data path
        	    	Serializer   serializer = new Persister();
        	    	// The path is joined by plain concatenation, so getDataPathLocal must end with
        	    	// a separator; a write failure is only logged.
        	    	File         result     = new File(Services.getDataPathLocal() + "user_data.xml");
        	    	
        	    	try 
        	    	{
        	    		serializer.write(xmlUserDataObj, result);
	    			}
        	    	catch (Exception e) 
        	    	{
	    				Log.v(TAG, "Login apiCallHandler::handleMessage- error writing xml " + e.getLocalizedMessage());
	    			}
	    			
        	    	// dive pros get their dive pro data updated instead of going back
        	    	boolean do_call_back = true;
        	    	
        	    	// The dive pro value comes from the earlier login response, not from the user
        	    	// data.
        	    	String dive_pro = xmlLoginObj.getAuthenticatedDivepro();
        	    	// Needs a non-empty value that passes Services.isNumeric; then it is saved,
        	    	// the dive pro data refresh starts and back() is skipped. serviceCallback
        	    	// below is the other path in this class that calls back().
        	    	if (dive_pro != null  &&  dive_pro.length() > 0  &&  Services.isNumeric(dive_pro) == true)
        	    	{
        	    		Services.saveToPrefs("dive_pro", dive_pro, Login.this);

        	    		
        	    		SsiTabActivity p = (SsiTabActivity) Login.this.getParent().getParent();
        	 		    Localization.getInstance().updateDiveProData(p, Login.this);
        	    	
        	    		do_call_back = false;
        	    	}
        	    	else
        	    	{
        	    		// Saving null clears a value left over from an earlier login.
        	    		Services.saveToPrefs("dive_pro", null, Login.this);
        	    	}
        	    	
        	    	// Ordinary users leave the screen now and are marked logged in.
        	    	if (do_call_back == true)
        	    	{
    					// callback
    					back();
        	    	}
            }

            if (msg.what == 0)
        	{
        		if (xmlLoginObj != null)
    			{
        			boolean err_show = true;
        			
        			// Any server error text is shown first, and the authenticated flag is still
        			// checked afterwards.
        			if (xmlLoginObj.error_message != null  &&  xmlLoginObj.error_message.length() > 0)
        			{
        				SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
        				parent.simpleFeedBackDialog(xmlLoginObj.error_message);
        			}
        			
        			Log.v(TAG, "Login apiCallHandler::handleMessage - " + xmlLoginObj.getAuthenticated() + " - " + xmlLoginObj.getAuthenticatedMessage());
        			// Compared ignoring case: "false" leads to a message, "true" goes on to store
        			// the session, and any other value ends with only the error text, if any, on
        			// screen.
        			if (xmlLoginObj.getAuthenticated().equalsIgnoreCase("false"))
        			{
        				if (err_show == false  &&  xmlLoginObj.getAuthenticatedMessage().equalsIgnoreCase("no_terms_of_use") == true)
        				{
        					Log.v(TAG, "Login searchHandler::handleMessage ");
        					
        					SsiTabActivity p = (SsiTabActivity) getParent().getParent();
        					pd = new ProgressDialog(p);
        					pd.setMessage(Localization.t("you_need_to_accept_terms_online"));
        					pd.setCancelable(false);
        					pd.setButton (Localization.t("Cancel"), new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {

        						}
        					});
        					pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {

        							Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        							String url = SsiApi.getNoTermsUrl();
        							
        							String un = edittext_username.getText().toString();
        			        		String pwd = edittext_password.getText().toString();
        							
        			        		intent.setData(Uri.parse(url.replace("#l#", un).replace("#p#", pwd)));
        			        		startActivity(intent);								
        						}
        					});

        					p.showDialog(pd);   
        				}
        				else
        				{
					        Log.v(TAG, "Login searchHandler::handleMessage ");
					    					
					        // A rejected login reuses the minimum-length text as its message.
					        SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
					        parent.simpleFeedBackDialog( Localization.t("login_error_min_signs") );
        				}
        			}
        			else
        			{
        				Log.v(TAG, "Login searchHandler::handleMessage SUCCESS");
        				
        				if (xmlLoginObj.getAuthenticated().equalsIgnoreCase("true"))
        				{
        					Log.v(TAG, "Login searchHandler::handleMessage SUCCESS 2");
        					
        					// Token and email go to preferences before the user-data request
        					// starts.
        					Services.saveToPrefs("auth-token", xmlLoginObj.getToken(), Login.this);
                    		Services.saveToPrefs("auth-email", xmlLoginObj.getAuthenticatedEmail(), Login.this);
                    		
                    		// Only "yes" in any case stores "yes"; anything else, including an
                    		// empty value, stores "no". The alpha flag below follows the same
                    		// rule.
                    		if (xmlLoginObj.getAuthenticatedBeta().equalsIgnoreCase("yes"))
                    			Services.saveToPrefs("betatester", "yes", Login.this);
                    		else
                    			Services.saveToPrefs("betatester", "no", Login.this);
                    		
                    		if (xmlLoginObj.getAuthenticatedAlpha().equalsIgnoreCase("yes"))
                    			Services.saveToPrefs("alphatester", "yes", Login.this);
                    		else
                    			Services.saveToPrefs("alphatester", "no", Login.this);

                    		// Starts step two with a new progress dialog; its result comes back to
                    		// this handler as message 2.
                    		userDataProccess();
        				}
        			}
    			}
        		else
        		{
        			Log.v(TAG, "Location searchHandler::handleMessage error ");
        		
					SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
					parent.simpleFeedBackDialog( Localization.t("there_was_an_error") );
        		}
        	}
            
        	// Failures from either worker thread end here with a generic message, and no retry is
        	// made.
        	if (msg.what == 1)
        	{
				Log.v(TAG, "Location searchHandler::handleMessage error ");
			
				SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
				parent.simpleFeedBackDialog( Localization.t("there_was_an_error") );
        	}

        }
    };
    
    
    public void onClickToLostPwd(View v)
	{
		Log.v(TAG, "Login::onClickToLostPwd");

		// The direct parent must be a CcardsGroup, which swaps its content to LostPwd under that
		// name.
		CcardsGroup parent = (CcardsGroup) getParent();
     	                 
        Intent myIntent = new Intent(this, LostPwd.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.replaceContentView("LostPwd", myIntent);
	}
    
    public void onClickToSignup(View v)
	{
		Log.v(TAG, "Login::onClickToSignup");

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Sign-up happens outside the app, in whatever handles ACTION_VIEW for this URL.
		intent.setData(Uri.parse(SsiApi.getSignUpUrl()));
		startActivity(intent);
	}
    
    
	/** 
	 * callback
	 */
	private void back()
	{
		Log.v(TAG, "Login::back()");
		
		// Unlike onBackPressed below, this marks the group as logged in before navigating; both do
		// nothing when the parent is not a CcardsGroup.
		if (this.getParent() instanceof CcardsGroup)
		{
			CcardsGroup p = (CcardsGroup) getParent();
	        p.setLoggedIn();
	        p.back();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		Log.v(TAG, "Login::onBackPressed()");

		if (this.getParent() instanceof CcardsGroup)
		{
			CcardsGroup p = (CcardsGroup) getParent();
	        p.back();
		}
	}

	/**
	 * Callback over ServiceCallback
	 */
	@Override
	public void serviceCallback(Message msg) {
		// Ends the flow exactly as a login without dive pro data does.
		back();
	}


	@Override
	public Context getConext() {
		// Hands callers the application context, not this activity.
		return getApplicationContext();
	}
}
