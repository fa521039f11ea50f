// Stand-in for the push vendor's SDK, which no registry here serves: only the members the app
// calls, with constants of its own. It registers nothing and delivers no messages.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
	}
}
