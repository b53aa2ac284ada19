/*
 * Stand-in for the shop's PHP back end, which can't be had here (see the project's README.md and
 * the shared server-api.md). A small working server: com.sun.net.httpserver on 127.0.0.1, state in
 * memory, seeded from stubs/seed.json, answering by path only (the host is ignored). Every handler
 * works from that state; none returns a fixed answer.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	/** What a handler gets: the request's parameters (query and form body) and its Host header. */
	public interface Handler {
		String handle(Map<String, String> params, String host);
	}

	/** Empty (NULL) fields go out as null, as the PHP back end's json_encode sends them. */
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	final File home;
	final Map<String, Handler> routes = new HashMap<>();
	final Map<String, String> otps = new HashMap<>();
	final List<String> resetRequests = new ArrayList<>();
	final SecureRandom random = new SecureRandom();

	List<Map<String, Object>> users, products, categories, wallets, statements, transactions, payments,
			notifications, orders;
	Map<String, Object> settings;

	private HttpServer server;

	/** home: the stubs/ folder, holding seed.json and images/. */
	public StubServer(File home) throws IOException {
		this.home = home;
		Map<String, Object> seed;
		try (Reader reader = Files.newBufferedReader(new File(home, "seed.json").toPath(), StandardCharsets.UTF_8)) {
			seed = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
		}
		users = table(seed, "users");
		products = table(seed, "products");
		categories = table(seed, "categories");
		wallets = table(seed, "wallets");
		statements = table(seed, "statements");
		transactions = table(seed, "transactions");
		payments = table(seed, "payments");
		notifications = table(seed, "notifications");
		orders = table(seed, "orders");
		settings = (Map<String, Object>) seed.get("settings");
		AccountApi.register(this);
		CatalogApi.register(this);
		ListApi.register(this);
		ProfileApi.register(this);
		WalletApi.register(this);
		OrderApi.register(this);
	}

	/** The stubs/ folder of the project this runs in. */
	public static StubServer fromProject() throws IOException {
		return new StubServer(new File(System.getProperty("user.dir"), "stubs"));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> table(Map<String, Object> seed, String name) {
		Object rows = seed.get(name);
		return rows == null ? new ArrayList<>() : (List<Map<String, Object>>) rows;
	}

	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts on a free 127.0.0.1 port and returns its base URL, e.g. http://127.0.0.1:43210. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/images/")) {
				File file = new File(new File(home, "images"), path.substring("/images/".length()));
				if (file.isFile() && file.getParentFile().equals(new File(home, "images"))) {
					send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Handler handler = routes.get(path);
			if (handler == null) {
				send(exchange, 404, "text/plain", ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new HashMap<>();
			parseInto(exchange.getRequestURI().getRawQuery(), params);
			parseInto(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
			String answer;
			synchronized (this) {
				answer = handler.handle(params, host);
			}
			boolean json = answer.startsWith("{") || answer.startsWith("[");
			send(exchange, 200, json ? "application/json" : "text/plain", answer.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parseInto(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- helpers shared by the endpoint groups ----

	static String str(Map<String, Object> row, String key) {
		Object value = row.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** limit/offset arrive as "20.0"/"0.0": parsed as decimals. */
	static int number(Map<String, String> params, String key, int fallback) {
		String value = params.get(key);
		if (value == null || value.trim().isEmpty()) {
			return fallback;
		}
		return (int) Double.parseDouble(value.trim());
	}

	static double amount(Object value) {
		String text = value == null ? "" : String.valueOf(value).trim();
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	/** Whole amounts as "250", others as "12.5", the way the back end prints them. */
	static String money(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** rows[offset, offset+limit) when limit is given, else all of them. */
	static <T> List<T> page(List<T> rows, Map<String, String> params) {
		int limit = number(params, "limit", -1);
		if (limit < 0) {
			return rows;
		}
		int from = Math.min(Math.max(number(params, "offset", 0), 0), rows.size());
		return new ArrayList<>(rows.subList(from, Math.min(from + limit, rows.size())));
	}

	Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		if (value == null) {
			return null;
		}
		for (Map<String, Object> row : rows) {
			if (value.equals(str(row, key))) {
				return row;
			}
		}
		return null;
	}

	List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			if (str(row, key).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	long nextId(List<Map<String, Object>> rows, String key) {
		long max = 0;
		for (Map<String, Object> row : rows) {
			max = Math.max(max, Long.parseLong(str(row, key)));
		}
		return max + 1;
	}

	/** For tests: the last code sent to an e-mail address. */
	public synchronized String otpFor(String email) {
		return otps.get(email);
	}

	/** For tests: the link settings that /get_settings.php answers with. */
	public synchronized Map<String, Object> settings() {
		return settings;
	}

	/** For tests: the first row of a table whose key holds value, or null. */
	public synchronized Map<String, Object> row(String table, String key, String value) {
		try {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> rows = (List<Map<String, Object>>) getClass().getDeclaredField(table).get(this);
			return find(rows, key, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(table, e);
		}
	}

	/** A product as the app gets it: product_image becomes full URLs on this server. */
	static Map<String, Object> product(Map<String, Object> row, String host) {
		Map<String, Object> out = new LinkedHashMap<>(row);
		StringBuilder urls = new StringBuilder();
		for (String file : str(row, "product_image").split(",")) {
			if (!file.trim().isEmpty()) {
				urls.append(urls.length() == 0 ? "" : ",").append("http://").append(host).append("/images/").append(file.trim());
			}
		}
		out.put("product_image", urls.toString());
		return out;
	}

	static List<Map<String, Object>> products(List<Map<String, Object>> rows, String host) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			out.add(product(row, host));
		}
		return out;
	}

	static String json(Object value) {
		return GSON.toJson(value);
	}
}
