/*
 * Receives either the raw bytes of an HTTP response or the Volley error.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

public interface IByteArrayHttpListener {
	void onResponse(byte[] data);

	void onErrorResponse(VolleyError error);
}
