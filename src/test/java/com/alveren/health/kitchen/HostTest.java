/*
 * Base for the app's Robolectric tests, with helpers that tap views, press back, find the top
 * fragment and pump the main looper. It can also start a local HTTP server from a temporary store
 * file whose lines course() builds. A test that needs the network must call startServer first, and
 * the @After hook stops the server afterwards.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alveren.health.kitchen.service.ServiceImpl;
import com.alveren.healthbible.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.CollectServer;

/** Runs the app in Robolectric, with the server stand-in on the service's port. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

	/**
	 * The rule deletes the folder, and with it the store file, after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A picture the courses' list URLs point at. */
	private static final String PICTURE = new File("src/main/assets/pic/course_1.png").toURI()
			.toString();

	/**
	 * Path of the current test's store file, set by startServer and null until then.
	 */
	protected File store;
	private HttpServer server;

	/** Starts the server stand-in on a store of these lines. */
	protected void startServer(String... lines) throws Exception {
		store = tmp.newFile("store.txt");
		Files.write(store.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		// Binds DEFAULT_PORT; if an earlier server still held it, creating the server would fail
		// with an IOException.
		server = CollectServer.start(CollectServer.DEFAULT_PORT, store.toPath());
	}

	@After
	public void stopServer() {
		// Null when the test never started a server.
		if (server != null) {
			// stop(0) closes at once without waiting for open exchanges, freeing the port for the
			// next test.
			server.stop(0);
		}
	}

	/**
	 * Builds one tab-separated store line in the field order the server reads: sid, id, name, a
	 * fixed condition, calories, picture URL, effectivity and incompatible. Calories are 100 plus
	 * the id, so an id of 3 gives 103. Pass empty strings when a course has no effectivity or
	 * incompatible texts.
	 */
	protected static String course(String sid, int id, String name, String effectivity,
			String incompatible) {
		return sid + "\t" + id + "\t" + name + "\t清淡\t" + (100 + id) + "\t" + PICTURE + "\t"
				+ effectivity + "\t" + incompatible;
	}

	protected static ServiceImpl service() {
		// Assumes the running application is a HealthBibleApplication; the cast throws otherwise.
		return ((HealthBibleApplication) RuntimeEnvironment.getApplication()).getService();
	}

	/**
	 * Tests index this array by model number 0 to 4, course through heat, so its order matters.
	 */
	protected static final int[] TOPIC_BUTTONS = { R.id.course_bible_search_btn, R.id.food_bible_search_btn,
			R.id.health_bible_search_btn, R.id.nutrient_bible_search_btn, R.id.heat_bible_search_btn };

	/** Taps a view and lets the main looper run what it posted. */
	protected static void tap(BaseActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment topFragment(BaseActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	protected static void back(BaseActivity activity) {
		// A down event and an up event together make one full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The ten-second limit uses the wall clock, not the looper's clock, because background
		// threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop and the test.
				fail("timed out");
			}
			// The short sleep gives background threads time to post their results before the next
			// idle.
			Thread.sleep(10);
		}
	}
}
