package com.alveren.health.kitchen.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alveren.health.kitchen.db.DbService;
import com.alveren.health.kitchen.json.Course;
import com.alveren.health.kitchen.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the app's server (HTTP and JSON) and hands out the local database.
 */
public class ServiceImpl {

	/** The server's address: this machine, where the server stand-in listens by default. */
	public static final String SERVER_URL = "http://localhost:8088";

	private final Context context;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DbService dbService;
	private String sid;

	public ServiceImpl(Context context) {
		this.context = context;
	}

	/**
	 * Logs the device in and keeps its sid for the calls after it; blocks, so
	 * it is called off the UI thread.
	 */
	public MessageModel<String> loginDirect(String sid) {
		// Kept before the request, so later calls use this sid even when the login fails.
		this.sid = sid;
		try {
			return new MessageModel<String>(get("/login?sid=" + encode(sid))
					.getBoolean("flag"), sid);
		} catch (Exception e) {
			Log.i("tag", "login failed: " + e);
			return new MessageModel<String>(false, null);
		}
	}

	/**
	 * Fetches page getParameters() (0, 1, 2 …) of the user's collected courses
	 * in the background; a page past the end has the flag set and no data.
	 */
	public void getCollectCourses(
			final TaskCallBack<Integer, MessageModel<List<Course>>> callBack) {
		// A new thread for every call. getParameters() is read on that thread.
		new Thread() {
			@Override
			public void run() {
				final MessageModel<List<Course>> result = collectCourses(callBack
						.getParameters());
				handler.post(new Runnable() {
					public void run() {
						callBack.postExecute(result);
					}
				});
			}
		}.start();
	}

	private MessageModel<List<Course>> collectCourses(Integer page) {
		try {
			JSONObject jo = get("/collect/list?sid=" + encode(sid) + "&page="
					+ page);
			// Without "data", courses stay null while the flag is still the server's.
			JSONArray data = jo.optJSONArray("data");
			List<Course> courses = null;
			if (data != null) {
				courses = new ArrayList<Course>();
				for (int i = 0; i < data.length(); i++) {
					courses.add(new Course(data.getJSONObject(i)));
				}
			}
			// A missing "flag" throws, and the catch below turns that into false.
			return new MessageModel<List<Course>>(jo.getBoolean("flag"), courses);
		} catch (Exception e) {
			Log.i("tag", "collect courses failed: " + e);
			return new MessageModel<List<Course>>(false, null);
		}
	}

	/**
	 * Deletes one of the user's collected courses on the server, off the UI
	 * thread.
	 */
	public void deleteCollectCourse(final Integer id) {
		new Thread() {
			@Override
			public void run() {
				// The response is ignored and nothing is told of the outcome; a failure is only
				// logged.
				try {
					get("/collect/delete?sid=" + encode(sid) + "&id=" + id);
				} catch (Exception e) {
					Log.i("tag", "delete failed: " + e);
				}
			}
		}.start();
	}

	/**
	 * Synchronized because both the UI thread and background threads ask, and all must share one
	 * DbService.
	 */
	public synchronized DbService getDbService() {
		if (dbService == null) {
			dbService = new DbService(context);
		}
		return dbService;
	}

	private static String encode(String value) throws IOException {
		// A null value throws NullPointerException, which the callers' catch blocks turn into a
		// failed result.
		return URLEncoder.encode(value, "UTF-8");
	}

	private static JSONObject get(String path) throws IOException,
			JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL + path)
				.openConnection();
		// 5 s to connect and 10 s to read. Past either, a SocketTimeoutException (an IOException)
		// is thrown.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// For error statuses (400 and above), getInputStream() throws IOException.
			return new JSONObject(Utils.readAll(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}
}
