/*
 * A Volley POST whose body is its string encoded as UTF-8. The answer is decoded with the charset
 * from the response headers, or UTF-8 when none is given.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** POSTs its string (UTF-8) as the raw body and delivers the answer as a string. */
public class ByteStreamRequest extends Request<String> {
	private final Response.Listener<String> mListener;
	private final String mBody;

	public ByteStreamRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mBody = body;
	}

	@Override
	public String getBodyContentType() {
		// The type is declared as octet-stream even though the bytes are UTF-8 text.
		return "application/octet-stream";
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body string means the request is sent with no body.
			return mBody == null ? null : mBody.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this does not occur on a
			// standard runtime.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, with UTF-8 as the default when the
			// header names none.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name in the header falls back to the platform default charset.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
