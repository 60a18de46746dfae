/*
 * Tests the VolleyRequest helpers against an in-process HTTP server that is started once for the
 * class. The server answers every path with a JSON echo of the request's method, raw query, body
 * and X-Token header, so each test checks what the server actually received. A shared listener
 * type records the response or error, and tests wait for it by idling through TestGame.idleUntil.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import static org.junit.Assert.*;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestGame;

/** VolleyRequest against a local server that echoes each request as JSON (/bad answers non-JSON). */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {
	private static String url;

	@BeforeClass
	public static void server() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back into url, so runs never
		// depend on a fixed port.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			Map<String, String> m = new HashMap<>();
			m.put("m", x.getRequestMethod());
			// The raw query keeps its percent-encoding and is null when the URL has none. isNull
			// in the tests holds whether that key ends up missing or set to JSON null.
			m.put("q", x.getRequestURI().getRawQuery());
			m.put("b", new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			m.put("h", x.getRequestHeaders().getFirst("X-Token"));
			// /bad returns a body that is not JSON while still claiming a JSON content type, so
			// the JSON helpers must report an error.
			String out = x.getRequestURI().getPath().equals("/bad") ? "not json" : new JSONObject(m).toString();
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// The length is the UTF-8 byte count, which differs from the character count for the
			// non-ASCII body echoed in byteArrayAndStream.
			x.sendResponseHeaders(200, bytes.length);
			x.getResponseBody().write(bytes);
			x.close();
		});
		s.start();
		url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
	}

	/**
	 * One class implements all three listener interfaces so every helper can take the same kind of
	 * object. got holds a String or a JSONObject, with byte responses decoded to a String.
	 */
	static class L implements IStringHttpListener, IJsonObjectHttpListener, IByteArrayHttpListener {
		Object got;
		VolleyError err;

		public void onResponse(String r) { got = r; }
		public void onResponse(JSONObject r) { got = r; }
		public void onResponse(byte[] r) { got = new String(r, StandardCharsets.UTF_8); }
		public void onErrorResponse(VolleyError e) { err = e; }

		/**
		 * Waits up to 10 s for a response or an error, fails on an error, and parses a String
		 * response so every test reads the echo as JSON.
		 */
		JSONObject json() throws Exception {
			TestGame.idleUntil(() -> got != null || err != null, 10000);
			assertNull(err);
			return got instanceof JSONObject ? (JSONObject) got : new JSONObject((String) got);
		}
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void getAndPostString() throws Exception {
		L bare = new L(), withParams = new L(), post = new L();
		VolleyRequest.sendGetStringRequest(ctx(), url + "s", bare);
		// The TreeMap fixes the order as a, then b, so the expected query is deterministic. The
		// values test encoding: "1 2" becomes 1+2 and "x&y" becomes x%26y.
		VolleyRequest.sendGetStringRequest(ctx(), url + "s", new TreeMap<>(Map.of("a", "1 2", "b", "x&y")), withParams);
		VolleyRequest.sendPostStringRequest(ctx(), url + "sp", Map.of("k", "v w"), post);
		JSONObject r = bare.json();
		assertEquals("GET", r.getString("m"));
		assertTrue(r.isNull("q"));
		assertEquals("a=1+2&b=x%26y", withParams.json().getString("q"));
		r = post.json();
		assertEquals("POST", r.getString("m"));
		// The form-encoded POST body carries a trailing & after the last pair, and the assertion
		// pins it.
		assertEquals("k=v+w&", r.getString("b"));
	}

	@Test
	public void json() throws Exception {
		L get = new L(), post = new L(), bad = new L(), headers = new L();
		VolleyRequest.sendGetJsonObjectRequest(ctx(), url + "j", Map.of("k", "v"), get);
		VolleyRequest.sendPostJsonObjectRequest(ctx(), url + "jp", Map.of("k", "v"), post);
		VolleyRequest.sendGetJsonObjectRequest(ctx(), url + "bad", bad);
		VolleyRequest.sendGetJsonRequestWithHeaders(ctx(), url + "h", Map.of("X-Token", "t1"), headers);
		assertEquals("k=v", get.json().getString("q"));
		// The JSON POST sends the map as a JSON body rather than a form, so the echoed body parses
		// back to an object with k set to v.
		assertEquals("v", new JSONObject(post.json().getString("b")).getString("k"));
		// The non-JSON answer must end in an error, with no response delivered.
		TestGame.idleUntil(() -> bad.err != null, 10000);
		assertNull(bad.got);
		JSONObject r = headers.json();
		assertEquals("t1", r.getString("h"));
		// The header variant adds no query; its map is sent as request headers, checked here
		// through X-Token.
		assertTrue(r.isNull("q"));
	}

	@Test
	public void byteArrayAndStream() throws Exception {
		L get = new L(), post = new L(), stream = new L();
		VolleyRequest.sendGetByteArrayRequest(ctx(), url + "ba", Map.of("k", "v"), get);
		VolleyRequest.sendPostByteArrayRequest(ctx(), url + "bp", Map.of("k", "v"), post);
		// A raw string body with non-ASCII text must arrive unchanged, byte for byte, as UTF-8.
		VolleyRequest.sendPostByteStreamRequest(ctx(), url + "bs", "raw 数据", stream);
		assertEquals("k=v", get.json().getString("q"));
		// Like the string POST, the byte-array POST form-encodes its params with a trailing &.
		assertEquals("k=v&", post.json().getString("b"));
		JSONObject r = stream.json();
		assertEquals("POST", r.getString("m"));
		assertEquals("raw 数据", r.getString("b"));
	}

	@Test
	public void stopRequestCancelsQueued() throws Exception {
		L cancelled = new L(), later = new L();
		VolleyRequest.sendGetStringRequest(ctx(), url + "c1", cancelled);
		// stopRequest right after queueing cancels the pending request. The request sent
		// afterwards must still complete, which shows the queue stays usable.
		VolleyRequest.stopRequest(ctx());
		VolleyRequest.sendGetStringRequest(ctx(), url + "c2", later);
		later.json();
		// After the later response, the test idles a further half second so that any late callback
		// of the cancelled request would have had time to arrive.
		long end = System.currentTimeMillis() + 500;
		TestGame.idleUntil(() -> System.currentTimeMillis() > end, 2000);
		assertNull(cancelled.got);
		// The cancelled request receives neither a response nor an error.
		assertNull(cancelled.err);
	}
}
