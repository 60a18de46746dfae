/*
 * Sends a blocking form-encoded POST and returns the response body as text. Every failure, whether
 * encoding, connection, timeout or a non-200 status, is folded into an empty string after a
 * warning log. The call blocks until the answer arrives or a timeout ends it.
 */
package com.privivex.third.util;

import com.soul.sdk.utils.StreamUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	/**
	 * Posts the params as a form to url and waits for the answer: the body, or "" when the request
	 * fails or the server does not answer 200.
	 */
	public static String getRequestDes(Map<String, String> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Separators go only between pairs, so the map {a=1, b=x y} becomes "a=1&b=x+y".
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, and a null value is sent as an empty
				// one.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			byte[] data = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 15 seconds, which ends in the catch with an
			// empty result.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status but 200, including other 2xx codes, yields "", so an empty result covers
			// both a failure and an empty body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				SGLog.w("HttpUtil", url + " -> " + conn.getResponseCode());
				return "";
			}
			return StreamUtils.readString(conn.getInputStream());
		} catch (Exception e) {
			SGLog.w("HttpUtil", url + " -> " + e);
			return "";
		} finally {
			// conn is still null if building the form or the URL threw, so disconnect runs only
			// once a connection was opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
