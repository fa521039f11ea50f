/*
 * Checks which device id the launch screen logs in with, and when it moves on to the main page.
 * Each test puts one course in the server's store under the id it expects and sets the Wi-Fi MAC,
 * phone device id or Android id. It then launches the app and loads the collection page. The
 * server answers list requests only for an sid that has logged in, so a loaded list shows the
 * login used that id.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

public class LaunchActivityTest extends HostTest {

	/**
	 * Colon form, as Wi-Fi reports it; the store holds the same address with dashes.
	 */
	private static final String MAC = "0a:1b:2c:3d:4e:5f";

	private void setMac(String mac) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
		info.setMacAddress(mac);
		// Sets the changed info back on the manager so later getConnectionInfo calls return the
		// new MAC.
		shadowOf(wifi).setConnectionInfo(wifi.getConnectionInfo());
	}

	/** Launches and waits until the login has scheduled the switch to the main page. */
	private LaunchActivity launch() throws Exception {
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		// Pumps the looper until a delayed task appears on it.
		waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.toMillis() > 0);
		return activity;
	}

	@Test
	public void logsInWithTheMacThenOpensTheMainPageAfterItsWait() throws Exception {
		startServer(course("0a-1b-2c-3d-4e-5f", 1, "番茄炒蛋", "", ""));
		setMac(MAC);
		// Taken before launching, so it is the earliest time the login can have answered.
		long start = SystemClock.uptimeMillis();
		LaunchActivity activity = launch();
		// Uptime in ms at which the queued switch will run.
		long due = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		// 1.5 s after the login answered, which was after the start and before now
		assertTrue(due >= start + 1500 && due <= SystemClock.uptimeMillis() + 1500);

		// Advances the looper clock to 1 ms before due, when the switch must not have run yet. For
		// example, with due 5000 and now 3600 it idles 1399 ms, reaching 4999.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - 1 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// One more millisecond reaches due and runs the switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(HealthBibleMainActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
		// The launch screen finishes itself as it leaves.
		assertTrue(activity.isFinishing());
		// the device is logged in under its MAC with '-' for ':'
		CollectCourseActivityTest.awaitList(Robolectric.setupActivity(CollectCourseActivity.class));
	}

	@Test
	public void withoutWifiLogsInWithThePhonesDeviceIdAndStillGoesOn() throws Exception {
		// A device id is stored as it is, without the dash form a MAC gets.
		startServer(course("358240051111110", 1, "番茄炒蛋", "", ""));
		// With no MAC, the login falls back to the phone's device id, which needs READ_PHONE_STATE
		// granted.
		setMac(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("358240051111110");
		launch();
		CollectCourseActivityTest.awaitList(Robolectric.setupActivity(CollectCourseActivity.class));
	}

	@Test
	public void whenTheSystemHidesTheMacLogsInWithTheAndroidId() throws Exception {
		startServer(course("3f8a61c0d5e2b947", 1, "番茄炒蛋", "", ""));
		// Android reports this fixed address when it hides the real MAC, so the login must pass
		// over it and use the Android id.
		setMac("02:00:00:00:00:00");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f8a61c0d5e2b947");
		launch();
		CollectCourseActivityTest.awaitList(Robolectric.setupActivity(CollectCourseActivity.class));
	}
}
