package com.alveren.health.kitchen.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class Utils {

	/**
	 * The list's texts as one string, one entry to a line.
	 */
	public static String arrayIntoString(List<String> texts) {
		return TextUtils.join("\n", texts);
	}

	/**
	 * The whole stream read as UTF-8 text; the stream is closed afterwards.
	 */
	public static String readAll(InputStream in) throws IOException {
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
