/*
 * Handles a JPush notification being opened: it reads the extra JSON, takes its URL field and
 * opens that in a viewer, or opens the launch screen when no URL could be read.
 */
package com.alveren.health.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

 		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
 		
	    if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	    	 	Log.i("tag", "url===="+extra);
	    	 	String url = null;
	    	 	try {
					// A malformed extra is only logged, which leaves url null so the launch screen
					// opens.
					JSONObject jo = new JSONObject(extra);
					url = (String) jo.get("URL");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	    	 	
	    	 	
	    	 	if (url==null) {
	    	 		Intent intentUri = new Intent(context, LaunchActivity.class);
	    	    	// NEW_TASK is needed because the start comes from a receiver context rather
	    	    	// than an activity.
	    	    	intentUri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    	context.startActivity(intentUri);
				}else{
				
					Intent intentUri = new Intent("android.intent.action.VIEW",Uri.parse(url));
					intentUri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentUri);
					
				}
	    	  
	    }
	    
	}

}
