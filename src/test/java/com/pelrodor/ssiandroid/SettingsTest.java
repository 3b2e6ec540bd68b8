package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(PhoneTestRunner.class)
public class SettingsTest {

	private SsiTabActivity app;

	@Before
	public void setUp() throws Exception {
		newProcess();
	}

	/** Starts the app and opens Settings from the More list. */
	private Activity settings() {
		app = start();
		final Activity screen = tap(app, tab(app, 4), 3);
		waitFor(() -> dialog() == null);
		return screen;
	}

	private static List<String> languages(Activity settings) {
		List<String> names = new ArrayList<String>();
		SpinnerAdapter adapter = ((Spinner) settings.findViewById(R.id.spinner)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	@Test
	public void settingsShowTheVersionTheUnitAndTheLiveLanguages() {
		Activity settings = settings();

		assertEquals("1.3", text(settings, R.id.version));
		assertTrue(((RadioButton) settings.findViewById(R.id.radio_unit_imperial)).isChecked());
		assertEquals(Arrays.asList("English", "Deutsch"), languages(settings));
		assertEquals(0, ((Spinner) settings.findViewById(R.id.spinner)).getSelectedItemPosition());
		assertTrue(dataFile("languages.xml").exists());
	}

	@Test
	public void betaTestersAlsoGetTheBetaLanguages() {
		Services.saveToPrefs("auth-token", "token1", RuntimeEnvironment.getApplication());
		Services.saveToPrefs("betatester", "yes", RuntimeEnvironment.getApplication());

		assertEquals(Arrays.asList("English", "Deutsch", "Francais"), languages(settings()));
	}

	@Test
	public void offlineTheLanguageListStaysEmpty() {
		offline();

		assertEquals(Arrays.asList(), languages(settings()));
	}

	@Test
	public void theUnitIsStoredAndDistancesFollowIt() {
		Activity settings = settings();

		((RadioButton) settings.findViewById(R.id.radio_unit_metirc)).performClick();
		assertEquals("metric", pref("unit"));
		assertEquals("1.5 km", Localization.getDistance("1.5"));

		((RadioButton) settings.findViewById(R.id.radio_unit_imperial)).performClick();
		assertEquals("imperial", pref("unit"));
		assertEquals("0.9 miles", Localization.getDistance("1.5"));
	}

	@Test
	public void anotherLanguageRestartsTheAppInIt() {
		Activity settings = settings();

		((Spinner) settings.findViewById(R.id.spinner)).setSelection(1);
		idle();
		assertEquals("deu", pref("lang_code"));
		assertEquals("The app restarts to change the language.", dialog());
		answer("OK");

		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SsiTabActivity.class.getName(), restart.getComponent().getClassName());
		final SsiTabActivity again = Robolectric.buildActivity(SsiTabActivity.class, restart).setup().get();
		waitFor(() -> again.getTabWidget().getTabCount() == 5);
		assertEquals(Arrays.asList("Start", "Tauchbasen", "Zeichen", "Brevets", "Mehr"), tabTitles(again));
		assertTrue(dataFile("translation_deu.xml").exists());
	}

	@Test
	public void deleteDataAsksThenRemovesTheFilesXmlAndSession() throws Exception {
		Services.saveToPrefs("auth-token", "token1", RuntimeEnvironment.getApplication());
		Activity settings = settings();
		File card = new File(Services.getDataPath() + "files/ccard_0123.png");
		File content = new File(Services.getDataPath() + "files/content_eng_0123.png");
		File other = new File(Services.getDataPath() + "files/keep.png");
		for (File f : new File[] { card, content, other, dataFile("mycards.xml"), dataFile("dive_pro_data.xml"), dataFile("content_eng.xml") }) {
			f.createNewFile();
		}

		click(settings, R.id.btn_deletedata);
		assertEquals("Delete data", dialog());
		answer("OK");

		for (File f : new File[] { card, content, dataFile("mycards.xml"), dataFile("dive_pro_data.xml"), dataFile("content_eng.xml"),
				dataFile("languages.xml") }) {
			assertFalse(f.getName(), f.exists());
		}
		assertTrue(other.exists());
		assertNull(pref("auth-token"));
		assertTrue(dataFile("translation_eng.xml").exists());
	}
}
