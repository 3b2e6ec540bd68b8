/*
 * Tests the Cards tab against the SSI service replacement, covering log-in, the stored preferences
 * and XML files, the card rows, the image download offer, lost password, sign-up, an unknown
 * token, log-out, and the card detail and big views. Each test drives the started app through
 * AppHarness helpers. Work done on the app's threads is awaited with waitFor before anything is
 * asserted, so results that arrive later are not missed.
 */
package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

@RunWith(PhoneTestRunner.class)
public class CardsTest extends StartedApp {

	/** Logs in and answers the offer to download the card images. */
	private CcardsList logInAndAnswer(String user, String password, String answer) {
		// logIn returns the list registered as "Tab6" in the Cards group. The download offer
		// arrives after a background fetch, so the test waits for its text before pressing a
		// button.
		final CcardsList list = logIn(app, user, password);
		waitFor(() -> "Download the card images now?".equals(dialog()));
		answer(answer);
		// The list gets its adapter only after the answer. Until then row() would fail, because it
		// calls getAdapter().getView directly.
		waitFor(() -> list.getListAdapter() != null);
		return list;
	}

	private static int missingImages(CcardsList list) throws Exception {
		// Reads the stored mycards.xml back with the Simple XML Persister and asks the list how
		// many image files those cards still lack.
		return list.missingImagesCount(new Persister().read(XmlResultCcards.class, dataFile("mycards.xml")));
	}

	@Test
	public void logInFetchesTheCardsAndListsThem() throws Exception {
		CcardsList list = logInAndAnswer("anna", "coral123", "OK");

		// A successful log-in puts the token, the e-mail and the beta-tester flag into the
		// preferences. It also writes the user and card XML files into the app's data directory.
		assertNotNull(pref("auth-token"));
		assertEquals("anna@mail.example", pref("auth-email"));
		assertEquals("yes", pref("betatester"));
		assertTrue(dataFile("user_data.xml").exists());
		assertTrue(dataFile("mycards.xml").exists());
		assertEquals("Logged in as Anna Berger", text(list, R.id.user_info_txt));
		assertEquals(2, list.getListAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Open Water Diver", text(row, R.id.line1));
		assertEquals("9001234", text(row, R.id.line2));
		assertEquals("Issued on 20/07/2015", text(row, R.id.line3));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
	}

	@Test
	public void missingImagesAreCountedBeforeAndAfterTheDownload() throws Exception {
		final CcardsList list = logInAndAnswer("anna", "coral123", "Cancel");
		// After Cancel, the account's two cards lack 4 image files in all, and img2 is visible in
		// the first row.
		assertEquals(4, missingImages(list));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img2).getVisibility());

		// Reload brings the same offer back. The download counts as ended once the progress bar is
		// GONE, and then no image is missing.
		click(list, R.id.btn_reload);
		waitFor(() -> "Download the card images now?".equals(dialog()));
		answer("OK");
		waitFor(() -> list.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

		assertEquals(0, missingImages(list));
	}

	@Test
	public void diveProIsStoredAndHisProDataFetched() {
		logInAndAnswer("peter", "manta77", "Cancel");

		// This account is a dive pro, so log-in also stores the pro number and status and writes
		// dive_pro_data.xml.
		assertEquals("100234", pref("dive_pro"));
		assertEquals("active", pref("dive_pro_active"));
		assertTrue(dataFile("dive_pro_data.xml").exists());
	}

	@Test
	public void wrongPasswordIsRefusedAndNoTokenStored() {
		logIn(app, "anna", "wrong");
		// The refusal comes only after the request returns, so the test waits for the dialog
		// instead of reading it at once.
		waitFor(() -> shown("Login or password is wrong."));

		assertNull(pref("auth-token"));
	}

	@Test
	public void namesAndPasswordsNeedThreeCharacters() {
		logIn(app, "an", "coral123");
		// This dialog is readable without waiting, so the length check runs on the screen, and the
		// name is not stored.
		assertEquals("Name and password need at least 3 characters each.", dialog());
		assertNull(pref("user_username_input"));

		// The log-in screen stays shown after the refusal, so its lost-password button opens
		// LostPwd in the same group.
		click(screen(app), R.id.btn_lostPwd);
		LostPwd lost = (LostPwd) screen(app);
		lost.edittext_username.setText("an");
		click(lost, R.id.btn_login);
		assertEquals("The user name needs at least 3 characters.", dialog());
	}

	@Test
	public void lostPasswordAnswersForKnownLoginsOnly() {
		Login login = loginScreen(app);
		click(login, R.id.btn_lostPwd);
		LostPwd lost = (LostPwd) screen(app);

		lost.edittext_username.setText("anna");
		click(lost, R.id.btn_login);
		// Both answers come from the service. Each wait looks for its own text, so the second
		// dialog cannot be mistaken for the first.
		waitFor(() -> "Your password was sent to your e-mail address.".equals(dialog()));

		lost.edittext_username.setText("nobody");
		click(lost, R.id.btn_login);
		waitFor(() -> "There is no account with this user name.".equals(dialog()));
	}

	@Test
	public void signUpOpensTheRegistrationPage() {
		click(loginScreen(app), R.id.btn_signUp);

		// Sign-up leaves the app: the started intent is ACTION_VIEW with the URL that SsiApi
		// gives.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SsiApi.getSignUpUrl(), intent.getDataString());
	}

	@Test
	public void unknownTokenGetsTheServicesMessage() {
		// A token the service does not know, saved directly, makes the Cards tab show the list
		// screen. Its reload then gets the not-logged-in message.
		Services.saveToPrefs("auth-token", "no-such-token", app);
		CcardsList list = (CcardsList) tab(app, 3);

		click(list, R.id.btn_reload);
		waitFor(() -> "You are not logged in. Please log in again.".equals(dialog()));
	}

	@Test
	public void logOutAsksThenShowsTheLogInView() {
		CcardsList list = logInAndAnswer("anna", "coral123", "Cancel");

		// Log-out asks first. After OK the token is gone and the please_login view replaces the
		// list view.
		click(list, R.id.btn_reset);
		assertEquals("Do you want to log out?", dialog());
		answer("OK");

		assertNull(pref("auth-token"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.please_login).getVisibility());
		assertEquals(View.GONE, list.getListView().getVisibility());
	}

	@Test
	public void cardDetailShowsTheCardAndTheBigViewBothImages() {
		CcardsList list = logInAndAnswer("anna", "coral123", "OK");
		final Activity detail = tap(app, list, 0);
		assertTrue(detail instanceof CcardDetail);
		assertEquals("Open Water Diver", text(detail, R.id.name));
		assertEquals("Card no. 9001234", text(detail, R.id.txt1_1));
		assertEquals("Max Kramer, Instructor no. 55012", text(detail, R.id.txt2_1));
		assertEquals("Blue Lagoon Divers, Munich", text(detail, R.id.txt2_2));
		assertEquals("Anna Berger, 12/04/1990", text(detail, R.id.txt3_1));
		// Waits until the image view holds a drawable made from its URL and UrlImageViewHelper has
		// no pending downloads.
		waitFor(() -> loaded((ImageView) detail.findViewById(R.id.img)) && UrlImageViewHelper.getPendingDownloads() == 0);

		click(detail, R.id.img);
		final Activity big = screen(app);
		assertTrue(big instanceof CcardBigDetail);
		waitFor(() -> big.findViewById(R.id.img).getVisibility() == View.VISIBLE
				&& big.findViewById(R.id.img2).getVisibility() == View.VISIBLE);

		// back() on the group's static instance pops the big view, and the detail's card number
		// shows again.
		CcardsGroup.group.back();
		assertTrue(texts(CcardsGroup.group.getWindow().getDecorView()).contains("Card no. 9001234"));
	}

	/** The image view shows the picture loaded from its URL, not the default icon. */
	private static boolean loaded(ImageView image) {
		// Goes by the drawable's class name only, so it holds for any drawable whose class name
		// contains UrlImageViewHelper.
		return image.getDrawable() != null && image.getDrawable().getClass().getName().contains("UrlImageViewHelper");
	}
}
