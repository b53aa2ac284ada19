/*
 * Stand-in for the shop back end's Product/Search/Profile tab endpoints: popular products,
 * categories, search, the profile (fetch and update, the uploaded picture kept as a file in
 * stubs/images/ and served from there), the leaderboard and the order milestones with their
 * rewards, worked from the stub server's users, products, categories and orders.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProfileApi {

	private static final List<String> MILESTONES = Arrays.asList("10", "50", "100", "500", "1000");

	private ProfileApi() {
	}

	static void register(final StubServer s) {
		s.route("/fetch_popular_products.php", (p, host) -> {
			List<Map<String, Object>> rows = new ArrayList<>(s.products);
			rows.sort(ListApi.BY_SALES);
			return StubServer.json(result("popular_products", StubServer.products(rows, host)));
		});
		s.route("/fetch_categories.php", (p, host) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : s.categories) {
				out.add(pick(c, "name", "image"));
			}
			return StubServer.json(result("categories", out));
		});
		s.route("/fetch_search.php", (p, host) -> {
			String text = p.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> row : s.products) {
				if (StubServer.str(row, "product_name").toLowerCase(Locale.ROOT).contains(text)
						|| StubServer.str(row, "product_code").toLowerCase(Locale.ROOT).contains(text)) {
					found.add(row);
				}
			}
			return StubServer.json(result("products", StubServer.products(StubServer.page(found, p), host)));
		});
		s.route("/manage_profile.php", (p, host) -> {
			String userId = p.getOrDefault("user_id", "").trim();
			if (userId.isEmpty()) {
				return "User ID is missing";
			}
			Map<String, Object> user = s.find(s.users, "id", userId);
			if (user == null) {
				return error("error", "User not found");
			}
			if ("update".equals(p.get("type"))) {
				for (String key : new String[] {"name", "shop", "phone", "address", "gender"}) {
					if (p.containsKey(key)) {
						user.put(key, p.get(key));
					}
				}
				String image = p.getOrDefault("image_data", "");
				if (!image.isEmpty()) {
					String file = "upload_" + userId + ".jpg";
					try {
						Files.write(new File(new File(s.home, "images"), file).toPath(), Base64.getMimeDecoder().decode(image));
					} catch (IOException e) {
						return error("error", "Image not saved");
					}
					user.put("profile_img", "images/" + file);
				}
				Map<String, Object> ok = new LinkedHashMap<>();
				ok.put("status", "success");
				return StubServer.json(ok);
			}
			return StubServer.json(pick(user, "name", "email", "shop", "phone", "address", "gender", "profile_img"));
		});
		s.route("/leaderboard.php", (p, host) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> user : s.users) {
				Map<String, Object> row = pick(user, "name", "phone");
				row.put("total_orders", String.valueOf(delivered(s, user)));
				String img = StubServer.str(user, "profile_img");
				row.put("profile_img", img.isEmpty() ? "" : "http://" + host + "/" + img);
				out.add(row);
			}
			out.sort(Comparator.comparingInt((Map<String, Object> r) -> Integer.parseInt(StubServer.str(r, "total_orders"))).reversed());
			return StubServer.json(out);
		});
		s.route("/get_milestone.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "id", p.get("user_id"));
			if (user == null) {
				return error("message", "User not found");
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("status", "success");
			out.putAll(pick(user, "name", "profile_img"));
			out.put("total_orders", String.valueOf(delivered(s, user)));
			for (String m : MILESTONES) {
				out.put("can_claim_" + m, claimed(user).contains(m) ? "1" : "0");
			}
			return StubServer.json(out);
		});
		s.route("/claim_reward.php", (p, host) -> {
			Map<String, Object> user = s.find(s.users, "id", p.get("user_id"));
			String milestone = p.getOrDefault("milestone", "");
			if (user == null) {
				return error("message", "User not found");
			}
			if (!MILESTONES.contains(milestone)) {
				return error("message", "Unknown milestone");
			}
			if (claimed(user).contains(milestone)) {
				return error("message", "You have already claimed this reward");
			}
			int need = Integer.parseInt(milestone) - delivered(s, user);
			if (need > 0) {
				return error("message", "You need " + need + " more delivered orders to claim this reward");
			}
			claimed(user).add(milestone);
			Map<String, Object> ok = new LinkedHashMap<>();
			ok.put("status", "success");
			ok.put("message", "Reward for " + milestone + " orders claimed!");
			return StubServer.json(ok);
		});
	}

	private static int delivered(StubServer s, Map<String, Object> user) {
		int count = 0;
		for (Map<String, Object> order : s.where(s.orders, "reseller_id", StubServer.str(user, "id"))) {
			if ("Delivered".equals(StubServer.str(order, "order_status"))) {
				count++;
			}
		}
		return count;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> claimed(Map<String, Object> user) {
		Object list = user.get("claimed");
		if (!(list instanceof List)) {
			list = new ArrayList<>();
			user.put("claimed", list);
		}
		return (List<Object>) list;
	}

	private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : keys) {
			out.put(key, StubServer.str(row, key));
		}
		return out;
	}

	private static Map<String, Object> result(String key, Object rows) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("status", "success");
		out.put(key, rows);
		return out;
	}

	private static String error(String key, String message) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("status", "error");
		out.put(key, message);
		return StubServer.json(out);
	}
}
