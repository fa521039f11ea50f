package com.alveren.health.kitchen;

import android.app.Application;

import com.alveren.health.kitchen.service.ServiceImpl;

/**
 * Holds the one ServiceImpl the whole app shares, so the login made on the
 * launch screen holds for the other pages.
 */
public class HealthBibleApplication extends Application {

	private ServiceImpl service;

	public ServiceImpl getService() {
		// Built on the first call and then kept, so every caller gets the same instance.
		if (service == null) {
			service = new ServiceImpl(this);
		}
		return service;
	}
}
