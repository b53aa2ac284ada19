/*
 * Robolectric tests for the category screens, run against the stub server that StubServerTest
 * provides. The first test follows the category list into one category's product grid. The second
 * pulls to refresh while the next page is still loading and expects the first page exactly once.
 * The third opens a category with no products and expects its empty panel. Each screen is opened
 * through ListSupport.open, and the tests poll with rows or waitUntil because the data arrives
 * after setup returns.
 */
package com.brareno.android;

import static com.brareno.android.ListSupport.count;
import static com.brareno.android.ListSupport.open;
import static com.brareno.android.ListSupport.pull;
import static com.brareno.android.ListSupport.row;
import static com.brareno.android.ListSupport.rows;
import static com.brareno.android.ListSupport.started;
import static com.brareno.android.ListSupport.text;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest extends StubServerTest {

	/**
	 * Goes through ListSupport.open so the frame clock is paused before the loading dialog starts
	 * animating. The intent's "category_name" extra selects which category's products the screen
	 * loads.
	 */
	private static CategoryProductsActivity openCategory(Intent intent) {
		return open(CategoryProductsActivity.class, intent);
	}

	@Test
	public void categoriesListWithCountsAndOpenOnlyTheirProducts() {
		CategoryListActivity list = open(CategoryListActivity.class, null);
		RecyclerView categories = rows(list, R.id.recyclerview1, 5);
		View men = row(categories, 0);
		assertEquals("Men", text(men, R.id.txt_category_title));
		assertEquals("6", text(men, R.id.item_count));

		// started reads the next intent Robolectric recorded for the list screen and asserts its
		// target class. The test then checks that the tapped row's title travels as
		// "category_name".
		men.findViewById(R.id.main_body).performClick();
		Intent next = started(list, CategoryProductsActivity.class);
		assertEquals("Men", next.getStringExtra("category_name"));

		CategoryProductsActivity products = openCategory(next);
		assertEquals("Men", ((TextView) products.findViewById(R.id.app_txtname)).getText().toString());
		// The grid must hold exactly 6 products, the same number the Men row showed as its count.
		RecyclerView grid = rows(products, R.id.recyclerview1, 6);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			titles.add(text(row(grid, i), R.id.txt_title));
		}
		// List equality checks the order of the titles as well as which titles appear.
		assertEquals(List.of("Sports Shoe", "Cotton Panjabi", "Leather Belt", "Polo Shirt", "Denim Jeans", "Casual Shirt"), titles);
	}

	@Test
	public void refreshWhileTheNextPageLoadsShowsTheFirstPageOnce() throws Exception {
		CategoryProductsActivity products = openCategory(new Intent().putExtra("category_name", "Women"));
		RecyclerView grid = rows(products, R.id.recyclerview1, 6);
		// Scrolling far past the end reaches the bottom of the grid and starts the next page. The
		// visibility check runs at once, while that page is still pending.
		grid.scrollBy(0, 100000);
		assertEquals(View.VISIBLE, products.findViewById(R.id.loading_linear).getVisibility()); // the next page on its way
		SwipeRefreshLayout swipe = products.findViewById(R.id.swiperefreshlayout1);
		// The refresh fires while the second page is still in flight. Afterwards the grid must
		// hold just the 6 first-page rows: the late page is neither appended nor doubled, and the
		// empty panel stays hidden.
		pull(swipe);
		waitUntil(() -> !swipe.isRefreshing());
		assertEquals(6, count(grid));
		assertEquals(View.GONE, products.findViewById(R.id.not_available_linear).getVisibility());
	}

	@Test
	public void categoryWithNoProductsShowsItsEmptyPanel() {
		CategoryProductsActivity products = openCategory(new Intent().putExtra("category_name", "Books"));
		View panel = products.findViewById(R.id.not_available_linear);
		// "Books" has no products on the stub server. Once the empty panel shows, the grid must be
		// hidden and the loading dialog closed.
		waitUntil(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, products.findViewById(R.id.recyclerview1).getVisibility());
		assertEquals(true, ListSupport.loadingDialogGone());
	}
}
