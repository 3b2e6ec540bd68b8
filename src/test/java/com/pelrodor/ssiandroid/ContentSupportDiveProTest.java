/*
 * Tests the More tab's Content, Support and Dive Pro screens against the SSI service replacement.
 * For Content, the element list is fetched and stored, its files are downloaded, it is filtered by
 * unit and beta flag, a stored copy is reused after a restart, and a failed download still shows
 * the list. For Support, the form and the network are checked, and sent requests are read from
 * SsiService.supportRequests. For Dive Pro, the pro data stored at log-in is shown. Screens are
 * reached through the More list with the AppHarness helpers.
 */
package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import ssiservice.SsiService;

@RunWith(PhoneTestRunner.class)
public class ContentSupportDiveProTest extends StartedApp {

	/** Opens an entry of the More list. */
	private Activity more(int position) {
		// More is tab 4. These tests use its list positions 1 for Content, 4 for Support and 5 for
		// Dive Pro.
		return tap(app, tab(app, 4), position);
	}

	/** Opens Content and waits until the element list is fetched. */
	private ContentList content() {
		ContentList content = (ContentList) more(1);
		// Returns once no dialog shows or once the download offer does. Tests that expect the
		// offer answer it themselves.
		waitFor(() -> dialog() == null || "Download the content files now?".equals(dialog()));
		return content;
	}

	private static List<String> titles(ContentList content) {
		List<String> titles = new ArrayList<String>();
		// Collects the name of every row. While the list has no adapter the result is empty.
		for (int i = 0; content.getListAdapter() != null && i < content.getListAdapter().getCount(); i++) {
			titles.add(text(row(content, i), R.id.name));
		}
		return titles;
	}

	@Test
	public void contentIsFetchedDownloadedListedAndShown() {
		final ContentList content = content();
		assertTrue(dataFile("content_eng.xml").exists());
		// After the fetch, 2 listed files are not yet stored. OK downloads them and the count
		// drops to 0.
		assertEquals(2, content.missingFiles());

		answer("OK");
		waitFor(() -> content.getListAdapter() != null);
		assertEquals(0, content.missingFiles());
		// With no unit preference the imperial element is listed, under its "(feet)" title.
		assertEquals(Arrays.asList("Nitrox table (feet)", "Dive accident flowchart"), titles(content));

		Activity shown = tap(app, content, 1);
		assertTrue(shown instanceof ContentXml);
		// The HTML given to the WebView points its images at files whose path starts with the data
		// path's files/content_eng_.
		String html = shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<img src=\"" + new File(Services.getDataPath() + "files/content_eng_").getPath()));
	}

	@Test
	public void contentAlsoRunsInItsOwnGroup() {
		// Starts ContentGroup directly from the tab activity's manager instead of the More list.
		// Pressing back on the shown item returns the group to the list.
		app.getLocalActivityManager().startActivity("Content", new Intent(app, ContentGroup.class));
		final ContentList content = (ContentList) screen(app);
		waitFor(() -> "Download the content files now?".equals(dialog()));
		answer("OK");
		waitFor(() -> content.getListAdapter() != null);

		assertTrue(tap(app, content, 1) instanceof ContentXml);
		content.onBackPressed();
		assertTrue(shows(ContentGroup.group, content));
	}

	@Test
	public void onlyActiveElementsOfTheUnitAreListedAndBetaOnesForBetaTesters() {
		// With the metric unit, a token and the beta flag, the list shows the metric table without
		// "(feet)" and a third element that beta testers get.
		Services.saveToPrefs("unit", "metric", app);
		Services.saveToPrefs("auth-token", "token1", app);
		Services.saveToPrefs("betatester", "yes", app);
		final ContentList content = content();
		answer("Cancel");

		assertEquals(Arrays.asList("Nitrox table", "Dive accident flowchart", "Diver career poster"), titles(content));
	}

	@Test
	public void theSameDayTheStoredElementsAreUsed() throws Exception {
		content();
		File stored = dataFile("content_eng.xml");
		// Renames an element in the stored copy. The titles shown after the restart then reveal
		// whether that copy was read instead of a new fetch.
		Files.write(stored.toPath(), new String(Files.readAllBytes(stored.toPath()), "UTF-8").replace("Dive accident flowchart", "Stored flowchart")
				.getBytes("UTF-8"));

		// newProcess clears the app's statics and starts the service replacement again. start()
		// then runs a fresh app, assigned to the inherited field.
		newProcess();
		app = start();
		ContentList content = content();
		answer("Cancel");

		assertEquals(Arrays.asList("Nitrox table (feet)", "Stored flowchart"), titles(content));
	}

	@Test
	public void aFailedDownloadShowsTheErrorAndTheList() throws Exception {
		final ContentList content = content();
		// With the service stopped the download fails. The finally block restarts it even when the
		// wait times out.
		SsiService.stop();
		try {
			answer("OK");
			waitFor(() -> content.getListAdapter() != null);
		} finally {
			SsiService.start();
		}
		assertTrue(shown("There was an error."));
		// A failed download leaves both files missing but still sets the list adapter.
		assertEquals(2, content.missingFiles());
	}

	@Test
	public void supportSendsTheRequestAndClearsTheMessage() {
		// The stored auth-email fills the form's address field.
		Services.saveToPrefs("auth-email", "anna@mail.example", app);
		final Activity support = more(4);
		EditText msg = (EditText) support.findViewById(R.id.edittext_msg);
		assertEquals("anna@mail.example", text(support, R.id.edittext_email));
		// supportRequests keeps every request the replacement received. The size taken beforehand
		// is the index of the new one.
		int before = SsiService.supportRequests.size();

		msg.setText("My card does not show.");
		click(support, R.id.btn_send);
		waitFor(() -> "Your request was sent.".equals(dialog()));

		assertEquals("", msg.getText().toString());
		Map<String, String> request = SsiService.supportRequests.get(before);
		assertEquals("anna@mail.example", request.get("email"));
		assertEquals("My card does not show.", request.get("msg"));
		// Besides the form's fields, the request carries os=android.
		assertEquals("android", request.get("os"));
	}

	@Test
	public void supportChecksTheFormAndTheNetwork() {
		Activity support = more(4);
		EditText email = (EditText) support.findViewById(R.id.edittext_email);
		EditText msg = (EditText) support.findViewById(R.id.edittext_msg);
		int before = SsiService.supportRequests.size();

		email.setText("anna@");
		msg.setText("My card does not show.");
		click(support, R.id.btn_send);
		// A bad address and a three-character message give the same dialog at once, without a
		// request.
		assertEquals("Please enter a valid e-mail address and a message.", dialog());

		email.setText("anna@mail.example");
		msg.setText("abc");
		click(support, R.id.btn_send);
		assertEquals("Please enter a valid e-mail address and a message.", dialog());

		// offline() clears the active network. The app refuses before sending, so the request
		// count is still the same as before.
		offline();
		msg.setText("My card does not show.");
		click(support, R.id.btn_send);
		assertEquals("You are not online.", dialog());
		assertEquals(before, SsiService.supportRequests.size());
	}

	@Test
	public void diveProShowsTheStoredProData() {
		logIn(app, "peter", "manta77");
		// The pro data is fetched after log-in, so the test waits for its file as well as the
		// download offer before cancelling.
		waitFor(() -> dataFile("dive_pro_data.xml").exists() && "Download the card images now?".equals(dialog()));
		answer("Cancel");

		Activity pro = more(5);
		assertEquals("Peter Hansen / 100234", text(pro, R.id.name));
		assertEquals("Hafenweg 12 2nd floor", text(pro, R.id.data_line_1));
		assertEquals("20457 Hamburg", text(pro, R.id.data_line_2));
		assertEquals("Status: active", text(pro, R.id.data_line_5));
		assertEquals("Level: Open Water Instructor", text(pro, R.id.data_line_9));
		// The content container holds two child views. The first is titled Open Water Professional
		// and holds three views in its subcontent.
		ViewGroup groups = (ViewGroup) pro.findViewById(R.id.content);
		assertEquals(2, groups.getChildCount());
		assertEquals("Open Water Professional", text(groups.getChildAt(0), R.id.name));
		assertEquals(3, ((ViewGroup) groups.getChildAt(0).findViewById(R.id.subcontent)).getChildCount());
	}
}
