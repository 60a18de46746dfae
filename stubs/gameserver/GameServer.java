// Stands in for the game's servers: one plain HTTP server on 127.0.0.1 that the settings point the program at.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's servers (SG accounts, order events, Slither orders, WeChat and Alipay
 * orders, the CP server config): plain HTTP on 127.0.0.1. Each route answers from what it is
 * sent: the query string and a form body are merged into one parameter map.
 */
public class GameServer {

	public interface Route {
		/** The answer's body; a route that throws answers 500. */
		String answer(Map<String, String> params, String body) throws Exception;
	}

	private static GameServer shared;

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		ChannelRoutes.register(this);
		PayRoutes.register(this);
	}

	/**
	 * One server a process on this port, started on the first call.
	 */
	public static synchronized GameServer startOnce(int port) throws IOException {
		if (shared == null) {
			shared = new GameServer(port);
			shared.server.start();
		}
		return shared;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body, params);
		}
		Route route = routes.get(exchange.getRequestURI().getPath());
		int status = 200;
		String answer;
		if (route == null) {
			status = 404;
			answer = "no such route";
		} else {
			try {
				answer = route.answer(params, body);
			} catch (Exception e) {
				status = 500;
				answer = String.valueOf(e.getMessage());
			}
		}
		System.out.println("[game server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + params + " -> " + status + " " + answer);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Runs the server by itself: java ... gameserver.GameServer [port], port 18086 by default.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18086;
		startOnce(port);
		System.out.println("[game server] listening on http://127.0.0.1:" + port + "/");
	}
}
