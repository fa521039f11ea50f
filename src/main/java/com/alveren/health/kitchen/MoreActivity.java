/*
 * Shows a list page whose rows are the entries of the more string array, each set into the text
 * view of one more_lv_item row; the rows get no click handling here.
 */
package com.alveren.health.kitchen;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alveren.healthbible.R;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		ListView more_lv = (ListView) findViewById(R.id.activity_more_lv);
		more_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.more_lv_item,
				R.id.more_lv_item_tv, getResources().getStringArray(R.array.more)));
	}
}
