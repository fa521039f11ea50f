// Stand-in for the update vendor's SDK, which no registry here serves: only the member the app
// calls. It checks for no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
