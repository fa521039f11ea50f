package com.alveren.health.kitchen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alveren.health.kitchen.service.ServiceImpl;
import com.alveren.health.kitchen.utils.ImageFetcher;

/**
 * The activities' base: opens pages as fragments and hands out the shared
 * service and the activity's image fetcher.
 */
public class BaseActivity extends FragmentActivity {

	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity instance gets its own fetcher, created here, so getmImageFetcher() returns
		// null before onCreate has run.
		mImageFetcher = new ImageFetcher();
	}

	/**
	 * Adds the fragment to the container on the back stack, so Back closes it.
	 */
	public void addFragment(Fragment fragment, String tag, int containerId) {
		// The tag names both the fragment and its back-stack entry. commit() runs later on the
		// main thread, so the fragment is not yet attached when this returns.
		getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment, tag).addToBackStack(tag).commit();
	}

	public ServiceImpl getService() {
		// Goes through the application so every activity shares one ServiceImpl and the sid it
		// holds.
		return ((HealthBibleApplication) getApplication()).getService();
	}

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}
}
