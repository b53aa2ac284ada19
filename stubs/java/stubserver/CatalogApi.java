/*
 * Stand-in for the shop back end's catalogue endpoint /fetch_products.php: the product table by
 * id, all of it on a plain GET, one page of it when limit/offset are posted. Image file names
 * become full URLs on this server (StubServer.products), served from stubs/images/.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register(final StubServer s) {
		s.route("/fetch_products.php", (p, host) -> {
			List<Map<String, Object>> rows = new ArrayList<>(s.products);
			rows.sort(Comparator.comparingLong(row -> Long.parseLong(StubServer.str(row, "id"))));
			return StubServer.json(StubServer.products(StubServer.page(rows, p), host));
		});
	}
}
