/*
 * Builds URL-encoded form text from a map for use in request bodies or queries.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	/** URL-encoded k=v&k=v (UTF-8); a null value is sent empty. */
	public static String format(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// '&' goes only between pairs. For example, {a="x y", b=null} gives "a=x+y&b=",
				// with pairs in the map's iteration order.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
