/*
 * Builds the settings screen inside a nested activity group. It sets localized labels, offers a
 * metric/imperial unit choice that is saved on each change, and shows a language spinner and a
 * delete-data button. The language list is shown at once, or fetched through updateLaguages when
 * Localization reports that an update is due, with serviceCallback then calling showView. Choosing
 * a different language stores it and leads to onLanguagesChanged, whose confirm dialog clears
 * Localization's phrase and content tables and relaunches the app. The delete-data dialog leads to
 * deleteData, which removes cached files and ends the session.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs inside a group whose own parent is SsiTabActivity, so getParent().getParent() is used
 * wherever the tab host is needed, for the online check and for dialogs. It also serves as the
 * ServiceCallback for the language update.
 */
public class Settings extends Activity implements ServiceCallback {
	private static final String TAG = "codivo2";
	private Spinner spinner;
	private String[] array_spinner;
	TextView selection;
	private List<String> languages;
	private List<String> languages_names;
	private ProgressDialog pd;
	/**
	 * Set to false before the spinner listener is attached and to true afterwards. The listener
	 * recomputes it on every selection by comparing the chosen position with the current language.
	 */
	private boolean selectable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "Settings::onCreate");
		LayoutInflater inflater = LayoutInflater.from(this.getParent());
		View contentView = inflater.inflate(R.layout.settings, null);

		this.setContentView(contentView);

		TextView headline = (TextView) findViewById(R.id.headline);
		headline.setText(Localization.t("settings"));
		TextView headline_language = (TextView) findViewById(R.id.headline_language);
		headline_language.setText(Localization.t("language"));
		TextView headline_data = (TextView) findViewById(R.id.headline_data);
		headline_data.setText(Localization.t("data"));
		TextView headline_unit = (TextView) findViewById(R.id.headline_unit);
		headline_unit.setText(Localization.t("units"));
		TextView version = (TextView) findViewById(R.id.version);
		version.setText(SsiApi.getAppVersion());

		Button btn = (Button) findViewById(R.id.btn_deletedata);
		btn.setText(Localization.t("delete_data"));

		RadioButton rb_metric = (RadioButton) findViewById(R.id.radio_unit_metirc);
		rb_metric.setText(Localization.t("metric"));
		RadioButton rb_imperial = (RadioButton) findViewById(R.id.radio_unit_imperial);
		rb_imperial.setText(Localization.t("imperial"));

		// Any stored unit other than "imperial" (case ignored) selects metric, so metric is the
		// default.
		if (Localization.getInstance().getUnit(getApplicationContext()).equalsIgnoreCase("imperial")) {
			rb_imperial.setChecked(true);
		}
		else {
			rb_metric.setChecked(true);
		}

		// The listeners are attached after the initial setChecked, so setting the starting state
		// writes nothing back to prefs. Each button saves only when it becomes checked, so one
		// switch in the group writes one value.
		rb_metric.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Log.v(TAG, "Settings::onCheckedChanged - radio_unit_metirc - checked");
					Services.saveToPrefs("unit", "metric", Settings.this);
				}
			}
		});

		rb_imperial = (RadioButton) findViewById(R.id.radio_unit_imperial);
		rb_imperial.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Log.v(TAG, "Settings::onCheckedChanged - radio_unit_imperial - checked");
					Services.saveToPrefs("unit", "imperial", Settings.this);
				}
			}
		});

		spinner = (Spinner) findViewById(R.id.spinner);
		final SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		final Localization localization = Localization.getInstance();

		// When offline the spinner gets no adapter, so no language can be chosen on this visit.
		if (parent.isOnline()) {
			Log.v(TAG, "Settings::onCreate - online");

			// Either branch can reach showView: directly here, or through serviceCallback, since
			// this activity is passed as the callback and serviceCallback calls showView on arg1
			// == 0.
			if (localization.doLanguagesUpdate(getApplicationContext())) {
				Log.v(TAG, "Settings::onCreate - language update call needed");
				localization.updateLaguages(parent, this);
			}
			else {
				Log.v(TAG, "Settings::onCreate - no language update call needed");
				showView();
			}
		}
		else {
			Log.v(TAG, "Settings::onCreate - offline");
		}
	}

	/**
	 * Fills the spinner with the languages the user may pick and preselects the current one. The
	 * filtered lists keep lang_id values in languages and the matching native names in
	 * languages_names at the same index, so a spinner position maps straight to a code.
	 */
	private void showView() {
		Log.v(TAG, "Settings::showView");
		final Localization localization = Localization.getInstance();
		XmlResultLaguages languages_result = localization.getLanguages();

		Log.v(TAG, "Settings::showView - languages; size is " + languages_result.lang_list.size());
		Log.v(TAG, "Settings::showView - languages; first is " + languages_result.lang_list.get(0).lang_id);

		languages = new ArrayList<String>();
		languages_names = new ArrayList<String>();
		for (int i = 0; i < languages_result.lang_list.size(); i++) {
			// A language is offered if its app_status is "live", or if it is "beta" and the
			// session is authenticated as a beta tester. Any other status is skipped.
			if (languages_result.lang_list.get(i).app_status.equalsIgnoreCase("live")
					|| (languages_result.lang_list.get(i).app_status.equalsIgnoreCase("beta")
							&& Session.isAuthenticated(getApplicationContext()) && Session
								.isBetaTester(getApplicationContext()))) {
				languages.add(languages_result.lang_list.get(i).lang_id);
				languages_names.add(languages_result.lang_list.get(i).name_native);
			}
		}

		MoreGroup parent = (MoreGroup) this.getParent();

		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages_names);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		selectable = false;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also reports the initial and programmatic selection. When the
				// position equals the current language's index nothing happens, so only a real
				// switch brings up the restart prompt; for example, with the current code at index
				// 2, picking 0 makes selectable true.
				if (languages.indexOf(Localization.getInstance().getLanguageCode(Settings.this)) == position) {
					selectable = false;
				}
				else {
					selectable = true;
				}

				Log.v(TAG,
						"Settings::OnItemSelectedListener::onItemSelected - " + position + " selectable: " + selectable
								+ " " + languages.indexOf(Localization.getInstance().getLanguageCode(Settings.this))
								+ "==" + position);

				if (selectable) {
					Log.v(TAG,
							"Settings::OnItemSelectedListener::onItemSelected - changed to "
									+ languages.get(position));

					// The spinner position indexes the filtered list, so the code is looked up
					// again through getPositionForLangCode instead of passing the position on.
					int real_pos = Localization.getInstance().getPositionForLangCode(languages.get(position));

					Localization.getInstance().setLangugeCode(real_pos, Settings.this);
					onLanguagesChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		Log.v(TAG, "Settings::showView - selectable: " + selectable);

		spinner.setAdapter(aa);

		// If the current code is not in the filtered list, indexOf yields -1. Any exception from
		// setSelection is only logged, so the screen still opens.
		try {
			Log.v(TAG, "Settings::showView - selectable: " + selectable);
			spinner.setSelection(languages.indexOf(Localization.getInstance().getLanguageCode(Settings.this)));
			Log.v(TAG, "Settings::showView - selectable: " + selectable);
		}
		catch (Exception e) {
			Log.v(TAG, "Settings::OnItemSelectedListener::onItemSelected - spinner.setSelection error "
					+ e.getMessage());
		}

		Log.v(TAG, "Settings::showView - selectable: " + selectable);
		selectable = true;

	}

	/**
	 * Asks for confirmation before a restart that applies the new language. Cancel only closes the
	 * dialog, and the language already stored by setLangugeCode is kept either way.
	 */
	public void onLanguagesChanged() {
		Log.v(TAG, "Settings::onLanguagesChanged");

		final SsiTabActivity parent = (SsiTabActivity) getParent().getParent();
		final Localization localization = Localization.getInstance();
		localization.getLanguageCode(getApplicationContext());

		pd = new ProgressDialog(parent);
		pd.setMessage(Localization.t("will_restart_app"));
		pd.setCancelable(false);
		pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Log.v(TAG, "Settings::OnItemSelectedListener::onItemSelected - restart");
					// Empties Localization's phrase and content tables before relaunching, so text
					// cached in the old language is not reused.
					Localization.getInstance().phrases = new Hashtable();
					Localization.getInstance().contents = new Hashtable();
					// The package's launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts from the
					// entry activity. If no launch intent exists, the null dereference falls into
					// the catch and is only logged.
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(
							getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				catch (Exception e) {
					Log.v(TAG, "Settings::OnItemSelectedListener::onItemSelected - no restart");
				}
			}
		});
		parent.showDialog(pd);
	}

	@Override
	public void serviceCallback(Message msg) {
		Log.v(TAG, "Settings::serviceCallback - " + msg.arg1);

		if (msg.arg1 == 0) {
			showView();
		}
	}

	@Override
	public Context getConext() {
		return this.getApplicationContext();
	}

	/**
	 * Nothing is deleted here; deleteData runs only after OK in the confirm dialog.
	 */
	public void onClickDeleteData(View v) {
		Log.v(TAG, "Settings::onClickDeleteData");
		final SsiTabActivity parent = (SsiTabActivity) getParent().getParent();

		pd = new ProgressDialog(parent);
		pd.setMessage(Localization.t("delete_data"));
		pd.setCancelable(false);
		pd.setButton(Localization.t("cancel"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		pd.setButton2(Localization.t("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteData();
			}
		});
		parent.showDialog(pd);
	}

	/**
	 * Removes downloaded data in three steps. First it deletes content_ and ccard_ files under the
	 * data path's "files/" folder, then the session and three fixed XML files in the local data
	 * path, and finally content_ files in that local path. Only regular files are touched, and if
	 * listFiles returns null that sweep is skipped.
	 */
	private void deleteData() {
		Log.v(TAG, "Settings::onClickDeleteData");
		File f;
		File[] files;
		File file;
		String path;

		// content and cards
		int i;
		path = Services.getDataPath() + "files/";
		f = new File(path);

		files = f.listFiles();
		if (files != null) {
			for (i = 0; i < files.length; i++) {
				file = files[i];
				Log.v(TAG, "Settings::onClickDeleteData - " + file.getName());
				if (file.isFile()) {
					Log.v(TAG, "Settings::onClickDeleteData - " + file.getName() + " -> delete?");

					// content xml's
					if (file.getName().matches("content_.*")) {
						Log.v(TAG, "Settings::onClickDeleteData - " + file.getName() + " -> delete! -> content_");
						file.delete();
					}

					// card xml's
					if (file.getName().matches("ccard_.*")) {
						Log.v(TAG, "Settings::onClickDeleteData - " + file.getName() + " -> delete! -> ccard_");
						file.delete();
					}
				}
			}
		}

		// Ends the login session between the two file sweeps.
		Session.sessionDestroy(getApplicationContext());

		// mycards
		File simpleFile = new File(Services.getDataPathLocal() + "mycards.xml");
		if (simpleFile.isFile()) {
			Log.v(TAG, "Settings::onClickDeleteData - delete mycards.xml");
			simpleFile.delete();
		}

		// dive pro data
		simpleFile = new File(Services.getDataPathLocal() + "dive_pro_data.xml");
		if (simpleFile.isFile()) {
			Log.v(TAG, "Settings::onClickDeleteData - delete dive_pro_data.xml");
			simpleFile.delete();

			// The stored update timestamp is cleared only when the file existed, so the pref goes
			// together with the file it describes.
			Services.saveToPrefs("last_divepro_update_at", null, getApplicationContext());
		}

		// languages
		simpleFile = new File(Services.getDataPathLocal() + "languages.xml");
		if (simpleFile.isFile()) {
			Log.v(TAG, "Settings::onClickDeleteData - delete languages.xml");
			simpleFile.delete();

			Services.saveToPrefs("last_lang_update_at", null, getApplicationContext());
		}

		path = Services.getDataPathLocal();

		f = new File(path);

		// This second sweep deletes content_ files only, so ccard_ files in the local path are
		// kept.
		files = f.listFiles();
		if (files != null) {
			for (i = 0; i < files.length; i++) {
				file = files[i];
				Log.v(TAG, "Settings::onClickDeleteData - " + file.getName());
				if (file.isFile()) {
					Log.v(TAG, "Settings::onClickDeleteData - " + file.getName() + " -> delete?");

					// content xml's
					if (file.getName().matches("content_.*")) {
						Log.v(TAG, "Settings::onClickDeleteData - " + file.getName() + " -> delete! -> content_");
						file.delete();
					}

				}
			}
		}
	}

}
