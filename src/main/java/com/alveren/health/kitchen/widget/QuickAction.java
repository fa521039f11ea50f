/*
 * Shows a dropdown popup under an anchor view listing item titles. The constructor inflates the
 * popup once, each addActionItem inflates an action_item row into its tracks group, and show opens
 * the window below the anchor.
 */
package com.alveren.health.kitchen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alveren.healthbible.R;

/**
 * A popup at the tapped view that lists its items' titles.
 */
public class QuickAction {

	private final LayoutInflater inflater;
	private final ViewGroup tracks;
	private final PopupWindow window;

	public QuickAction(Context context) {
		inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.quickaction, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		// Focusable; setOutsideTouchable below lets a touch outside close it.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	/**
	 * Rows appear in call order; actionId is stored but not read here.
	 */
	public void addActionItem(ActionItem item) {
		View view = inflater.inflate(R.layout.action_item, tracks, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
		tracks.addView(view);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
