/*
 * Covers the cart, the saved list and checkout. Each test writes the SharedPreferences data a
 * screen reads, builds the screen and clicks rows via helpers from ProductViewTest. It then checks
 * the totals shown, the stored data and the intent started. Checkout is built from the recorded
 * intent so it gets the cart's order_data.
 */
package com.brareno.android;

import static com.brareno.android.ProductViewTest.cart;
import static com.brareno.android.ProductViewTest.item;
import static com.brareno.android.ProductViewTest.nextStarted;
import static com.brareno.android.ProductViewTest.productData;
import static com.brareno.android.ProductViewTest.text;
import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The cart, the saved list and the checkout they lead to. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends StubServerTest {

	/** Cart entries as the product page stores them. */
	private static CartProductActivity openCart(String bagQty) {
		// All values are strings, as the product page stores them. The cart total uses price, so
		// with bagQty "1" it is 320 + 950.
		String cart = new Gson().toJson(List.of(
				Map.of("product_id", "2", "name", "Sports Shoe", "size", "M", "color", "Red", "qty", "1", "price", "320",
						"sell_price", "520", "code", "BR-102"),
				Map.of("product_id", "1", "name", "Hand Bag", "size", "Not applicable", "color", "Red", "qty", bagQty,
						"price", "950", "sell_price", "1060", "code", "BR-101")));
		// commit writes synchronously, so the cart is stored before onCreate reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("addcart", Context.MODE_PRIVATE).edit()
				.putString("my_cart", cart).commit();
		return Robolectric.buildActivity(CartProductActivity.class).setup().get();
	}

	@Test
	public void quantityDeleteAndCheckout() {
		CartProductActivity activity = openCart("1");
		// The cart sums price × qty: 320×1 + 950×1 = 1270.
		assertEquals("৳1270.00", text(activity, R.id.total_price_count));
		// Plus on row 0 raises the shoe to qty 2: 640 + 950 = 1590, and the stored entry's qty
		// becomes "2".
		item(activity, R.id.recyclerview1, 0, R.id.btn_plus).performClick();
		assertEquals("৳1590.00", text(activity, R.id.total_price_count));
		assertEquals("2", cart(activity).get(0).get("qty"));
		// Minus brings the shoe back to qty 1, giving 1270 again.
		item(activity, R.id.recyclerview1, 0, R.id.btn_minus).performClick();
		assertEquals("৳1270.00", text(activity, R.id.total_price_count));
		// Deleting row 1 removes the bag and leaves the shoe alone: 320.
		item(activity, R.id.recyclerview1, 1, R.id.imageview_delete).performClick();
		assertEquals(1, cart(activity).size());
		assertEquals("৳320.00", text(activity, R.id.total_price_count));

		activity.findViewById(R.id.check_button).performClick();
		Intent next = nextStarted(activity);
		assertEquals(CheckOutActivity.class.getName(), next.getComponent().getClassName());
		// Built from the recorded intent so the checkout receives the order_data extra.
		CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, next).setup().get();
		assertTrue(shows(checkout, "Sports Shoe\nSize: M   Color: Red\nQty: 1   ৳520"));
		// Checkout sums sell_price instead: 520×1 gives ৳520.00.
		assertEquals("৳520.00", text(checkout, R.id.total_price_count));
	}

	@Test
	public void checkoutWithTooLittleStockNamesTheProduct() {
		// A bag qty of 6 is more than the stub server's stock allows, so checkout is refused with
		// a message naming the product.
		CartProductActivity activity = openCart("6");
		activity.findViewById(R.id.check_button).performClick();
		waitUntil(() -> shows(activity, "Sorry, 'Hand Bag' is insufficient in stock!"));
	}

	@Test
	public void savedListShowsRemovesAndOpensProducts() throws Exception {
		SharedPreferences favorites = RuntimeEnvironment.getApplication().getSharedPreferences("favorites", Context.MODE_PRIVATE);
		// Saved products are keyed by product id, with the product JSON as the value.
		favorites.edit().putString("1", productData("1")).putString("2", productData("2")).commit();
		SavedProductActivity activity = Robolectric.buildActivity(SavedProductActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.recyclerview1);
		assertEquals(2, list.getAdapter().getItemCount());

		// Tapping the heart on row 0 removes it from both the list and the preferences.
		item(activity, R.id.recyclerview1, 0, R.id.img_fav).performClick();
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(1, favorites.getAll().size());

		item(activity, R.id.recyclerview1, 0, R.id.linear_card_bg).performClick();
		Intent next = nextStarted(activity);
		assertEquals(ProductViewActivity.class.getName(), next.getComponent().getClassName());
		// The one key left names the product that should open. The maps are compared after
		// parsing, so JSON key order does not matter.
		String left = favorites.getAll().keySet().iterator().next();
		assertEquals(new Gson().fromJson(productData(left), Map.class), new Gson().fromJson(next.getStringExtra("product_data"), Map.class));
	}
}
