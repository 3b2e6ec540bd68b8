package com.pelrodor.ssiandroid;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;

/**
 * Callback for UrlImageViewHelper that reveals the image view and rotates the loaded picture once
 * loading finishes.
 */
public class ImageLoadingDoneHandler extends Handler implements UrlImageViewCallback {
	private static final String TAG = "codivo";

	@Override
	public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
		done(imageView);
	}

	/**
	 * The view must hold a BitmapDrawable, or the cast throws. Each call rotates the current image
	 * again, and width and height swap in the new bitmap.
	 */
	public void done(ImageView img) {
		Log.v(TAG, "CcardBigDetail::done - DONE");
		img.setVisibility(View.VISIBLE);
		BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
	    Bitmap bMap = drawable.getBitmap();

	    // create a matrix object
	    Matrix mat = new Matrix();

	    // rotate -90 degrees
	    mat.postRotate(-90);

	    // create a new bitmap from the original using the matrix to transform the result
	    Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), mat, true);

	    // add the rotated bitmap
	    img.setImageBitmap(bMapRotate);
	}
}
