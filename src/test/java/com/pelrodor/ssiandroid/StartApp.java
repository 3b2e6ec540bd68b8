package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (see README): starts the SSI service replacement and SsiTabActivity under
 * Robolectric, lets start-up finish and prints what the screen shows. Not a test.
 */
@RunWith(PhoneTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		newProcess();
		SsiTabActivity app = start();
		System.out.println("Tabs: " + String.join(" | ", tabTitles(app)));
		System.out.println("Screen: " + String.join(" | ", texts(screen(app).getWindow().getDecorView())));
	}
}
