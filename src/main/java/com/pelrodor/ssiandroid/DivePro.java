/*
 * Shows the signed-in dive professional's profile: address, status fields and a list of rules with
 * their courses. onCreate loads the data through Localization. It sets the dive_pro layout only
 * when the data is present and Session reports the user as authenticated, authenticated as pro and
 * active as pro; otherwise no content view is set. show then fills fixed text lines and inflates
 * one view per rule, holding one row per course.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class DivePro extends Activity {
	private static final String TAG = "codivo";
	/**
	 * Profile data loaded in onCreate. show reads it without null checks, which the condition in
	 * onCreate allows.
	 */
	private XmlResultDiveProData xmlResultDiveProData = null;
	
	  /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	Log.v(TAG, "DivePro::onCreate");
    	this.xmlResultDiveProData = Localization.getInstance().getDiveProData(this.getApplicationContext());
    	// show is called only after setContentView, because its findViewById lookups need the
    	// dive_pro layout. In the else branch the activity has no layout.
    	if( this.xmlResultDiveProData != null && Session.isAuthenticated(this) && Session.isAuthenticatedAsPro(this) && Session.isActiveAsPro(this) ) {
    		setContentView(R.layout.dive_pro);
    		this.show();
    	} else {
    		Log.v(TAG, "DivePro::onCreate - else...");
    	}
    }
	
    private void show() {
		Log.v(TAG, "DivePro::show");
    	final TextView name = (TextView) findViewById(R.id.name);
    	final TextView tv1 = (TextView) findViewById(R.id.data_line_1);
    	final TextView tv2 = (TextView) findViewById(R.id.data_line_2);
    	final TextView tv3 = (TextView) findViewById(R.id.data_line_3);
    	final TextView tv4 = (TextView) findViewById(R.id.data_line_4);
    	final ImageView logo = (ImageView) findViewById(R.id.logo);
    	// The logo is fetched from the URL only when a non-empty one is given. icon_dc_100_dc is
    	// passed to the helper as its default drawable.
    	if( this.xmlResultDiveProData.divepro_image_url != null && this.xmlResultDiveProData.divepro_image_url.length() > 0)
    		UrlImageViewHelper.setUrlDrawable(logo, this.xmlResultDiveProData.divepro_image_url, R.drawable.icon_dc_100_dc);
    	// After a slash, the name line also shows the stored dive_pro preference. Firstname F,
    	// lastname L and preference P give "F L / P".
    	name.setText(this.xmlResultDiveProData.divepro_firstname + " " + this.xmlResultDiveProData.divepro_lastname + " / " +  Services.getFromPrefs("dive_pro", this.getApplicationContext()));
		// A null second street line becomes an empty string, which leaves a trailing space after
		// the first street line.
		tv1.setText(this.xmlResultDiveProData.divepro_street + " " + (this.xmlResultDiveProData.divepro_street_2 != null?this.xmlResultDiveProData.divepro_street_2:""));//addresse
    	tv2.setText(this.xmlResultDiveProData.divepro_zip + " " + this.xmlResultDiveProData.divepro_city);
    	tv3.setText(this.xmlResultDiveProData.divepro_country);
    	tv4.setVisibility(View.INVISIBLE);
    	
    	
    	final TextView tv5 = (TextView) findViewById(R.id.data_line_5);
    	final TextView tv6 = (TextView) findViewById(R.id.data_line_6);
    	final TextView tv7 = (TextView) findViewById(R.id.data_line_7);
    	final TextView tv8 = (TextView) findViewById(R.id.data_line_8);
    	final TextView tv9 = (TextView) findViewById(R.id.data_line_9);
    	// Each status line pairs a localized label with its raw value, as "label: value".
    	tv5.setText(Localization.t("divepro_active_status") + ": " + this.xmlResultDiveProData.divepro_active_status);
    	tv6.setText(Localization.t("divepro_active_resaon") + ": " + this.xmlResultDiveProData.divepro_active_resaon);
    	tv7.setText(Localization.t("divepro_active_teaching") + ": " + this.xmlResultDiveProData.divepro_active_teaching);
    	tv8.setText(Localization.t("divepro_expiration_date") + ": " + this.xmlResultDiveProData.divepro_expiration_date);
    	tv9.setText(Localization.t("divepro_level") + ": " + this.xmlResultDiveProData.divepro_level);

    	final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final LinearLayout content = (LinearLayout) findViewById(R.id.content);
    	
    	// Outer loop inflates one dive_pro_course view per rule and fills its subcontent before
    	// adding it to content, so rules appear in list order.
    	for(int i=0; i < this.xmlResultDiveProData.divepro_rules.size(); i++) {
    		final View v1 = inflater.inflate(R.layout.dive_pro_course, null);
			TextView tv_name = (TextView)v1.findViewById(R.id.name);
			tv_name.setText(this.xmlResultDiveProData.divepro_rules.get(i).name);
    		
			final LinearLayout subcontent = (LinearLayout)v1.findViewById(R.id.subcontent);
			
			for(int y=0; y < this.xmlResultDiveProData.divepro_rules.get(i).courses.size(); y++) {
				// Each course gets its own inflated dive_pro_course_one row, showing the course
				// text, appended to that rule's subcontent.
				final View sub_v = inflater.inflate(R.layout.dive_pro_course_one, null);
				final TextView tv_course = (TextView)sub_v.findViewById(R.id.name);
				tv_course.setText(this.xmlResultDiveProData.divepro_rules.get(i).courses.get(y).text);
				subcontent.addView(sub_v);
			}
			content.addView(v1);
    	}
    }
}
