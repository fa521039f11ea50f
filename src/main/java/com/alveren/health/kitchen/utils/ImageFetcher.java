package com.alveren.health.kitchen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures off the UI thread and sets them on their views.
 */
public class ImageFetcher {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * A URL that can't be read leaves the view as it is.
	 */
	public void loadImage(final String url, final ImageView imageView) {
		// One thread per call and nothing is cached, so the same URL is fetched again every time.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					try {
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						// decodeStream returns null for data that isn't a picture; the view is
						// then left as it is.
						if (bitmap != null) {
							handler.post(new Runnable() {
								public void run() {
									// Posted to the main thread, the only thread that may touch
									// views.
									imageView.setImageBitmap(bitmap);
								}
							});
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					Log.i("tag", "can't load " + url + ": " + e);
				}
			}
		}.start();
	}
}
