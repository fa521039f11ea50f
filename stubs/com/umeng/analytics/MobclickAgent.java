// Stand-in for the analytics vendor's SDK, which no registry here serves: only the members the app
// calls. It records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
