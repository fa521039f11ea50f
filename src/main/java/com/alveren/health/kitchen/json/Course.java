/*
 * Holds one collected course parsed from a server JSON object, Serializable so it can travel in
 * fragment arguments. The constructor reads every field up front, decoding the picture from Base64
 * and copying the two text arrays into lists.
 */
package com.alveren.health.kitchen.json;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A collected course as the server sends it.
 */
public class Course implements Serializable {

	private Integer id;
	private String name;
	private String coursecond;
	private Integer calories;
	private String listPicUrl;
	/** The picture's bytes; null when the server sends none. */
	private byte[] pic;
	/** null when the course has none. */
	private List<String> effectivity;
	private List<String> incompatible;

	public Course(JSONObject jo) throws JSONException {
		// id and name are required and throw JSONException when absent; the rest fall back:
		// coursecond to "", calories to 0 and listPicUrl to null.
		id = jo.getInt("id");
		name = jo.getString("name");
		coursecond = jo.optString("coursecond");
		calories = jo.optInt("calories");
		listPicUrl = jo.optString("listPicUrl", null);
		if (jo.has("pic")) {
			// Invalid Base64 throws IllegalArgumentException, which the JSONException clause does
			// not cover.
			pic = Base64.decode(jo.getString("pic"), Base64.DEFAULT);
		}
		effectivity = texts(jo.optJSONArray("effectivity"));
		incompatible = texts(jo.optJSONArray("incompatible"));
	}

	private static List<String> texts(JSONArray array) throws JSONException {
		// Keeps absent apart from empty: no array gives null, [] gives an empty list.
		if (array == null) {
			return null;
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			texts.add(array.getString(i));
		}
		return texts;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCoursecond() {
		return coursecond;
	}

	public Integer getCalories() {
		return calories;
	}

	public String getListPicUrl() {
		return listPicUrl;
	}

	public byte[] getPic() {
		return pic;
	}

	public List<String> getEffectivity() {
		return effectivity;
	}

	public List<String> getIncompatible() {
		return incompatible;
	}
}
