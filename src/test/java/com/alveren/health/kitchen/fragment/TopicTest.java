/*
 * Tests the topic pages reached from the main screen's five kind buttons. It covers the topic
 * names each kind lists, a topic's intro page with its texts and sections, the fallback picture,
 * and the intro page's jump buttons with the pinned header. Tests press back twice between topics,
 * since the first back leaves only the intro page and the second leaves the list.
 */
package com.alveren.health.kitchen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alveren.health.kitchen.HealthBibleMainActivity;
import com.alveren.health.kitchen.HostTest;
import com.alveren.healthbible.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class TopicTest extends HostTest {

	/**
	 * A fresh main activity, set up before each test.
	 */
	private HealthBibleMainActivity main;

	@Before
	public void openMainPage() {
		main = Robolectric.setupActivity(HealthBibleMainActivity.class);
	}

	/** Opens the model's list and taps its topic with this name. */
	private View openTopic(int model, String name) {
		tap(main, TOPIC_BUTTONS[model]);
		ViewGroup topics = topFragment(main).getView().findViewById(R.id.fragment_bible_switch_layout);
		// Clicks every button whose text equals the name; when none matches, nothing is clicked
		// and the class check below fails.
		for (int i = 0; i < topics.getChildCount(); i++) {
			if (((Button) topics.getChildAt(i)).getText().toString().equals(name)) {
				topics.getChildAt(i).performClick();
			}
		}
		// Idling after the click lets the fragment transaction run, so the intro page is on top.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = topFragment(main);
		assertEquals(IntroFragment.class, page.getClass());
		return page.getView();
	}

	/** The texts a section's views show, one a line. */
	private static String texts(View page, int id) {
		// Assumes every child of the section is a TextView; a child of any other type throws
		// ClassCastException.
		ViewGroup layout = page.findViewById(id);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Each text ends with a newline, so a section with no children gives an empty string.
			texts.append(((TextView) layout.getChildAt(i)).getText()).append('\n');
		}
		return texts.toString();
	}

	@Test
	public void eachKindListsItsTopicsFromTheDatabase() {
		// Space-joined topic names for each kind, in the order of TOPIC_BUTTONS.
		String[] expected = { "番茄炒蛋 清蒸鲈鱼", "山药 红枣", "高血压 糖尿病", "维生素C 钙", "减脂期饮食 健身增肌" };
		for (int model = 0; model < expected.length; model++) {
			tap(main, TOPIC_BUTTONS[model]);
			ViewGroup topics = topFragment(main).getView().findViewById(R.id.fragment_bible_switch_layout);
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < topics.getChildCount(); i++) {
				// No space goes before the first name, so two buttons give "A B".
				names.append(i == 0 ? "" : " ").append(((Button) topics.getChildAt(i)).getText());
			}
			assertEquals(expected[model], names.toString());
			back(main);
		}
	}

	@Test
	public void aTopicShowsItsTextAndItsThreeSectionsByItsKindsTypeNumbers() {
		View page = openTopic(0, "番茄炒蛋");
		assertEquals("番茄炒蛋", ((TextView) page.findViewById(R.id.fragment_intro_name)).getText().toString());
		assertEquals("番茄炒蛋酸甜可口，做法简单，是家常菜中的经典。\n", texts(page, R.id.fragment_intro_layout_01));
		// Section two shows three lines: the advice text, then an item's title, then its text.
		assertEquals("宜：番茄中的番茄红素遇油加热后更易吸收。忌：空腹不宜多吃生番茄。\n番茄\n番茄富含维生素C和番茄红素。\n",
				texts(page, R.id.fragment_intro_layout_02));
		assertEquals("热量分配", ((Button) page.findViewById(R.id.fragment_intro_btn_03)).getText().toString());
		// sections 2 to 4 of each kind hold its items of the type numbers IntroFragment names
		String[] names = { "番茄炒蛋", "山药", "高血压", "维生素C", "减脂期饮食" };
		String[][] titles = { { "番茄", "热量", "营养" }, { "山药", "枸杞", "排骨" }, { "低盐", "芹菜", "芹菜炒香干" },
				{ "作用", "猕猴桃", "标准" }, { "热量缺口", "冬瓜", "体重指数" } };
		int[] sections = { R.id.fragment_intro_layout_02, R.id.fragment_intro_layout_03, R.id.fragment_intro_layout_04 };
		for (int model = 0; model < names.length; model++) {
			// The two backs close the page opened before the loop or in the previous pass, then
			// the kind's list.
			back(main);
			back(main);
			page = openTopic(model, names[model]);
			for (int s = 0; s < 3; s++) {
				// split drops the trailing empty string, so three entries mean three lines of
				// text; lines[1] is the item's title.
				String[] lines = texts(page, sections[s]).split("\n");
				assertEquals(3, lines.length);
				assertEquals(titles[model][s], lines[1]);
			}
		}
	}

	@Test
	public void aTopicWithoutAPictureInTheAssetsShowsTheLogo() {
		ImageView picture = openTopic(0, "番茄炒蛋").findViewById(R.id.fragment_intro_image);
		// The first topic's picture is not the logo, so a picture was found for it.
		assertNotEquals(R.drawable.s_logo_shrink, shadowOf(picture.getDrawable()).getCreatedFromResId());
		back(main);
		back(main);
		picture = openTopic(0, "清蒸鲈鱼").findViewById(R.id.fragment_intro_image);
		// The second topic falls back to the logo resource.
		assertEquals(R.drawable.s_logo_shrink, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void jumpButtonsScrollToTheirSectionsAndThePinnedHeaderStillTakesTaps() {
		View page = openTopic(2, "高血压");
		// Runs 100 ms of looper time so the work posted for layout has finished and the header has
		// its height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ScrollView scroll = page.findViewById(R.id.fragment_intro_scroll);
		View header = page.findViewById(R.id.fragment_intro_layout);
		View section4 = (View) page.findViewById(R.id.fragment_intro_layout_04).getParent();
		assertTrue(header.getHeight() > 0);

		page.findViewById(R.id.fragment_intro_btn_04).performClick();
		int scrolledTo4 = scroll.getScrollY();
		// The expected scroll puts section 4's top just under the header, clamped between 0 and
		// the farthest the content can scroll. For example, a section top of 1200, header 150,
		// content 1500 and viewport 800 give min(1050, 700) = 700.
		assertEquals(Math.max(0, Math.min(section4.getTop() - header.getHeight(),
				scroll.getChildAt(0).getHeight() - scroll.getHeight())), scrolledTo4);
		// Scrolling past the header's own top means the header would have left the screen unless
		// it is pinned.
		assertTrue(scrolledTo4 > header.getTop());

		// the header is pinned at the top edge: a tap there reaches its first button
		Button first = page.findViewById(R.id.fragment_intro_btn_01);
		// x is the centre of the first button and y = 5 lies at the scroll view's top edge.
		float x = first.getLeft() + first.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		// The touch goes to the scroll view rather than the button, so it reaches the button only
		// through the pinned header.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		View section1 = (View) page.findViewById(R.id.fragment_intro_layout_01).getParent();
		// Same target rule for section 1; it lies above section 4, so only the clamp at 0 applies.
		assertEquals(Math.max(0, section1.getTop() - header.getHeight()), scroll.getScrollY());

		// The two backs end on the bare main screen with no steps counted.
		back(main);
		back(main);
		assertEquals(null, topFragment(main));
		assertEquals(0, main.getStep());
	}
}
