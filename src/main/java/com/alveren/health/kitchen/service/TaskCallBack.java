package com.alveren.health.kitchen.service;

/**
 * The caller's side of a background task: the service reads the parameters off
 * the UI thread and hands the result to postExecute on the UI thread.
 */
public interface TaskCallBack<P, R> {

	/**
	 * Called on the worker thread, so it must not touch views.
	 */
	public P getParameters();

	public void postExecute(R result);
}
