/*
 * Reads a JSON string from the url extra and opens its URL field in a viewer; when none can be
 * read, it opens the launch screen and finishes.
 */
package com.alveren.health.kitchen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.alveren.healthbible.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity{

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
setContentView(R.layout.fragment_food_bible);
		Intent intent = getIntent();
		String extra = intent.getStringExtra("url");
		String url = null;
		try {
			JSONObject jo = new JSONObject(extra);
			// A parse failure is only logged, leaving url null so the launch screen path is taken.
			url = (String) jo.get("URL");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i("tag", "URL-------------------->"+url);

	if (url==null) {
		Intent intentUri = new Intent();
		intentUri.setClass(this, LaunchActivity.class);
		startActivity(intentUri);
		ShareActivity.this.finish();
	}else{
	
		Intent intentUri = new Intent("android.intent.action.VIEW",Uri.parse(url));
		// Here the activity is not finished, so it stays beneath the viewer until back finishes
		// it.
		startActivity(intentUri);
	}
	
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen before the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
