/*
 * Shows the detail page of one topic, where the int model picks which of five object types obj is
 * cast to: 0 course, 1 food, 2 health condition, 3 nutrient, 4 calorie. newInstance packs model
 * and obj into the arguments bundle, and onCreate reads them back along with the activity's
 * service, hiding the soft keyboard on the way. onCreateView inflates the layout and calls init,
 * which wires four buttons that scroll to four sections and then calls setText. setText sets the
 * type-specific labels, header image and name, and the matching initializeData overload fills the
 * sections. layout_01 gets the topic's own context text; layouts 02 to 04 each get a lead text
 * followed by title and context pairs read from the db service by topic id and a per-section type
 * number.
 */
package com.alveren.health.kitchen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveren.health.kitchen.BaseActivity;
import com.alveren.health.kitchen.HealthBibleMainActivity;
import com.alveren.health.kitchen.customview.StickyScrollView;
import com.alveren.health.kitchen.db.common.CalorieInstro;
import com.alveren.health.kitchen.db.common.CalorieItemModel;
import com.alveren.health.kitchen.db.common.CourseInstro;
import com.alveren.health.kitchen.db.common.CourseItemModel;
import com.alveren.health.kitchen.db.common.FoodInstro;
import com.alveren.health.kitchen.db.common.FoodItemModel;
import com.alveren.health.kitchen.db.common.HealthConditionModel;
import com.alveren.health.kitchen.db.common.HealthcondItemModel;
import com.alveren.health.kitchen.db.common.NutrientModel;
import com.alveren.health.kitchen.db.common.NutruentItemModel;
import com.alveren.health.kitchen.service.ServiceImpl;
import com.alveren.health.kitchen.utils.ImageFetcher;
import com.alveren.healthbible.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Show the detail information about a course, food, health condition,
 * nutrient or calorie topic
 * 
 */
public class IntroFragment extends Fragment {
	public static final String FRAGMENT_TAG = "IntroFragment";

	/**
	 * Bundle key for the topic object; the model int is stored under its own literal key "model"
	 * instead.
	 */
	public static final String OBJ_KEY = "obj";

	/**
	 * Chooses the branch in setText (0 course, 1 food, 2 health condition, 3 nutrient, 4 calorie);
	 * any other value leaves labels, image, name and sections unfilled.
	 */
	private int model;
	/**
	 * Its runtime class must match model, or the cast in setText throws ClassCastException when
	 * the view is built.
	 */
	private Object obj;
	/**
	 * Taken from the host activity in onCreate; every section list comes from its db service, so
	 * it must be set before onCreateView runs.
	 */
	private ServiceImpl service;
	private TextView name_tv;
	/**
	 * layout_01 to layout_04 are filled in initializeData; instro_layout is only measured, as the
	 * height subtracted when a button scrolls to a section.
	 */
	private LinearLayout layout_01, layout_02, layout_03, layout_04,
			instro_layout;

	private ImageFetcher imageFetcher;
	private ImageView instro_iv;
	/**
	 * Full width and zero height with weight 1, so the scroll view takes the space its
	 * LinearLayout parent leaves after the other children are measured.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

	/**
	 * The object must implement Serializable, or the cast throws ClassCastException here. Model
	 * and object travel in the arguments bundle because onCreate reads them from there rather than
	 * from fields.
	 */
	public static IntroFragment newInstance(int model, Object object) {
		IntroFragment f = new IntroFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("model", model);
		bundle.putSerializable(OBJ_KEY, (Serializable) object);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must be a BaseActivity, or this cast throws ClassCastException during
		// attach.
		imageFetcher = ((BaseActivity) activity).getmImageFetcher();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HealthBibleMainActivity) getActivity()).addStep();

		// getArguments returns null when the fragment was not built through newInstance, and this
		// line would then throw NullPointerException.
		model = getArguments().getInt("model");
		obj = getArguments().getSerializable(OBJ_KEY);

		service = ((BaseActivity) getActivity()).getService();
		// With no focused view, getCurrentFocus returns null and the chained call throws
		// NullPointerException. That is a RuntimeException, so it is logged and creation carries
		// on with the keyboard left as it was.
		try {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (RuntimeException re) {
			Log.i("tag", "re=" + re.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Margins are in pixels: 15 left and right, 25 bottom, 0 top. They must be set before init
		// applies params to the scroll view.
		params.setMargins(15, 0, 15, 25);
		View view = inflater
				.inflate(R.layout.fragment_intro, container, false);
		init(view);
		return view;
	}

	/**
	 * Looks up the views from the inflated layout, wires the four scroll buttons, and only then
	 * calls setText, because setText and initializeData write into the fields assigned here.
	 */
	private void init(View v) {
		name_tv = (TextView) v.findViewById(R.id.fragment_intro_name);
		final StickyScrollView scroll = (StickyScrollView) v
				.findViewById(R.id.fragment_intro_scroll);
		scroll.setLayoutParams(params);
		instro_iv = (ImageView) v.findViewById(R.id.fragment_intro_image);
		TextView tv_03 = (TextView) v.findViewById(R.id.fragment_intro_subtitle_03);
		TextView tv_04 = (TextView) v.findViewById(R.id.fragment_intro_subtitle_04);
		layout_01 = (LinearLayout) v.findViewById(R.id.fragment_intro_layout_01);
		layout_02 = (LinearLayout) v.findViewById(R.id.fragment_intro_layout_02);
		layout_03 = (LinearLayout) v.findViewById(R.id.fragment_intro_layout_03);
		layout_04 = (LinearLayout) v.findViewById(R.id.fragment_intro_layout_04);
		instro_layout = (LinearLayout) v.findViewById(R.id.fragment_intro_layout);
		Button btn_01 = (Button) v.findViewById(R.id.fragment_intro_btn_01);
		// Each button scrolls to the top of its section's parent view, minus the header height.
		// For example, a parent at top 1200 under a 200-pixel header gives scrollTo(0, 1000).
		btn_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracting the intro header's height keeps the section heading below the sticky
				// header instead of hidden under it.
				scroll.scrollTo(
						0,
						((View) layout_01.getParent()).getTop()
								- instro_layout.getHeight());
			}
		});
		Button btn_02 = (Button) v.findViewById(R.id.fragment_intro_btn_02);
		btn_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scroll.scrollTo(
						0,
						((View) layout_02.getParent()).getTop()
								- instro_layout.getHeight());
			}
		});
		Button btn_03 = (Button) v.findViewById(R.id.fragment_intro_btn_03);
		btn_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scroll.scrollTo(
						0,
						((View) layout_03.getParent()).getTop()
								- instro_layout.getHeight());
			}
		});
		Button btn_04 = (Button) v.findViewById(R.id.fragment_intro_btn_04);
		btn_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scroll.scrollTo(
						0,
						((View) layout_04.getParent()).getTop()
								- instro_layout.getHeight());
			}
		});
		// Only buttons 3 and 4 and subtitles 3 and 4 get type-specific labels; buttons 1 and 2
		// keep what the layout gives them.
		setText(btn_03, btn_04, tv_03, tv_04);
	}

	/**
	 * Each branch does the same things for its type: set the labels, fill the sections, show the
	 * asset picture or the shrunken logo when getBitmap returns null, and set the name. When the
	 * asset loads, getBitmap runs a second time and decodes it again for setImageBitmap.
	 */
	private void setText(Button btn_03, Button btn_04, TextView tv_03,
			TextView tv_04) {
		switch (model) {
		case 0: {
			btn_03.setText("热量分配");
			btn_04.setText("营养搭配");
			tv_03.setText("热量分配:");
			tv_04.setText("营养搭配:");
			CourseInstro courseInstro = (CourseInstro) obj;
			initializeData(courseInstro);
			if (getBitmap(courseInstro.getPic()) == null) {
				instro_iv.setImageResource(R.drawable.s_logo_shrink);
			} else {
				instro_iv.setImageBitmap(getBitmap(courseInstro.getPic()));
			}
			name_tv.setText(courseInstro.getName());
			break;
		}
		case 1: {
			btn_03.setText("滋补药材");
			btn_04.setText("滋补食材");
			tv_03.setText("滋补药材:");
			tv_04.setText("滋补食材:");
			FoodInstro foodInstro = (FoodInstro) obj;
			initializeData(foodInstro);
			if (getBitmap(foodInstro.getPic()) == null) {
				instro_iv.setImageResource(R.drawable.s_logo_shrink);
			} else {
				instro_iv.setImageBitmap(getBitmap(foodInstro.getPic()));
			}
			name_tv.setText(foodInstro.getName());
			break;
		}
		case 2: {
			btn_03.setText("推荐食材");
			btn_04.setText("推荐菜谱");
			tv_03.setText("推荐食材:");
			tv_04.setText("推荐菜谱:");
			HealthConditionModel hcm = (HealthConditionModel) obj;
			initializeData(hcm);
			if (getBitmap(hcm.getPic()) == null) {
				instro_iv.setImageResource(R.drawable.s_logo_shrink);
			} else {
				instro_iv.setImageBitmap(getBitmap(hcm.getPic()));
			}
			name_tv.setText(hcm.getName());
			break;
		}
		case 3: {
			btn_03.setText("推荐食材");
			btn_04.setText("摄入标准");
			tv_03.setText("推荐食材:");
			tv_04.setText("摄入标准:");
			NutrientModel nutrientModel = (NutrientModel) obj;
			initializeData(nutrientModel);
			if (getBitmap(nutrientModel.getPic()) == null) {
				instro_iv.setImageResource(R.drawable.s_logo_shrink);
			} else {
				instro_iv.setImageBitmap(getBitmap(nutrientModel.getPic()));
			}
			name_tv.setText(nutrientModel.getName());
			break;
		}
		case 4: {
			btn_03.setText("减肥食材");
			btn_04.setText("肥胖标准");
			tv_03.setText("减肥食材:");
			tv_04.setText("肥胖标准:");
			CalorieInstro calorieInstro = (CalorieInstro) obj;
			initializeData(calorieInstro);
			if (getBitmap(calorieInstro.getPic()) == null) {
				instro_iv.setImageResource(R.drawable.s_logo_shrink);
			} else {
				instro_iv.setImageBitmap(getBitmap(calorieInstro.getPic()));
			}
			name_tv.setText(calorieInstro.getName());
			break;
		}
		// An unknown model falls through here, so the page shows only what the inflated layout
		// holds.
		default:
			break;
		}
	}

	/**
	 * The three section layouts use nutrient item type numbers 1, 2 and 7, paired in order with
	 * whereas_context, whereas_1 and whereas_2 as the lead text.
	 */
	private void initializeData(NutrientModel nutrientModel) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(nutrientModel.getContext());
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout_01.addView(tv_context);
		setNutruentInstroData(
				layout_02,
				service.getDbService()
						.getNutruentItemByTid(nutrientModel.getId(), 1),
				nutrientModel.getWhereas_context());
		setNutruentInstroData(
				layout_03,
				service.getDbService()
						.getNutruentItemByTid(nutrientModel.getId(), 2),
				nutrientModel.getWhereas_1());
		setNutruentInstroData(
				layout_04,
				service.getDbService()
						.getNutruentItemByTid(nutrientModel.getId(), 7),
				nutrientModel.getWhereas_2());
	}

	/**
	 * Course sections use item type numbers 1, 10 and 6, in that order, for layouts 02, 03 and 04.
	 */
	private void initializeData(CourseInstro courseInstro) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(courseInstro.getContext());
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout_01.addView(tv_context);
		setCourseInstroData(layout_02,
				service.getDbService()
						.getCourseItemByTid(courseInstro.getId(), 1),
				courseInstro.getWhereas_context());
		setCourseInstroData(layout_03,
				service.getDbService()
						.getCourseItemByTid(courseInstro.getId(), 10),
				courseInstro.getWhereas_1());
		setCourseInstroData(layout_04,
				service.getDbService()
						.getCourseItemByTid(courseInstro.getId(), 6),
				courseInstro.getWhereas_2());
	}

	/**
	 * Food sections use item type numbers 1, 5 and 4, in that order, for layouts 02, 03 and 04.
	 */
	private void initializeData(FoodInstro foodInstro) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(foodInstro.getContext());
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout_01.addView(tv_context);
		setFoodInstroData(layout_02,
				service.getDbService().getFoodItemByTid(foodInstro.getId(), 1),
				foodInstro.getWhereas_context());
		setFoodInstroData(layout_03,
				service.getDbService().getFoodItemByTid(foodInstro.getId(), 5),
				foodInstro.getWhereas_1());
		setFoodInstroData(layout_04,
				service.getDbService().getFoodItemByTid(foodInstro.getId(), 4),
				foodInstro.getWhereas_2());
	}

	/**
	 * Health condition sections use item type numbers 1, 2 and 3, in that order, for layouts 02,
	 * 03 and 04.
	 */
	private void initializeData(HealthConditionModel hcm) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(hcm.getContext());
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout_01.addView(tv_context);
		setHealthConditionData(layout_02,
				service.getDbService().getHealthcondItemByTid(hcm.getId(), 1),
				hcm.getWhereas_context());
		setHealthConditionData(layout_03,
				service.getDbService().getHealthcondItemByTid(hcm.getId(), 2),
				hcm.getWhereas_1());
		setHealthConditionData(layout_04,
				service.getDbService().getHealthcondItemByTid(hcm.getId(), 3),
				hcm.getWhereas_2());
	}

	/**
	 * Calorie sections use item type numbers 1, 9 and 8, in that order, for layouts 02, 03 and 04.
	 */
	private void initializeData(CalorieInstro calorieInstro) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(calorieInstro.getContext());
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout_01.addView(tv_context);
		setCalorieInstroData(layout_02,
				service.getDbService()
						.getCalorieItemByTid(calorieInstro.getId(), 1),
				calorieInstro.getWhereas_context());
		setCalorieInstroData(layout_03,
				service.getDbService()
						.getCalorieItemByTid(calorieInstro.getId(), 9),
				calorieInstro.getWhereas_1());
		setCalorieInstroData(layout_04,
				service.getDbService()
						.getCalorieItemByTid(calorieInstro.getId(), 8),
				calorieInstro.getWhereas_2());
	}

	/**
	 * Reads the named file from the app's assets. It returns null when opening or reading throws
	 * IOException (the trace is printed) and also when BitmapFactory cannot decode the data.
	 * Callers take null as the signal to show the logo.
	 */
	private Bitmap getBitmap(String pic_name) {
		Bitmap bitmap = null;
		AssetManager asm = getActivity().getAssets();
		try {
			InputStream in = asm.open(pic_name);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Adds the lead text, then a black title and its context for each item, so the children run
	 * text, title1, context1, title2, context2 and so on. An empty list leaves only the lead text.
	 */
	private void setHealthConditionData(LinearLayout layout,
			List<HealthcondItemModel> itemModels, String text) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(text);
		layout.addView(tv_context);
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		// getDimension returns pixels, so setTextSize is told they are pixels; every section
		// sizes its text the same way.
		for (HealthcondItemModel itemModel : itemModels) {
			TextView title = new TextView(getActivity());
			title.setText(itemModel.getTitle());
			title.setTextColor(Color.BLACK);
			TextView context = new TextView(getActivity());
			context.setText(itemModel.getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			layout.addView(title);
			layout.addView(context);
		}
	}

	/**
	 * Same layout as setHealthConditionData, for nutrient items: lead text first, then a black
	 * title and its context per item.
	 */
	private void setNutruentInstroData(LinearLayout layout,
			List<NutruentItemModel> itemModels, String text) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(text);
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout.addView(tv_context);
		for (NutruentItemModel nutruentItemModel : itemModels) {
			TextView title = new TextView(getActivity());
			title.setText(nutruentItemModel.getTitle());
			title.setTextColor(Color.BLACK);
			TextView context = new TextView(getActivity());
			context.setText(nutruentItemModel.getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			layout.addView(title);
			layout.addView(context);
		}
	}

	/**
	 * Same layout as setHealthConditionData, for course items; an empty list leaves only the lead
	 * text.
	 */
	private void setCourseInstroData(LinearLayout layout,
			List<CourseItemModel> itemModels, String text) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(text);
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout.addView(tv_context);
		for (CourseItemModel itemModel : itemModels) {
			TextView title = new TextView(getActivity());
			title.setText(itemModel.getTitle());
			title.setTextColor(Color.BLACK);
			TextView context = new TextView(getActivity());
			context.setText(itemModel.getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			layout.addView(title);
			layout.addView(context);
		}
	}

	/**
	 * Same layout as setHealthConditionData, for food items; an empty list leaves only the lead
	 * text.
	 */
	private void setFoodInstroData(LinearLayout layout,
			List<FoodItemModel> itemModels, String text) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(text);
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout.addView(tv_context);
		for (FoodItemModel itemModel : itemModels) {
			TextView title = new TextView(getActivity());
			title.setText(itemModel.getTitle());
			title.setTextColor(Color.BLACK);
			TextView context = new TextView(getActivity());
			context.setText(itemModel.getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			layout.addView(title);
			layout.addView(context);
		}
	}

	/**
	 * Same layout as setHealthConditionData, for calorie items; an empty list leaves only the lead
	 * text.
	 */
	private void setCalorieInstroData(LinearLayout layout,
			List<CalorieItemModel> itemModels, String text) {
		TextView tv_context = new TextView(getActivity());
		tv_context.setText(text);
		tv_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.food_info_text_size));
		layout.addView(tv_context);
		for (CalorieItemModel itemModel : itemModels) {
			TextView title = new TextView(getActivity());
			title.setText(itemModel.getTitle());
			title.setTextColor(Color.BLACK);
			TextView context = new TextView(getActivity());
			context.setText(itemModel.getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			context.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.food_info_text_size));
			layout.addView(title);
			layout.addView(context);
		}
	}
}
