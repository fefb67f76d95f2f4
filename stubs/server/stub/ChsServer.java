// Stand-in for the app's sign-in and sound-effect sharing web service, used by the tests and the start command.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * In-memory service on 127.0.0.1 speaking the protocol of Operaton and mOKhttpUtil: one handler for
 * /index.php that dispatches on the m and a query parameters.
 */
public class ChsServer {
	/** Profile fields sent back by doLogin (besides sessionId and avatar). */
	private static final String[] PROFILE = { "userId", "userLandingName", "userName", "email", "phone", "sex",
			"status", "addTime", "lastTime", "sign", "carType", "macType" };
	private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

	private final HttpServer server;
	private final String base;
	/** login name -> profile fields plus "password" and "pid" (head picture id). */
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	/** session id -> login name */
	private final Map<String, String> sessions = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final List<Map<String, String>> phones = new ArrayList<>();
	/** vid -> effect fields, "owner" (login name) and "pid" ("" without picture) */
	private final Map<String, Map<String, String>> effects = new LinkedHashMap<>();
	/** pid -> image bytes; pid "0" is the generated default head picture */
	private final Map<String, byte[]> pictures = new HashMap<>();
	private int lastId = 0;

	/** A refused request: answered with status 0 and this message. */
	private static class Refusal extends RuntimeException {
		Refusal(String msg) {
			super(msg);
		}
	}

	private ChsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/index.php", this::handle);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		pictures.put("0", defaultPicture());
	}

	/** Starts a server on a free port and points the app at it (System property chs.server). */
	public static ChsServer start() {
		try {
			ChsServer chs = new ChsServer();
			chs.server.start();
			System.setProperty("chs.server", chs.base);
			return chs;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> feedback() {
		return List.copyOf(feedback);
	}

	public synchronized List<Map<String, String>> phoneRecords() {
		List<Map<String, String>> copy = new ArrayList<>();
		phones.forEach(p -> copy.add(Map.copyOf(p)));
		return copy;
	}

	public synchronized Map<String, Map<String, String>> effects() {
		Map<String, Map<String, String>> copy = new LinkedHashMap<>();
		effects.forEach((vid, e) -> copy.put(vid, Map.copyOf(e)));
		return copy;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try (ex) {
			Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
			Map<String, String> f = new HashMap<>(query);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] pic = null;
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				pic = decodeMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), f);
			} else {
				f.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
			}
			try {
				route(ex, query.get("m") + "/" + query.get("a"), f, pic);
			} catch (Refusal r) {
				json(ex, 200, 0, r.getMessage(), null);
			} catch (RuntimeException e) {
				json(ex, 500, 0, "server error: " + e, null);
			}
		}
	}

	private void route(HttpExchange ex, String action, Map<String, String> f, byte[] pic) throws IOException {
		String v = f.getOrDefault("vid", "");
		switch (action) {
		case "Public/doLogin": {
			Map<String, String> user = users.get(f.getOrDefault("phone", ""));
			need(user != null && user.get("password").equals(f.get("password")), "Wrong user name or password");
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, user.get("userLandingName"));
			Map<String, String> data = new LinkedHashMap<>();
			for (String key : PROFILE) {
				data.put(key, user.get(key));
			}
			data.put("sessionId", sessionId);
			data.put("avatar", picUrl(user.get("pid")));
			user.put("lastTime", now());
			json(ex, 200, 1, "Logged in", data);
			break;
		}
		case "Public/doRegister": {
			String name = f.getOrDefault("phone", "").trim(), password = f.getOrDefault("password", "");
			need(!name.isEmpty(), "The user name is empty");
			need(!users.containsKey(name), "The user name is taken");
			need(password.length() >= 6 && password.length() <= 12, "The password needs 6 to 12 characters");
			Map<String, String> user = new HashMap<>();
			String[] values = { String.valueOf(++lastId), name, name, f.getOrDefault("email", ""),
					f.getOrDefault("mobile", ""), "0", "1", now(), "", "", f.getOrDefault("carType", ""),
					f.getOrDefault("macType", "") };
			for (int i = 0; i < PROFILE.length; i++) {
				user.put(PROFILE[i], values[i]);
			}
			user.put("password", password);
			user.put("pid", "0");
			users.put(name, user);
			json(ex, 200, 1, "Registered", null);
			break;
		}
		case "Public/doLogout":
			signedIn(f);
			sessions.remove(f.get("sessionId"));
			json(ex, 200, 1, "Logged out", null);
			break;
		case "Index/feedback":
			signedIn(f);
			feedback.add(f.getOrDefault("content", ""));
			json(ex, 200, 1, "Thank you for your feedback", null);
			break;
		case "Index/phoneInfo":
			phones.add(Map.of("model", f.getOrDefault("model", ""), "release", f.getOrDefault("release", ""),
					"version", f.getOrDefault("version", "")));
			json(ex, 200, 1, "Recorded", null);
			break;
		case "Index/postVendor": {
			Map<String, String> effect = new HashMap<>();
			effect.put("owner", signedIn(f));
			need(!f.getOrDefault("effName", "").isEmpty(), "The sound effect needs a name");
			for (String key : new String[] { "effName", "details", "type", "brand", "carType", "macModel",
					"highData", "version" }) {
				effect.put(key, f.getOrDefault(key, ""));
			}
			effect.put("pid", pic == null ? "" : store(pic));
			String vid = String.valueOf(++lastId);
			effects.put(vid, effect);
			json(ex, 200, 1, "Uploaded", Map.of("vid", vid));
			break;
		}
		case "Index/getVender": {
			Map<String, String> effect = effects.get(v);
			need(effect != null, "No such sound effect");
			json(ex, 200, 1, "Loaded", Map.of("vid", v, "effName", effect.get("effName"), "details",
					effect.get("details"), "avatar", effect.get("pid").isEmpty() ? "" : picUrl(effect.get("pid"))));
			break;
		}
		case "Index/modifyVender": {
			String owner = signedIn(f);
			Map<String, String> effect = effects.get(v);
			need(effect != null, "No such sound effect");
			need(effect.get("owner").equals(owner), "The sound effect belongs to another user");
			effect.put("effName", f.getOrDefault("effName", ""));
			effect.put("details", f.getOrDefault("details", ""));
			if (pic != null) {
				effect.put("pid", store(pic));
			}
			json(ex, 200, 1, "Saved", null);
			break;
		}
		case "Index/uploadPic": {
			Map<String, String> user = users.get(signedIn(f));
			need(pic != null && pic.length > 0, "No picture");
			user.put("pid", store(pic));
			json(ex, 200, 1, "Picture saved", Map.of("url", picUrl(user.get("pid"))));
			break;
		}
		case "Index/getPic": {
			byte[] bytes = pictures.get(f.getOrDefault("pid", ""));
			if (bytes == null) {
				send(ex, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, bytes.length > 1 && bytes[1] == 'P' ? "image/png" : "image/jpeg", bytes);
			}
			break;
		}
		case "Home/getVenderList": {
			StringBuilder items = new StringBuilder();
			effects.forEach((vid, e) -> {
				if (!"2".equals(e.get("type"))) { // "2" = private
					items.append("<li>").append(html(e.get("effName"))).append("</li>");
				}
			});
			page(ex, "Shared sound effects", "<ul>" + items + "</ul>");
			break;
		}
		case "Home/forgetpwd":
			page(ex, "Forgot password", (f.containsKey("phone") ? "<p>Request noted for " + html(f.get("phone"))
					+ ".</p>" : "") + "<form method=\"post\" action=\"index.php?m=Home&amp;a=forgetpwd\">"
					+ "User name <input name=\"phone\"> <input type=\"submit\" value=\"Reset\"></form>");
			break;
		case "Home/reg": {
			StringBuilder fields = new StringBuilder();
			for (String name : new String[] { "phone", "password", "mobile", "email", "carType", "macType" }) {
				fields.append("<p>").append(name).append(" <input name=\"").append(name).append("\"></p>");
			}
			page(ex, "Register", "<form method=\"post\" action=\"index.php?m=Public&amp;a=doRegister\">" + fields
					+ "<input type=\"submit\" value=\"Register\"></form>");
			break;
		}
		default:
			json(ex, 404, 0, "Unknown action " + action, null);
		}
	}

	private static void need(boolean ok, String msg) {
		if (!ok) {
			throw new Refusal(msg);
		}
	}

	/** The login name of the request's session; refuses a missing or unknown sessionId. */
	private String signedIn(Map<String, String> f) {
		String name = sessions.get(f.getOrDefault("sessionId", ""));
		need(name != null, "Please log in first");
		return name;
	}

	private String store(byte[] picture) {
		String pid = String.valueOf(++lastId);
		pictures.put(pid, picture);
		return pid;
	}

	private String picUrl(String pid) {
		return base + "index.php?m=Index&a=getPic&pid=" + pid;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static byte[] defaultPicture() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x3F, 0x7F, 0xBF));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> decodeForm(String form) {
		Map<String, String> fields = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** Puts the text fields of a multipart body into fields; returns the "pic" file part or null. */
	private static byte[] decodeMultipart(byte[] body, String boundary, Map<String, String> fields) {
		byte[] pic = null;
		// ISO-8859-1 maps bytes to chars one to one, so file parts survive the round trip.
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (!name.find() || !part.endsWith("\r\n")) {
				continue;
			}
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				if (name.group(1).equals("pic")) {
					pic = value;
				}
			} else {
				fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return pic;
	}

	private static void json(HttpExchange ex, int code, int status, String msg, Map<String, ?> data)
			throws IOException {
		JSONObject answer = new JSONObject();
		try {
			answer.put("status", status).put("msg", msg).put("data", new JSONObject(data == null ? Map.of() : data));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void page(HttpExchange ex, String title, String content) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
