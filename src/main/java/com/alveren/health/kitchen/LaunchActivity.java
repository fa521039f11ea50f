/*
 * Splash screen that shows a full-screen image, starts JPush, derives a device identifier and logs
 * in with it on a background thread. The handler opens the main screen for any message it
 * receives, so the 1.5 s delay after login sets how long the splash stays.
 */
package com.alveren.health.kitchen;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alveren.health.kitchen.service.MessageModel;
import com.alveren.health.kitchen.service.ServiceImpl;
import com.alveren.healthbible.R;

public class LaunchActivity extends BaseActivity {

	private ServiceImpl service;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(LaunchActivity.this,
					HealthBibleMainActivity.class );
			startActivity(intent);

			LaunchActivity.this.finish();

		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = getService();

		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.launch_bg);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(iv);

		JPushInterface.init(this);

		// The identifier is the Wi-Fi MAC with colons turned into dashes, the telephony device id
		// when no MAC is reported, or ANDROID_ID when the placeholder MAC is returned.
		WifiManager wifiManger = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String wifiStr = wifiManger.getConnectionInfo().getMacAddress();
		String sid;
		if (wifiStr == null) {
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			sid = manager.getDeviceId();
		} else if (wifiStr.equals("02:00:00:00:00:00")) {// 系统不给出真实MAC时用设备的ANDROID_ID
			sid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} else {

			sid = wifiStr.replace(":", "-");
		}

		login(sid);

	}

	private void login(final String sid) {

		// The login call runs off the main thread; the handler, created on the main thread with
		// the activity, carries the result back there.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				MessageModel<?> messageModel = service.loginDirect(sid);

				if (messageModel.isFlag()) {

					msg.what = 1;
				} else {
					msg.what = 0;
				}

				// msg.what records the login outcome as 1 or 0.
				handler.sendMessageDelayed(msg, 1500);

			}
		}.start();
	}
}
