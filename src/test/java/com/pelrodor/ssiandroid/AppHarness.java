package com.pelrodor.ssiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ssiservice.SsiService;

/**
 * Runs the app under Robolectric as a phone would: the SSI service replacement, mounted storage,
 * a network, a GPS, and start-up from SsiTabActivity.
 */
public class AppHarness {

	/** Robolectric keeps statics between tests in one JVM: each test starts as a new process. */
	public static void newProcess() throws Exception {
		// Without these resets the cached translations and database of the previous test would
		// carry over.
		ReflectionHelpers.setStaticField(Localization.class, "instance", null);
		ReflectionHelpers.setStaticField(DataManager.class, "db", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// MyLocation asks only enabled providers for updates; GPS must be among them for gps() to
		// reach the screen.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SsiService.start();
	}

	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the app treat itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the app and lets start-up finish (translations fetched, tabs built, splash gone). */
	public static SsiTabActivity start() {
		final SsiTabActivity app = Robolectric.buildActivity(SsiTabActivity.class).setup().get();
		// Five tabs exist only once start-up has built them.
		waitFor(() -> app.getTabWidget().getTabCount() == 5);
		// Advances the looper's clock by 3 seconds so that delayed start-up tasks, such as hiding
		// the splash, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return app;
	}

	/** The phone's GPS reports a position to the screen that listens. */
	public static void gps(Activity screen, double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Runs the main looper until the condition holds, while the app's threads do their work. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock limit, not looper time, since the app's worker threads run in real time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the tasks the worker threads have posted to the main thread so far.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Gives the worker threads time without spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> tabTitles(SsiTabActivity app) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < app.getTabWidget().getTabCount(); i++) {
			titles.add(((TextView) app.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabsText)).getText().toString());
		}
		return titles;
	}

	/** Shows a tab and returns the screen its group shows. */
	public static Activity tab(SsiTabActivity app, int index) {
		app.getTabHost().setCurrentTab(index);
		idle();
		return screen(app);
	}

	/** A row of a list screen, as its adapter makes it. */
	public static View row(Activity listScreen, int position) {
		ListView list = ((ListActivity) listScreen).getListView();
		// A null convertView makes the adapter build a new row, so this is not the view the list
		// shows.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row of a list screen and returns the screen the group shows then. */
	public static Activity tap(SsiTabActivity app, Activity listScreen, int position) {
		((ListActivity) listScreen).getListView().performItemClick(row(listScreen, position), position, position);
		idle();
		return screen(app);
	}

	/** The screen the current tab's group shows. */
	public static Activity screen(SsiTabActivity app) {
		Activity tab = app.getLocalActivityManager().getCurrentActivity();
		// A tab hosting a group returns the group's inner screen; any other tab returns the tab's
		// own activity.
		return tab instanceof ActivityGroup ? ((ActivityGroup) tab).getCurrentActivity() : tab;
	}

	/** Whether the group shows that screen. */
	public static boolean shows(ActivityGroup group, Activity screen) {
		// A group shows a screen by putting that screen's decor view into its content view.
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0) == screen.getWindow().getDecorView();
	}

	/** Opens the log-in screen from the Cards tab. */
	public static Login loginScreen(SsiTabActivity app) {
		click(tab(app, 3), R.id.btn_login);
		return (Login) screen(app);
	}

	/** Logs in from the Cards tab; returns the cards list. */
	public static CcardsList logIn(SsiTabActivity app, String user, String password) {
		Login login = loginScreen(app);
		login.edittext_username.setText(user);
		login.edittext_password.setText(password);
		click(login, R.id.btn_login);
		// Looked up by its id in the group, "Tab6", so the list is returned even while the group
		// shows another screen.
		return (CcardsList) ((CcardsGroup) app.getCurrentActivity()).getLocalActivityManager().getActivity("Tab6");
	}

	public static File dataFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, name);
	}

	public static String pref(String key) {
		return Services.getFromPrefs(key, RuntimeEnvironment.getApplication());
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The visible texts below a view, in order. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		// A view that is not visible hides everything below it, so its subtree adds nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The message of the dialog shown last, or null when none is showing. */
	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as none, so waiting on a message ends only while it is
		// showing.
		if (d == null || !d.isShowing()) {
			return null;
		}
		TextView message = (TextView) d.findViewById(android.R.id.message);
		// A showing dialog without a message view gives "", not null, so callers can tell it from
		// no dialog.
		return message == null ? "" : message.getText().toString();
	}

	/** Whether a dialog with that message was shown. */
	public static boolean shown(String message) {
		// Unlike dialog(), this also finds messages already dismissed or covered by a later
		// dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(android.R.id.message);
			if (t != null && t.getText().toString().equals(message)) {
				return true;
			}
		}
		return false;
	}

	/** Presses the button of the last dialog that bears the text. */
	public static void answer(String label) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only the three standard buttons are searched; the first match is pressed and no match
		// fails the test.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
			Button b = d.getButton(which);
			if (b != null && b.getText().toString().equals(label)) {
				b.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}
}
