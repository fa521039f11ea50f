// Stand-in for the app's own server, which can't be had here: a small working replacement that
// serves only what the app's ServiceImpl calls. It runs alone with the JDK:
//   java stubs/server/CollectServer.java [port] [store file]
// (port 8088, where ServiceImpl.SERVER_URL points, and collect-store.txt by default).
//
//   GET /login?sid=S                  logs device S in
//   GET /collect/list?sid=S&page=N    page N (0, 1, 2 …) of S's collected courses, ten a page
//   GET /collect/delete?sid=S&id=I    deletes S's course I, from the store file too
// Every answer is JSON, {"flag":true|false} with "data" where there is any. A device that has not
// logged in, or has no collected courses, gets the flag unset; a page past the end gets the flag
// set and no data.
//
// The store file is loaded at start. It holds one collected course a line, its fields separated
// by tabs:
//   sid  id  name  condition  calories  list picture URL  effectivity  incompatible
// id and calories are whole numbers; effectivity and incompatible list their texts separated by
// '|', and are empty when the course has none. Blank lines and lines starting with '#' are kept
// but hold no course.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectServer {

	public static final int DEFAULT_PORT = 8088;
	private static final int PAGE_SIZE = 10;
	private static final String FAIL = "{\"flag\":false}";

	private final Path store;
	private final List<String> lines = new ArrayList<String>();
	private final Set<String> loggedIn = new HashSet<String>();

	private CollectServer(Path store) throws IOException {
		this.store = store;
		if (Files.exists(store)) {
			lines.addAll(Files.readAllLines(store, StandardCharsets.UTF_8));
		}
	}

	/** Loads the store and serves it on this machine's loopback address until stopped. */
	public static HttpServer start(int port, Path store) throws IOException {
		final CollectServer server = new CollectServer(store);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", server::handle);
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		Path store = Paths.get(args.length > 1 ? args[1] : "collect-store.txt");
		start(port, store);
		System.out.println("CollectServer on port " + port + ", store " + store.toAbsolutePath());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer;
		synchronized (this) {
			answer = answer(exchange.getRequestURI().getPath(), query);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, Map<String, String> query) throws IOException {
		String sid = query.get("sid");
		if (path.equals("/login") && sid != null) {
			loggedIn.add(sid);
			return "{\"flag\":true}";
		}
		if (!loggedIn.contains(sid)) {
			return FAIL;
		}
		if (path.equals("/collect/list")) {
			return page(sid, Integer.parseInt(query.get("page")));
		}
		if (path.equals("/collect/delete")) {
			return delete(sid, query.get("id"));
		}
		return FAIL;
	}

	private String page(String sid, int page) {
		List<String[]> courses = new ArrayList<String[]>();
		for (String line : lines) {
			String[] fields = fields(line);
			if (fields != null && fields[0].equals(sid)) {
				courses.add(fields);
			}
		}
		if (courses.isEmpty()) {
			return FAIL;
		}
		int from = page * PAGE_SIZE;
		if (from >= courses.size()) {
			return "{\"flag\":true}";
		}
		StringBuilder data = new StringBuilder();
		for (String[] c : courses.subList(from, Math.min(from + PAGE_SIZE, courses.size()))) {
			data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(Integer.parseInt(c[1]))
					.append(",\"name\":").append(quote(c[2])).append(",\"coursecond\":").append(quote(c[3]))
					.append(",\"calories\":").append(Integer.parseInt(c[4]))
					.append(",\"listPicUrl\":").append(quote(c[5]))
					.append(texts("effectivity", c[6])).append(texts("incompatible", c[7])).append('}');
		}
		return "{\"flag\":true,\"data\":[" + data + "]}";
	}

	private String delete(String sid, String id) throws IOException {
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = fields(lines.get(i));
			if (fields != null && fields[0].equals(sid) && fields[1].equals(id)) {
				lines.remove(i);
				Files.write(store, lines, StandardCharsets.UTF_8);
				return "{\"flag\":true}";
			}
		}
		return FAIL;
	}

	/** The line's fields, or null for a blank or comment line. */
	private static String[] fields(String line) {
		if (line.trim().isEmpty() || line.startsWith("#")) {
			return null;
		}
		return line.split("\t", -1);
	}

	/** The texts as a JSON member, or nothing when there are none. */
	private static String texts(String name, String joined) {
		if (joined.isEmpty()) {
			return "";
		}
		StringBuilder array = new StringBuilder();
		for (String text : joined.split("\\|")) {
			array.append(array.length() == 0 ? "" : ",").append(quote(text));
		}
		return ",\"" + name + "\":[" + array + "]";
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				quoted.append('\\').append(ch);
			} else if (ch < 0x20) {
				quoted.append(String.format("\\u%04x", (int) ch));
			} else {
				quoted.append(ch);
			}
		}
		return quoted.append('"').toString();
	}
}
