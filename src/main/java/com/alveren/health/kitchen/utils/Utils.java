package com.alveren.health.kitchen.utils;

import android.text.TextUtils;

import java.util.List;

public class Utils {

	/**
	 * The list's texts as one string, one entry to a line.
	 */
	public static String arrayIntoString(List<String> texts) {
		return TextUtils.join("\n", texts);
	}
}
