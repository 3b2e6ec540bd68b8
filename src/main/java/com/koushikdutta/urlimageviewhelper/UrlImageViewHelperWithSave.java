package com.koushikdutta.urlimageviewhelper;

import android.util.Log;

import com.pelrodor.ssiandroid.Services;

public class UrlImageViewHelperWithSave extends UrlImageViewHelper {


    private static final java.lang.String TAG = "codivo";

    /**
     * Get the filename for a url, where the image might have been cached before.
     * @param url The url of the picture
     * @return the name of the file
     */
    public static String getFilenameForUrl(String url  ) {
        Log.v(TAG,"CcardDetail::getFilenameForUrl ");
        String filename = Services.getLocalFileName(url);
        Log.v(TAG,"CcardDetail::getFilenameForUrl - FILENAME  is " + filename );
        return  filename;
    }
}
