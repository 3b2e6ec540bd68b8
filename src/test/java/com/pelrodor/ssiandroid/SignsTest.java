package com.pelrodor.ssiandroid;

import static com.pelrodor.ssiandroid.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneTestRunner.class)
public class SignsTest extends StartedApp {

	private static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The card the pager shows for a position. */
	private static View card(SignsSwiper swiper, ViewPager pager, int position) {
		return swiper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
	}

	@Test
	public void listShowsTheSignsInSortOrderWithThumbnails() {
		SignsList screen = (SignsList) tab(app, 2);
		assertEquals(4, screen.getListAdapter().getCount());
		String[] names = { "OK", "Up", "Down", "Stop" };
		int[] thumbs = { R.drawable.sign_thumb_ok, R.drawable.sign_thumb_up, R.drawable.sign_thumb_down, R.drawable.sign_thumb_stop };
		for (int i = 0; i < 4; i++) {
			View row = row(screen, i);
			assertEquals(names[i], text(row, R.id.name));
			assertEquals(thumbs[i], image(row, R.id.img));
		}
	}

	@Test
	public void tapOpensTheSwiperOnThatSignAndSwipingMovesOn() {
		SignsList screen = (SignsList) tab(app, 2);
		SignsSwiper swiper = (SignsSwiper) tap(app, screen, 1);
		ViewPager pager = (ViewPager) swiper.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		View card = card(swiper, pager, 1);
		assertEquals("Up", text(card, R.id.name));
		assertEquals("Let us go up.\nEnd of the dive.", text(card, R.id.about));
		assertEquals("2 of 4", text(card, R.id.count));
		assertEquals(R.drawable.sign_up, image(card, R.id.image));

		pager.setCurrentItem(2, false);
		idle();
		card = card(swiper, pager, 2);
		assertEquals("Down", text(card, R.id.name));
		assertEquals("3 of 4", text(card, R.id.count));
		assertEquals(R.drawable.sign_down, image(card, R.id.image));
	}

	@Test
	public void aCardTheSystemRecreatesShowsItsSign() {
		SignsSwiper swiper = (SignsSwiper) tap(app, (SignsList) tab(app, 2), 1);
		ViewPager pager = (ViewPager) swiper.findViewById(R.id.pager);
		Bundle state = swiper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getArguments();

		Fragment card = Fragment.instantiate(swiper, SignsSwipeAdapter.ArrayFragment.class.getName(), state);
		swiper.getSupportFragmentManager().beginTransaction().add(card, "recreated").commit();
		swiper.getSupportFragmentManager().executePendingTransactions();

		assertEquals("Up", text(card.getView(), R.id.name));
		assertEquals(R.drawable.sign_up, image(card.getView(), R.id.image));
	}
}
