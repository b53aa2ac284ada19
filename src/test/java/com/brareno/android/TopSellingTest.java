/*
 * Checks that the home screen starts the top-selling and stock-out screens. It also checks that
 * the top-selling list orders products by sales count, paints its buttons green and opens a
 * product with its JSON. The list helpers come from ListSupport.
 */
package com.brareno.android;

import static com.brareno.android.ListSupport.open;
import static com.brareno.android.ListSupport.row;
import static com.brareno.android.ListSupport.rows;
import static com.brareno.android.ListSupport.started;
import static com.brareno.android.ListSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TopSellingTest extends StubServerTest {

	@Test
	public void homeOpensTopSellingAndStockOut() {
		DeshboardActivity home = open(DeshboardActivity.class, null);
		home.findViewById(R.id.btn_top_selling).performClick();
		started(home, TopSellingActivity.class);
		home.findViewById(R.id.btn_stock_out).performClick();
		started(home, StockOutActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void topSellingListsBySalesCountAndOpensTheProduct() {
		TopSellingActivity activity = open(TopSellingActivity.class, null);
		RecyclerView list = rows(activity, R.id.recycler_top_sell, 28);
		// Counts falling from 286 to 285 show the list sorted by sales, highest first; the
		// empty-state view must stay gone.
		assertEquals("286", text(row(list, 0), R.id.txt_order_count));
		assertEquals("285", text(row(list, 1), R.id.txt_order_count));
		assertEquals(View.GONE, activity.findViewById(R.id.not_available_linear).getVisibility());
		// The button shows the green that the code gives it, not the theme's colour.
		View button = row(list, 0).findViewById(R.id.btn_view);
		// The colour is sampled near the button's left edge at mid-height and polled until a draw
		// gives exactly the code's green.
		TestSupport.waitUntil(() -> TestSupport.pixel(button, button.getWidth() / 8, button.getHeight() / 2) == Color.parseColor("#10B981"));
		button.performClick();
		// The product travels as JSON in "product_data", the same extra that ProductViewTest
		// builds by hand.
		String data = started(activity, ProductViewActivity.class).getStringExtra("product_data");
		assertTrue(data, data.contains("\"product_name\":\"LED Desk Lamp\""));
	}
}
