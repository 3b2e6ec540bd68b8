package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;

import org.junit.Before;

/** The app started as a phone starts it, for the tests of its screens. */
public abstract class StartedApp {

	protected SsiTabActivity app;

	@Before
	public void startTheApp() throws Exception {
		newProcess();
		app = start();
	}
}
