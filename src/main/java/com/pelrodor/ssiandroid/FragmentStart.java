/*
 * Activity that only sets the fragment_start layout as its content when created.
 */
package com.pelrodor.ssiandroid;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FragmentStart extends FragmentActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_start);
	}
	
}
