/*
 * Tests the Locations tab against the SSI service replacement. Centres are listed by distance from
 * a GPS fix simulated in Munich, and the distances follow the unit preference. Other tests cover
 * search by name or by address, the short-search check, the error shown when no position arrives
 * in time or the service is down, a centre's detail with its intent buttons and icon legend, and
 * the map overlay. Each test reaches its screens through the AppHarness helpers and waits for
 * results with waitFor.
 */
package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import java.time.Duration;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ssiservice.SsiService;

@RunWith(PhoneTestRunner.class)
public class LocationsTest extends StartedApp {

	/** Opens the Locations tab; the GPS reports a position in Munich; the list comes. */
	private Locations aroundMunich() {
		// Tab 1 is Locations. gps() answers the screen's position request, and the adapter appears
		// once the centres are fetched.
		final Locations screen = (Locations) tab(app, 1);
		gps(screen, 48.1372, 11.5755);
		waitFor(() -> screen.getListAdapter() != null);
		return screen;
	}

	private static int icons(View view) {
		// Counts the children of dc_icons. Works on a list row and on the detail's decor view
		// alike.
		return ((ViewGroup) view.findViewById(R.id.dc_icons)).getChildCount();
	}

	/** Types a search, chooses by name or by address, and presses Go. */
	private static void search(final Locations screen, String text, boolean byName) {
		EditText field = (EditText) screen.findViewById(R.id.edittext_ss);
		// Focusing the field first matters: searchByNameOrByAddress shows that focus turns btn_map
		// into "Go" and shows the search type choice.
		field.requestFocus();
		field.setText(text);
		((RadioButton) screen.findViewById(byName ? R.id.radio_name_search : R.id.radio_geo_search)).setChecked(true);
		// Clearing the adapter lets callers wait on getListAdapter() != null for the new result.
		// Otherwise the previous list would end the wait at once.
		screen.setListAdapter(null);
		click(screen, R.id.btn_map);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void centresAroundMeAreListedNearestFirst() {
		Locations screen = aroundMunich();

		// Four centres, nearest first from the Munich fix. The first row shows both address lines
		// and two icons, and no_hits stays GONE while there are hits.
		assertEquals(4, screen.getListAdapter().getCount());
		View first = row(screen, 0);
		assertEquals("Blue Lagoon Divers", text(first, R.id.name));
		assertEquals("Leopoldstra\u00dfe 10", text(first, R.id.adress_line_1));
		assertEquals("80802 Munich", text(first, R.id.adress_line_2));
		assertEquals(2, icons(first));
		assertEquals("Isar Tauchschule", text(row(screen, 1), R.id.name));
		assertEquals("Garda Dive Resort", text(row(screen, 2), R.id.name));
		assertEquals("Red Sea Boat Safari", text(row(screen, 3), R.id.name));
		assertEquals(View.GONE, screen.findViewById(R.id.no_hits).getVisibility());
	}

	@Test
	public void distancesFollowTheUnit() {
		// the English default is imperial
		assertEquals("0.9 miles", text(row(aroundMunich(), 0), R.id.distance));

		// Metric gives the same first distance in km, to one decimal: about 0.93 miles is 1.5 km.
		Services.saveToPrefs("unit", "metric", app);
		assertEquals("1.5 km", text(row(aroundMunich(), 0), R.id.distance));
	}

	@Test
	public void searchByNameOrByAddress() {
		final Locations screen = aroundMunich();

		((EditText) screen.findViewById(R.id.edittext_ss)).requestFocus();
		assertEquals("Go", text(screen, R.id.btn_map));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ss_type_view).getVisibility());

		// A name search for "lagoon" keeps only the one centre whose name holds it.
		search(screen, "lagoon", true);
		waitFor(() -> screen.getListAdapter() != null);
		assertEquals(1, screen.getListAdapter().getCount());
		assertEquals("Blue Lagoon Divers", text(row(screen, 0), R.id.name));

		search(screen, "Blue Lagoon", true);
		waitFor(() -> screen.getListAdapter() != null);
		// A name search still measures from the GPS fix, so the centre keeps its 0.9 miles.
		assertEquals("0.9 miles", text(row(screen, 0), R.id.distance));

		search(screen, "lagoon", false);
		waitFor(() -> screen.getListAdapter() != null);
		// As an address, "lagoon" matches nothing and no_hits shows. "Riva" as an address finds
		// the Garda centre.
		assertEquals(0, screen.getListAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_hits).getVisibility());

		search(screen, "Riva", false);
		waitFor(() -> screen.getListAdapter() != null);
		assertEquals(1, screen.getListAdapter().getCount());
		assertEquals("Garda Dive Resort", text(row(screen, 0), R.id.name));
	}

	@Test
	public void tooShortSearchAsksNothing() {
		Locations screen = aroundMunich();

		// Two characters are refused on the screen with a toast. The adapter stays null from
		// search() and no dialog opens.
		search(screen, "ab", true);

		assertEquals(app.getString(R.string.ss_to_short), ShadowToast.getTextOfLatestToast());
		assertNull(screen.getListAdapter());
		assertNull(dialog());
	}

	@Test
	public void noPositionInTimeShowsTheError() {
		Locations screen = (Locations) tab(app, 1);
		// Advances the main looper 20 seconds, as long as MyLocation's TIMEOUT, with no GPS
		// report. The screen then shows the error and sets no list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

		waitFor(() -> "There was an error.".equals(dialog()));
		assertNull(screen.getListAdapter());
	}

	@Test
	public void unreachableServiceShowsTheError() throws Exception {
		Locations screen = aroundMunich();
		// The search goes to a stopped service, and the finally block restarts it even if the wait
		// times out. Because search() cleared the adapter, null afterwards means no result was
		// set.
		SsiService.stop();
		try {
			search(screen, "lagoon", true);
			waitFor(() -> "There was an error.".equals(dialog()));
		} finally {
			SsiService.start();
		}
		assertNull(screen.getListAdapter());
	}

	@Test
	public void detailShowsTheCentreAndItsButtonsStartIntents() {
		Locations screen = aroundMunich();
		Activity detail = tap(app, screen, 0);
		assertTrue(detail instanceof LocationsDetail);
		assertEquals("Blue Lagoon Divers", text(detail, R.id.name));
		assertEquals("80802 Munich", text(detail, R.id.adress_line_2));
		assertEquals("Germany", text(detail, R.id.adress_line_3));
		// The detail shows the same two icons as the centre's row.
		assertEquals(2, icons(detail.getWindow().getDecorView()));

		// Each button's intent is read in turn from the application's started-activity queue.
		// E-mail is ACTION_SEND with the address in EXTRA_EMAIL, web and more carry their URL, and
		// call is ACTION_CALL with a tel: URI.
		click(detail, R.id.btn_email);
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@bluelagoon.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		click(detail, R.id.btn_web);
		assertEquals("http://www.bluelagoon.example", nextStarted().getDataString());
		click(detail, R.id.btn_call);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+49891234567", call.getDataString());
		click(detail, R.id.btn_more);
		assertEquals("http://www.diveservice.example/dc/4711", nextStarted().getDataString());
	}

	@Test
	public void detailHidesTheButtonsACentreLacks() {
		Locations screen = aroundMunich();
		Activity detail = tap(app, screen, 1);

		// The second centre lacks these contacts, so only the call button stays visible.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_email).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_web).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_more).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_call).getVisibility());
	}

	@Test
	public void iconOpensTheLegendAndBackReturns() {
		Locations screen = aroundMunich();
		Activity detail = tap(app, screen, 0);

		((ViewGroup) detail.findViewById(R.id.dc_icons)).getChildAt(0).performClick();
		idle();
		// The icon tap opened the legend. Its HTML names the Diamond Center type and no
		// "#dc_info_" text is left in it.
		Activity legend = screen(app);
		assertTrue(legend instanceof LocationsDcInfos);
		String html = shadowOf((WebView) legend.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Diamond Center"));
		assertFalse(html.contains("#dc_info_"));

		// Each back() on the group pops one screen: first to the detail, found by its e-mail text,
		// then to the list, found by the "Map" button text.
		LocationsGroup.group.back();
		assertTrue(texts(LocationsGroup.group.getWindow().getDecorView()).contains("info@bluelagoon.example"));
		LocationsGroup.group.back();
		assertTrue(texts(LocationsGroup.group.getWindow().getDecorView()).contains("Map"));
	}

	@Test
	public void mapShowsTheCentresAndAMarkerTapOpensTheDetail() {
		Locations screen = aroundMunich();
		click(screen, R.id.btn_map);
		Activity map = screen(app);
		assertTrue(map instanceof LocationsMap);

		MapView view = (MapView) map.findViewById(R.id.mapview);
		// The controller's centre is read by reflection. The GPS latitude 48.1372 times 1e6 is
		// 48137200.
		Object center = ReflectionHelpers.getField(view.getController(), "center");
		assertEquals(48137200, (int) ReflectionHelpers.getField(center, "latitudeE6"));
		LocationsMapOverlay overlay = (LocationsMapOverlay) view.getOverlays().get(0);
		// One overlay item per listed centre. Item 0 has the diamond marker and item 1 the plain
		// centre marker.
		assertEquals(4, overlay.size());
		assertEquals(R.drawable.icon_dc_50_diamond, markerOf(overlay.createItem(0)));
		assertEquals(R.drawable.icon_dc_50_dc, markerOf(overlay.createItem(1)));

		// onTap(2) stands for a tap on the third marker and opens that centre's detail.
		overlay.onTap(2);
		idle();
		Activity detail = screen(app);
		assertTrue(detail instanceof LocationsDetail);
		assertEquals("Garda Dive Resort", text(detail, R.id.name));
	}

	private static int markerOf(OverlayItem item) {
		// Reads the item's marker by reflection and asks its shadow which resource it was created
		// from, so markers are compared as resource ids.
		return shadowOf((android.graphics.drawable.Drawable) ReflectionHelpers.getField(item, "marker")).getCreatedFromResId();
	}
}
