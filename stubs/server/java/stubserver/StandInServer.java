/*
 * Stand-in for the app's backend server, which cannot be had: a small working replacement on the
 * JDK's com.sun.net.httpserver. Every reply is computed from the seed data in stubs/server/data.json
 * and from what the app posted before; pages the app only shows in a WebView are plain pages built
 * from the request. Start it alone with the README command; tests start it in-process.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	public static final int DEFAULT_PORT = 18080;

	/** One endpoint: returns a String (html/text), a JSONObject/JSONArray (json) or a Reply. */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** A parsed request: query, form and multipart fields in one map; uploaded files apart. */
	public static class Req {
		public String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> fileNames = new HashMap<>();
		public byte[] body;

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public static class Reply {
		final String type;
		final byte[] bytes;

		public Reply(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	private static StandInServer running;
	public final int port;
	public final File dir;
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private JSONObject data;

	private StandInServer(int port, File dir) {
		this.port = port;
		this.dir = dir;
	}

	/** Starts the server once per JVM (later calls return the running one). */
	public static synchronized StandInServer start(int port) throws IOException, JSONException {
		if (running == null) {
			StandInServer s = new StandInServer(port, new File(System.getProperty("stubserver.dir", "stubs/server")));
			s.reset();
			LoginRoutes.register(s);
			ShopRoutes.register(s);
			SalesRoutes.register(s);
			SystemRoutes.register(s);
			LeaderRoutes.register(s);
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.http.createContext("/", s::serve);
			s.http.setExecutor(Executors.newCachedThreadPool());
			s.http.start();
			running = s;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in server on " + s.url("") + " (data: " + new File(s.dir, "data.json").getAbsolutePath() + ")");
	}

	/** Drops everything posted so far and reloads the seed data. */
	public synchronized void reset() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
	}

	public synchronized JSONObject data() {
		return data;
	}

	/** A list in the data (seeded or posted), created empty when absent. */
	public synchronized JSONArray list(String name) throws JSONException {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			data.put(name, a);
		}
		return a;
	}

	/** Adds a row to a list and gives it the next id of that list. */
	public synchronized JSONObject add(String name, JSONObject row) throws JSONException {
		JSONArray a = list(name);
		long id = 1;
		for (int i = 0; i < a.length(); i++)
			id = Math.max(id, a.getJSONObject(i).optLong("id") + 1);
		row.put("id", id);
		a.put(row);
		return row;
	}

	public static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
		for (int i = 0; i < a.length(); i++)
			if (String.valueOf(value).equals(a.getJSONObject(i).opt(key) + ""))
				return a.getJSONObject(i);
		return null;
	}

	/** The user named by the request's username/userpass (or __username/__userpass), or null. */
	public JSONObject user(Req r) throws JSONException {
		String name = r.params.containsKey("username") ? r.p("username") : r.p("__username");
		String pass = r.params.containsKey("userpass") ? r.p("userpass") : r.p("__userpass");
		JSONObject u = find(list("users"), "user_name", name);
		return u != null && u.getString("password").equals(pass) ? u : null;
	}

	/** The rows of a list, for a for-each loop. */
	public static List<JSONObject> rows(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	public void route(String key, Route r) {
		routes.put(key, r);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	public static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		int status = 200;
		try {
			Req r = parse(ex);
			Route route = routes.get(r.path + "?method=" + r.p("method"));
			if (route == null)
				route = routes.get(r.path);
			if (route == null && r.path.startsWith("/images/"))
				route = this::image;
			if (route == null) {
				status = 404;
				out = "not found: " + r.path;
			} else {
				synchronized (this) {
					out = route.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
		}
		Reply reply = out instanceof Reply ? (Reply) out
				: new Reply(out instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
						String.valueOf(out).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(status, reply.bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.bytes);
		}
	}

	private Object image(Req r) throws IOException {
		File f = new File(new File(dir, "images"), new File(r.path).getName());
		return new Reply("image/png", Files.readAllBytes(f.toPath()));
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.path = ex.getRequestURI().getRawPath();
		form(ex.getRequestURI().getRawQuery(), r);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(buf);
		}
		r.body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(r.body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		else if (!"GET".equals(ex.getRequestMethod()))
			form(new String(r.body, StandardCharsets.UTF_8), r);
		return r;
	}

	/** Form fields; a name seen twice keeps its first value (as a servlet's getParameter does). */
	private static void form(String text, Req r) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			r.params.putIfAbsent(k, v);
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				r.files.put(name, bytes);
				r.fileNames.put(name, file);
			} else if (name != null) {
				r.params.putIfAbsent(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
