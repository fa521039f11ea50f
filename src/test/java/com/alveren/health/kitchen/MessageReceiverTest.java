/*
 * Checks what opening a notification does: when the broadcast's extra JSON holds a URL, a view
 * intent for that URL must start. Without one, the launch screen must start with no data.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageReceiverTest extends HostTest {

	/** Sends the push SDK's notification-opened broadcast to the receiver the manifest registers. */
	private static Intent open(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		// The started intent is read from the application's shadow, where starts made from a
		// receiver land.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anOpenedNotificationOpensItsUrlOrElseTheLaunchScreen() {
		Intent view = open("{\"URL\":\"http://example.org/news\"}");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/news", view.getDataString());

		Intent launch = open("{}");
		assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
		assertNull(launch.getData());
	}
}
