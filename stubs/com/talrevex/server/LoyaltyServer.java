/* Stand-in for the shop's loyalty server, which can't be had here: a small working replacement that
 * answers the app's calls (ap.properties' strXxx paths) from its own state in memory, seeded from
 * data.json beside it, and serves the images as small blank PNGs. It listens on 127.0.0.1. */
package com.talrevex.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LoyaltyServer {
	private final HttpServer server;
	private final JSONObject data;
	/** account -> member form (account, nickname, imei, email, ..., member_code, push_broadcast, mail_sent) */
	final Map<String, Map<String, String>> members = new LinkedHashMap<String, Map<String, String>>();
	/** push key -> IMEI */
	final Map<String, String> pushKeys = new LinkedHashMap<String, String>();
	/** account -> activity_sn -> points */
	final Map<String, Map<String, Integer>> points = new HashMap<String, Map<String, Integer>>();
	/** exchange_sn -> record (account, activity_sn, gift_title, codes, times) */
	final Map<String, JSONObject> exchanges = new LinkedHashMap<String, JSONObject>();
	/** account -> notice_sn read, and the time each was first read */
	final Map<String, Map<String, String>> readNotices = new HashMap<String, Map<String, String>>();
	private int nextMemberCode = 1001, nextExchangeSn = 1;
	private final byte[] blankPng = blankPng();

	public LoyaltyServer(int port) throws IOException, JSONException {
		try (InputStream in = LoyaltyServer.class.getResourceAsStream("data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONObject seed = data.getJSONObject("points");
		for (String account : iterable(seed.keys())) {
			JSONObject perActivity = seed.getJSONObject(account);
			for (String sn : iterable(perActivity.keys()))
				pointsOf(account).put(sn, perActivity.getInt(sn));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The port of the app's ServerDomain setting (ap.properties). */
	public static LoyaltyServer startForApp() throws IOException, JSONException {
		java.util.ResourceBundle ap = java.util.ResourceBundle.getBundle("ap");
		String domain = ap.getString(ap.getString("FacebookId") + "_ServerDomain");
		return new LoyaltyServer(Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1)));
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int pointsOf(String account, String activitySn) {
		return pointsOf(account).getOrDefault(activitySn, 0);
	}

	public synchronized Map<String, String> member(String account) {
		return members.get(account);
	}

	public synchronized String imeiOfPushKey(String pushKey) {
		return pushKeys.get(pushKey);
	}

	private Map<String, Integer> pointsOf(String account) {
		Map<String, Integer> p = points.get(account);
		if (p == null)
			points.put(account, p = new HashMap<String, Integer>());
		return p;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/images/")) {
				body = blankPng;
				type = "image/png";
			} else {
				Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
				if ("POST".equals(exchange.getRequestMethod()))
					q.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				JSONObject answer;
				synchronized (this) {
					answer = answer(path.substring(path.lastIndexOf('/') + 1), q);
				}
				if (answer == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String call, Map<String, String> q) throws JSONException {
		String account = q.getOrDefault("account", "");
		switch (call) {
		case "InsertPushKey":
			if (q.getOrDefault("push_key", "").isEmpty())
				return fail("push_key is required");
			pushKeys.put(q.get("push_key"), q.getOrDefault("imei", ""));
			return ok();
		case "GetInfos":
			return ok().put("infos", data.getJSONArray("infos"));
		case "IndexPhotos":
			return ok().put("indexPhotos", data.getJSONArray("indexPhotos"));
		case "GetStoreInfo":
			return copy(data.getJSONObject("storeInfo"), ok(), "images");
		case "StorePhoto":
			return ok().put("indexPhotos", images(data.getJSONObject("storeInfo").getJSONArray("images")));
		case "GetStores":
			return ok().put("stores", stores(parseDouble(q.get("lat")), parseDouble(q.get("lng"))));
		case "GetStoreDetail":
			JSONObject store = find(data.getJSONArray("stores"), "store_sn", q.get("store_sn"));
			if (store == null)
				return fail("no such store");
			return copy(store, ok(), "images", "store_sn", "image").put("images", images(store.getJSONArray("images")));
		case "CategorysAndProducts":
			return ok().put("categorys", data.getJSONArray("categorys"));
		case "ProductInfo":
			for (JSONObject category : objects(data.getJSONArray("categorys"))) {
				JSONObject p = find(category.getJSONArray("products"), "product_sn", q.get("product_sn"));
				if (p != null)
					return ok().put("title", p.getString("product_title")).put("en_title", p.getString("product_entitle"))
							.put("image", p.getString("product_image")).put("content", p.getString("product_content"));
			}
			return fail("no such product");
		case "CheckMember":
			return checkMember(account, q.getOrDefault("imei", ""));
		case "SendAuthenticatMail":
			if (!members.containsKey(account))
				return fail("not a member");
			members.get(account).put("mail_sent", "1");
			return ok();
		case "InsertMember":
			return insertMember(q);
		case "MemberInfo":
			if (!members.containsKey(account))
				return fail("not a member");
			return copy(new JSONObject(members.get(account)), ok(), "member_code", "mail_sent", "imei", "account", "nickname");
		case "UpdateMember":
			return updateMember(q);
		case "UpdateMemberPush":
			if (!members.containsKey(account))
				return fail("not a member");
			members.get(account).put("push_broadcast", q.getOrDefault("push_broadcast", "1"));
			return ok();
		}
		// The calls below are a member's own: an unknown account is a session that is no longer valid.
		if (!members.containsKey(account) && !call.equals("UnreadNoticeCount"))
			return fail("not a member").put("return_code", "1");
		switch (call) {
		case "ActivityInfo":
			JSONObject current = currentActivity();
			if (current == null)
				return ok().put("activity_sn", "");
			return copy(current, ok(), "gift_title");
		case "MemberPoints":
			if (find(data.getJSONArray("activitys"), "activity_sn", q.get("activity_sn")) == null)
				return fail("no such campaign").put("return_code", "");
			return ok().put("points", String.valueOf(pointsOf(account, q.get("activity_sn"))));
		case "ExchangeMemberPoints":
			return exchangePoints(account, q.get("activity_sn"));
		case "GetActivitys":
			JSONArray list = new JSONArray();
			for (JSONObject a : objects(data.getJSONArray("activitys"))) {
				int times = 0;
				for (JSONObject record : exchanges.values())
					if (record.getString("account").equals(account) && record.getString("activity_sn").equals(a.getString("activity_sn")))
						times++;
				list.put(copy(a, new JSONObject(), "need_points", "gift_image", "description", "other", "gift_title")
						.put("left_points", String.valueOf(pointsOf(account, a.getString("activity_sn"))))
						.put("exchange_times", String.valueOf(times)));
			}
			return ok().put("activitys", list);
		case "MemberExchanges":
			JSONArray mine = new JSONArray();
			for (JSONObject record : exchanges.values())
				if (record.getString("account").equals(account))
					mine.put(copy(record, new JSONObject(), "account", "activity_sn", "exchange_code1", "exchange_code2",
							"transaction_time", "end_time"));
			return ok().put("exchanges", mine);
		case "MemberExchangeInfo":
			JSONObject record = exchanges.get(q.get("exchange_sn"));
			if (record == null || !record.getString("account").equals(account))
				return fail("no such exchange");
			return copy(record, ok(), "account", "activity_sn");
		case "UnreadNoticeCount":
			int unread = 0;
			for (JSONObject n : objects(data.getJSONArray("notices")))
				if (!readOf(account).containsKey(n.getString("notice_sn")))
					unread++;
			return ok().put("unread_count", String.valueOf(unread));
		case "GetNotices":
			JSONArray notices = new JSONArray();
			for (JSONObject n : objects(data.getJSONArray("notices")))
				notices.put(copy(n, new JSONObject(), "content", "start_time", "end_time")
						.put("read_status", readOf(account).containsKey(n.getString("notice_sn")) ? "1" : "0"));
			return ok().put("notices", notices);
		case "GetNoticeDetail":
			JSONObject notice = find(data.getJSONArray("notices"), "notice_sn", q.get("notice_sn"));
			if (notice == null)
				return fail("no such notice").put("return_code", "");
			String sn = notice.getString("notice_sn");
			if (!readOf(account).containsKey(sn))
				readOf(account).put(sn, now());
			JSONObject detail = copy(notice, ok()).put("get_time", readOf(account).get(sn))
					.put("exchange_time", "3".equals(notice.getString("benefit_status")) ? readOf(account).get(sn) : "未兌換");
			if (!"0".equals(notice.getString("type")))
				detail.put("exchange_code1", code(account + "/" + sn, 1)).put("exchange_code2", code(account + "/" + sn, 2));
			return detail;
		}
		return null;
	}

	private JSONObject checkMember(String account, String imei) throws JSONException {
		Map<String, String> member = members.get(account);
		if (member == null)
			return ok().put("return_code", "0");
		if (!member.get("imei").equals(imei))
			return ok().put("return_code", "1".equals(member.get("mail_sent")) ? "3" : "2");
		return ok().put("return_code", "1").put("member_code", member.get("member_code"))
				.put("push_need", member.get("push_broadcast"));
	}

	private static final String[] REQUIRED = {"account", "imei", "email", "mobile", "birthday_string", "gender", "name"};

	private JSONObject insertMember(Map<String, String> form) throws JSONException {
		for (String key : REQUIRED)
			if (form.getOrDefault(key, "").isEmpty())
				return fail("缺少資料：" + key);
		if (members.containsKey(form.get("account")))
			return fail("此帳號已是會員");
		Map<String, String> member = new LinkedHashMap<String, String>(form);
		member.put("member_code", "DZ" + (nextMemberCode++));
		member.put("mail_sent", "0");
		members.put(form.get("account"), member);
		return ok().put("member_code", member.get("member_code"));
	}

	private JSONObject updateMember(Map<String, String> form) throws JSONException {
		Map<String, String> member = members.get(form.getOrDefault("account", ""));
		if (member == null)
			return fail("此帳號不是會員");
		for (String key : REQUIRED)
			if (form.getOrDefault(key, "").isEmpty())
				return fail("缺少資料：" + key);
		for (String key : new String[] {"email", "mobile", "birthday_string", "gender", "push_broadcast", "name", "city", "area", "address"})
			if (form.containsKey(key))
				member.put(key, form.get(key));
		return ok();
	}

	private JSONObject exchangePoints(String account, String activitySn) throws JSONException {
		JSONObject activity = find(data.getJSONArray("activitys"), "activity_sn", activitySn);
		if (activity == null)
			return fail("no such campaign").put("return_code", "");
		int need = activity.getInt("need_points");
		int have = pointsOf(account, activitySn);
		if (have < need)
			return fail("點數不足").put("return_code", "");
		pointsOf(account).put(activitySn, have - need);
		String sn = String.valueOf(nextExchangeSn++);
		JSONObject record = new JSONObject().put("exchange_sn", sn).put("account", account).put("activity_sn", activitySn)
				.put("title", activity.getString("activity_title")).put("gift_title", activity.getString("gift_title"))
				.put("image", activity.getString("gift_image")).put("transaction_time", now())
				.put("exchange_time", "未兌換").put("end_time", activity.getString("end_date"))
				.put("exchange_code1", code(account + "#" + sn, 1)).put("exchange_code2", code(account + "#" + sn, 2));
		exchanges.put(sn, record);
		return ok().put("exchange_code1", record.getString("exchange_code1")).put("exchange_code2", record.getString("exchange_code2"));
	}

	private JSONObject currentActivity() throws JSONException {
		for (JSONObject a : objects(data.getJSONArray("activitys")))
			if ("1".equals(a.getString("active")))
				return a;
		return null;
	}

	private JSONArray stores(double lat, double lng) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject s : objects(data.getJSONArray("stores"))) {
			double km = distanceKm(lat, lng, s.getDouble("latitudes"), s.getDouble("longitudes"));
			out.put(new JSONObject().put("store_sn", s.getString("store_sn")).put("title", s.getString("title"))
					.put("image", s.getString("image")).put("distance", String.format(java.util.Locale.US, "%.1f 公里", km)));
		}
		return out;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Map<String, String> readOf(String account) {
		Map<String, String> read = readNotices.get(account);
		if (read == null)
			readNotices.put(account, read = new HashMap<String, String>());
		return read;
	}

	/** A 12-digit code made from what it belongs to. */
	private static String code(String owner, int part) {
		long h = (owner + ":" + part).hashCode() & 0xffffffffL;
		return String.format("%012d", h * 97 % 1000000000000L);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "Success");
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("status", "Fail").put("message", message);
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... leaveOut) throws JSONException {
		Set<String> skip = new HashSet<String>(java.util.Arrays.asList(leaveOut));
		for (String key : iterable(from.keys()))
			if (!skip.contains(key))
				to.put(key, from.get(key));
		return to;
	}

	private static JSONArray images(JSONArray paths) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < paths.length(); i++)
			out.put(new JSONObject().put("image", paths.getString(i)));
		return out;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject o : objects(array))
			if (o.getString(key).equals(value))
				return o;
		return null;
	}

	private static Iterable<JSONObject> objects(JSONArray array) throws JSONException {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	private static Iterable<String> iterable(java.util.Iterator<String> keys) {
		return () -> keys;
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null)
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	/** An 8x8 white PNG. */
	private static byte[] blankPng() throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 8, 8);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
