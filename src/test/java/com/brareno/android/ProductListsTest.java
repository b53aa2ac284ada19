/*
 * Robolectric tests for the product list screens against the stub server: new arrivals, popular
 * products, stock-out, and a screen whose server is unreachable. The tests cover paging on scroll,
 * pull to refresh with or without a page in flight, a product tap, the favourite heart, and a
 * stock-out grid too short to scroll. Rows are read through ListSupport, and some tests change or
 * check the server's product rows directly.
 */
package com.brareno.android;

import static com.brareno.android.ListSupport.count;
import static com.brareno.android.ListSupport.open;
import static com.brareno.android.ListSupport.pull;
import static com.brareno.android.ListSupport.row;
import static com.brareno.android.ListSupport.rows;
import static com.brareno.android.ListSupport.started;
import static com.brareno.android.ListSupport.text;
import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListsTest extends StubServerTest {

	@Test
	public void newArrivalsPageOnScrollOnceAndRefreshReloadsPageOne() throws Exception {
		// New arrivals load 20 per page, 28 in all. The first scroll brings the remaining 8. The
		// second scroll must not fetch again, which the 28 distinct titles confirm.
		SeeallProductsActivity activity = open(SeeallProductsActivity.class, null);
		RecyclerView list = rows(activity, R.id.recyclerview1, 20);
		assertEquals("Gold Plated Earring", text(row(list, 0), R.id.txt_title));

		list.scrollBy(0, 100000);
		waitUntil(() -> count(list) == 28);
		list.scrollBy(0, 100000);
		waitUntil(() -> list.findViewHolderForAdapterPosition(27) != null);
		Set<String> titles = new HashSet<>();
		for (int i = 0; i < count(list); i++) {
			titles.add(text(row(list, i), R.id.txt_title));
		}
		assertEquals(28, titles.size());
		assertEquals("Hand Bag", text(row(list, 27), R.id.txt_title));

		// Waiting for the footer to hide first means the refresh does not overlap a page load. The
		// refresh must shrink the list back to page one's 20 rows, starting with the newest
		// product again.
		waitUntil(() -> activity.findViewById(R.id.loading_linear).getVisibility() == View.GONE);
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefreshlayout1);
		pull(swipe);
		waitUntil(() -> count(list) == 20 && !swipe.isRefreshing());
		assertEquals("Gold Plated Earring", text(row(list, 0), R.id.txt_title));
	}

	@Test
	public void popularListsBySalesCountAndARefreshWhileAPageLoadsShowsPageOne() throws Exception {
		// Popular products are ordered by sales count. A refresh while page two is still loading
		// must still leave exactly the first page of 20.
		SeemostProductsActivity activity = open(SeemostProductsActivity.class, null);
		RecyclerView list = rows(activity, R.id.recyclerview1, 20);
		assertEquals("LED Desk Lamp", text(row(list, 0), R.id.txt_title));
		assertEquals("Hand Bag", text(row(list, 1), R.id.txt_title));
		assertEquals("Smart Watch", text(row(list, 2), R.id.txt_title));

		list.scrollBy(0, 100000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_linear).getVisibility()); // page two on its way
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefreshlayout1);
		pull(swipe);
		waitUntil(() -> !swipe.isRefreshing());
		assertEquals(20, count(list));
		assertEquals("LED Desk Lamp", text(row(list, 0), R.id.txt_title));
	}

	@Test
	public void productTapHeartAndSavedButton() {
		SeeallProductsActivity activity = open(SeeallProductsActivity.class, null);
		View first = row(rows(activity, R.id.recyclerview1, 20), 0);

		// A card tap starts the product page with the product as JSON. The first new arrival has
		// id 28 and code BR-128.
		first.findViewById(R.id.linear_card_bg).performClick();
		String data = started(activity, ProductViewActivity.class).getStringExtra("product_data");
		assertTrue(data, data.contains("\"id\":\"28\"") && data.contains("\"product_code\":\"BR-128\""));

		// The heart toggles an entry in the "favorites" preferences keyed by product id. The first
		// tap stores JSON holding the title and shows a confirmation. The second tap removes the
		// key.
		SharedPreferences favorites = activity.getSharedPreferences("favorites", Context.MODE_PRIVATE);
		first.findViewById(R.id.img_fav).performClick();
		assertTrue(favorites.getString("28", "").contains("Gold Plated Earring"));
		waitUntil(() -> shows(activity, "Product saved successfully"));
		first.findViewById(R.id.img_fav).performClick();
		assertFalse(favorites.contains("28"));

		activity.findViewById(R.id.btn_saved).performClick();
		started(activity, SavedProductActivity.class);
	}

	@Test
	public void stockOutListsOnlyProductsWithNoStock() {
		StockOutActivity activity = open(StockOutActivity.class, null);
		// Each title's stock_quantity is looked up on the server by product name and must be "0".
		RecyclerView list = rows(activity, R.id.recyclerview1, 3);
		for (int i = 0; i < 3; i++) {
			String title = text(row(list, i), R.id.txt_title);
			assertEquals(title, "0", stockOf(title));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.loading_linear).getVisibility());
	}

	/** First pages that hold too few products with no stock to scroll, or none, lead on by themselves. */
	@Test
	public void stockOutFetchesOnWhileItsGridIsTooShortToScroll() {
		// Round 0 restocks product 17. Round 1 also restocks 3 and 10, while 17 stays restocked,
		// leaving only Denim Jeans. Both grids are too short to scroll, so the screen must fetch
		// further pages by itself. The finally block sets all three back to "0" for the other
		// tests that share the server data.
		String[][] restocked = {{"17"}, {"3", "10"}};
		String[][] shown = {{"LED Desk Lamp", "Wall Clock", "Denim Jeans"}, {"Denim Jeans"}};
		try {
			for (int i = 0; i < restocked.length; i++) {
				for (String id : restocked[i]) {
					server.row("products", "id", id).put("stock_quantity", "5");
				}
				StockOutActivity activity = open(StockOutActivity.class, null);
				RecyclerView list = rows(activity, R.id.recyclerview1, shown[i].length);
				for (int j = 0; j < shown[i].length; j++) {
					assertEquals(shown[i][j], text(row(list, j), R.id.txt_title));
				}
			}
		} finally {
			for (String id : new String[] {"3", "10", "17"}) {
				server.row("products", "id", id).put("stock_quantity", "0");
			}
		}
	}

	/**
	 * String.valueOf turns a missing value into "null", so an unknown name fails the assertion
	 * above with the title as its message.
	 */
	private static String stockOf(String name) {
		return String.valueOf(server.row("products", "product_name", name).get("stock_quantity"));
	}

	@Test
	public void networkErrorEndsTheLoadingState() throws Exception {
		// A server started and stopped at once leaves an address that no longer answers. The
		// finally block sets the brareno.server property back to the shared server's url so later
		// tests reach it again.
		StubServer dead = TestSupport.startServer();
		dead.stop();
		try {
			SeemostProductsActivity popular = open(SeemostProductsActivity.class, null);
			// The popular screen must report the network error, close its loading dialog and show
			// its empty panel. The stock-out screen must show its empty panel with its loading
			// footer hidden.
			waitUntil(() -> shows(popular, "Network error. Please try again"));
			assertTrue(ListSupport.loadingDialogGone());
			assertEquals(View.VISIBLE, popular.findViewById(R.id.not_available_linear).getVisibility());

			StockOutActivity stockOut = open(StockOutActivity.class, null);
			waitUntil(() -> stockOut.findViewById(R.id.not_available_linear).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, stockOut.findViewById(R.id.loading_linear).getVisibility());
		} finally {
			System.setProperty("brareno.server", server.url());
		}
	}
}
