/*
 * Opens the More page and checks that its list holds exactly two entries, the app name and then
 * the version text.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alveren.healthbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreActivityTest extends HostTest {

	@Test
	public void listsTheAppsNameAndVersion() {
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		ListView list = more.findViewById(R.id.activity_more_lv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("健康宝典", list.getAdapter().getItem(0));
		assertEquals("版本 1.0", list.getAdapter().getItem(1));
	}
}
