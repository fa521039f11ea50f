package com.alveren.health.kitchen.widget;

/**
 * One entry of a QuickAction popup.
 */
public class ActionItem {

	/**
	 * Package-private, read directly by QuickAction.
	 */
	final int actionId;
	final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}
}
