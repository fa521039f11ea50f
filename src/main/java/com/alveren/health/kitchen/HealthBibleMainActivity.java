/*
 * Home screen that wires five search buttons to one shared listener, which opens a BibleFragment
 * over the content area, plus buttons for the collection and more screens. It also tracks step, a
 * count that callers raise through addStep or setStep. Back first unwinds those steps, and only at
 * step 0 asks for a second press within 2 seconds before exiting.
 */
package com.alveren.health.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alveren.health.kitchen.fragment.BibleFragment;
import com.alveren.healthbible.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * 健康宝典主页
 * 
 */
public class HealthBibleMainActivity extends BaseActivity {

	public boolean isSearchBadCondition = false;
	/**
	 * Starts at 0, so the first back press always shows the hint, because the elapsed time is then
	 * the whole current clock value.
	 */
	private long exitTime = 0; // 退出时间
	/**
	 * Number of back presses to pass through before the exit check applies; it is raised by
	 * addStep and lowered by each back press while above 0.
	 */
	private int step = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthbible_01);
		// Asks the Umeng update service to check for a newer app version.
		UmengUpdateAgent.update(this);
		init();
	}

	private void init() {
		Button courseBible_btn = (Button) findViewById(R.id.course_bible_search_btn);
		courseBible_btn.setOnClickListener(btn_click);

		Button foodBible_btn = (Button) findViewById(R.id.food_bible_search_btn);
		foodBible_btn.setOnClickListener(btn_click);

		Button healthBible_btn = (Button) findViewById(R.id.health_bible_search_btn);
		healthBible_btn.setOnClickListener(btn_click);

		Button nutrientBible_btn = (Button) findViewById(R.id.nutrient_bible_search_btn);
		nutrientBible_btn.setOnClickListener(btn_click);

		Button heatBible_btn = (Button) findViewById(R.id.heat_bible_search_btn);
		heatBible_btn.setOnClickListener(btn_click);

		Button collect_btn = (Button) findViewById(R.id.activity_healthbible_01_collect_btn);
		collect_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HealthBibleMainActivity.this, CollectCourseActivity.class);
				startActivity(intent);
			}
		});

		Button more_btn = (Button) findViewById(R.id.activity_healthbible_01_more_btn);
		more_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(HealthBibleMainActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
	}

	private View.OnClickListener btn_click = new View.OnClickListener() {

		public void onClick(View v) {
			// Stays 0 for an unlisted view id, so such a click opens the page for model 0, the
			// same one the course search button opens.
			int model = 0;

			// model selects which bible search page is shown
			switch (v.getId()) {
			case R.id.course_bible_search_btn:
				model = 0;
				break;
			case R.id.food_bible_search_btn:
				model = 1;
				break;
			case R.id.health_bible_search_btn:
				model = 2;
				break;
			case R.id.nutrient_bible_search_btn:
				model = 3;
				break;
			case R.id.heat_bible_search_btn:
				model = 4;
				break;
			default:
				break;
			}

			// Every model is added under the same fixed fragment tag.
			addFragment(BibleFragment.newInstance(model), "BibleFragment", android.R.id.content);
			
		
		}
	};

	public boolean isSearchBadCondition() {
		return isSearchBadCondition;
	}

	public void setSearchBadCondition(boolean isSearchBadCondition) {
		this.isSearchBadCondition = isSearchBadCondition;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// At step 0, a second back within 2000 ms finishes the activity and ends the process;
			// an earlier press shows the hint, stores its time and consumes the event.
			if(step==0){
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(
							this,
							getResources().getString(R.string.click_again_exit),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					return true;
				} else {
					finish();
					System.exit(0);
				}
			}else if (step>0){
				step--;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
	public void addStep(){
		step++;
	}
	
}
