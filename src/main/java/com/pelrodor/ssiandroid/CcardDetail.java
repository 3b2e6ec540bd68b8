/*
 * Shows the details of one card: localized labels, course, id, issue date, instructor, dive center
 * and the logged-in user's stored name and birthday. The card comes from the parent CcardsGroup's
 * shared results, picked by the "POS" extra. Tapping the image opens CcardBigDetail for the same
 * position through the group's replaceContentView, and Back is passed to the group's back().
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelperWithSave;

public class CcardDetail extends Activity{
	
	private static final String TAG = "codivo";
	
	private XmlResultCcards xmlResultCcards; // set over CcardsGroup.java
	private XmlElementCcard _card = null;
	private XmlElementCcard xmlResultCard = null;
	
	/**
	 * Kept so the click listener can pass the same position on to CcardBigDetail.
	 */
	private String _pos = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "CcardDetail::onCreate");
                
        setContentView(R.layout.ccard_detail);
        
        String pos =  getIntent().getExtras().getString("POS");
        _pos = pos; 
        Log.v(TAG, "CcardDetail::onCreate() - pos is " + pos);
        
        
        
        // The cast and the shared results require this activity to run inside CcardsGroup.
        CcardsGroup parent = (CcardsGroup) getParent();
		xmlResultCcards = parent.getXmlResultCcards();

		// doContent runs only when a card exists at the position, so its later uses of
		// xmlResultCard see a non-null card.
		if(xmlResultCcards.ccard_list.get(Integer.valueOf(pos)) != null){
			xmlResultCard = xmlResultCcards.ccard_list.get(Integer.valueOf(pos));
			doContent();
		}
    }
    
    /**
     * Fills the four static label texts from Localization, then the card-specific fields, then
     * wires the image click and loads both card images.
     */
    public void doContent(){
    	Log.v(TAG, "CcardDetail::doContent");
    	
    	TextView t = (TextView) findViewById(R.id.img_txt);
    	t.setText(Localization.t("ccard_hint"));
    	
    	t = (TextView) findViewById(R.id.txt1);
    	t.setText(Localization.t("ccard_data"));
    	
    	// Ausgestellt von
    	t = (TextView) findViewById(R.id.txt2);
    	t.setText(Localization.t("ccard_certified_by"));
    	
    	t = (TextView) findViewById(R.id.txt3);
    	t.setText(Localization.t("ccard_customer_data"));
    	
    	if(xmlResultCard != null){
	      	t = (TextView) findViewById(R.id.name);
	    	t.setText(xmlResultCard.ccard_course_name);
    	
	    	t = (TextView) findViewById(R.id.txt1_1);
	    	t.setText(Localization.t("ccard_data_1") + " " + xmlResultCard.ccard_uid);
	    	
	    	t = (TextView) findViewById(R.id.txt1_2);
	    	// No separator is inserted here, unlike the uid line above, so any spacing must come
	    	// from the localized text.
	    	t.setText(Localization.t("ccard_data_2") + Localization.localizedDate(xmlResultCard.ccard_issue_date));
	    	
	    	t = (TextView) findViewById(R.id.txt2_1);
	    	t.setText(xmlResultCard.ccard_instructor_name + ", " + Localization.t("ccard_instructor_data_2") + " " + xmlResultCard.ccard_instructor_number);
	    	
	    	t = (TextView) findViewById(R.id.txt2_2);
	    	t.setText(xmlResultCard.ccard_divecenter_name + ", " + xmlResultCard.ccard_divecenter_city);
	    	
	    	t = (TextView) findViewById(R.id.txt3_1);
	    	// The customer section comes from stored preferences, not from the card.
	    	String fname = Services.getFromPrefs("auth-user-firstname", this); 
	    	String lname = Services.getFromPrefs("auth-user-lastname", this);
	    	String bd = Services.getFromPrefs("auth-user-birthday", this);
	    	// Only a non-empty birthday is reformatted by localizedDate; an empty or missing value
	    	// is shown as stored.
	    	if(bd != null && bd.length() > 0){
	    		bd = Localization.localizedDate(bd);
	    	}
	    	t.setText(fname + " " + lname + ", " + bd);
    	}
    	
    	
    	ImageView img = (ImageView) findViewById(R.id.img);
    	img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(CcardDetail.this, CcardBigDetail.class);
    			// The position is forwarded under the same "POS" key that CcardBigDetail reads.
    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			myIntent.putExtra("POS", _pos);
    			
    			CcardsGroup parent = (CcardsGroup) getParent();
    			// Going through the parent adds the new view to the group's history, so Back can
    			// return here.
    			parent.replaceContentView("CcardBigDetail", myIntent);
			}
		});
    	
    	// The back image is shown in the layout's ImageView with no cache expiry and the card icon
    	// as placeholder.
    	UrlImageViewHelperWithSave.setUrlDrawable(img, 
    			xmlResultCard.ccard_image_back, R.drawable.tbc_icon_ccards, UrlImageViewHelper.CACHE_DURATION_INFINITE);
    	
    	 
    	ImageView img2 = new ImageView(this);
    	UrlImageViewHelperWithSave.setUrlDrawable(img2, 
    			xmlResultCard.ccard_image_front, R.drawable.tbc_icon_ccards, UrlImageViewHelper.CACHE_DURATION_INFINITE);
    }
    
    
    
    @Override
    public void onBackPressed ()
    {
    	Log.v(TAG, "CcardDetail::onBackPressed()");
    	// Uses the static group reference, which CcardsGroup sets in its own onCreate.
    	CcardsGroup.group.back();

    }

	/**
	 * Only stores the card in _card; the display path above reads xmlResultCard instead.
	 */
	public void setCcardData(XmlElementCcard card) {
		_card = card;
		
	}
}
