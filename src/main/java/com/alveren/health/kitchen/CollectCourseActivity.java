/*
 * Shows the user's collected courses as a paged list, fetching each page through the service and
 * appending it to one shared courses list. getCollectCourses runs at startup with page 0, and
 * again each time the load button advances page. Its callback rebuilds the adapter, picks which
 * footer to attach and sets loadFlag false once a short or empty page marks the end. The adapter
 * draws rows from courses, and its delete button removes an entry both through the service and
 * locally. The back key reopens the screen when refresh_falg has been set from outside.
 */
package com.alveren.health.kitchen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alveren.health.kitchen.fragment.CourseInfoFragment;
import com.alveren.health.kitchen.json.Course;
import com.alveren.health.kitchen.service.MessageModel;
import com.alveren.health.kitchen.service.ServiceImpl;
import com.alveren.health.kitchen.service.TaskCallBack;
import com.alveren.health.kitchen.widget.ActionItem;
import com.alveren.health.kitchen.widget.QuickAction;
import com.alveren.healthbible.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectCourseActivity extends BaseActivity {

	/**
	 * Holds every page loaded so far, in order. The adapter, item clicks and deletes all index
	 * into it, so its positions must stay in step with the list view rows.
	 */
	private List<Course> courses = new ArrayList<Course>();
	private ListView collectCourse_lv;
	public static final String COLLECTCOURSE_TAG = "collect_course_activity";
	private CourseListAdapter adapter;
	private ProgressBar load_pb;
	private Button load_btn;
	private ServiceImpl service;
	/**
	 * Zero-based page number sent to the service. It is raised before a later page is requested
	 * and lowered back when that fetch fails.
	 */
	private Integer page = 0;
	/**
	 * Stays true while more pages may exist. It turns false after a page of 9 or fewer items or a
	 * null later page; from then on the load button only shows a toast, and getView hides the last
	 * row's middle view.
	 */
	private boolean loadFlag = true;
	/**
	 * Footer holding the load button and progress bar, attached only while the last page was full.
	 */
	private View moreView;
	/**
	 * End-of-list footer, attached once the final page has arrived and at least one course exists.
	 */
	private View footer_view;
	/**
	 * When true, pressing back reopens this activity instead of just leaving; it is set through
	 * setRefresh_falg.
	 */
	public boolean refresh_falg = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_course);
		service = getService();
		init();
	}

	private void init() {
		// Both footers are inflated once here and reused; the callback removes and re-adds them on
		// each page so each appears at most once.
		moreView = LayoutInflater.from(this)
				.inflate(R.layout.moredata, null);
		load_pb = (ProgressBar) moreView
				.findViewById(R.id.moredata_pb);
		load_btn = (Button) moreView.findViewById(R.id.moredata_load_btn);
		load_btn.setOnClickListener(loadBtn_listener);
		footer_view = LayoutInflater.from(this).inflate(R.layout.footer,
				null);

		collectCourse_lv = (ListView) findViewById(R.id.collect_course_listview);
		collectCourse_lv.setDivider(null);

		getCollectCourses(page);
	}

	private View.OnClickListener loadBtn_listener = new View.OnClickListener() {

		public void onClick(View v) {
			// The button is swapped for the progress bar until the callback restores it.
			if (loadFlag) {
				load_btn.setVisibility(View.GONE);
				load_pb.setVisibility(View.VISIBLE);
				// The page is raised before the request; the callback steps it back if the fetch
				// fails.
				page++;
				getCollectCourses(page);
			} else {
				Toast.makeText(CollectCourseActivity.this, "已展示所有收藏",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void getCollectCourses(final Integer offset) {

		// The dialog covers the screen until postExecute dismisses it, which happens on both
		// success and failure.
		final ProgressDialog pd = ProgressDialog.show(this, null,
				getString(R.string.search_course));
		service
				.getCollectCourses(new TaskCallBack<Integer, MessageModel<List<Course>>>() {

					public void postExecute(MessageModel<List<Course>> result) {
						List<Course> query_courses = new ArrayList<Course>();
						if (result.isFlag()) {
							query_courses = result.getData();
							// Both footers are removed first so that the one chosen below is never
							// added twice.
							collectCourse_lv.removeFooterView(moreView);
							collectCourse_lv.removeFooterView(footer_view);

							if (offset == 0) {// 加载第一页
								if (query_courses != null) {
									courses.addAll(query_courses);
								} else {
									Toast.makeText(CollectCourseActivity.this,
											"已展示所有收藏", Toast.LENGTH_SHORT).show();
								}
							} else {// 加载其他页
								if (query_courses != null) {
									courses.addAll(query_courses);
								} else {
									Toast.makeText(CollectCourseActivity.this,
											"已展示所有收藏", Toast.LENGTH_SHORT).show();
									loadFlag = false;
								}
							}

							// A page of more than 9 items counts as full, so more may follow: with
							// 10 items the load footer returns, and with 9 the end footer is shown
							// and paging stops. The end footer is skipped while the list is empty.
							if (query_courses != null && query_courses.size() > 9) {
								collectCourse_lv.addFooterView(moreView, null, false);
							} else {
								if (courses.size() != 0) {
									collectCourse_lv.addFooterView(footer_view, null, false);
									loadFlag = false;
								}
							}

							// A new adapter is set on every page, which resets the scroll
							// position. setSelection then moves to the first row of the new page:
							// with 20 courses after a 10-item page, it selects position 10.
							adapter = new CourseListAdapter();
							collectCourse_lv.setAdapter(adapter);
							if (query_courses != null) {
								collectCourse_lv.setSelection(courses.size()
										- query_courses.size());
							} else {
								collectCourse_lv.setSelection(courses.size());
							}
							collectCourse_lv
									.setOnItemClickListener(courseLv_listener);
						} else {
							// A failed first page keeps page at 0; a failed later page is rolled
							// back so the next tap asks for the same offset.
							if (offset > 0) {// 这一页没有取到，下次再取
								page--;
							}
							Toast.makeText(
									CollectCourseActivity.this,
									"您还未收藏任何菜品", Toast.LENGTH_SHORT)
									.show();

						}
						pd.dismiss();
						// Restores the load button that the click handler hid.
						load_btn.setVisibility(View.VISIBLE);
						load_pb.setVisibility(View.GONE);
					}

					// Supplies the page number captured when this request was made.
					public Integer getParameters() {
						return offset;
					}
				});
	}

	private AdapterView.OnItemClickListener courseLv_listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// Opens the detail fragment for the tapped course over the content area; the position
			// matches the courses index because the only extra views are footers after the rows.
			addFragment(CourseInfoFragment

					.newInstance(courses.get(position), null),
					COLLECTCOURSE_TAG, android.R.id.content);
		}
	};

	/**
	 * Reads straight from courses, so any change to that list must be followed by a notify call or
	 * a new adapter.
	 */
	class CourseListAdapter extends BaseAdapter {

		public int getCount() {
			return courses.size();
		}

		public Object getItem(int position) {
			return courses.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
 
		public View getView(int position, View convertView, ViewGroup parent) {

			CourseHolder h;

			// New rows inflate the item layout and cache their child views in a CourseHolder set
			// as the tag; recycled rows reuse that holder.
			if (convertView == null) {
				h = new CourseHolder();
				convertView = LayoutInflater.from(CollectCourseActivity.this)
						.inflate(R.layout.collect__course_lv_item, null);

				h.course_iv = (ImageView) convertView
						.findViewById(R.id.collect_course_lv_course_photo_iv);
				h.courseName_tv = (TextView) convertView
						.findViewById(R.id.collect_course_lv_course_name_tv);
				h.good_iv = (ImageView) convertView
						.findViewById(R.id.collect_course_lv_good_iv);
				h.bad_iv = (ImageView) convertView
						.findViewById(R.id.collect_course_lv_bad_iv);
				h.courseInfo_tv = (TextView) convertView
						.findViewById(R.id.collect_course_lv_course_info_tv);

				h.middle_view = convertView
						.findViewById(R.id.collect_course_lv_middle_view);

				h.header_layout = (LinearLayout) convertView
						.findViewById(R.id.collect_course_lv_header_layout);

				h.del_btn = (Button) convertView
						.findViewById(R.id.collect_course_lv_del_btn);

				convertView.setTag(h);

			} else {
				h = (CourseHolder) convertView.getTag();
			}

			// Only the first row shows the header block; the else branch hides it again on
			// recycled views.
			if (position == 0) {
				h.header_layout.setVisibility(View.VISIBLE);
			} else {
				h.header_layout.setVisibility(View.GONE);
			}

			final Course course = courses.get(position);
			// Once all pages are loaded, the last row hides its middle view and every other row
			// shows it.
			if (!loadFlag) {// 搜到最后一页
				if (position == courses.size() - 1) {
					h.middle_view.setVisibility(View.GONE);
				} else {
					h.middle_view.setVisibility(View.VISIBLE);
				}
			}

			final List<String> goodDesc = course.getEffectivity();
			// A course with effectivity text gets the active good icon, whose click pops up the
			// list joined into one string. Without that text the icon is dimmed and its listener
			// cleared, so a recycled row keeps no stale popup.
			if (goodDesc != null) {
				h.good_iv.setImageResource(R.drawable.good_button_state);
				h.good_iv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						QuickAction mAction = new QuickAction(
								CollectCourseActivity.this);
						ActionItem item = new ActionItem(0,
								com.alveren.health.kitchen.utils.Utils
										.arrayIntoString(goodDesc));

						mAction.addActionItem(item);
						mAction.show(v);
					}
				});
			} else {
				h.good_iv.setImageResource(R.drawable.good_no_bg);
				h.good_iv.setOnClickListener(null);
			}

			final List<String> badDesc = course.getIncompatible();
			// The bad icon follows the same rule, using the incompatible list.
			if (badDesc != null) {
				h.bad_iv.setImageResource(R.drawable.bad_button_state);
				h.bad_iv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						QuickAction mAction = new QuickAction(
								CollectCourseActivity.this);
						ActionItem item = new ActionItem(0,
								com.alveren.health.kitchen.utils.Utils
										.arrayIntoString(badDesc));

						mAction.addActionItem(item);
						mAction.show(v);
					}
				});
			} else {
				h.bad_iv.setImageResource(R.drawable.bad_no_bg);
				h.bad_iv.setOnClickListener(null);
			}

			// Stored picture bytes are decoded directly; without them, the image fetcher loads the
			// list picture URL into the view.
			if (course.getPic() != null) {
				h.course_iv.setImageBitmap(BitmapFactory.decodeByteArray(
						course.getPic(), 0, course.getPic().length, null));
			} else {
				getmImageFetcher().loadImage(course.getListPicUrl(),
						h.course_iv);
			}

			h.courseName_tv.setText(course.getName());
			h.courseInfo_tv.setText(course.getCoursecond() + "   "
					+ course.getCalories()
					+ getString(R.string.caluli));

			h.del_btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Deletes on the service side and from the local list. When the last course
					// goes, the end footer is removed, and the adapter is invalidated so the rows
					// redraw.
					service.deleteCollectCourse(course.getId());
					courses.remove(course);
					if (courses.size() == 0) {
						collectCourse_lv.removeFooterView(footer_view);
					}
					adapter.notifyDataSetInvalidated();
				}
			});

			return convertView;
		}

	}

	/**
	 * Cached child views of one row, kept in that row's tag.
	 */
	class CourseHolder {

		ImageView course_iv;
		TextView courseName_tv;
		ImageView good_iv;
		ImageView bad_iv;
		TextView courseInfo_tv;
		Button del_btn;
		View middle_view;
		LinearLayout header_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			// With refresh_falg set, back starts a new instance of this screen and finishes this
			// one, so the list reloads from page 0; the event is still passed to super afterwards.
			if (!refresh_falg) {
				return super.onKeyDown(keyCode, event);
			} else {
				Intent intent = new Intent();
				intent.setClass(getApplication(),CollectCourseActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isRefresh_falg() {
		return refresh_falg;
	}

	public void setRefresh_falg(boolean refresh_falg) {
		this.refresh_falg = refresh_falg;
	}

}
