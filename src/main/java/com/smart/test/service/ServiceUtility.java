package com.smart.test.service;

import com.smart.test.model.MyDatabase;
import com.smart.test.object.ExtendAppObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ServiceUtility {

	/**
	 * Downloads the more-apps feed: a JSON array of objects keyed by MyDatabase's extend-app
	 * columns. A failed download or a bad feed throws, so the caller keeps what it stored before.
	 */
	public static ArrayList<ExtendAppObject> getExtendApp(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Each wait is capped at 10 seconds, so a stalled server ends in an exception instead of a
		// hang.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			InputStream is = connection.getInputStream();
			byte[] buffer = new byte[4096];
			// Reads to the end of the stream, 4096 bytes at a time.
			for (int n; (n = is.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			is.close();
		} finally {
			connection.disconnect();
		}

		ArrayList<ExtendAppObject> list = new ArrayList<ExtendAppObject>();
		JSONArray apps = new JSONArray(body.toString("UTF-8"));
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			// A missing key or wrong type in any object throws, and no partial list is returned.
			list.add(new ExtendAppObject(app.getInt(MyDatabase.stt), app.getString(MyDatabase.name),
					app.getString(MyDatabase.description), app.getString(MyDatabase.package_name),
					app.getString(MyDatabase.image_url)));
		}
		return list;
	}
}
