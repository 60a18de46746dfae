// Stands in for the channel's servers: SG accounts (visitor and account login), order events, Slither orders, the CP server config.
package gameserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel's routes: SG visitor and account login, the order events, the Slither order and
 * the CP server config. Accounts register with their first login; a later login must give the
 * same password. Order events are kept in the order they came.
 */
public class ChannelRoutes {

	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final List<Map<String, String>> orderEvents = new ArrayList<Map<String, String>>();

	static void register(GameServer server) {
		server.route("/sg/user/visitor", ChannelRoutes::visitorLogin);
		server.route("/sg/user/login", ChannelRoutes::accountLogin);
		server.route("/sg/order/event", ChannelRoutes::orderEvent);
		server.route("/sg/slither/order", ChannelRoutes::slitherOrder);
		server.route("/sg/cp/config", ChannelRoutes::cpConfig);
	}

	/** The order events received so far, each with the parameters it was sent. */
	public static synchronized List<Map<String, String>> orderEvents() {
		return new ArrayList<Map<String, String>>(orderEvents);
	}

	static String visitorLogin(Map<String, String> p, String body) throws Exception {
		String appkey = p.getOrDefault("appkey", "");
		String visitorId = p.getOrDefault("visitor_id", "");
		if (appkey.isEmpty() || visitorId.isEmpty()) {
			return json("code", 0, "msg", "no appkey or visitor id");
		}
		String userId = userId(appkey + "|visitor|" + visitorId);
		return json("code", 1, "user_id", userId, "token", token(userId, appkey), "nick_name", "游客" + userId.substring(userId.length() - 4));
	}

	static String accountLogin(Map<String, String> p, String body) throws Exception {
		String appkey = p.getOrDefault("appkey", "");
		String account = p.getOrDefault("account", "");
		String password = p.getOrDefault("password", "");
		if (appkey.isEmpty() || account.isEmpty() || password.isEmpty()) {
			return json("code", 0, "msg", "账号或密码为空");
		}
		synchronized (passwords) {
			String key = appkey + "|" + account;
			String known = passwords.get(key);
			if (known == null) {
				passwords.put(key, md5(password));
			} else if (!known.equals(md5(password))) {
				return json("code", 0, "msg", "密码错误");
			}
		}
		String userId = userId(appkey + "|account|" + account);
		return json("code", 1, "user_id", userId, "token", token(userId, appkey), "nick_name", account);
	}

	/** Takes an event with an order id, a status 0..3 and a price in fen above 0. */
	static String orderEvent(Map<String, String> p, String body) throws Exception {
		synchronized (ChannelRoutes.class) {
			orderEvents.add(new HashMap<String, String>(p));
		}
		String orderId = p.getOrDefault("order_id", "");
		String status = p.getOrDefault("status", "");
		if (orderId.isEmpty() || !status.matches("[0-3]") || !positiveFen(p.get("price"))) {
			return json("code", 0, "msg", "order refused");
		}
		return json("code", 1, "order_id", orderId, "status", status);
	}

	/** An app order id for an SDK order of a user with a price above 0. */
	static String slitherOrder(Map<String, String> p, String body) throws Exception {
		String orderId = p.getOrDefault("order_id", "");
		String userId = p.getOrDefault("user_id", "");
		if (orderId.isEmpty() || userId.isEmpty() || !positiveFen(p.get("price"))) {
			return json("code", 0, "msg", "order refused");
		}
		return json("code", 1, "app_order_id", "SL" + md5(p.getOrDefault("appkey", "") + "|" + orderId + "|" + userId).substring(0, 20));
	}

	/** Full-screen ads on (1) for an app with an app key, off (0) without. */
	static String cpConfig(Map<String, String> p, String body) throws Exception {
		String appkey = p.getOrDefault("appkey", "");
		return json("appkey", appkey, "channel", p.getOrDefault("channel", ""), "ads", appkey.isEmpty() ? 0 : 1);
	}

	private static boolean positiveFen(String price) {
		return price != null && price.matches("[0-9]+") && new BigInteger(price).signum() > 0;
	}

	private static String userId(String seed) throws Exception {
		return String.valueOf(100000000L + Long.parseLong(md5(seed).substring(0, 12), 16) % 900000000L);
	}

	private static String token(String userId, String appkey) throws Exception {
		return md5(userId + "|" + appkey + "|" + System.currentTimeMillis());
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** A flat JSON object from key, value pairs; numbers stay numbers. */
	private static String json(Object... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':');
			sb.append(pairs[i + 1] instanceof Number ? pairs[i + 1].toString() : quote(pairs[i + 1].toString()));
		}
		return sb.append('}').toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
