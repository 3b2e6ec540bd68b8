/*
 * Keeps one shared instance that turns phrase and content keys into display text and keeps the
 * saved language list, translation, content and dive pro XML files up to date. Each update method
 * shows a progress dialog, fetches XML on a background thread, parses it with Simple XML into a
 * field and posts a message to apiCallHandler. In that message, arg1 names the job (0 languages, 1
 * translation, 2 content, 3 file load, 4 dive pro data) and arg2 the outcome. The handler
 * dismisses the dialog, writes the parsed result to local storage, stores the update date in
 * preferences and forwards arg1 to the ServiceCallback saved by the latest update call. The
 * do...Update methods compare those stored dates with today, and the getters fall back from memory
 * to the saved files.
 */
package com.pelrodor.ssiandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class Localization {
	/**
	 * Created lazily by getInstance. The constructor is public, so other instances can exist, but
	 * the static helpers t and tc always go through this one.
	 */
	private static Localization instance = null;
	/**
	 * Static and overwritten by every constructor call. getCulture, getDistance and the resource
	 * lookups in translate read it, so some instance must have been built before they are used.
	 */
	private static Context context = null;
	/**
	 * Receiver of the final callback for whichever update or load call ran last. A second call
	 * made before the first finishes replaces it, so both results are delivered to the newer
	 * receiver.
	 */
	private ServiceCallback callbackAcitivity;
	/**
	 * Progress dialog of the most recent request. apiCallHandler dismisses it, so every request
	 * assigns it before starting the thread that posts the message.
	 */
	private ProgressDialog pd;
	private final static String TAG = "codivo";
	/**
	 * Set only by updateDiveProData. The handler uses it to show a server error message for job 4.
	 */
	private SsiTabActivity _parent = null;

	/**
	 * Parsed results shared between the worker threads that fill them and apiCallHandler, which
	 * serializes them to disk. When one is null, the matching getter below tries to read it back
	 * from the saved file.
	 */
	private XmlResultLaguages xmlResultLanguages = null;
	private XmlResultTranslation xmlResultTranslation = null;
	private XmlResultContent xmlResultContent = null;
	private XmlResultDiveProData xmlResultDiveProData = null;	

	/**
	 * Maps a phrase key to its translated text, with the phrase prefix already prepended.
	 * loadTranslation fills it, and translate checks it before Android string resources.
	 */
	Hashtable<String, String> phrases = new Hashtable<String, String>();
	/**
	 * Maps a content key to its translated text. It is filled lazily by loadContentTranslation the
	 * first time translate_content finds it empty.
	 */
	Hashtable<String, String> contents = new Hashtable<String, String>();

	private XmlResultContent xmlResultContentForWorker = null;

	/**
	 * Prefixes placed in front of returned strings so alpha testers can see where each string came
	 * from. They stay empty for everyone else, so normal output is unchanged.
	 */
	private String debug_prefix_p = "";
	private String debug_prefix_c = "";
	private String debug_prefix_nt = "";
	private String debug_prefix_nc = "";
	private String debug_prefix_r = ""; //r for resource


	public Localization(Context context) {
		super();
		// Assigns the static field, so building any instance changes the context used by every
		// static helper.
		this.context = context;

		// Only for alpha testers do the not-translated, not-translated-content and resource
		// prefixes become visible markers. The phrase and content prefixes stay empty in both
		// cases.
		if(Session.isAlphaTester(context)){
			Log.v(TAG, "Localization::Localization - isAlphaTester!");
			debug_prefix_p = ""; // p for phrases
			debug_prefix_c = ""; // c for content
			debug_prefix_nt = "nt - "; // nt for NOT TRANSLATED
			debug_prefix_nc = "nc -"; //nc for NOT TRANSLATED CONTENT
			debug_prefix_r = "r - ";
		}
	}

	/**
	 * Not synchronized. The first call needs SsiTabActivity.getAppContext to return a context
	 * already, because the constructor reads alpha tester state from it.
	 */
	public static Localization getInstance() {
		if (instance == null) {
			instance = new Localization(SsiTabActivity.getAppContext());
		}
		return instance;
	}

	/**
	 * Checks only that the downloaded file exists under the files folder, not its size or content.
	 */
	public boolean isContentFileOk(Context c, String url, String timestamp){
		String content_file_name_with_path = getContentFileNameContent(c, url, timestamp);
		Log.v(TAG, "Localization::isContentFileOk - check: "+content_file_name_with_path);
		File f = new File(content_file_name_with_path);
		return f.exists();
	}

	public String getContentFileNameContent(Context c, String url, String timestamp){
		return Services.getDataPath()+"files/"+getContentFileNameContentWithoutPath(c, url, timestamp);
	}

	/**
	 * The name joins content_, the language code, the MD5 of url plus timestamp, and the url's
	 * extension. A new timestamp for the same url therefore yields a new name, and a file saved
	 * under the old timestamp no longer matches. For language deu the result is content_deu_
	 * followed by the hash and the extension.
	 */
	public String getContentFileNameContentWithoutPath(Context c, String url, String timestamp){

		MD5 md5 = new MD5(url+timestamp);
		String ext = Services.getExtension(url);
		return "content_"+Localization.getInstance().getLanguageCode(c)+"_"+md5.getMD5()+ext;
	}

	public void setpXmlResultContentForWorker(XmlResultContent xmlResultContent) {
		this.xmlResultContentForWorker = xmlResultContent;
	}

	/**
	 * Downloads nothing. After five seconds on a background thread it posts job 3 as a success,
	 * and the handler then dismisses the dialog and calls back with arg1 3.
	 */
	public void loadContentFiles(SsiTabActivity parent, ServiceCallback _callbackAcitivity) {
		Log.v(TAG, "Localization::loadContentFiles ");
		callbackAcitivity = _callbackAcitivity;
		// The dialog texts go through t themselves, so they come from string resources until
		// phrases are loaded.
		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));

		Thread st = new Thread() {
			public void run() {
				Log.v(TAG, "Localization::completeDownloadDummy - Thread run...");
				try {
					// If the thread is interrupted during the wait, no message is posted, so the
					// dialog stays open and no callback arrives.
					Thread.sleep(5000);
					Message msg = new Message();

					msg.arg1 = 3;
					msg.arg2 = 0; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		st.start();
	}


	public void loadTranslation(ServiceCallback serviceCallback, SsiTabActivity ssiTabActivity) {

		// Both download flags default to true in these overloads.
		loadTranslation(serviceCallback, ssiTabActivity, true);
	}

	public void loadTranslation(ServiceCallback serviceCallback, SsiTabActivity ssiTabActivity, boolean trytoloadlanguages) {
		loadTranslation(serviceCallback, ssiTabActivity, trytoloadlanguages, true);
	}

	/**
	 * Ends in one of three ways: it starts a language list download, starts a translation
	 * download, or reads the saved translation and calls back at once with arg1 2. The two
	 * download branches return early, so no phrases are read in that pass. Their callback comes
	 * later through apiCallHandler with arg1 0 or 1.
	 */
	public void loadTranslation(ServiceCallback serviceCallback, SsiTabActivity ssiTabActivity, boolean trytoloadlanguages, boolean trytoloadtranslations) {
		Log.v(TAG, "Localization::loadTranslation");

		Log.v(TAG, "Localization::loadTranslation - check if languages are loaded");
		File result = new File(Services.getDataPathLocal()+"languages.xml");
		// Languages are fetched first because getLanguageCode checks the chosen code against that
		// list. When offline this step is skipped, and getLanguages falls back to its built-in
		// two-language list.
		if(!result.exists()){
			Log.v(TAG, "Localization::loadTranslation - languages not loaded -> load");
			
			if(ssiTabActivity.isOnline() && trytoloadlanguages){
				updateLaguages(ssiTabActivity, serviceCallback);					
				return;
			}
			else{
				Log.v(TAG, "Localization::loadTranslation - languages not loaded -> NOT ONLINE");
			}			
		}

		// Null only when neither the chosen language's file nor the English file has been saved.
		File translation_file = getTranslationFile(serviceCallback.getConext());
		
		//user is online and wants to update the transaltion
		if(translation_file == null){
			Log.v(TAG, "Localization::loadTranslation - translation not loaded -> load");
			if(ssiTabActivity.isOnline() && trytoloadtranslations){
				updateLocalization(ssiTabActivity, serviceCallback);
				return;			
			}
		}

		Serializer serializer = new Persister();
		try {

			// Each phrase source becomes a key, so a later duplicate source overwrites the earlier
			// entry. A null source makes Hashtable.put throw; the catch below logs it and keeps
			// the entries read so far.
			if(translation_file.exists()){
				xmlResultTranslation = serializer.read(XmlResultTranslation.class, translation_file);								
				for(int i=0;i< xmlResultTranslation.phrases.size(); i++){
					Log.v(TAG, "Localization::loadTranslation - "+i+": "+xmlResultTranslation.phrases.get(i).source+" -> "+xmlResultTranslation.phrases.get(i).target);
					phrases.put(xmlResultTranslation.phrases.get(i).source, debug_prefix_p+xmlResultTranslation.phrases.get(i).target);
				}
			}
			else{
				Log.v(TAG, "Localization::loadTranslation - there is no translation file");
			}
		} catch (Exception e) {
			Log.v(TAG, "Localization::loadTranslation - ERROR "+e.getLocalizedMessage());
		}

		// Sent even when reading failed, so the caller always gets to continue. Arg1 2 here is the
		// same code the handler uses for content downloads.
		Message msg = new Message();
		msg.arg1 = 2;
		serviceCallback.serviceCallback(msg);
	}

	/**
	 * Reads only the content section of the translation file and replaces xmlResultTranslation
	 * with the result. It runs on the thread that called translate_content, so the file read
	 * happens there.
	 */
	private void loadContentTranslation() {
		Log.v(TAG, "Localization::loadContentTranslation");

		File translation_file = getTranslationFile(SsiTabActivity.getAppContext());
		Log.v(TAG, "Localization::loadContentTranslation - file is "+translation_file);
		Serializer serializer = new Persister();
		try {

			if(translation_file.exists()){
				xmlResultTranslation = serializer.read(XmlResultTranslation.class, translation_file);								
				for(int i=0;i< xmlResultTranslation.content.size(); i++){
					Log.v(TAG, "Localization::loadContentTranslation - "+i+": "+xmlResultTranslation.content.get(i).source+" -> "+xmlResultTranslation.content.get(i).target);
					contents.put(xmlResultTranslation.content.get(i).source, debug_prefix_c+xmlResultTranslation.content.get(i).target);
				}
			}
			else{
				Log.v(TAG, "Localization::loadContentTranslation - there is no translation file");
			}
		} catch (Exception e) {
			Log.v(TAG, "Localization::loadContentTranslation - ERROR "+e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the file for the chosen language, else the English file, else null. Because of the
	 * English fallback, phrases appear in English when the chosen language was never downloaded.
	 */
	private File getTranslationFile(Context c) {
		
		//want spezipc translation or is there one saved?
		String filename_path = getTranslationFileNameWithPath(c);
		
		File file = new File(filename_path);
		if(!file.exists()){
			//file does not exist: try to load english as base translation
			filename_path = Services.getDataPathLocal()+"translation_eng.xml";
			File englishFile = new File(filename_path);
			if(englishFile.exists()){
				file = englishFile;
			}
			else{
				return null;
			}			
		}
		return file;
	}

	private String getTranslationFileNameWithPath(Context c) {
		Log.v(TAG, "Localization::getTranslationFileName");
		// For the code deu, this gives translation_deu.xml under the local data path.
		return Services.getDataPathLocal()+"translation_"+Localization.getInstance().getLanguageCode(c)+".xml";
	}

	/**
	 * Returns true when no date is stored, the date cannot be parsed, the date is before today, or
	 * the user is an alpha tester. It returns false only for a stored date of today or later.
	 */
	public boolean doUpdateDiveProData(Context c){
		Log.v("Codivo","Localization::doUpdateDiveProData");
		String datestring = Services.getFromPrefs("last_divepro_update_at", c);
		// Requiring more than one character rejects empty and one-character values, which are then
		// treated as needing an update.
		if(datestring != null && datestring.length() > 1){
			Log.v("Codivo","Localization::doUpdateDiveProData last update at " + datestring);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try{
				Date date = formatter.parse(datestring);
				Date now = new Date();

				// remove time -> hours and minutes -> relevant only for SAME day checking
				Date compareDate = formatter.parse(formatter.format(now));

				Log.v("Codivo", "Localization::doUpdateDiveProData - datecompare to now " + formatter.format(date) + " - " + formatter.format(compareDate) + " => " + date.compareTo(compareDate));
				// Together the two conditions mean strictly earlier. A stored date of yesterday
				// gives -1 and an update; today gives 0 and falls through. A future date also
				// falls through.
				if (date.compareTo(compareDate) != 0 && date.compareTo(compareDate) <= 0) {
					Log.v("Codivo", "Localization::doUpdateDiveProData - UPDATE NEEDED");
					return true;
				}
				if(Session.isAlphaTester(c)){
					Log.v("Codivo", "Localization::doUpdateDiveProData - ALPHA TESTER - UPDATE NEEDED");
					return true;
				}
				Log.v("Codivo", "Localization::doUpdateDiveProData - NO UPDATE NEEDED");
				return false;
			}
			catch(ParseException e){	
				Log.v("Codivo", "Localization::doUpdateDiveProData - error parsing datestring UPDATE NEEDED");				
			}		
		}
		Log.v("Codivo", "Localization::doUpdateDiveProData - UPDATE NEEDED");
		return true;
	}

	/**
	 * Stores the parent so the handler can show a server error message, then fetches dive pro data
	 * using the session token and posts job 4.
	 */
	public void updateDiveProData(SsiTabActivity parent, ServiceCallback _callbackAcitivity){
		Log.v("Codivo", "Localization::updateDiveProData");
		callbackAcitivity = _callbackAcitivity;
		_parent = parent;

		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));

		Thread st = new Thread() {
			public void run() {
				Log.v(TAG, "Localization::updateDiveProData - Thread startetd");

				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet request = new HttpGet();		
					// the URL carries the session token, so it is not logged
					Log.v(TAG, "Localization::updateDiveProData - requesting dive pro data");
					request.setURI(new URI(SsiApi.getDiveProDataUrl(Session.getToken(callbackAcitivity.getConext()))));
					HttpResponse response = httpclient.execute(request);
					String xml = Services.inputStreamToString(response.getEntity().getContent());
					Log.v(TAG, "Localization::updateDiveProData - response is "+xml);

					Serializer serializer = new Persister();
					// Parsed into the shared field before the message is sent, so the handler
					// writes this exact object.
					xmlResultDiveProData = serializer.read(XmlResultDiveProData.class, xml);
					if(xmlResultDiveProData.divepro_active_status != null){
						Log.v(TAG, "Localization apiCallHandler::updateDiveProData- dive pro status: " + xmlResultDiveProData.divepro_active_status);
						// only the active status is stored
						if(xmlResultDiveProData.divepro_active_status.equalsIgnoreCase("active")){
							// Any other status writes nothing to preferences.
							Services.saveToPrefs("dive_pro_active", "active", callbackAcitivity.getConext());
						}
					}

					Message msg = new Message();
					msg.arg1 = 4;
					msg.arg2 = 0; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.v(TAG, "Localization::updateDiveProData - ERROR "+e.getMessage()+" "+ e.getLocalizedMessage() + " ");
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = 4;
					msg.arg2 = 1; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} finally {
					// Runs after either message is posted and releases the client's connections.
					httpclient.getConnectionManager().shutdown();
				}
			}
		};
		st.start();
	}


	/**
	 * Created with the no-argument constructor, so it uses the Looper of the thread that builds
	 * the Localization instance. Messages posted by the worker threads are handled there, where
	 * dialogs and preferences are touched. Each job block below ends by forwarding its arg1 to
	 * callbackAcitivity, whatever the outcome.
	 */
	private Handler apiCallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "Localization apiCallHandler::handleMessage what: " + msg.arg1 + " - "+msg.arg2);

			// Dismissed whatever the job and outcome, so each request closes the dialog that the
			// latest request opened.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (msg.arg1 == 4) {//dive pro data
				// handling the response message from server
				if(xmlResultDiveProData != null && xmlResultDiveProData.error_message != null && xmlResultDiveProData.error_message.length() > 0 && _parent != null){
					
					_parent.simpleFeedBackDialog(xmlResultDiveProData.error_message);
				}
				// Only success saves the date, so after a failed run the old date remains and
				// doUpdateDiveProData asks for an update next time.
				if (msg.arg2 == 0) { // 0 = OK, 1 = error
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date now = new Date();
					Log.v(TAG, "Localization apiCallHandler::handleMessage - save date: "+formatter.format(now));
					Services.saveToPrefs("last_divepro_update_at",formatter.format(now), callbackAcitivity.getConext());

					// write files to directory
					Serializer serializer = new Persister();
					// This file is what getDiveProData reads back once the in-memory field is
					// empty.
					File result = new File(Services.getDataPathLocal()+"dive_pro_data.xml");
					try {
						serializer.write(xmlResultDiveProData, result);						
					}
					catch (Exception e) {
						Log.v(TAG, "Localization apiCallHandler::handleMessage- error writing xml "+e.getLocalizedMessage());
					}

				}
				// go on with other loading - 


				Message callbackMsg = new Message();
				callbackMsg.arg1 = 4;
				callbackAcitivity.serviceCallback(callbackMsg);			
			}

			// LOAD FILES COMLETE
			if (msg.arg1 == 3) {
				Message callbackMsg = new Message();
				callbackMsg.arg1 = 3;
				callbackAcitivity.serviceCallback(callbackMsg);		
			}

			// CONTENT
			if (msg.arg1 == 2) {
				// On success the date is saved under a per-language key and the content is written
				// to content_ plus code plus .xml, the name getContentFile looks for.
				if (msg.arg2 == 0) { // 0 = OK, 1 = error
					

					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date now = new Date();
					Log.v(TAG, "Localization apiCallHandler::handleMessage - save date: "+formatter.format(now));
					Services.saveToPrefs("last_content_update_at_"+Localization.getInstance().getLanguageCode(callbackAcitivity.getConext()), formatter.format(now), callbackAcitivity.getConext());

					// write files to directory
					Serializer serializer = new Persister();
					File result = new File(Services.getDataPathLocal()+"content_"+Localization.getInstance().getLanguageCode(callbackAcitivity.getConext())+".xml");
					try {
						serializer.write(xmlResultContent, result);						
					}
					catch (Exception e) {
						Log.v(TAG, "Localization apiCallHandler::handleMessage- error writing xml "+e.getLocalizedMessage());
					}

				}
				// go on with other loading - 
				Message callbackMsg = new Message();
				callbackMsg.arg1 = 2;
				callbackAcitivity.serviceCallback(callbackMsg);			
			}


			// TRANSLATION
			if (msg.arg1 == 1) {
				// Arg2 1 also arrives when the server answers no changes. In that case the dates
				// and the file stay as they were, and the existing translation is kept.
				if (msg.arg2 == 0) { // 0 = ok, 1 = error
					// The %20 in the pattern is copied literally, so this stored version has no
					// raw space. getLastVersion later passes it to getLocalizationUrl.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd%20HH:mm");
					Date now = new Date();
					Log.v(TAG, "Localization apiCallHandler::handleMessage - save date: "+formatter.format(now));
					Services.saveToPrefs("localization_version_"+Localization.getInstance().getLanguageCode(callbackAcitivity.getConext()), formatter.format(now), callbackAcitivity.getConext());

					// A separate, date-only value drives doLocalizationUpdate.
					SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
					Log.v(TAG, "Localization apiCallHandler::handleMessage - save date: "+dayFormatter.format(now));
					Services.saveToPrefs("last_translation_update_at_"+Localization.getInstance().getLanguageCode(callbackAcitivity.getConext()), dayFormatter.format(now), callbackAcitivity.getConext());

					// write lanuachefiles to dir
					Serializer serializer = new Persister();
					File result = new File(Services.getDataPathLocal()+"translation_"+Localization.getInstance().getLanguageCode(callbackAcitivity.getConext())+".xml");
					try {
						serializer.write(xmlResultTranslation, result);
					}
					catch (Exception e) {
						Log.v(TAG, "Localization apiCallHandler::handleMessage- error writing xml "+e.getLocalizedMessage());
					}

				}
				// go on with other loading - 
				Message callbackMsg = new Message();
				callbackMsg.arg1 = 1;
				callbackAcitivity.serviceCallback(callbackMsg);			
			}

			// LANGUAGES
			if (msg.arg1 == 0) {
				// Languages use one date key shared by all languages, not a per-language key.
				if (msg.arg2 == 0) { // 0 = ok, 1 = error
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date now = new Date();
					Log.v(TAG, "Localization apiCallHandler::handleMessage - save date: "+formatter.format(now));
					Services.saveToPrefs("last_lang_update_at",formatter.format(now), callbackAcitivity.getConext());

					// write lanuachefiles to dir
					Serializer serializer = new Persister();
					// The presence of this file is what loadTranslation checks before deciding
					// whether to fetch languages.
					File result = new File(Services.getDataPathLocal()+"languages.xml");
					try {
						serializer.write(xmlResultLanguages, result);						
					}
					catch (Exception e) {
						Log.v(TAG, "Localization apiCallHandler::handleMessage- error writing xml "+e.getLocalizedMessage());
					}

				}
				// go on with other loading - 
				Message callbackMsg = new Message();
				callbackMsg.arg1 = 0;
				callbackAcitivity.serviceCallback(callbackMsg);
			}
		}
	};

	/**
	 * Checks memory first, then the saved file. A missing file or a read error returns null and
	 * leaves the field null, so the next call tries the file again.
	 */
	public XmlResultDiveProData getDiveProData(Context c) {
		// DIVE PRO DATA
		if (xmlResultDiveProData != null) {
			return xmlResultDiveProData;
		}
		else {
			Serializer serializer = new Persister();
			File f = getDiveProDataFile(c);
			if (f != null && f.exists()) {
				try {
					xmlResultDiveProData = serializer.read(XmlResultDiveProData.class, f);
					return xmlResultDiveProData;
				} catch (Exception e) {
					Log.v(TAG, "Localization::getDiveProData - error reading content xml");
				}
			}
			return  null; 
		}
	}
	private File getDiveProDataFile(Context c) {
		File file = new File(Services.getDataPathLocal()+"dive_pro_data.xml");
		if(!file.exists()){
			return null;			
		}
		return file;
	}
	
	/**
	 * A unit saved in preferences wins. Otherwise culture en gives imperial, and every other
	 * culture gives metric.
	 */
	public String getUnit(Context c){
		String unit = Services.getFromPrefs("unit", c);
		if(unit != null && unit.length() > 0){
			return unit;
		}
		String retun_value = "metric";
		if(this.getCulture().equalsIgnoreCase("en")){
			retun_value = "imperial";
		}
		return retun_value;
	}


	/**
	 * Checks memory first, then the saved content file with its English fallback. A missing file
	 * or a read error returns null, so the next call reads the file again.
	 */
	public XmlResultContent getContent(Context c) {
		// CONTENT
		if(xmlResultContent != null){
			return xmlResultContent;
		}
		else{
			Serializer serializer = new Persister();
			File f = getContentFile(c);
			if(f != null && f.exists()){
				try {
					xmlResultContent = serializer.read(XmlResultContent.class, f);
					return xmlResultContent;
				} catch (Exception e) {
					Log.v(TAG, "Localization::loadContentTranslation - error reading content xml");
				}
			}
			return null;
		}
	}

	private String getContentFileNameWithPath(Context c) {
		Log.v(TAG, "Localization::getTranslationFileName");
		return Services.getDataPathLocal()+"content_"+Localization.getInstance().getLanguageCode(c)+".xml";
	}

	/**
	 * Uses the same fallback as getTranslationFile: the chosen language, then English, then null.
	 */
	private File getContentFile(Context c) {

		//want spezipc translation or is theeging one saved?
		String filename_path = getContentFileNameWithPath(c);

		File file = new File(filename_path);
		if(!file.exists()){
			//file does not exist: try to load english as base translation
			filename_path = Services.getDataPathLocal()+"content_eng.xml";

			File englishFile = new File(filename_path);
			if(englishFile.exists()){
				file = englishFile;
			}
			else{
				return null;
			}
		}
		return file;
	}

	/**
	 * Checks for content_ plus the language code plus .xml in the files folder of getDataPath.
	 */
	public boolean hasContent(Context c) {
		Log.v("Codivo","Localization::hasContent");
		String filename = getContentFilename(c);
		String filepath = Services.getDataPath()+"files/"+filename;
		File f = new File(filepath);
		return f.exists();
	}

	private String getContentFilename(Context c) {
		return "content_"+Localization.getInstance().getLanguageCode(c)+".xml";
	}

	/**
	 * Applies the same date rule as doUpdateDiveProData, using the per-language content key.
	 */
	public boolean doContentUpdate(Context c){
		Log.v("Codivo","Localization::doConentUpdate");
		String datestring = Services.getFromPrefs("last_content_update_at_"+Localization.getInstance().getLanguageCode(c), c);
		if(datestring != null && datestring.length() > 1){
			Log.v("Codivo","Localization::doConentUpdate last update at " + datestring);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try{
				Date date = formatter.parse(datestring);
				Date now = new Date();

				// remove time -> hours and minutes -> relevant only for SAME day checking
				Date compareDate = formatter.parse(formatter.format(now));

				Log.v("Codivo", "Localization::doConentUpdate - datecompare to now " + formatter.format(date) + " - " + formatter.format(compareDate) + " => " + date.compareTo(compareDate));
				if (date.compareTo(compareDate) != 0 && date.compareTo(compareDate) <= 0) {
					Log.v("Codivo", "Localization::doConentUpdate - UPDATE NEEDED");
					return true;
				}
				if(Session.isAlphaTester(c)){
					Log.v("Codivo", "Localization::doConentUpdate - ALPHA TESTER - UPDATE NEEDED");
					return true;
				}
				Log.v("Codivo", "Localization::doConentUpdate - NO UPDATE NEEDED");
				return false;
			}
			catch(ParseException e){	
				Log.v("Codivo", "Localization::doLanguagesUpdate - error parsing datestring UPDATE NEEDED");				

			}		
		}
		Log.v("Codivo", "Localization::doConentUpdate - UPDATE NEEDED");
		return true;	
	}

	/**
	 * Fetches content for the current language and posts job 2. The debug logging reads
	 * elements.get(0) and its first filepath, so a response with no elements throws and is
	 * reported as a failure.
	 */
	public void updateContent(SsiTabActivity parent, ServiceCallback _callbackAcitivity) {
		Log.v("Codivo","Localization::updateContent");
		callbackAcitivity = _callbackAcitivity;

		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));

		Thread st = new Thread() {
			public void run() {
				Log.v(TAG, "Localization::updateContent - Thread startetd");

				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet request = new HttpGet();		
					Log.v(TAG, "Localization::updateContent - URL is "+SsiApi.getContentUrl(Localization.getInstance().getLanguageCode(callbackAcitivity.getConext())));
					request.setURI(new URI(SsiApi.getContentUrl(Localization.getInstance().getLanguageCode(callbackAcitivity.getConext()))));
					HttpResponse response = httpclient.execute(request);
					String xml = Services.inputStreamToString(response.getEntity().getContent());
					Log.v(TAG, "Localization::updateContent - response is "+xml);

					Serializer serializer = new Persister();
					xmlResultContent = serializer.read(XmlResultContent.class, xml);
					if(xmlResultContent.elements.get(0) != null){
						Log.v(TAG, "Localization::updateContent - xmlResultContent - 0 "+xmlResultContent.elements.get(0).element_title);
					}
					if(xmlResultContent.elements.get(0).filepath.get(0).text != null){
						Log.v(TAG, "Localization::updateContent - xmlResultContent - 0,0 "+xmlResultContent.elements.get(0).filepath.get(0).text);
					}

					Message msg = new Message();
					msg.arg1 = 2;
					msg.arg2 = 0; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.v(TAG, "Localization::updateContent - ERROR "+e.getMessage()+" "+ e.getLocalizedMessage() + " ");
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = 2;
					msg.arg2 = 1; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		};
		st.start();
	}

	/**
	 * Applies the same date rule as doUpdateDiveProData, using the per-language translation day
	 * key that the handler saves for job 1.
	 */
	public boolean doLocalizationUpdate(Context c){
		Log.v("Codivo","Localization::doLanguagesUpdate");
		String datestring = Services.getFromPrefs("last_translation_update_at_"+Localization.getInstance().getLanguageCode(c), c);
		if(datestring != null && datestring.length() > 1){
			Log.v("Codivo","Localization::doLocalizationUpdate last update at " + datestring);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try{
				Date date = formatter.parse(datestring);
				Date now = new Date();

				// remove time -> hours and minutes -> relevant only for SAME day checking
				Date compareDate = formatter.parse(formatter.format(now));

				Log.v("Codivo", "Localization::doLocalizationUpdate - datecompare to now " + formatter.format(date) + " - " + formatter.format(compareDate) + " => " + date.compareTo(compareDate));
				if (date.compareTo(compareDate) != 0 && date.compareTo(compareDate) <= 0) {
					Log.v("Codivo", "Localization::doLocalizationUpdate - UPDATE NEEDE");
					return true;
				}
				if(Session.isAlphaTester(c)){
					Log.v("Codivo", "Localization::doLocalizationUpdate - ALPHA TESTER - UPDATE NEEDED");
					return true;
				}
				Log.v("Codivo", "Localization::doLocalizationUpdate - NO UPDATE NEEDED");
				return false;
			}
			catch(ParseException e){	
				Log.v("Codivo", "Localization::doLanguagesUpdate - error parsing datestring UPDATE NEEDE");				

			}		
		}
		Log.v("Codivo", "Localization::doLocalizationUpdate - UPDATE NEEDE");
		return true;	
	}

	/**
	 * The request carries the last saved version and the language code. A reply whose
	 * language_changes reads no changes is posted with arg2 1, so the handler saves nothing and
	 * only calls back.
	 */
	public void updateLocalization(SsiTabActivity parent, ServiceCallback _callbackAcitivity) {
		Log.v("Codivo","Localization::updateLocalization");

		callbackAcitivity = _callbackAcitivity;

		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));

		Thread st = new Thread() {
			public void run() {
				Log.v(TAG, "Localization::updateLocalization - Thread startetd");

				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet request = new HttpGet();		
					Log.v(TAG, "Localization::updateLocalization - URL is "+SsiApi.getLocalizationUrl(Localization.getInstance().getLastVersion(callbackAcitivity.getConext()), Localization.getInstance().getLanguageCode(callbackAcitivity.getConext())));
					request.setURI(new URI(SsiApi.getLocalizationUrl(Localization.getInstance().getLastVersion(callbackAcitivity.getConext()), Localization.getInstance().getLanguageCode(callbackAcitivity.getConext()))));
					HttpResponse response = httpclient.execute(request);
					String xml = Services.inputStreamToString(response.getEntity().getContent());
					Log.v(TAG, "Localization::updateLocalization - response is "+xml);

					Serializer serializer = new Persister();
					xmlResultTranslation = serializer.read(XmlResultTranslation.class, xml);
					if(xmlResultTranslation.content != null){
						Log.v(TAG, "Localization::updateLocalization - response; size is "+xmlResultTranslation.content.size());
					}
					if(xmlResultTranslation.language_changes != null){
						Log.v(TAG, "Localization::updateLocalization- response; first is "+xmlResultTranslation.language_changes);
					}

					if(xmlResultTranslation.language_changes != null
							&& xmlResultTranslation.language_changes.equalsIgnoreCase("no changes")){
						Message msg = new Message();
						msg.arg1 = 1;
						msg.arg2 = 1; // 0 = ok, 1 = error
						apiCallHandler.sendMessage(msg);	
					}
					else{
						Message msg = new Message();
						msg.arg1 = 1;
						msg.arg2 = 0; // 0 = ok, 1 = error
						apiCallHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					Log.v(TAG, "Localization::updateLaguages - ERROR "+e.getMessage()+" "+ e.getLocalizedMessage()+" ");
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = 1;
					msg.arg2 = 1; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		};
		st.start();
	}

	/**
	 * Returns true when no usable date is stored or the date cannot be parsed. It also returns
	 * true for an alpha tester whose stored date is today or later. Every other parsable date
	 * gives false, because both early returns use save, which stays false.
	 */
	public boolean doLanguagesUpdate(Context c){
		boolean save = false;

		String datestring = Services.getFromPrefs("last_lang_update_at", c);
		if(datestring != null && datestring.length() > 1){
			Log.v("Codivo","Localization::doLanguagesUpdate last update at " + datestring);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try{
				Date date = formatter.parse(datestring);
				Date now = new Date();

				// remove time -> hours and minutes -> relevant only for SAME day checking
				Date compareDate = formatter.parse(formatter.format(now));

				Log.v("Codivo", "Localization::doLanguagesUpdate - datecompare to now " + formatter.format(date) + " - " + formatter.format(compareDate) + " => " + date.compareTo(compareDate));
				if (date.compareTo(compareDate) != 0 && date.compareTo(compareDate) <= 0) {
					Log.v("Codivo", "Localization::doLanguagesUpdate - UPDATE NEEDED");
					return save;
				}
				if(Session.isAlphaTester(c)){
					Log.v("Codivo", "Localization::doLanguagesUpdate - ALPHA TESTER - UPDATE NEEDED");
					return true;
				}
				Log.v("Codivo", "Localization::doLanguagesUpdate - NO UPDATE NEEDED");
				return save;
			}
			catch(ParseException e){	
				Log.v("Codivo", "Localization::doLanguagesUpdate - error parsing datestring UPDATE NEEDED");				

			}		
		}
		Log.v("Codivo", "Localization::doLanguagesUpdate - UPDATE NEEDED");
		return true;	
	}

	/**
	 * Fetches the full language list and posts job 0. The log lines read the first entry, so an
	 * empty list throws and is reported as a failure.
	 */
	public void updateLaguages(SsiTabActivity parent, ServiceCallback _callbackAcitivity) {
		Log.v("Codivo","Localization::updateLaguages");
		callbackAcitivity = _callbackAcitivity;

		pd = parent.startProgressDialogLocationSearch(Localization.t("please_wait"), Localization.t("get_data"));

		Thread st = new Thread() {
			public void run() {
				Log.v(TAG, "Localization::updateLaguages - Thread startetd");

				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet request = new HttpGet();		
					Log.v(TAG, "Localization::updateLaguages - URL is "+SsiApi.getLaguagesUrl());
					request.setURI(new URI(SsiApi.getLaguagesUrl()));
					HttpResponse response = httpclient.execute(request);
					String xml = Services.inputStreamToString(response.getEntity().getContent());
					Log.v(TAG, "Localization::updateLaguages - response is "+xml);

					Serializer serializer = new Persister();
					xmlResultLanguages = serializer.read(XmlResultLaguages.class, xml);
					Log.v(TAG, "CcardsList::startGetCcards - response; size is "+xmlResultLanguages.lang_list.size());
					Log.v(TAG, "CcardsList::startGetCcards - response; first is "+xmlResultLanguages.lang_list.get(0).lang_id);

					Message msg = new Message();
					msg.arg1 = 0;
					msg.arg2 = 0; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);

				} catch (Exception e) {
					Log.v(TAG, "Localization::updateLaguages - ERROR "+e.getLocalizedMessage());
					Message msg = new Message();
					msg.arg1 = 0;
					msg.arg2 = 1; // 0 = ok, 1 = error
					apiCallHandler.sendMessage(msg);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		};
		st.start();
	}

	/**
	 * With no list in memory or on disk, it builds a fixed two-entry list, German at position 0
	 * and English at 1, and caches it. Later calls keep returning that list even after
	 * languages.xml appears, until a download replaces the field.
	 */
	public XmlResultLaguages getLanguages() {
		Log.v(TAG, "Localization::getLanguages");
		if(xmlResultLanguages != null){
			return xmlResultLanguages;			
		}
		else{
			Serializer serializer = new Persister();
			try {
				File result = new File(Services.getDataPathLocal()+"languages.xml");
				if(result.exists()){
					xmlResultLanguages = serializer.read(XmlResultLaguages.class, result);
					return xmlResultLanguages;
				}
			}
			catch (Exception e) {
				Log.v(TAG, "CcardsList::completeDownload - ERROR "+e.getLocalizedMessage());
			}
			xmlResultLanguages = new XmlResultLaguages();
			XmlElementLaguage en = new XmlElementLaguage();
			en.lang_id = "eng";
			en.id = "2";
			en.name = "english";
			en.name_native = "English";
			en.img = "http://www.flags.example/data/Image/system/flags/gif/ENG.gif";
			en.iso2 = "en";
			en.iso3 = "eng";
			en.app_status = "live";
			en.direction = "LTR";

			XmlElementLaguage de = new XmlElementLaguage();
			de.lang_id = "deu";
			de.id = "1";
			de.name = "german";
			de.name_native = "Deutsch";
			de.img = "http://www.flags.example/data/Image/system/flags/de.gif";
			de.iso2 = "de";
			de.iso3 = "deu";
			de.app_status = "live";
			de.direction = "LTR";

			xmlResultLanguages.lang_list.add(de);
			xmlResultLanguages.lang_list.add(en);

			return xmlResultLanguages;
		}
	}

	/**
	 * Empty when nothing has been saved for the current language, and always empty for alpha
	 * testers.
	 */
	public String getLastVersion(Context c){
		Log.v(TAG, "Localization::getLastVersion");
		String version = Services.getFromPrefs("localization_version_"+Localization.getInstance().getLanguageCode(c), c);
		if(version == null){
			version = "";
		}
		if(Session.isAlphaTester(c)){
			version = "";
		}
		return version;
	}

	/**
	 * On first use the code is derived from the device locale's ISO3 language, such as deu for
	 * German. It is kept only if getLanguages lists it; otherwise eng is used. The result is
	 * saved, so later locale changes have no effect until setLangCodeString writes a new code.
	 */
	public String getLanguageCode(Context c) {
		Log.v(TAG, "Localization::getLanguageCode");
		String lang_code = Services.getFromPrefs("lang_code", c);
		if(lang_code == null || lang_code.length() == 0){
			lang_code = context.getResources().getConfiguration().locale.getISO3Language().toLowerCase();
			//check if this language is existing in list of APP lanuagef, if not set default english
			if(Localization.getInstance().getPositionForLangCode(lang_code) == -1){
				lang_code = "eng";
			}
			Services.saveToPrefs("lang_code", lang_code, c);
		}
		Log.v(TAG, "Localization::getLanguageCode - return "+lang_code);
		return lang_code;
	}

	/**
	 * Matches lang_id case-insensitively and returns the first matching index, or -1 when the code
	 * is absent.
	 */
	public int getPositionForLangCode(String lang_code) {
		Log.v(TAG, "Localization::getPositionForLangCode "+lang_code);
		XmlResultLaguages xmlResultLanguages = Localization.getInstance().getLanguages();
		for(int i=0;i<xmlResultLanguages.lang_list.size();i++){
			if(xmlResultLanguages.lang_list.get(i).lang_id.equalsIgnoreCase(lang_code)){
				Log.v(TAG, "Localization::getPositionForLangCode - return "+i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * The position refers to the order of getLanguages' list. An out-of-range position gives null,
	 * which setLangCodeString ignores.
	 */
	public void setLangugeCode(int pos, Context c){
		Log.v(TAG, "Localization::setLangugeCode "+pos);
		String lang_code = Localization.getInstance().getLanguageCodeForPos(pos);
		Localization.getInstance().setLangCodeString(lang_code, c);
	}

	public void setLangugeCode(String code, Context c){
		Log.v(TAG, "Localization::setLangugeCode "+code);
		Localization.getInstance().setLangCodeString(code, c);
	}

	public void setLangCodeString(String lang_code, Context c) {
		Log.v(TAG, "Localization::setLangCodeString "+lang_code);
		// Null or empty codes are skipped, so the previously saved code stays in effect.
		if(lang_code != null && lang_code.length() > 0){
			Log.v(TAG, "Localization::setLangCodeString - save "+lang_code);
			Services.saveToPrefs("lang_code", lang_code, c);
		}
	}

	public String getLanguageCodeForPos(int pos) {
		Log.v(TAG, "Localization::getLanguageCodeForPos "+pos);
		XmlResultLaguages xmlResultLanguages = Localization.getInstance().getLanguages();
		// Only the upper bound is checked, so a negative pos reaches get and throws
		// IndexOutOfBoundsException.
		if(xmlResultLanguages.lang_list.size() > pos){
			return xmlResultLanguages.lang_list.get(pos).lang_id;
		}
		return null;
	}

	/**
	 * Looks for phrase_ plus the language code plus .xml under the local data path.
	 */
	public boolean hasPhrases(Context c) {
		String filename = Localization.getInstance().getPhraseFilename(c);
		String filepath = Services.getDataPathLocal()+filename;
		Log.v(TAG, "Localization::getLanguageCodeForPos- check "+filepath);
		File f = new File(filepath);
		return f.exists();
	}

	private String getPhraseFilename(Context c) {
		return "phrase_"+Localization.getInstance().getLanguageCode(c)+".xml";
	}


	//
	// STATIC METHODS
	//

	public static String localizedDate(String v) {
		// Input is year-month-day. German formats it as day.month.year, and every other culture as
		// day/month/year. Text that does not parse is returned unchanged.
		String return_v = v;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try{
			Date date = formatter.parse(v);
			String format_rule = "dd.MM.yyyy";
			// Every culture other than German reports en here, so all non-German devices get
			// slashes.
			if(Localization.getCulture().equalsIgnoreCase("en")){
				format_rule = "dd/MM/yyyy";				
			}
			SimpleDateFormat sd = new SimpleDateFormat(format_rule);
			Log.v(TAG, "Localization::localizedDate() -> is "+sd.format(date));
			return_v = sd.format(date);
		} catch(ParseException e){
			Log.v(TAG, "Localization::localizedDate() -> ERROR -> "+e.getLocalizedMessage());
		}
		return return_v;
	}

	/**
	 * Here v is kilometres as text. For imperial it is divided by 1.6093472, so 16.093472 km
	 * prints as 16.1 km or 10 miles. Text that is not numeric makes Double.valueOf throw
	 * NumberFormatException to the caller.
	 */
	public static String getDistance(String v) {
		String s = "";
		// NumberFormat follows the default locale, so a German device prints a comma: 2.5 km
		// becomes 2,5 km. At most one fraction digit is shown, so 1.26 prints as 1.3.
		NumberFormat nf = NumberFormat.getInstance(); //Get format instance
		nf.setMaximumFractionDigits(1); //Set max 1 decimal
		nf.setMinimumFractionDigits(0); //Set min fractions digits
		if(Localization.getInstance().getUnit(context).equalsIgnoreCase("imperial")){
			Double d = Double.valueOf(v);
			d = d / 1.6093472;
			s = nf.format(d)+" miles";
		}
		else{
			Double d = Double.valueOf(v);
			s = nf.format(d)+" km";
		}
		return s;
	}

	public static String getDistanceByCulture(String v) {
		String s = "";
		NumberFormat nf = NumberFormat.getInstance(); //Get format instance
		nf.setMaximumFractionDigits(1); //Set max 1 decimal
		nf.setMinimumFractionDigits(0); //Set min fractions digits
		// Culture en prints the value unchanged in km, and any other culture divides it by
		// 1.6093472 and prints miles.
		if(Localization.getCulture().equalsIgnoreCase("en")){
			Double d = Double.valueOf(v);
			s = nf.format(d)+" km";
		}
		else{
			Double d = Double.valueOf(v);
			d = d / 1.6093472;
			s = nf.format(d)+" miles";
		}
		return s;
	}

	/*
	 * calleng a filename like "test.dat" to the current CULTURE like "test_de.dat"
	 */
	public static String localizeFile(String filename) {
		// split takes a regex, so the dot is escaped. Only the first two pieces are kept, so a.b.c
		// becomes a_de.b on a German device. A name without a dot makes tokens[1] throw.
		String[] tokens = filename.split("\\.");
		Log.v("Codivo", "==> "+tokens.length);
		return tokens[0]+"_"+Localization.getCulture().toLowerCase()+"."+tokens[1];
	}

	public static String getCulture() {
		String locale = context.getResources().getConfiguration().locale.getDisplayName();
		Log.v("Codivo", "Localization::locale is  "+locale+" / "+context.getResources().getConfiguration().locale.getISO3Language());
		// Only a locale whose ISO3 language is deu maps to de. Every other locale maps to en.
		if(context.getResources().getConfiguration().locale.getISO3Language().equalsIgnoreCase("deu")){
			return "de";
		}

		return "en";
	}


	

	/*
	 * t = translation
	 */
	public String translate(String string) {
		Log.v("Codivo", "Localization::translate "+string);
		String s = "";
		// Lookup order is downloaded phrases first, then an Android string resource named by the
		// key, then the key itself with the not-translated prefix. Phrase text passes through
		// html2string; resource text does not.
		if(phrases.containsKey(string)){
			Log.v("Codivo", "Localization::translate via loaded phrases");
			s = Services.html2string(phrases.get(string));
		}
		else{
			// getIdentifier returns 0 when no string resource has that name, which selects the
			// fallback below.
			int resID=context.getResources().getIdentifier(string, "string", context.getPackageName());
			Log.v("Codivo", "Localization::translate - resID "+resID);
			if(resID != 0){
				s = debug_prefix_r+context.getResources().getString(resID);
			}
			else{
				s = debug_prefix_nt +string;
			}
		}
		return s;
	}

	public String translate_content(String string) {
		Log.v("Codivo", "Localization::translate_content "+string);
		String s = "";
		// Nothing is added when no content translation exists, so in that case every call reads
		// the file again.
		if(contents.size() == 0){
			Log.v("Codivo", "Localization::translate_content - content not loaded - so try to load");
			loadContentTranslation();
		}
		if(contents.containsKey(string)){
			Log.v("Codivo", "Localization::translate via loaded contents");
			s = Services.html2string(contents.get(string));
		}
		else{
			// A miss falls back to phrase translation, so for alpha testers the result can carry
			// both the nc prefix and a phrase or resource prefix.
			s = debug_prefix_nc + translate(string);
		}
		return s;
	}

	/*
	 * STATIC translate phrases
	 */
	public static String t(String string) {
		// Goes through getInstance, so the first call may create the instance with the app
		// context.
		return Localization.getInstance().translate(string);
	}

	/*
	 * STATIC translate content
	 */
	public static String tc(String string) {
		// Also goes through getInstance, so content lookups share the single instance's tables and
		// prefixes with t.
		return Localization.getInstance().translate_content(string);
	}
}
