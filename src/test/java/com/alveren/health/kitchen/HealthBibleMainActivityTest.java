/*
 * Drives the main activity through its buttons and the back key using HostTest's helpers. Each
 * topic button must put a BibleFragment on top whose title button shows the matching string, and
 * the collect and more buttons must start their own activities. Back presses must close open pages
 * one at a time, then show the press-again toast without finishing the activity.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.Button;

import com.alveren.health.kitchen.fragment.BibleFragment;
import com.alveren.healthbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HealthBibleMainActivityTest extends HostTest {

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so two checks in a row each
	 * see their own start.
	 */
	private static String startedClass(BaseActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachOfTheSevenButtonsOpensItsPage() {
		HealthBibleMainActivity main = Robolectric.setupActivity(HealthBibleMainActivity.class);
		// titles[i] pairs with TOPIC_BUTTONS[i], so both arrays must keep the same order and
		// length; a shorter titles array throws inside the loop.
		int[] titles = { R.string.course, R.string.food, R.string.health, R.string.nutrient, R.string.heat };
		for (int model = 0; model < TOPIC_BUTTONS.length; model++) {
			tap(main, TOPIC_BUTTONS[model]);
			Fragment page = topFragment(main);
			assertEquals(BibleFragment.class, page.getClass());
			assertEquals(main.getString(titles[model]), ((Button) page.getView().findViewById(
					R.id.fragment_bible_title_btn)).getText().toString());
			// Closes the page so the next button is tapped on the bare main screen.
			back(main);
		}
		tap(main, R.id.activity_healthbible_01_collect_btn);
		assertEquals(CollectCourseActivity.class.getName(), startedClass(main));
		tap(main, R.id.activity_healthbible_01_more_btn);
		assertEquals(MoreActivity.class.getName(), startedClass(main));
	}

	@Test
	public void backClosesOpenPagesOneByOneThenAsksToPressAgain() {
		HealthBibleMainActivity main = Robolectric.setupActivity(HealthBibleMainActivity.class);
		tap(main, R.id.food_bible_search_btn);
		tap(main, R.id.heat_bible_search_btn);
		// Each tap opens one page, so two taps give a step count of 2; each back must lower it,
		// reaching 0 when no fragment is left on top.
		assertEquals(2, main.getStep());
		back(main);
		back(main);
		assertEquals(null, topFragment(main));
		assertEquals(0, main.getStep());
		// With nothing left open, back only shows the toast and the activity keeps running.
		back(main);
		assertEquals(main.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
