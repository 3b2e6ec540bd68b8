package com.koushikdutta.urlimageviewhelper;

import android.util.Log;
import android.widget.ImageView;

import com.pelrodor.ssiandroid.Services;

/**
 * UrlImageViewHelper 1.0.4 is final, so the calls are handed on to it.
 */
public class UrlImageViewHelperWithSave {


    /**
     * Only used as the log tag; it does not affect which file name is returned.
     */
    private static final java.lang.String TAG = "codivo";

    /**
     * Get the filename for a url, where the image might have been cached before.
     * @param url The url of the picture
     * @return the name of the file
     */
    public static String getFilenameForUrl(String url  ) {
        Log.v(TAG,"CcardDetail::getFilenameForUrl ");
        // Whatever Services.getLocalFileName returns, including null, is handed back unchanged.
        String filename = Services.getLocalFileName(url);
        Log.v(TAG,"CcardDetail::getFilenameForUrl - FILENAME  is " + filename );
        return  filename;
    }

    /**
     * Passes every argument straight on, so caching and defaults come from UrlImageViewHelper.
     */
    public static void setUrlDrawable(ImageView imageView, String url, int defaultResource, long cacheDurationMs) {
        UrlImageViewHelper.setUrlDrawable(imageView, url, defaultResource, cacheDurationMs);
    }

    /**
     * Same as above; the callback is handed on without being wrapped.
     */
    public static void setUrlDrawable(ImageView imageView, String url, int defaultResource, long cacheDurationMs, UrlImageViewCallback callback) {
        UrlImageViewHelper.setUrlDrawable(imageView, url, defaultResource, cacheDurationMs, callback);
    }
}
