/*
 * Starts the share screen with a url extra holding JSON and checks where it goes next. A URL
 * member opens a view intent for that address. An empty object starts the launch screen and
 * finishes the share screen.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareActivityTest extends HostTest {

	private static ShareActivity share(String url) {
		// setup runs create through resume, so the activity has acted on its intent before the
		// test reads what it started.
		return Robolectric.buildActivity(ShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("url", url))
				.setup().get();
	}

	@Test
	public void aSharedLinkOpensItsUrlOrElseTheLaunchScreen() {
		Intent view = shadowOf(share("{\"URL\":\"http://example.org/course/7\"}")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/course/7", view.getDataString());

		ShareActivity withoutUrl = share("{}");
		assertEquals(LaunchActivity.class.getName(),
				shadowOf(withoutUrl).getNextStartedActivity().getComponent().getClassName());
		assertTrue(withoutUrl.isFinishing());
	}
}
