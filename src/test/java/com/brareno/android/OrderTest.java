/*
 * Robolectric tests for the order and account screens reached from the dashboard, against the stub
 * server's data: the message box, the order page with its cancel, copy-link and save-invoice
 * actions, notifications, the transaction and payment histories, and the sales dashboard. fromHome
 * stores a user id, opens the dashboard, taps one of its buttons and builds the screen from the
 * captured intent. row lays a list out tall enough that off-screen positions get bound holders.
 * order() goes through the message box until a row's Details leads to the wanted order. The
 * dashboard test rebuilds every expected figure from the server's order rows.
 */
package com.brareno.android;

import static com.brareno.android.TestSupport.shows;
import static com.brareno.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends StubServerTest {

	/**
	 * The user id is stored before the dashboard is built, so the screen reached loads that user's
	 * data. The target screen is built from the captured intent, so it receives the extras the
	 * dashboard put on it.
	 */
	private static <T extends Activity> T fromHome(String userId, int button, Class<T> screen) {
		ShadowChoreographer.setPaused(true); // the screens open with an endlessly animated loading dialog
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
		DeshboardActivity home = Robolectric.buildActivity(DeshboardActivity.class).setup().get();
		home.findViewById(button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Returns 0 while no adapter is set, so waitUntil can poll before the first response arrives.
	 */
	private static int count(Activity activity, int list) {
		RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** The bound row at position, laid out tall enough to hold every row. */
	private static View row(Activity activity, int list, int position) {
		// Measuring 1080 by 20000 pixels exactly and laying out binds every row that fits in that
		// height. Positions that do not fit have no view holder.
		RecyclerView recycler = activity.findViewById(list);
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 20000);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static MessageBoxActivity messages(String userId) {
		return fromHome(userId, R.id.btn_message_box, MessageBoxActivity.class);
	}

	/** Opens the order page the way the app does: Home, Message Box, the order's Details. */
	private static OrderViewActivity order(String orderId) {
		// Always uses user "1". Each pass taps Details on the next row and reads the intent that
		// tap started. The loop ends only when that intent's order_id equals the wanted one.
		MessageBoxActivity box = messages("1");
		waitUntil(() -> count(box, R.id.recyclerview1) > 0);
		for (int i = 0; ; i++) {
			row(box, R.id.recyclerview1, i).findViewById(R.id.btn_details).performClick();
			Intent next = shadowOf(box).getNextStartedActivity();
			if (orderId.equals(next.getStringExtra("order_id"))) {
				return Robolectric.buildActivity(OrderViewActivity.class, next).setup().get();
			}
		}
	}

	@Test
	public void messagesListTheUsersOrdersNewestFirstAndOpenTheOrder() {
		MessageBoxActivity box = messages("1");
		// User "1" has 7 orders. Position 0 is the newest, order 1006, and its Details intent
		// carries the name, the address and an items JSON that includes code BR-109.
		waitUntil(() -> count(box, R.id.recyclerview1) == 7);
		View first = row(box, R.id.recyclerview1, 0);
		assertEquals("Admin | 2026-12-17 08:45:00", text(first, R.id.txt_admin_name_date));
		assertEquals("Waiting for confirmation", text(first, R.id.txt_message_body));
		first.findViewById(R.id.btn_details).performClick();
		Intent next = shadowOf(box).getNextStartedActivity();
		assertEquals(OrderViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1006", next.getStringExtra("order_id"));
		assertEquals("Ruma Begum", next.getStringExtra("name"));
		assertEquals("Bazar Road, Kotwali, Chattogram", next.getStringExtra("address"));
		assertTrue(next.getStringExtra("items_json").contains("BR-109"));

		// User "2" has no orders, so the empty panel shows and the list stays without rows.
		MessageBoxActivity empty = messages("2");
		waitUntil(() -> empty.findViewById(R.id.not_available_linear).getVisibility() == View.VISIBLE);
		assertEquals(0, count(empty, R.id.recyclerview1));
	}

	@Test
	public void pendingOrderShowsInvoiceAndCancelsOnTheServer() {
		OrderViewActivity page = order("1002");
		View root = page.getWindow().getDecorView();
		View cancel = page.findViewById(R.id.btn_cancel);
		// Both conditions are polled together, so the invoice fields below are read only after the
		// cancel button and the tracking text have been filled in.
		waitUntil(() -> cancel.getVisibility() == View.VISIBLE && text(root, R.id.tracking_url).length() > 0);
		assertEquals("Order ID: #1002", text(root, R.id.invoice_order_id));
		assertEquals("Name: Jamal Mia", text(root, R.id.invoice_name));
		assertEquals("Mobile: 01800000022", text(root, R.id.invoice_mobile));
		assertEquals("Address: Ward 3, Sadar, Cumilla", text(root, R.id.invoice_address));
		assertEquals("COD TK : 510.00", text(root, R.id.invoice_cod_tk));
		assertEquals(1, count(page, R.id.recycler_invoice_items));
		View item = row(page, R.id.recycler_invoice_items, 0);
		assertEquals("Code: BR-103", text(item, R.id.item_code));
		assertEquals("Qty: 1 x 450", text(item, R.id.qty_txt));
		assertEquals("450\u09f3", text(item, R.id.item_price));
		// A pending order hides the copy-link button. The delivered order in the next test shows
		// it.
		assertEquals(View.GONE, page.findViewById(R.id.btn_copy_link).getVisibility());

		// Cancelling asks for confirmation in an alert dialog. After "yes" and the success
		// message, the button reads "Cancelled" and is disabled. The stub server's row for 1002
		// now has order_status "Cancelled", so the change reached the server.
		cancel.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes_button).performClick();
		waitUntil(() -> shows(page, "Order Cancelled Successfull"));
		assertEquals("Cancelled", text(cancel, R.id.textview39));
		assertFalse(cancel.isEnabled());
		assertEquals("Cancelled", server.row("orders", "order_id", "1002").get("order_status"));
	}

	@Test
	public void deliveredOrderShowsTrackingLinkToCopyAndNoCancel() {
		// Delivered order 1007 gets a tracking link. The copy button puts that link on the
		// clipboard as the first clip item, and no cancel button is shown.
		OrderViewActivity page = order("1007");
		TextView link = page.findViewById(R.id.tracking_url);
		waitUntil(() -> link.getText().toString().startsWith("https://"));
		assertEquals("https://courier.example/track/1007", link.getText().toString());
		page.findViewById(R.id.btn_copy_link).performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://courier.example/track/1007", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Waits for the screen's confirmation message after copying.
		waitUntil(() -> shows(page, "\u09b2\u09bf\u0982\u0995 \u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7!"));
		assertEquals(View.GONE, page.findViewById(R.id.btn_cancel).getVisibility());
	}

	@Test
	public void saveInvoiceWritesImageThroughContentResolver() {
		OrderViewActivity page = order("1007");
		View card = page.findViewById(R.id.cardview13);
		// A zero-width card would give an empty bitmap, and an empty tracking text means the
		// invoice is not filled yet. So the save waits for both.
		waitUntil(() -> card.getWidth() > 0 && ((TextView) page.findViewById(R.id.tracking_url)).length() > 0);
		// Robolectric's fake MediaStore numbers the first new image 1
		Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		// Bytes the screen writes to the first new image's uri are captured in image. Decoding
		// them must give a bitmap exactly the size of the invoice card.
		shadowOf(page.getContentResolver()).registerOutputStream(saved, image);
		page.findViewById(R.id.btn_download_share).performClick();

		// The first insert into the fake MediaStore must be a JPEG named "Invoice_" followed by
		// digits and ".jpg".
		ContentValues values = shadowOf(page.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("Invoice_\\d+\\.jpg"));
		Bitmap written = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
		assertEquals(card.getWidth(), written.getWidth());
		assertEquals(card.getHeight(), written.getHeight());
		// The started activity is a chooser. The intent it wraps shares the saved image's uri as
		// EXTRA_STREAM.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Waiting for either message stops the wait as soon as the screen reports failure. The
		// next assertion then requires success and prints every text on the screen if it fails.
		waitUntil(() -> shows(page, "Invoice Saved to Gallery!") || shows(page, "Something went wrong. Please try again"));
		assertTrue(TestSupport.texts(page.getWindow().getDecorView()).toString(), shows(page, "Invoice Saved to Gallery!"));
	}

	@Test
	public void notificationsListNewestFirstWithUnreadMark() {
		NotificationActivity screen = fromHome("1", R.id.btn_notification, NotificationActivity.class);
		// User "1" gets 20 notifications. Row 0, "Notice 25", shows the unread mark linear15,
		// while row 5, "Notice 20", hides it.
		waitUntil(() -> count(screen, R.id.recyclerview1) == 20);
		View newest = row(screen, R.id.recyclerview1, 0);
		assertEquals("Notice 25", text(newest, R.id.post_title));
		assertEquals("2026-12-05", text(newest, R.id.txt_date));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.linear15).getVisibility());
		View read = row(screen, R.id.recyclerview1, 5);
		assertEquals("Notice 20", text(read, R.id.post_title));
		assertEquals(View.GONE, read.findViewById(R.id.linear15).getVisibility());
	}

	/**
	 * Each entry pairs a dashboard button with the history screen it opens. Both screens use the
	 * same view ids, so one loop body tests both.
	 */
	private static final Object[][] HISTORIES = {
			{R.id.btn_transaction_history, TransactionHistoryActivity.class},
			{R.id.btn_payment_history, PaymentHistoryActivity.class}};

	@Test
	public void historiesSwitchBetweenPendingSuccessAndCancel() {
		for (Object[] history : HISTORIES) {
			@SuppressWarnings("unchecked")
			Activity screen = fromHome("1", (int) history[0], (Class<Activity>) history[1]);
			int list = R.id.recyclerview_transaction;
			// For user "1" the Pending tab has 8 rows, Delivered has 12 ("Success") and Cancel has
			// 4. Each tap must replace the list with that tab's rows.
			waitUntil(() -> count(screen, list) == 8);
			assertEquals("Pending", text(row(screen, list, 0), R.id.txt_status));
			screen.findViewById(R.id.tab_delivered).performClick();
			waitUntil(() -> count(screen, list) == 12);
			assertEquals("Success", text(row(screen, list, 11), R.id.txt_status));
			screen.findViewById(R.id.tab_cancel).performClick();
			waitUntil(() -> count(screen, list) == 4);
			assertEquals("Cancel", text(row(screen, list, 0), R.id.txt_status));
		}
	}

	@Test
	public void historiesPageOnScrollShowEmptyTabsAndFollowATabTappedWhileAPageLoads() {
		for (Object[] history : HISTORIES) {
			@SuppressWarnings("unchecked")
			Activity screen = fromHome("4", (int) history[0], (Class<Activity>) history[1]);
			int list = R.id.recyclerview_transaction;
			View empty = screen.findViewById(R.id.not_available_linear);
			waitUntil(() -> empty.getVisibility() == View.VISIBLE);
			RecyclerView recycler = screen.findViewById(list);
			screen.findViewById(R.id.tab_delivered).performClick();
			waitUntil(() -> count(screen, list) == 20);
			recycler.scrollBy(0, 100000); // the second page of Success is on its way
			screen.findViewById(R.id.tab_cancel).performClick();
			waitUntil(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(0, count(screen, list));

			screen.findViewById(R.id.tab_delivered).performClick();
			waitUntil(() -> count(screen, list) == 20);
			recycler.scrollBy(0, 100000);
			waitUntil(() -> count(screen, list) == 21);
		}
	}

	@Test
	public void salesDashboardClosedWhileLoadingTakesItsDialogAlong() {
		// The choreographer is paused here by hand because this screen is not opened through
		// fromHome. The latest dialog is the loading dialog, and destroying the screen before its
		// data arrives must dismiss it.
		ShadowChoreographer.setPaused(true);
		org.robolectric.android.controller.ActivityController<SellsDeshboardActivity> screen =
				Robolectric.buildActivity(SellsDeshboardActivity.class).setup();
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		screen.pause().stop().destroy(); // e.g. turned before the figures came
		assertFalse(loading.isShowing());
	}

	@Test
	public void salesDashboardShowsFiguresSummedFromTheOrders() {
		// Expected figures come from the server rows of order ids 1000 to 2999 that belong to
		// reseller "1". Each sum holds a count, the total_bill sum and the profit sum. An order
		// also counts under "today" when created_at starts with today's ISO date, and under
		// "today_del" when it is also Delivered. For example, a Delivered order created today with
		// bill 510 and profit 60 adds 1, 510 and 60 to "Delivered", "today" and "today_del".
		SellsDeshboardActivity screen = fromHome("1", R.id.btn_sells_deshboard, SellsDeshboardActivity.class);
		View root = screen.getWindow().getDecorView();
		waitUntil(() -> !text(root, R.id.txt_pending).isEmpty());
		String today = LocalDate.now().toString();
		Map<String, double[]> f = new HashMap<>();
		for (int id = 1000; id < 3000; id++) {
			Map<String, Object> order = server.row("orders", "order_id", String.valueOf(id));
			if (order == null || !"1".equals(order.get("reseller_id"))) {
				continue;
			}
			String status = (String) order.get("order_status");
			boolean isToday = ((String) order.get("created_at")).startsWith(today);
			// The empty keys stand for buckets that do not apply to this order and are skipped
			// below.
			for (String key : new String[] {status, isToday ? "today" : "", isToday && status.equals("Delivered") ? "today_del" : ""}) {
				if (key.isEmpty()) {
					continue;
				}
				double[] sum = f.computeIfAbsent(key, k -> new double[3]);
				sum[0]++;
				sum[1] += Double.parseDouble((String) order.get("total_bill"));
				sum[2] += Double.parseDouble((String) order.get("profit"));
			}
		}
		// Each card pairs a bucket with a view id name, looked up with getIdentifier. Each card
		// shows the count, the sign and the bill total to two places: 3 orders totalling 1500.5
		// read as 3, then 1500.50. txt_total_sales repeats the Delivered bucket.
		String[][] cards = {{"Pending", "txt_pending"}, {"Processing", "txt_processing"}, {"Delivered", "txt_delivered"},
				{"Cancelled", "txt_cancelled"}, {"today", "txt_today_order"}, {"today_del", "txt_today_delivery"},
				{"Delivered", "txt_total_sales"}};
		for (String[] card : cards) {
			// A bucket with no orders defaults to zeros, so its card shows a count of 0 and 0.00.
			double[] sum = f.getOrDefault(card[0], new double[3]);
			int id = screen.getResources().getIdentifier(card[1], "id", screen.getPackageName());
			assertEquals(card[1], String.format("%d - \u09f3 %.2f", (int) sum[0], sum[1]), text(root, id));
		}
		// The total-profit card shows the Delivered count with the profit sum instead of the bill
		// sum. Today's profit shows only the profit sum of orders delivered today.
		double[] delivered = f.get("Delivered");
		assertEquals(String.format("%d - \u09f3 %.2f", (int) delivered[0], delivered[2]), text(root, R.id.txt_total_profit));
		assertEquals(String.format("\u09f3 %.2f", f.getOrDefault("today_del", new double[3])[2]), text(root, R.id.txt_today_profit));
	}
}
