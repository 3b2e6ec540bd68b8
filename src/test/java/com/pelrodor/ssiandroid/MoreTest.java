package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneTestRunner.class)
public class MoreTest extends StartedApp {

	/** The items of the checklist at that position in the list of checklists. */
	private ViewGroup checklist(int position) {
		return (ViewGroup) tap(app, tap(app, tab(app, 4), 0), position).findViewById(R.id.content);
	}

	@Test
	public void moreListShowsItsEntriesAndEachOpensInTheGroup() {
		Activity more = tab(app, 4);
		assertEquals(5, ((MoreList) more).getListAdapter().getCount());
		View first = row(more, 0);
		assertEquals("Checklists", text(first, R.id.txtTitle));
		assertEquals(R.drawable.tbc_icon_checklists, shadowOf(((ImageView) first.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
		assertEquals("Dive Content", text(row(more, 1), R.id.txtTitle));

		Class<?>[] screens = { ChecklistList.class, ContentList.class, Infos.class, Settings.class, Support.class };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i], tap(app, more, i).getClass());
			MoreGroup.group.back();
			assertTrue(shows(MoreGroup.group, more));
		}
	}

	@Test
	public void diveProIsListedForAnActiveProOnly() {
		Services.saveToPrefs("auth-token", "token1", app);
		Services.saveToPrefs("dive_pro", "100234", app);
		MoreList more = (MoreList) tab(app, 4);
		assertEquals(5, more.getListAdapter().getCount());

		Services.saveToPrefs("dive_pro_active", "active", app);
		more.reloadList();
		assertEquals(6, more.getListAdapter().getCount());
		assertEquals("Dive Pro", text(row(more, 5), R.id.txtTitle));
		assertEquals(DivePro.class, tap(app, more, 5).getClass());
	}

	@Test
	public void checklistsShowNamesInfosAndPassedMarks() {
		Activity list = tap(app, tab(app, 4), 0);

		assertEquals(2, ((ChecklistList) list).getListAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Equipment", text(first, R.id.name));
		assertEquals("What to pack for the dive", text(first, R.id.about));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.img).getVisibility());

		ViewGroup items = (ViewGroup) tap(app, list, 0).findViewById(R.id.content);
		for (int i = 1; i <= 3; i++) {
			items.getChildAt(i).performClick();
		}
		MoreGroup.group.back();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img).getVisibility());
	}

	@Test
	public void checklistShowsItsItemsAndPassesWhenAllAreTicked() {
		ViewGroup items = checklist(0);
		Activity screen = screen(app);
		assertEquals("Buoyancy control system", text(items.getChildAt(0), R.id.headline));
		assertEquals("BCD", text(items.getChildAt(1), R.id.text));
		assertEquals("Check the other items before you leave.", text(items.getChildAt(4), R.id.text));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_checkall).getVisibility());

		for (int i = 1; i <= 3; i++) {
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.success_image).getVisibility());
			items.getChildAt(i).performClick();
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.success_image).getVisibility());
		assertTrue(app.getDataManager().checklistDone("1"));

		items.getChildAt(2).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.success_image).getVisibility());
		assertFalse(app.getDataManager().checklistDone("1"));
		assertFalse(app.getDataManager().checklistContentIsChecked("3"));
	}

	@Test
	public void doneTogglesAListOfTypeOne() {
		checklist(1);
		Activity screen = screen(app);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_checkall).getVisibility());

		click(screen, R.id.btn_checkall);
		assertTrue(app.getDataManager().checklistDone("3"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.success_image).getVisibility());
		click(screen, R.id.btn_checkall);
		assertFalse(app.getDataManager().checklistDone("3"));
	}

	@Test
	public void resetUnticksTheListAndResetOnTheListScreenUnticksAll() {
		DataManager data = app.getDataManager();
		Activity list = tap(app, tab(app, 4), 0);
		Activity checklist = tap(app, list, 0);
		ViewGroup items = (ViewGroup) checklist.findViewById(R.id.content);
		for (int i = 1; i <= 3; i++) {
			items.getChildAt(i).performClick();
		}
		data.setChecklistDone("3");
		data.setCecklistContentChecked("8");

		click(checklist, R.id.btn_reset);
		assertFalse(data.checklistContentIsChecked("2"));
		assertFalse(data.checklistDone("1"));
		assertTrue(data.checklistDone("3"));

		MoreGroup.group.back();
		click(list, R.id.btn_reset);
		assertFalse(data.checklistDone("3"));
		assertFalse(data.checklistContentIsChecked("8"));
	}

	@Test
	public void checklistsAlsoRunInTheirOwnGroup() {
		app.getLocalActivityManager().startActivity("Checklists", new Intent(app, ChecklistsGroup.class));
		Activity list = screen(app);
		ChecklistsGroup group = (ChecklistsGroup) list.getParent();

		assertTrue(tap(app, list, 0) instanceof Checklist);
		list.onBackPressed();
		assertTrue(shows(group, list));
	}

	@Test
	public void infosShowTheTemplateWithTranslatedTexts() {
		Activity infos = tap(app, tab(app, 4), 2);

		String html = shadowOf((WebView) infos.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("SSI - Scuba Schools International"));
		assertTrue(html.contains("Dive center search"));
		assertTrue(html.contains("www.diveservice.example"));
		assertFalse(html.contains("#app_"));
	}
}
