/*
 * Contract for objects that receive a Message result and supply a Context.
 */
package com.pelrodor.ssiandroid;

import android.content.Context;
import android.os.Message;

public interface ServiceCallback {
	
	public void serviceCallback(Message message);
	public Context getConext();
}
