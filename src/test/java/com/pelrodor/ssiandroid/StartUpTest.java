package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(PhoneTestRunner.class)
public class StartUpTest {

	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() throws Exception {
		newProcess();
	}

	/** A first start, then the stored translation names the first tab "Stored Home". */
	private static void startAndAlterTheStoredTranslation() throws Exception {
		start();
		File stored = dataFile("translation_eng.xml");
		Files.write(stored.toPath(), new String(Files.readAllBytes(stored.toPath()), "UTF-8").replace(">Home<", ">Stored Home<").getBytes("UTF-8"));
	}

	/** The next start, the translation having been fetched on that day at 09:00. */
	private static SsiTabActivity restartFetchedOn(String day) throws Exception {
		Services.saveToPrefs("last_translation_update_at_eng", day, RuntimeEnvironment.getApplication());
		Services.saveToPrefs("localization_version_eng", day + "%2009:00", RuntimeEnvironment.getApplication());
		newProcess();
		return start();
	}

	@Test
	public void startUpFetchesTheTranslationAndShowsTheTabs() {
		SsiTabActivity app = start();

		assertEquals(Arrays.asList("Home", "Dive Centers", "Hand Signals", "My Cards", "More"), tabTitles(app));
		assertTrue(screen(app) instanceof FragmentStart);
		assertTrue(dataFile("translation_eng.xml").exists());
		assertEquals(TODAY, pref("last_translation_update_at_eng"));
	}

	@Test
	public void secondStartTheSameDayKeepsTheStoredTranslationAndFetchesTheLanguages() throws Exception {
		startAndAlterTheStoredTranslation();
		assertFalse(dataFile("languages.xml").exists());

		newProcess();
		SsiTabActivity app = start();

		assertEquals("Stored Home", tabTitles(app).get(0));
		assertTrue(dataFile("languages.xml").exists());
	}

	@Test
	public void noChangesAnswerKeepsTheStoredTranslation() throws Exception {
		startAndAlterTheStoredTranslation();
		// fetched after the service's last change of English (2026-06-01 10:00)
		SsiTabActivity app = restartFetchedOn("2026-06-02");

		assertEquals("Stored Home", tabTitles(app).get(0));
		assertEquals("2026-06-02", pref("last_translation_update_at_eng"));
	}

	@Test
	public void olderVersionGetsTheNewTranslation() throws Exception {
		startAndAlterTheStoredTranslation();
		SsiTabActivity app = restartFetchedOn("2026-05-30");

		assertEquals("Home", tabTitles(app).get(0));
		assertEquals(TODAY, pref("last_translation_update_at_eng"));
	}

	@Test
	public void aLoggedInProGetsHisProDataRefreshedOnceADay() throws Exception {
		SsiTabActivity app = start();
		logIn(app, "peter", "manta77");
		waitFor(() -> "Download the card images now?".equals(dialog()));
		answer("Cancel");
		dataFile("dive_pro_data.xml").delete();
		Services.saveToPrefs("last_divepro_update_at", "2026-01-01", app);

		newProcess();
		start();
		assertTrue(dataFile("dive_pro_data.xml").exists());
		assertEquals(TODAY, pref("last_divepro_update_at"));

		dataFile("dive_pro_data.xml").delete();
		newProcess();
		start();
		assertFalse(dataFile("dive_pro_data.xml").exists());
	}

	@Test
	@Config(qualifiers = "de")
	public void aGermanPhoneStartsInGerman() {
		SsiTabActivity app = start();

		assertEquals(Arrays.asList("Start", "Tauchbasen", "Zeichen", "Brevets", "Mehr"), tabTitles(app));
		assertEquals("deu", pref("lang_code"));
	}

	@Test
	public void offlineTheBuiltInTextsAreUsed() {
		offline();
		SsiTabActivity app = start();

		assertEquals(Arrays.asList("Start", "Locations", "Signs", "Cards", "More"), tabTitles(app));
		assertFalse(dataFile("translation_eng.xml").exists());
	}
}
