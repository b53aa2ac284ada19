/*
 * Stand-in for the shop back end's order and history endpoints: the reseller's order messages,
 * tracking links, order status and cancelling, notifications, withdrawal and payment histories and
 * the sales overview, worked from the stub server's order, notification, transaction and payment
 * tables. "Sales" are delivered orders; "today" is the machine's current date.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

	private static final String[] MESSAGE_KEYS = {"order_id", "admin_message", "created_at", "total_bill", "customer_name",
			"customer_phone", "address", "upazila", "district"};

	private OrderApi() {
	}

	static void register(final StubServer s) {
		s.route("/fetch_messages_sent.php", (p, host) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> order : newestFirst(s.where(s.orders, "reseller_id", p.getOrDefault("reseller_id", "")), "created_at")) {
				Map<String, Object> row = pick(order, MESSAGE_KEYS);
				List<Map<String, Object>> items = StubServer.GSON.fromJson(StubServer.str(order, "items"),
						new TypeToken<List<Map<String, Object>>>() {}.getType());
				row.put("items", StubServer.json(StubServer.products(items, host)));
				out.add(row);
			}
			return StubServer.json(StubServer.page(out, p));
		});
		s.route("/get_tracking.php", (p, host) -> {
			Map<String, Object> order = s.find(s.orders, "order_id", p.get("order_id"));
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("status", order == null ? "error" : "success");
			if (order != null) {
				out.put("tracking_link", StubServer.str(order, "tracking_link"));
			}
			return StubServer.json(out);
		});
		s.route("/update_status_api.php", (p, host) -> {
			Map<String, Object> order = s.find(s.orders, "order_id", p.get("order_id"));
			Map<String, Object> out = new LinkedHashMap<>();
			if (order == null) {
				out.put("status", "error");
				return StubServer.json(out);
			}
			if (p.containsKey("status")) {
				boolean cancel = "Cancelled".equals(p.get("status")) && "Pending".equals(StubServer.str(order, "order_status"));
				if (cancel) {
					order.put("order_status", "Cancelled");
				}
				out.put("status", cancel ? "success" : "failed");
			}
			out.put("order_status", StubServer.str(order, "order_status"));
			return StubServer.json(out);
		});
		s.route("/fetch_notifications.php", (p, host) ->
				StubServer.json(StubServer.page(newestFirst(s.notifications, "date"), p)));
		s.route("/fetch_transactions.php", (p, host) -> history(s, s.transactions, p,
				new String[] {"method", "amount", "status", "created_at", "number"}));
		s.route("/fetch_payment.php", (p, host) -> history(s, s.payments, p,
				new String[] {"method", "amount", "status", "trx_id", "created_at"}));
		s.route("/fetch_sales_overview.php", (p, host) -> {
			Map<String, Object> out = new LinkedHashMap<>();
			String[] statuses = {"Pending", "Processing", "Delivered", "Cancelled"};
			for (String status : statuses) {
				out.put(status.toLowerCase() + "_count", 0);
				out.put(status.toLowerCase() + "_amount", 0.0);
			}
			String[] totals = {"today_count", "today_amount", "today_del_count", "today_del_amount", "today_profit",
					"total_sales_count", "total_sales_amount", "total_profit_amount"};
			for (String key : totals) {
				out.put(key, key.endsWith("_count") ? (Object) 0 : (Object) 0.0);
			}
			String today = LocalDate.now().toString();
			for (Map<String, Object> order : s.where(s.orders, "reseller_id", p.getOrDefault("user_id", ""))) {
				String status = StubServer.str(order, "order_status");
				double bill = StubServer.amount(order.get("total_bill"));
				double profit = StubServer.amount(order.get("profit"));
				boolean isToday = StubServer.str(order, "created_at").startsWith(today);
				boolean delivered = status.equals("Delivered");
				add(out, status.toLowerCase(), bill);
				if (isToday) {
					add(out, "today", bill);
				}
				if (isToday && delivered) {
					add(out, "today_del", bill);
					out.put("today_profit", (double) out.get("today_profit") + profit);
				}
				if (delivered) {
					add(out, "total_sales", bill);
					out.put("total_profit_amount", (double) out.get("total_profit_amount") + profit);
				}
			}
			return StubServer.json(out);
		});
	}

	/** One more order of that figure: prefix_count + 1, prefix_amount + bill (unknown statuses are left out). */
	private static void add(Map<String, Object> out, String prefix, double bill) {
		if (out.containsKey(prefix + "_count")) {
			out.put(prefix + "_count", (int) out.get(prefix + "_count") + 1);
			out.put(prefix + "_amount", (double) out.get(prefix + "_amount") + bill);
		}
	}

	/** The user's rows of one status, newest first, paged, with the keys the app reads. */
	private static String history(StubServer s, List<Map<String, Object>> table, Map<String, String> p, String[] keys) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : newestFirst(s.where(table, "user_id", p.getOrDefault("user_id", "")), "created_at")) {
			if (StubServer.str(row, "status").equals(p.get("status"))) {
				out.add(pick(row, keys));
			}
		}
		return StubServer.json(StubServer.page(out, p));
	}

	/** Dates are "YYYY-MM-DD hh:mm:ss", so text order is time order. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String dateKey) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((Map<String, Object> row) -> StubServer.str(row, dateKey)).reversed());
		return out;
	}

	private static Map<String, Object> pick(Map<String, Object> row, String[] keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : keys) {
			out.put(key, StubServer.str(row, key));
		}
		return out;
	}
}
