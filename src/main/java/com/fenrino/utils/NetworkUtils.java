package com.fenrino.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP requests, and the analytics hits sent through them.
 */
public class NetworkUtils {

	/**
	 * Requests url with method "get" or "post"; params, when given, are sent form-encoded (in the
	 * query for get, in the body for post). Returns the body, or null when the request fails.
	 */
	public static String NetworkManagerSync(String url, String method, Map<String, String> params) {
		// Declared outside the try so finally can disconnect it on every path.
		HttpURLConnection connection = null;
		try {
			String form = "";
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Keys and values are UTF-8 form-encoded; a null value throws, and the call
					// returns null.
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				form = sb.toString();
			}
			boolean post = "post".equalsIgnoreCase(method);
			// A get appends the params after ? or &, depending on whether url already has a query.
			if (!post && !form.isEmpty())
				url += (url.contains("?") ? "&" : "?") + form;
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s each for connecting and for reading; a timeout ends in the catch and returns
			// null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The body must be written before getResponseCode, which completes the request.
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any status outside 200–299 gives null, the same as a network failure.
			if (connection.getResponseCode() / 100 != 2)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Sends one screen view hit, with this install's client id, on a background thread.
	 */
	public static void postToGoogleAnalytics(String screen, String label, Context context) {
		// The id is made once and stored, so every hit from this install carries the same cid.
		SharedPreferences prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientId", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			// commit writes synchronously, on the caller's thread.
			prefs.edit().putString("clientId", clientId).commit();
		}
		// Insertion order keeps the parameters in the order they are put.
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("v", "1");
		params.put("cid", clientId);
		params.put("t", "screenview");
		params.put("cd", screen);
		params.put("el", label == null ? "" : label);
		// The request blocks, so it runs off the caller's thread; its result is ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetworkManagerSync("http://www.google-analytics.com/collect", "post", params);
			}
		}).start();
	}
}
