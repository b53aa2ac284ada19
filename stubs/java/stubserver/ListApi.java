/*
 * Stand-in for the shop back end's catalogue list endpoints: categories with their item counts, a
 * category's products, new arrivals, trending and top-selling products, worked from the stub
 * server's product and category tables and paged by limit/offset.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ListApi {

	private ListApi() {
	}

	/** Most sold first: trending, top selling and popular products. */
	static final Comparator<Map<String, Object>> BY_SALES =
			Comparator.comparingDouble((Map<String, Object> row) -> StubServer.amount(row.get("sales_count"))).reversed();

	static void register(final StubServer s) {
		s.route("/fetch_all_category.php", (p, host) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> category : StubServer.page(s.categories, p)) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("name", StubServer.str(category, "name"));
				row.put("total_items", String.valueOf(s.where(s.products, "category", StubServer.str(category, "name")).size()));
				row.put("image", StubServer.str(category, "image"));
				out.add(row);
			}
			return StubServer.json(out);
		});
		s.route("/fetch_cate_to_item.php", (p, host) ->
				StubServer.json(StubServer.products(StubServer.page(s.where(s.products, "category", p.getOrDefault("category", "")), p), host)));
		s.route("/fetch_new_arrivals.php", (p, host) -> {
			List<Map<String, Object>> rows = new ArrayList<>(s.products);
			rows.sort(Comparator.comparingLong((Map<String, Object> row) -> Long.parseLong(StubServer.str(row, "id"))).reversed());
			return StubServer.json(StubServer.products(StubServer.page(rows, p), host));
		});
		s.route("/fetch_trending_products.php", (p, host) -> {
			List<Map<String, Object>> rows = new ArrayList<>(s.products);
			rows.sort(BY_SALES);
			return StubServer.json(StubServer.products(StubServer.page(rows, p), host));
		});
		s.route("/get_top_selling.php", (p, host) -> {
			List<Map<String, Object>> rows = new ArrayList<>(s.products);
			rows.sort(BY_SALES);
			return StubServer.json(StubServer.products(rows, host));
		});
	}
}
