/*
 * Builds a collected course's detail page from a Course passed through the arguments. The picture
 * comes from the course's own bytes when it has them, otherwise from the host activity's
 * ImageFetcher by URL; the details layout then gets one TextView for the condition and calories
 * and one for each text list the course has.
 */
package com.alveren.health.kitchen.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveren.health.kitchen.BaseActivity;
import com.alveren.health.kitchen.json.Course;
import com.alveren.health.kitchen.utils.Utils;
import com.alveren.healthbible.R;

/**
 * Shows a course's details: its name, picture, condition and calories, its
 * effectivity and its incompatible texts.
 */
public class CourseInfoFragment extends Fragment {

	private static final String COURSE_KEY = "course";

	/**
	 * The second argument is not used.
	 */
	public static CourseInfoFragment newInstance(Course course, Object other) {
		CourseInfoFragment f = new CourseInfoFragment();
		Bundle bundle = new Bundle();
		// Course is Serializable, so the bundle keeps it across the fragment's recreation.
		bundle.putSerializable(COURSE_KEY, course);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Course course = (Course) getArguments().getSerializable(COURSE_KEY);
		View view = inflater.inflate(R.layout.fragment_course_info, container,
				false);
		((TextView) view.findViewById(R.id.fragment_course_info_coursename_tv))
				.setText(course.getName());
		ImageView course_iv = (ImageView) view
				.findViewById(R.id.fragment_course_info_course_image);
		if (course.getPic() != null) {
			// Decoded on the UI thread; bytes that are not an image make decodeByteArray return
			// null, which clears the view.
			course_iv.setImageBitmap(BitmapFactory.decodeByteArray(
					course.getPic(), 0, course.getPic().length, null));
		} else {
			((BaseActivity) getActivity()).getmImageFetcher().loadImage(
					course.getListPicUrl(), course_iv);
		}
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.fragment_course_info_jieshao_layout);
		// Condition, three spaces, calories and the caluli suffix: 清淡 and 101 give "清淡   101卡".
		addText(layout, course.getCoursecond() + "   " + course.getCalories()
				+ getString(R.string.caluli));
		// A null list adds no text at all; an empty list still adds its heading.
		if (course.getEffectivity() != null) {
			addText(layout, "功效:\n" + Utils.arrayIntoString(course.getEffectivity()));
		}
		if (course.getIncompatible() != null) {
			addText(layout, "相克:\n" + Utils.arrayIntoString(course.getIncompatible()));
		}
		return view;
	}

	private void addText(LinearLayout layout, String text) {
		TextView tv = new TextView(getActivity());
		tv.setText(text);
		layout.addView(tv);
	}
}
