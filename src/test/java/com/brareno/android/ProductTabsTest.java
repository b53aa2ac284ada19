/*
 * Robolectric tests for the product tab, the search screen and the bottom bar, against the stub
 * server. The product tab test checks the first rows of its three lists and the screens its cards
 * and links start. The search tests submit queries the way the keyboard's search key does, and
 * check result lists, the empty panel, paging and overlapping searches. The last test walks the
 * bottom bar between the dashboard, products, search and profile.
 */
package com.brareno.android;

import static com.brareno.android.ListSupport.open;
import static com.brareno.android.ListSupport.row;
import static com.brareno.android.ListSupport.rows;
import static com.brareno.android.ListSupport.started;
import static com.brareno.android.ListSupport.text;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest extends StubServerTest {

	/**
	 * Reads the title of each of the first n rows. row scrolls to each position first, so rows
	 * below the visible area are bound too.
	 */
	private static List<String> titles(RecyclerView list, int n) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			out.add(text(row(list, i), R.id.txt_title));
		}
		return out;
	}

	@Test
	public void productTabFillsItsListsAndOpensTheListScreens() {
		ProductActivity tab = open(ProductActivity.class, null);
		// The categories list holds 5 rows, starting with Men and Women. The popular list's first
		// four titles follow the server's popular order.
		RecyclerView categories = rows(tab, R.id.recyclerview1, 5);
		assertEquals(List.of("Men", "Women"), titles(categories, 2));
		// newest first, the out-of-stock Denim Jeans (24) left out
		assertEquals(List.of("Gold Plated Earring", "Casual Shirt", "Kids T-Shirt", "Phone Holder", "Polo Shirt"), titles(rows(tab, R.id.recyclerview3, 10), 5));
		RecyclerView popular = rows(tab, R.id.recyclerview2, 10);
		assertEquals(List.of("Hand Bag", "Smart Watch", "Sports Shoe", "Phone Holder"), titles(popular, 4));

		// Each tap is followed by started, which consumes the one intent that tap recorded and
		// checks its target. The checks cover the category name, the product JSON, type "popular"
		// and the "New Arrivals" page title.
		row(categories, 1).findViewById(R.id.linear_card_bg).performClick();
		assertEquals("Women", started(tab, CategoryProductsActivity.class).getStringExtra("category_name"));
		row(popular, 0).findViewById(R.id.linear_card_bg).performClick();
		assertTrue(started(tab, ProductViewActivity.class).getStringExtra("product_data").contains("Hand Bag"));
		tab.findViewById(R.id.textview2).performClick();
		started(tab, CategoryListActivity.class);
		tab.findViewById(R.id.textview8).performClick();
		assertEquals("popular", started(tab, SeemostProductsActivity.class).getStringExtra("type"));
		tab.findViewById(R.id.btn_seeall).performClick();
		assertEquals("New Arrivals", started(tab, SeeallProductsActivity.class).getStringExtra("page_title"));
		tab.findViewById(R.id.btn_saved).performClick();
		started(tab, SavedProductActivity.class);
	}

	/**
	 * Sets the text and then fires IME_ACTION_SEARCH, the action the keyboard's search key sends.
	 */
	private static void search(EditText box, String text) {
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchFindsByNameShowsEmptyPanelAndLoadsMoreOnScroll() {
		SearchActivity screen = open(SearchActivity.class, null);
		EditText box = screen.findViewById(R.id.edittext_search);
		// "lamp" gives two results. "zzz" gives none, so the empty panel shows and the list hides.
		// "br-1" fills a first page of 20, and its second page brings 28 in all.
		search(box, "lamp");
		assertEquals(List.of("LED Desk Lamp", "Table Lamp"), titles(rows(screen, R.id.recyclerview1, 2), 2));

		search(box, "zzz");
		View empty = screen.findViewById(R.id.not_available_linear);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.recyclerview1).getVisibility());

		search(box, "br-1");
		RecyclerView results = rows(screen, R.id.recyclerview1, 20);
		// The box is changed without being submitted, so the second page must still come from the
		// "br-1" query.
		box.setText("lamp"); // typed, not submitted: the next page stays with "br-1"
		results.scrollBy(0, 100000);
		waitUntil(() -> ListSupport.count(results) == 28);
	}

	@Test
	public void newSearchWhileAnotherLoadsShowsItsOwnResultsAndAFailedOneItsEmptyPanel() throws Exception {
		SearchActivity screen = open(SearchActivity.class, null);
		EditText box = screen.findViewById(R.id.edittext_search);
		// The second search is submitted before the first answers. Only its single result may be
		// shown, so a late "lamp" response must not replace it.
		search(box, "lamp");
		search(box, "shoe"); // before the lamps have come
		assertEquals(List.of("Sports Shoe"), titles(rows(screen, R.id.recyclerview1, 1), 1));

		// The stopped server makes the next search fail. The failure must show the empty panel and
		// hide the list, and the finally block points brareno.server back at the shared server.
		stubserver.StubServer dead = TestSupport.startServer();
		dead.stop();
		try {
			search(box, "bag");
			View empty = screen.findViewById(R.id.not_available_linear);
			waitUntil(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, screen.findViewById(R.id.recyclerview1).getVisibility());
		} finally {
			System.setProperty("brareno.server", server.url());
		}
	}

	@Test
	public void bottomBarMovesBetweenHomeProductSearchAndProfile() {
		// The dashboard reads user_id from the "auth" preferences, so it is set before the screen
		// opens. The product button's intent must carry FLAG_ACTIVITY_REORDER_TO_FRONT.
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("user_id", "1").commit();
		DeshboardActivity home = open(DeshboardActivity.class, null);
		home.findViewById(R.id.btn_product).performClick();
		assertTrue((started(home, ProductActivity.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		home.findViewById(R.id.btn_search).performClick();
		started(home, SearchActivity.class);
		home.findViewById(R.id.btn_profile).performClick();
		started(home, ProfileActivity.class);

		// Each entry names a tab screen, the bottom button tapped on it and the screen it must
		// start. After that, btn_home on the same tab must start the dashboard.
		Object[][] moves = {{ProductActivity.class, R.id.btn_search, SearchActivity.class},
				{SearchActivity.class, R.id.btn_profile, ProfileActivity.class},
				{ProfileActivity.class, R.id.btn_product, ProductActivity.class}};
		for (Object[] move : moves) {
			@SuppressWarnings("unchecked")
			Activity tab = open((Class<? extends Activity>) move[0], null);
			tab.findViewById((Integer) move[1]).performClick();
			started(tab, (Class<?>) move[2]);
			tab.findViewById(R.id.btn_home).performClick();
			started(tab, DeshboardActivity.class);
		}
	}
}
