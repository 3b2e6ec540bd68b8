package com.pelrodor.ssiandroid;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Host setting: a phone of the app's time has the whole of org.apache.http. android-all holds a few
 * older classes of it, whose SSLSocketFactory HttpClient 4.5 cannot use for https, so the tests take
 * that package from the app's HttpClient (ahead of android-all on the classpath, see pom.xml).
 */
public class PhoneTestRunner extends RobolectricTestRunner {

	public PhoneTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
