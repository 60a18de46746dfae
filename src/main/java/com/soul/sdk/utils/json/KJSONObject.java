/*
 * Wraps one org.json JSONObject, swallowing JSONException on put and turning lookups into
 * defaults, so callers never handle checked exceptions.
 */
package com.soul.sdk.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json's JSONObject without checked exceptions: a missing object reads as null, a missing
 * string or number as the default given.
 */
public class KJSONObject {

	private final JSONObject mJSON;

	public KJSONObject(JSONObject json) {
		mJSON = json;
	}

	/**
	 * Parses text, or returns null when it is not a JSON object.
	 */
	public static KJSONObject parse(String text) {
		try {
			// Any exception, not only a parse error, ends in null.
			return new KJSONObject(new JSONObject(text));
		} catch (Exception e) {
			return null;
		}
	}

	public static KJSONObject createJsonObject() {
		return new KJSONObject(new JSONObject());
	}

	public KJSONObject put(String key, Object value) {
		try {
			// A failure, such as putting a NaN number, is only printed, and the chain goes on with
			// the object unchanged.
			mJSON.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public KJSONObject getJSONObject(String key) {
		JSONObject item = mJSON.optJSONObject(key);
		return item == null ? null : new KJSONObject(item);
	}

	public String optString(String key) {
		return mJSON.optString(key);
	}

	public String optString(String key, String def) {
		return mJSON.optString(key, def);
	}

	public String getString(String key, String def) {
		// Returns def when the key is absent; a present value is turned into text by optString.
		return mJSON.has(key) ? mJSON.optString(key, def) : def;
	}

	public int optInt(String key, int def) {
		// A value that is neither a number nor a numeric string gives def.
		return mJSON.optInt(key, def);
	}

	public boolean optBoolean(String key, boolean def) {
		return mJSON.optBoolean(key, def);
	}

	@Override
	public String toString() {
		return mJSON.toString();
	}
}
