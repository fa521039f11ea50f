/*
 * Runs CollectCourseActivity under Robolectric against the server startServer starts with course
 * lines. Each test logs the shared service in with a sid, opens the activity and waits for the
 * first page before checking rows, paging, the icons and their popups, deletion, the empty case
 * and the detail page with Back.
 */
package com.alveren.health.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alveren.health.kitchen.fragment.CourseInfoFragment;
import com.alveren.healthbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

public class CollectCourseActivityTest extends HostTest {

	private static final String SID = "0a-1b-2c-3d-4e-5f";

	/** Twelve courses for SID, the first with effectivity and incompatible texts. */
	private CollectCourseActivity openTwelve() throws Exception {
		// Course 1 gets two effectivity texts split at the bar and one incompatible text, courses
		// 2 to 12 none, and course 13 belongs to another device, so SID's list must never show it.
		String[] lines = new String[13];
		lines[0] = course(SID, 1, "菜1", "健脾|开胃", "忌生冷");
		for (int id = 2; id <= 12; id++) {
			lines[id - 1] = course(SID, id, "菜" + id, "", "");
		}
		lines[12] = course("another-device", 13, "菜13", "", "");
		startServer(lines);
		service().loginDirect(SID);
		return Robolectric.setupActivity(CollectCourseActivity.class);
	}

	/** Waits for the first page and lays the list out so its rows are views. */
	static ListView awaitList(CollectCourseActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.collect_course_listview);
		waitFor(() -> list.getAdapter() != null);
		layout(list);
		return list;
	}

	static void layout(View view) {
		// A fixed 480 by 20000 layout lets all thirteen rows be laid out as children, so until the
		// list scrolls getChildAt indexes them by position.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 20000);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int imageRes(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTenAPageThenLoadsTheRestWithTheButton() throws Exception {
		CollectCourseActivity activity = openTwelve();
		ListView list = awaitList(activity);
		// Ten courses plus the load-more row; course 13 is absent.
		assertEquals(11, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("菜1", text(row, R.id.collect_course_lv_course_name_tv));
		assertEquals("清淡   101卡", text(row, R.id.collect_course_lv_course_info_tv));

		list.getChildAt(10).findViewById(R.id.moredata_load_btn).performClick();
		// The second page adds courses 11 and 12 and the end-of-list row takes the load-more row's
		// place: 10 + 2 + 1 = 13.
		waitFor(() -> list.getAdapter().getCount() == 13);
		layout(list);
		assertEquals("菜12", text(list.getChildAt(11), R.id.collect_course_lv_course_name_tv));
		assertEquals(activity.getString(R.string.list_no_more_items),
				((TextView) list.getChildAt(12)).getText().toString());
		View last = list.getChildAt(11);
		waitFor(() -> ((ImageView) last.findViewById(R.id.collect_course_lv_course_photo_iv))
				.getDrawable() != null);

		// a tap on the end-of-list row opens nothing
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts visible rows, so the footer's position 12 is made relative to the
		// first visible one.
		View footer = list.getChildAt(12 - list.getFirstVisiblePosition());
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A down then an up 5 pixels into the footer make a tap.
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, footer.getTop() + 5, 0));
		}
		// One second of main-looper time lets any posted click run before checking that no page
		// opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(topFragment(activity));
	}

	@Test
	public void iconsShowWhetherACourseHasTextsAndTheirPopupsListThem() throws Exception {
		ListView list = awaitList(openTwelve());
		View first = list.getChildAt(0);
		// Course 1 has both kinds of texts, so both icons take the state drawables; course 2 has
		// none, so it gets the plain ones and no click listener.
		assertEquals(R.drawable.good_button_state, imageRes(first, R.id.collect_course_lv_good_iv));
		assertEquals(R.drawable.bad_button_state, imageRes(first, R.id.collect_course_lv_bad_iv));
		View second = list.getChildAt(1);
		assertEquals(R.drawable.good_no_bg, imageRes(second, R.id.collect_course_lv_good_iv));
		assertEquals(R.drawable.bad_no_bg, imageRes(second, R.id.collect_course_lv_bad_iv));
		assertFalse(second.findViewById(R.id.collect_course_lv_good_iv).hasOnClickListeners());

		first.findViewById(R.id.collect_course_lv_good_iv).performClick();
		assertEquals("健脾\n开胃", popupText());
		first.findViewById(R.id.collect_course_lv_bad_iv).performClick();
		assertEquals("忌生冷", popupText());
	}

	private static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void deleteRemovesTheCourseFromTheListAndTheServer() throws Exception {
		ListView list = awaitList(openTwelve());
		list.getChildAt(0).findViewById(R.id.collect_course_lv_del_btn).performClick();
		// The row goes at once, before the server answers: 11 rows become 10.
		assertEquals(10, list.getAdapter().getCount());
		// The store is polled until course 1's line is gone, since the delete runs on its own
		// thread.
		waitFor(() -> {
			try {
				return !new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)
						.contains("菜1\t");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)
				.contains("菜13\t"));
	}

	@Test
	public void aUserWithNoCollectedCoursesIsToldSo() throws Exception {
		startServer(course(SID, 1, "菜1", "", ""));
		// This sid has no courses, so the first page carries no data and the activity shows a
		// toast instead of a list.
		service().loginDirect("device-without-courses");
		CollectCourseActivity activity = Robolectric.setupActivity(CollectCourseActivity.class);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您还未收藏任何菜品", ShadowToast.getTextOfLatestToast());
		ListView list = activity.findViewById(R.id.collect_course_listview);
		assertNull(list.getAdapter());
	}

	@Test
	public void tappingACourseOpensItsDetailsAndBackReturns() throws Exception {
		CollectCourseActivity activity = openTwelve();
		ListView list = awaitList(activity);
		// Position 0 with id 0 clicks course 1's row, which stacks a CourseInfoFragment.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = topFragment(activity);
		assertEquals(CourseInfoFragment.class, page.getClass());
		View info = page.getView();
		assertEquals("菜1", text(info, R.id.fragment_course_info_coursename_tv));
		ViewGroup layout = info.findViewById(R.id.fragment_course_info_jieshao_layout);
		String details = "";
		for (int i = 0; i < layout.getChildCount(); i++) {
			details += ((TextView) layout.getChildAt(i)).getText() + "\n";
		}
		// Each detail TextView followed by a newline: the condition line, then the effectivity
		// heading and texts, then the incompatible heading and text.
		assertEquals("清淡   101卡\n功效:\n健脾\n开胃\n相克:\n忌生冷\n", details);
		waitFor(() -> ((ImageView) info.findViewById(R.id.fragment_course_info_course_image))
				.getDrawable() != null);
		// Back pops the detail page only: the activity stays open with its list adapter intact.
		back(activity);
		assertNull(topFragment(activity));
		assertFalse(activity.isFinishing());
		assertNotNull(list.getAdapter());
	}
}
