/*
 * Shows a support form whose email field is prefilled from stored preferences, checks it, and
 * posts the email and message on a worker thread to the support URL, together with app, device,
 * screen and stored user-profile details. The worker reads the reply as XML and signals
 * apiCallHandler with 0 for an accepted request or 1 for any other outcome. The handler runs on
 * the main thread, dismisses the progress dialog that onCickDoSend started and shows feedback, so
 * pd must be set before the thread starts. Feedback dialogs and back navigation go through the
 * parent activities, so this activity must run under a MoreGroup that sits inside an
 * SsiTabActivity.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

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

public class Support extends Activity {

	/**
	 * Username read from preferences in onCreate and later sent as session_last_login_name; it
	 * holds whatever the preferences returned, including null when nothing was stored.
	 */
	private String user_username_input = "";
	
	private final static String TAG = "codivo";
	
	private EditText edittext_email;
	private EditText edittext_msg;
	
	public final Pattern EMAIL_ADDRESS_PATTERN 
	  = Pattern.compile(
	      "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
	      "\\@" +
	      "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
	      "(" +
	      "\\." +
	      "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
	      ")+"
	  );
	
	/**
	 * Progress dialog created in onCickDoSend and dismissed by apiCallHandler; it stays null until
	 * a send passes both the online and the form checks.
	 */
	private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Support::onCreate");
        setContentView(R.layout.support);

        edittext_email = (EditText)findViewById(R.id.edittext_email);
        edittext_msg = (EditText)findViewById(R.id.edittext_msg);
        edittext_email.setHint(Localization.t("email"));
        edittext_msg.setHint(Localization.t("msg"));
        
        TextView tv1 = (TextView)findViewById(R.id.name);
        TextView tv2 = (TextView)findViewById(R.id.info);
        tv1.setText(Localization.t("support"));
        tv2.setText(Localization.t("support_info"));
        
        user_username_input = Services.getFromPrefs("user_username_input", getApplicationContext());
        if ( user_username_input != null ) {
        	if ( user_username_input.length() > 3 ) {
        		edittext_email.setText(user_username_input);
        	}
        }
        String user_email_input = Services.getFromPrefs("auth-email", getApplicationContext());
        if ( user_email_input != null ) {
        	if ( user_email_input.length() > 3 ) {
        		edittext_email.setText(user_email_input);
        	}
        }
    }
    
	/**
	 * Checks connectivity through the tab parent first, then the form; only when both pass does it
	 * start the progress dialog and the background post, otherwise it shows a keyed error and
	 * sends no request.
	 */
	public void onCickDoSend(View v) {
		Log.v(TAG, "Support::onCickDoSend");
		
		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		if ( parent.isOnline() ) {
			if ( isFormValid() ) {
		        pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"),Localization.t("get_data"));
				// The field texts are copied here on the calling thread, so the worker never reads
				// the EditText views.
				final String email 	= edittext_email.getText().toString();
				final String msg 	= edittext_msg.getText().toString();
				Thread st = new Thread() {
	    			public void run() {
	    				Log.v(TAG, "Support::onCickDoSend - Thread run() ");
	    				// A new client is made for each send, and its connection manager is shut
	    				// down in the finally block whatever the outcome.
	    				HttpClient httpclient = new DefaultHttpClient();
	    				HttpPost httppost = new HttpPost(SsiApi.getSupportUrl());
	    				
	    			    try {
	    			        // All fields go out as one URL-encoded form, with values from
	    			        // preferences, Session and Localization added exactly as those calls
	    			        // return them.
	    			        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    			        nameValuePairs.add(new BasicNameValuePair("email",email));
	    			        nameValuePairs.add(new BasicNameValuePair("msg",msg));
	    			        nameValuePairs.add(new BasicNameValuePair("os","android"));
	    			        nameValuePairs.add(new BasicNameValuePair("version",SsiApi.getAppVersion()));
	    			        nameValuePairs.add(new BasicNameValuePair("apilevel",String.valueOf(SsiApi.getApiLevel())));
	    			        nameValuePairs.add(new BasicNameValuePair("language",Localization.getCulture()));
	    			        nameValuePairs.add(new BasicNameValuePair("unit",Localization.getInstance().getUnit(getApplicationContext())));
	    			        nameValuePairs.add(new BasicNameValuePair("session_token",Session.getToken(getApplicationContext())));
	    			        nameValuePairs.add(new BasicNameValuePair("session_last_login_name",user_username_input));
	    			        nameValuePairs.add(new BasicNameValuePair("dive_pro",Services.getFromPrefs("dive_pro",getApplicationContext())));
	    			        nameValuePairs.add(new BasicNameValuePair("dive_pro_active",Services.getFromPrefs("dive_pro_active",getApplicationContext())));
	    			        nameValuePairs.add(new BasicNameValuePair("betatester",Services.getFromPrefs("betatester",getApplicationContext())));
	    			        
	    			        nameValuePairs.add(new BasicNameValuePair("os_version",System.getProperty("os.version"))); 	// OS version
	    			        nameValuePairs.add(new BasicNameValuePair("os_version_incremental",Build.VERSION.INCREMENTAL)); // OS version
	    			        nameValuePairs.add(new BasicNameValuePair("api_level",Build.VERSION.SDK));      				// API Level
	    			        nameValuePairs.add(new BasicNameValuePair("device",Build.DEVICE));               				// Device
	    			        nameValuePairs.add(new BasicNameValuePair("model",Build.MODEL));                 				// Model 
	    			        nameValuePairs.add(new BasicNameValuePair("product",Build.PRODUCT));             				// Product
	    			        nameValuePairs.add(new BasicNameValuePair("manufacturer",Build.MANUFACTURER));             		// Manufacturer
	    			        
	    			        nameValuePairs.add(new BasicNameValuePair("screen_width",String.valueOf(getWindow().getWindowManager().getDefaultDisplay().getWidth())));
	    			        nameValuePairs.add(new BasicNameValuePair("screen_height",String.valueOf(getWindow().getWindowManager().getDefaultDisplay().getHeight())));
	    			        
	    			        
	    	    			// get logged in data
	    			        File result = new File(Services.getDataPathLocal() + "user_data.xml");
	    			        // Profile details are added only when the locally saved user_data.xml
	    			        // exists. If reading it throws, the error is logged, none of the user_
	    			        // fields are added and the request is still sent.
	    			        if ( result.exists() ) {
	    			        	// serialize user data
	    	    				Serializer serializer = new Persister();
	    	    				try {
	    	    					XmlResultUserData xmlResultUserData = serializer.read(XmlResultUserData.class, result);
	    	    					nameValuePairs.add(new BasicNameValuePair("authenticated",xmlResultUserData.authenticated));
	    	    					nameValuePairs.add(new BasicNameValuePair("authenticated_message",xmlResultUserData.authenticated_message));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_anb",xmlResultUserData.user_anb));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_birthday",xmlResultUserData.user_birthday));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_city",xmlResultUserData.user_city));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_country",xmlResultUserData.user_country));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_diving_since",xmlResultUserData.user_diving_since));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_email",xmlResultUserData.user_email));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_facility_id",xmlResultUserData.user_facility_id));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_forename",xmlResultUserData.user_forename));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_gender",xmlResultUserData.user_gender));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_language",xmlResultUserData.user_language));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_lastname",xmlResultUserData.user_lastname));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_leader_nr",xmlResultUserData.user_leader_nr));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_middlename",xmlResultUserData.user_middlename));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_mobile",xmlResultUserData.user_mobile));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_mobile_country_prefix",xmlResultUserData.user_mobile_country_prefix));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_mobile_prefix",xmlResultUserData.user_mobile_prefix));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_no_dives",xmlResultUserData.user_no_dives));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_size",xmlResultUserData.user_size));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_state",xmlResultUserData.user_state));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_status",xmlResultUserData.user_status));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_street",xmlResultUserData.user_street));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_tel",xmlResultUserData.user_tel));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_units",xmlResultUserData.user_units));
	    	    					nameValuePairs.add(new BasicNameValuePair("user_zip",xmlResultUserData.user_zip));
	    	    				} catch (Exception e) {
	    	    				    Log.v(TAG, "Support::onCickDoSend - ERROR " + e.getLocalizedMessage());
	    	    				}
	    			        }
	    			        // UTF-8 encoding keeps non-ASCII message text intact in the form body.
	    			        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
	    			        
	    			        // Execute HTTP Post Request
	    			        HttpResponse response = httpclient.execute(httppost);
	    			        
	    					// Read the response
	    					final String xml = Services.inputStreamToString(response.getEntity().getContent());
	    					Log.v(TAG, "Login::loginProccess - response is " + xml);
	    					// check for error xml
	    					Serializer serializer = new Persister();
	    					// Success means only a support_request_sent value equal to "true" in
	    					// any letter case; a missing element or any other value sends 1. A
	    					// reply that fails to parse throws and also ends in 1 through the
	    					// catch blocks below.
	    					XmlResultSupport xmlSupportObj = serializer.read(XmlResultSupport.class, xml);
	    					if ( xmlSupportObj.support_request_sent != null && xmlSupportObj.support_request_sent.equalsIgnoreCase("true") ) {
	    						apiCallHandler.sendEmptyMessage(0); // ok
	    					} else {
	    						apiCallHandler.sendEmptyMessage(1); // got something back, but unknow.. 
	    					}
	    			        
	    			    } catch (ClientProtocolException e) {
	    			    	// Protocol, I/O and any other failure all map to message 1, so the
	    			    	// user sees the same generic error for each of them.
	    			    	apiCallHandler.sendEmptyMessage(1); // error
	    		        } catch (IOException e) {
	    		        	apiCallHandler.sendEmptyMessage(1); // error
	    		        } catch (Exception e) {
	    		        	e.printStackTrace();
	    		        	apiCallHandler.sendEmptyMessage(1); // error
	    		        } finally {
	    		        	// Runs after both success and failure, releasing the client's
	    		        	// connections.
	    		        	httpclient.getConnectionManager().shutdown();
	    		        }
	    				
	    			}
	    		}; st.start();
			} else {
				Log.v(TAG, "Support::onCickDoSend - form not valid");
				// A validation failure is reported before any dialog starts, so apiCallHandler is
				// never reached on this path.
				showSupportError("there_was_an_error_form_not_valid");
			}
		} else {
			Log.v(TAG, "Support::onCickDoSend - not online");
			showSupportError("there_was_an_error_not_online");
		}
	}
	
    /**
     * Created when the activity is constructed, so it handles messages on the main thread and may
     * touch views. A what of 0 means success; any other value means an error.
     */
    private Handler apiCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
        	Log.v(TAG, "Support::apiCallHandler::handleMessage what: " + msg.what);
        	// The dialog is dismissed before the switch, so it closes on both outcomes.
        	pd.dismiss();
        	switch ( msg.what ) {
	    	case 0:			
	    		// ok
	    		edittext_msg.setText("");
		        SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		        parent.simpleFeedBackDialog(Localization.t("your_request_was_sent"));
	    		break;
	    	default:
	    		showSupportError();
        	}	
        }
	};
	
	/**
	 * Generic error used when sending fails or the reply does not report success.
	 */
	private void showSupportError() {
		showSupportError("there_was_an_error_sending_support_request");
	}
	
	/**
	 * Looks up msg_key in Localization and shows the text in the tab parent's feedback dialog.
	 */
	private void showSupportError(String msg_key) {
		Log.v(TAG, "Support::isFormValid - " + msg_key);

		SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		parent.simpleFeedBackDialog(Localization.t(msg_key));
	}
    
	private boolean isFormValid() {
		Log.v(TAG, "Support::isFormValid");
		
		if (   edittext_email.getText().length() < 4 
		    || edittext_msg.getText().length() < 4 
		    || ( 
		    	 edittext_email.getText().length() > 2 && 
		    	 !EMAIL_ADDRESS_PATTERN.matcher(edittext_email.getText()).matches() 
		       )
		   ) {
			return false;
		}
		return true;
	}
	
    @Override
    public void onBackPressed() {
        Log.v(TAG, "Support::onBackPressed()");
        // Back is handed to the MoreGroup parent instead of finishing this activity, so navigation
        // stays inside the group.
        MoreGroup parent = (MoreGroup) getParent();
        parent.back();
        return;
    }
    
}
