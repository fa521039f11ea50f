/*
 * Builds one kind's topic page: newInstance stores the kind index in the arguments, onCreate reads
 * it back, and onCreateView sets the title from TITLES and adds one button per topic from the
 * database. A button's click stacks an IntroFragment for that topic over the activity's whole
 * content, so Back returns here.
 */
package com.alveren.health.kitchen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alveren.health.kitchen.BaseActivity;
import com.alveren.health.kitchen.HealthBibleMainActivity;
import com.alveren.health.kitchen.db.common.CalorieInstro;
import com.alveren.health.kitchen.db.common.CourseInstro;
import com.alveren.health.kitchen.db.common.FoodInstro;
import com.alveren.health.kitchen.db.common.HealthConditionModel;
import com.alveren.health.kitchen.db.common.NutrientModel;
import com.alveren.healthbible.R;

/**
 * Lists the topics of one kind: model 0 courses, 1 foods, 2 health
 * conditions, 3 nutrients, 4 calories.
 */
public class BibleFragment extends Fragment {

	/** The kinds' names, by model. */
	private static final int[] TITLES = { R.string.course, R.string.food,
			R.string.health, R.string.nutrient, R.string.heat };

	/**
	 * The kind index 0 to 4; it picks the title, the table queried and the cast in getName.
	 */
	private int model;

	public static BibleFragment newInstance(int model) {
		BibleFragment f = new BibleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("model", model);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host must be a HealthBibleMainActivity, or the cast after this call throws.
		super.onCreate(savedInstanceState);
		((HealthBibleMainActivity) getActivity()).addStep();
		// Read in onCreate so it is set before onCreateView uses it.
		model = getArguments().getInt("model");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bible, container, false);
		((Button) view.findViewById(R.id.fragment_bible_title_btn))
				.setText(TITLES[model]);
		LinearLayout switch_layout = (LinearLayout) view
				.findViewById(R.id.fragment_bible_switch_layout);
		final BaseActivity activity = (BaseActivity) getActivity();
		// The query runs on the UI thread each time the view is created; buttons follow the order
		// the query returns.
		for (final Object topic : activity.getService().getDbService()
				.getTopics(model)) {
			Button topic_btn = new Button(activity);
			topic_btn.setText(getName(topic));
			// topic is final, so each button's listener keeps its own row.
			topic_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.addFragment(IntroFragment.newInstance(model, topic),
							IntroFragment.FRAGMENT_TAG, android.R.id.content);
				}
			});
			switch_layout.addView(topic_btn);
		}
		return view;
	}

	/**
	 * The cast follows model, matching the class getTopics used for it; model 4, and any value
	 * past it, falls to CalorieInstro. Example: model 2 casts to HealthConditionModel.
	 */
	private String getName(Object topic) {
		switch (model) {
		case 0:
			return ((CourseInstro) topic).getName();
		case 1:
			return ((FoodInstro) topic).getName();
		case 2:
			return ((HealthConditionModel) topic).getName();
		case 3:
			return ((NutrientModel) topic).getName();
		default:
			return ((CalorieInstro) topic).getName();
		}
	}
}
