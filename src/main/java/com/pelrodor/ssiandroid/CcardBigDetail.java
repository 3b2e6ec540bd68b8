/*
 * Shows a collectible card's back and front images full size, in a child activity hosted inside
 * CcardsGroup. The "POS" extra, parsed as an integer, picks the card from the parent group's
 * shared XmlResultCcards. Both ImageViews start invisible, and each image load is given its own
 * ImageLoadingDoneHandler. A static helper can rotate a bitmap.
 */
package com.pelrodor.ssiandroid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelperWithSave;

public class CcardBigDetail extends Activity{
	
	private static final String TAG = "codivo";
	
	/**
	 * Taken from the parent CcardsGroup in onCreate, so this activity must be started as a child
	 * of that group.
	 */
	private XmlResultCcards xmlResultCcards; // set over CcardsGroup.java
	private XmlElementCcard _card = null;
	private XmlElementCcard xmlResultCard = null;
	
	private Handler mHandler;
	
	public CcardBigDetail() {
		// Created in the constructor, so it is bound to the thread that builds the activity.
		mHandler = new Handler();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Log.v(TAG, "CcardBigDetail::onCreate");
                
        setContentView(R.layout.ccard_big_detail);
        
        // The position arrives as a string and is parsed twice below; a missing or non-numeric
        // value makes Integer.valueOf throw.
        String pos =  getIntent().getExtras().getString("POS");
        Log.v(TAG, "CcardBigDetail::onCreate() - pos is " + pos);
        
        ImageView img = (ImageView) findViewById(R.id.img);
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        // Both views stay hidden here; nothing in this method shows them again.
        img.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        
        // The cast only succeeds when CcardsGroup hosts this activity.
        CcardsGroup parent = (CcardsGroup) getParent();
		xmlResultCcards = parent.getXmlResultCcards();
        
		// When no card exists at that position, no image is requested and both views remain
		// invisible.
		if(xmlResultCcards.ccard_list.get(Integer.valueOf(pos)) != null){
			xmlResultCard = xmlResultCcards.ccard_list.get(Integer.valueOf(pos));
			
			// The back image goes into img and the front image into img2, each cached with no
			// expiry and using the card icon as placeholder.
			UrlImageViewHelperWithSave
				.setUrlDrawable(img, xmlResultCard.ccard_image_back, R.drawable.tbc_icon_ccards, UrlImageViewHelper.CACHE_DURATION_INFINITE, new ImageLoadingDoneHandler());

			UrlImageViewHelperWithSave
				.setUrlDrawable(img2, xmlResultCard.ccard_image_front, R.drawable.tbc_icon_ccards, UrlImageViewHelper.CACHE_DURATION_INFINITE, new ImageLoadingDoneHandler());
		}
    }
    

    /**
     * Rotates about the origin, then createBitmap with filtering returns a new bitmap sized to the
     * rotated bounds; for example, a 100x50 source rotated 90 degrees gives 50x100.
     */
    public static Bitmap rotate(Bitmap src, float degree) {
        // create a matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

}
