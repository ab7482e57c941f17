// Stand-in of the TV station's server: a small HTTP server on the loopback address, used by the
// tests (started once per JVM) and by the README's run command. Its content is stub-data.json;
// every picture (pic/...) is the one placeholder image stub-pic.png.
package com.garvavia.jincheng.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StubServer {

	private static final String STARTED = "jincheng.stub.started";
	// The live state is kept in the system properties too, so that a copy of this class loaded by
	// another class loader (Robolectric sandboxes) sees and changes the same state.
	private static final String STATE = "jincheng.stub.state";
	private static final int SHAKES_PER_DAY = 3;
	private static final int SIGNIN_POINTS = 2;
	private static final Random RANDOM = new Random();
	private static JSONObject state;

	private StubServer() {
	}

	public static synchronized void start(int port) {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		data();
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread inherits the daemon flag of the thread that starts the server:
			// started from a daemon thread, the server never keeps a finished JVM alive.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.setProperty(STARTED, String.valueOf(port));
		} catch (Exception e) {
			throw new IllegalStateException("stub server cannot start on port " + port, e);
		}
	}

	@SuppressWarnings("unchecked")
	public static JSONObject data() {
		synchronized (System.getProperties()) {
			if (state == null) {
				Object shared = System.getProperties().get(STATE);
				if (shared == null) {
					state = load();
					System.getProperties().put(STATE, state);
				} else {
					state = shared instanceof JSONObject ? (JSONObject) shared : new JSONObject((Map<String, Object>) shared);
				}
			}
			return state;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = 18089;
		String setting = System.getProperty("jincheng.server");
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else if (setting != null && java.net.URI.create(setting).getPort() > 0) {
			port = java.net.URI.create(setting).getPort();
		}
		start(port);
		System.out.println("stub server: " + base(InetAddress.getLoopbackAddress(), port));
		Thread.currentThread().join();
	}

	private static JSONObject load() {
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /stub-data.json", e);
		}
	}

	private static String base(InetAddress address, int port) {
		String host = address.getHostAddress();
		return "http://" + (address instanceof Inet6Address ? "[" + host + "]" : host) + ":" + port + "/";
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("pic/")) {
				// every picture the data names is one placeholder image
				try (InputStream in = StubServer.class.getResourceAsStream("/stub-pic.png")) {
					send(ex, "image/png", in.readAllBytes());
				}
				return;
			}
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			JSONObject st = data();
			String body;
			boolean html;
			synchronized (st) {
				Object reply = reply(st, path, q);
				html = reply instanceof String;
				body = reply == null ? null : html ? (String) reply : JSON.toJSONString(reply);
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = body.replace("{base}", base(ex.getLocalAddress().getAddress(), ex.getLocalAddress().getPort()))
					.getBytes(StandardCharsets.UTF_8);
			send(ex, (html ? "text/html" : "application/json") + "; charset=utf-8", bytes);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
				// the reply has begun already
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The request's query as a map, decoded as UTF-8. */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!key.isEmpty()) {
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/** The reply to one request: a String is an HTML page, JSON is sent as JSON, null is a 404. */
	private static Object reply(JSONObject st, String path, Map<String, String> q) {
		String userId = q.getOrDefault("userId", "");
		JSONObject user = find(st.getJSONArray("users"), "userID", userId);
		JSONObject station = find(st.getJSONArray("stations"), "id", q.getOrDefault(path.equals("shake/tv") ? "tvId" : "id", ""));
		switch (path) {
		case "ad/list":
			return st.getJSONArray("ads");
		case "program/list":
			return st.getJSONArray("programs");
		case "video/list":
			return slice(st.getJSONArray("videos"), q);
		case "video/search": {
			JSONArray found = new JSONArray();
			JSONArray videos = st.getJSONArray("videos");
			for (int i = 0; i < videos.size(); i++) {
				if (videos.getJSONObject(i).getString("name").contains(q.getOrDefault("keyword", ""))) {
					found.add(videos.getJSONObject(i));
				}
			}
			return found;
		}
		case "activity/list":
			return st.getJSONArray("activities");
		case "notice/content": {
			String html = "";
			for (String list : new String[] { "activities", "notices", "videos" }) {
				JSONArray entries = st.getJSONArray(list);
				for (int i = 0; entries != null && i < entries.size(); i++) {
					JSONObject e = entries.getJSONObject(i);
					if (e.getString("id").equals(q.get("id")) && e.getString("nodeid").equals(q.get("nodeid"))
							&& e.containsKey("content") && html.isEmpty()) {
						html = e.getString("content");
					}
				}
			}
			return new JSONObject(true).fluentPut("cotent", html);
		}
		case "programme/items": {
			JSONObject programme = find(st.getJSONArray("programmes"), "id", q.getOrDefault("id", ""));
			return programme == null ? new JSONArray() : slice(programme.getJSONArray("items"), q);
		}
		case "surprise/list":
			return st.getJSONArray("surprises");
		case "surprise/page": {
			JSONObject surprise = find(st.getJSONArray("surprises"), "activeID", q.getOrDefault("id", ""));
			if (surprise == null) {
				return page("有惊喜", "<p>活动不存在</p>");
			}
			return page(surprise.getString("title"), user == null ? "<p>请先登录</p>"
					: "<p>" + esc(shownName(user)) + "，欢迎参加" + esc(surprise.getString("title")) + "</p>");
		}
		case "user/login": {
			JSONArray users = st.getJSONArray("users");
			for (int i = 0; i < users.size(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("phoneNum").equals(q.get("phone")) && u.getString("password").equals(q.get("password"))) {
					JSONObject shown = new JSONObject(true);
					shown.putAll(u);
					shown.remove("password");
					return status("1", "登录成功").fluentPut("user", shown);
				}
			}
			return status("0", "手机号或密码错误");
		}
		case "user/signin": {
			if (user == null) {
				return status("0", "用户不存在");
			}
			if (!"1".equals(q.get("type"))) {
				return status("0", "签到类型不对");
			}
			JSONObject signins = st.getJSONObject("signins");
			if (today().equals(signins.getString(userId))) {
				return status("0", "今天已经签到");
			}
			signins.put(userId, today());
			addPoints(st, user, SIGNIN_POINTS, "签到");
			return status("1", "成功增加积分");
		}
		case "user/credits":
			return new JSONObject(true).fluentPut("dataList", user == null ? new JSONArray() : list(st, "credits", userId));
		case "user/exchanges":
			return user == null ? status("0", "用户不存在") : status("1", null).fluentPut("dataList", list(st, "exchanges", userId));
		case "mall":
			return mall(st, user, q);
		case "mall/exchange":
			return exchange(st, user, q);
		case "shake/coin": {
			if (user == null) {
				return status("0", "请先登录");
			}
			JSONObject shakes = st.getJSONObject("shakes");
			JSONObject mine = shakes.getJSONObject(userId);
			if (mine == null || !today().equals(mine.getString("date"))) {
				mine = new JSONObject(true).fluentPut("date", today()).fluentPut("count", 0);
				shakes.put(userId, mine);
			}
			if (mine.getIntValue("count") >= SHAKES_PER_DAY) {
				return status("0", "今天的次数已用完");
			}
			mine.put("count", mine.getIntValue("count") + 1);
			int credits = 1 + RANDOM.nextInt(5);
			addPoints(st, user, credits, "摇金币");
			return status("1", "恭喜摇中").fluentPut("data", new JSONObject().fluentPut("credits", String.valueOf(credits)));
		}
		case "tv/schedule": {
			JSONArray rows = new JSONArray();
			JSONArray schedule = station == null ? new JSONArray() : station.getJSONArray("schedule");
			for (int i = 0; i < schedule.size(); i++) {
				JSONObject row = new JSONObject(true);
				for (String key : new String[] { "id", "name", "startTime", "endTime", "type", "M3U8" }) {
					row.put(key, schedule.getJSONObject(i).get(key));
				}
				rows.add(row);
			}
			return new JSONArray().fluentAdd(rows);
		}
		case "tv/adVideo":
			return station == null || station.getJSONArray("adVideos") == null ? new JSONArray() : station.getJSONArray("adVideos");
		case "tv/danmu": {
			if (station == null || q.getOrDefault("danmu", "").isEmpty()) {
				return new JSONObject(true).fluentPut("status", 0).fluentPut("message", station == null ? "电视台不存在" : "弹幕不能为空");
			}
			list(st, "danmu", station.getString("id")).add(new JSONObject(true).fluentPut("userId", userId)
					.fluentPut("danmu", q.get("danmu")).fluentPut("time", now()));
			return new JSONObject(true).fluentPut("status", 1).fluentPut("message", "发送成功");
		}
		case "shake/tv":
			return shakeTv(station, q.getOrDefault("time", ""));
		case "game/page": {
			JSONObject game = find(st.getJSONArray("games"), "id", q.getOrDefault("game", ""));
			String name = game == null ? "游戏" : game.getString("name");
			return page(name, user == null ? "<p>请先登录</p>"
					: "<p>" + esc(shownName(user)) + "</p><p>积分：" + points(user) + "</p>");
		}
		case "tipoff/upload": {
			if (user == null) {
				return status("0", "请先登录");
			}
			if (q.getOrDefault("content", "").trim().isEmpty()) {
				return status("0", "内容不能为空");
			}
			st.getJSONArray("tips").add(new JSONObject(true).fluentPut("userId", userId)
					.fluentPut("content", q.get("content")).fluentPut("time", now()));
			return status("1", "爆料成功");
		}
		default:
			if (path.startsWith("game/") && find(st.getJSONArray("games"), "id", path.substring(5)) != null) {
				return new JSONArray().fluentAdd(new JSONObject().fluentPut("URL", "{base}game/page?game=" + path.substring(5)));
			}
			if (path.startsWith("page/") && path.length() > 5) {
				return page(path.substring(5), "<p>页面：" + esc(path.substring(5)) + "</p>");
			}
			return null;
		}
	}

	private static String mall(JSONObject st, JSONObject user, Map<String, String> q) {
		if (user == null) {
			return page("积分商城", "<p>请先登录</p>");
		}
		StringBuilder body = new StringBuilder("<p>我的积分：" + points(user) + "</p>");
		JSONArray prizes = st.getJSONArray("prizes");
		for (int i = 0; i < prizes.size(); i++) {
			JSONObject prize = prizes.getJSONObject(i);
			body.append("<p>").append(esc(prize.getString("name"))).append("（").append(prize.getIntValue("points"))
					.append("积分） <a href=\"{base}mall/exchange?userId=").append(enc(user.getString("userID")))
					.append("&prizeId=").append(enc(prize.getString("id"))).append("&IMEI=")
					.append(enc(q.getOrDefault("IMEI", ""))).append("\">兑换</a></p>");
		}
		return page("积分商城", body.toString());
	}

	private static String exchange(JSONObject st, JSONObject user, Map<String, String> q) {
		JSONObject prize = find(st.getJSONArray("prizes"), "id", q.getOrDefault("prizeId", ""));
		String back = user == null ? "" : "<p><a href=\"{base}mall?userId=" + enc(user.getString("userID")) + "&IMEI="
				+ enc(q.getOrDefault("IMEI", "")) + "\">返回积分商城</a></p>";
		if (user == null || prize == null) {
			return page("积分兑换", "<p>" + (user == null ? "用户不存在，请先登录" : "奖品不存在") + "</p>" + back);
		}
		int cost = prize.getIntValue("points");
		if (points(user) < cost) {
			return page("积分兑换", "<p>积分不足</p>" + back);
		}
		addPoints(st, user, -cost, "兑换" + prize.getString("name"));
		list(st, "exchanges", user.getString("userID")).add(0, new JSONObject(true)
				.fluentPut("prizeName", prize.getString("name")).fluentPut("credits", String.valueOf(cost)).fluentPut("time", now()));
		return page("积分兑换", "<p>兑换成功：" + esc(prize.getString("name")) + "，剩余积分 " + points(user) + "</p>" + back);
	}

	private static JSONObject shakeTv(JSONObject station, String time) {
		String digits = time.replaceAll("\\D", "");
		if (station != null && digits.length() >= 12) {
			String hhmm = digits.substring(8, 10) + ":" + digits.substring(10, 12);
			JSONArray schedule = station.getJSONArray("schedule");
			for (int i = 0; i < schedule.size(); i++) {
				JSONObject row = schedule.getJSONObject(i);
				if (row.getString("startTime").compareTo(hhmm) <= 0 && hhmm.compareTo(row.getString("endTime")) < 0) {
					boolean link = "2".equals(row.getString("type"));
					JSONObject data = link
							? new JSONObject(true).fluentPut("title", row.getString("title")).fluentPut("url", row.getString("url"))
							: new JSONObject(true).fluentPut("credits", row.getString("credits"));
					return status("1", link ? "摇中了" + row.getString("name") + "的活动" : "恭喜摇中积分")
							.fluentPut("dataType", link ? "2" : "1").fluentPut("data", data);
				}
			}
		}
		return status("0", "当前时段没有活动");
	}

	private static JSONObject find(JSONArray entries, String key, String value) {
		for (int i = 0; entries != null && i < entries.size(); i++) {
			if (value.equals(entries.getJSONObject(i).getString(key))) {
				return entries.getJSONObject(i);
			}
		}
		return null;
	}

	/** Page P (1-based, default 1) of size S (default 20) of the entries. */
	private static JSONArray slice(JSONArray entries, Map<String, String> q) {
		int page = number(q.get("page"), 1);
		int size = number(q.get("size"), 20);
		JSONArray part = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(entries.size(), page * size); i++) {
			part.add(entries.get(i));
		}
		return part;
	}

	private static int number(String text, int otherwise) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The list kept under key in the state's map named holder (credits, exchanges, danmu), made when missing. */
	private static JSONArray list(JSONObject st, String holder, String key) {
		JSONObject map = st.getJSONObject(holder);
		if (map.getJSONArray(key) == null) {
			map.put(key, new JSONArray());
		}
		return map.getJSONArray(key);
	}

	private static void addPoints(JSONObject st, JSONObject user, int delta, String title) {
		user.put("point", String.valueOf(points(user) + delta));
		list(st, "credits", user.getString("userID")).add(0, new JSONObject(true).fluentPut("title", title)
				.fluentPut("credits", (delta >= 0 ? "+" : "") + delta).fluentPut("time", now()));
	}

	private static int points(JSONObject user) {
		return number(user.getString("point"), 0);
	}

	private static String shownName(JSONObject user) {
		String name = user.getString("username");
		return name == null || name.isEmpty() ? user.getString("phoneNum") : name;
	}

	private static JSONObject status(String status, String message) {
		JSONObject reply = new JSONObject(true).fluentPut("status", status);
		return message == null ? reply : reply.fluentPut("message", message);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String enc(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return now().substring(0, 10);
	}
}
