/*
 * Drives the product detail screen under Robolectric against the test server that StubServerTest
 * starts. Each test opens the screen through open, which fetches the product list over HTTP, picks
 * one entry by id and passes its JSON as the "product_data" extra. The helpers read text views,
 * wait for list rows to bind, catch the next started activity and read the cart kept in the
 * "addcart" preferences. Tests use them to check the display, the cart rules, buy-now, copying and
 * image download.
 */
package com.brareno.android;

import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ProductViewTest extends StubServerTest {

	/** One product as the lists pass it: the JSON of its map from /fetch_products.php. */
	static String productData(String id) throws Exception {
		// Ids are compared with String.equals, so a match needs the server to send each id as a
		// JSON string; Gson reads JSON numbers inside an Object map as Double, which would never
		// equal a String.
		try (InputStream in = new URL(server.url() + "/fetch_products.php").openStream()) {
			List<Map<String, Object>> all = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
					new TypeToken<List<Map<String, Object>>>() {}.getType());
			for (Map<String, Object> product : all) {
				if (id.equals(product.get("id"))) {
					// Only the matching map is serialised again, so the extra holds one object and
					// not the whole list.
					return new Gson().toJson(product);
				}
			}
		}
		// Reached when no entry has that id, so the test fails at setup instead of opening a
		// screen with no data.
		throw new AssertionError("no product " + id);
	}

	/**
	 * setup runs create, start and resume, so the views are filled from the extra before the
	 * caller reads them.
	 */
	static ProductViewActivity open(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductViewActivity.class);
		intent.putExtra("product_data", productData(id));
		return Robolectric.buildActivity(ProductViewActivity.class, intent).setup().get();
	}

	static View item(Activity activity, int recycler, int position, int id) {
		RecyclerView list = activity.findViewById(recycler);
		// Rows bind only after layout passes, which run as waitUntil idles the main looper;
		// reading the holder earlier gives null.
		waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so the one-element array keeps
		// the value found inside the lambda instead of asking a second time.
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static List<Map<String, Object>> cart(Context context) {
		// The cart is a JSON array under "my_cart"; an absent key falls back to "[]", so an
		// untouched cart parses to an empty list rather than null.
		String saved = context.getSharedPreferences("addcart", Context.MODE_PRIVATE).getString("my_cart", "[]");
		return new Gson().fromJson(saved, new TypeToken<List<Map<String, Object>>>() {}.getType());
	}

	@Test
	public void showsTheProductFromProductData() throws Exception {
		// Position 1 of the size and colour lists and the image count of three are checked, and
		// alpha 1.0 on buy-now marks it as active for a product with stock 12.
		ProductViewActivity activity = open("2");
		assertEquals("Sports Shoe", text(activity, R.id.textview58));
		assertEquals("BR-102", text(activity, R.id.txt_pcode));
		assertEquals("৳320", text(activity, R.id.textview60));
		assertEquals("৳520", text(activity, R.id.textview61));
		assertEquals("In Stock: 12", text(activity, R.id.txt_stock));
		assertEquals("M", ((TextView) item(activity, R.id.recyclerview2, 1, R.id.txt_size_name)).getText().toString());
		assertEquals("Blue", ((TextView) item(activity, R.id.recyclerview3, 1, R.id.txt_color_name)).getText().toString());
		assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
		assertEquals(1.0f, activity.findViewById(R.id.txt_buy_now).getAlpha(), 0);
	}

	@Test
	public void addToCartNeedsASizeThenStoresTheEntry() throws Exception {
		ProductViewActivity activity = open("2");
		// The first click has no size chosen and must only show the prompt; size row 1 and colour
		// row 0 are then picked before the second click.
		activity.findViewById(R.id.btn_add_pro).performClick();
		waitUntil(() -> shows(activity, "Please select a size"));
		item(activity, R.id.recyclerview2, 1, R.id.linear_size_bg).performClick();
		item(activity, R.id.recyclerview3, 0, R.id.linear_color_bg).performClick();
		activity.findViewById(R.id.btn_add_pro).performClick();
		waitUntil(() -> shows(activity, "Added to cart successfully"));
		List<Map<String, Object>> cart = cart(activity);
		// A single entry shows that the refused click stored nothing; the price is kept as the
		// string "320", the sale price shown as ৳320, and the badge counts entries.
		assertEquals(1, cart.size());
		assertEquals("2", cart.get(0).get("product_id"));
		assertEquals("M", cart.get(0).get("size"));
		assertEquals("Red", cart.get(0).get("color"));
		assertEquals("320", cart.get(0).get("price"));
		assertEquals("1", text(activity, R.id.badge_text));
	}

	@Test
	public void addToCartStopsAtTenEntries() throws Exception {
		// Ten entries fill the cart to its limit before the screen opens, so the badge reads 10 at
		// once and the next add must leave the list at ten.
		List<Map<String, Object>> full = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			full.add(new HashMap<>(Map.of("product_id", "1", "name", "Hand Bag", "qty", "1", "price", "950")));
		}
		// commit writes at once, so the preference is in place before open builds the screen that
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("addcart", Context.MODE_PRIVATE).edit()
				.putString("my_cart", new Gson().toJson(full)).commit();
		ProductViewActivity activity = open("9");
		assertEquals("10", text(activity, R.id.badge_text));
		activity.findViewById(R.id.btn_add_pro).performClick();
		waitUntil(() -> shows(activity, "Cart limit reached (10 items)"));
		assertEquals(10, cart(activity).size());
	}

	@Test
	@Config(qualifiers = "b+bn+BD") // a Bengali-locale phone, whose number formats write Bengali digits
	public void buyNowInStockOpensCheckoutWithTheItem() throws Exception {
		// Product 9 needs no size or colour, so buy-now starts checkout straight away with a
		// one-item "order_data" list.
		ProductViewActivity activity = open("9");
		activity.findViewById(R.id.btn_buy_now).performClick();
		Intent next = nextStarted(activity);
		assertEquals(CheckOutActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, Object>> order = new Gson().fromJson(next.getStringExtra("order_data"),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
		assertEquals(1, order.size());
		assertEquals("9", order.get(0).get("product_id"));
		assertEquals("880.00", order.get(0).get("sell_price"));
		assertEquals("BR-109", order.get(0).get("code"));

		// The started intent is fed to a real checkout screen: the line text keeps ASCII digits
		// while the total, formatted under the Bengali locale, shows Bengali digits, so both forms
		// are pinned.
		CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, next).setup().get();
		assertTrue(shows(checkout, "Table Lamp\nSize: Not applicable   Color: Not applicable\nQty: 1   ৳880.00"));
		assertEquals("৳৮৮০.০০", text(checkout, R.id.total_price_count));
	}

	@Test
	public void outOfStockDimsBuyNowAndTheServerSaysSo() throws Exception {
		// Product 3 arrives with no stock in the extra, so buy-now is dimmed to half alpha as soon
		// as the screen opens.
		ProductViewActivity activity = open("3");
		assertEquals("Out of Stock", text(activity, R.id.txt_stock));
		assertEquals(0.5f, activity.findViewById(R.id.txt_buy_now).getAlpha(), 0);

		// Product 21 opens in stock and its server row is then set to zero, so the click must
		// check stock with the server, not the extra, and show the message without starting
		// checkout.
		ProductViewActivity stale = open("21");
		server.row("products", "id", "21").put("stock_quantity", "0");
		stale.findViewById(R.id.btn_buy_now).performClick();
		waitUntil(() -> shows(stale, "Sorry, this product is currently out of stock!"));
		assertEquals(null, shadowOf(stale).getNextStartedActivity());
	}

	@Test
	public void copiesTitleCodeAndDetails() throws Exception {
		ProductViewActivity activity = open("2");
		// Each copy button replaces the primary clip, so the clip is read right after each click.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		activity.findViewById(R.id.btn_copy_title).performClick();
		assertEquals("Sports Shoe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.findViewById(R.id.code_copy_button).performClick();
		assertEquals("BR-102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.findViewById(R.id.btn_copy_details).performClick();
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Sports Shoe from our men"));
		// The confirmation text appears through the main looper, hence the wait rather than an
		// immediate check.
		waitUntil(() -> shows(activity, "Details Copied"));
	}

	@Test
	public void downloadSavesEveryImageAndFinishes() throws Exception {
		ProductViewActivity activity = open("2");
		// Download posts notification 101 and its title becomes "Download Finished" at the end, so
		// the wait polls that title.
		activity.findViewById(R.id.btn_download).performClick();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> {
			Notification n = shadowOf(nm).getNotification(101);
			return n != null && "Download Finished".equals(n.extras.getString(Notification.EXTRA_TITLE));
		});
		// Three inserts into the external images table match the three product images counted in
		// the first test.
		assertEquals(3, shadowOf(activity.getContentResolver()).getInsertStatements().stream()
				.filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
		for (int i = 1; i <= 3; i++) {
			try (InputStream in = activity.getContentResolver().openInputStream(
					Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i)))) {
				byte[] jpeg = in.readAllBytes();
				// The first two bytes are combined low byte first, so the check passes only when a
				// file begins FF then D8, the JPEG start marker.
				assertEquals(0xD8FF, (jpeg[0] & 255) | (jpeg[1] & 255) << 8);
			}
		}
	}
}
