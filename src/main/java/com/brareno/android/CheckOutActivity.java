/*
 * Builds the order summary once, in onCreate. initialize binds the views and the back button,
 * which only finishes the screen. initializeLogic then parses the extra with Gson, adds one plain
 * TextView row per item to items_list and writes the grand total. Nothing is fetched or saved
 * here.
 */
package com.brareno.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the items passed as a JSON array in the "order_data" extra (from ProductView's Buy now
 * and the cart's checkout) with the order total, the sum of sell_price × qty.
 */
public class CheckOutActivity extends AppCompatActivity {
	
	/**
	 * Starts empty, so a missing or empty "order_data" extra adds no rows and the total reads
	 * ৳0.00.
	 */
	private ArrayList<HashMap<String, Object>> order_list = new ArrayList<>();
	
	private LinearLayout btn_back;
	private LinearLayout items_list;
	private TextView total_price_count;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.check_out);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		btn_back = findViewById(R.id.btn_back);
		items_list = findViewById(R.id.items_list);
		total_price_count = findViewById(R.id.total_price_count);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		String orderData = getIntent().getStringExtra("order_data");
		if (orderData != null && !orderData.isEmpty()) {
			// Gson turns JSON numbers into Double and leaves strings as they are, so
			// String.valueOf below copes with both "520" and 520.
			order_list = new Gson().fromJson(orderData, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
		double total = 0;
		for (HashMap<String, Object> item : order_list) {
			// Each item needs numeric sell_price and qty values; a missing key becomes "null",
			// which parseDouble rejects with NumberFormatException.
			double sell = Double.parseDouble(String.valueOf(item.get("sell_price")));
			double qty = Double.parseDouble(String.valueOf(item.get("qty")));
			// One item with sell_price 520 and qty 1 adds 520 here, later shown as ৳520.00.
			total += sell * qty;
			TextView row = new TextView(this);
			row.setText(item.get("name") + "\nSize: " + item.get("size") + "   Color: " + item.get("color")
					+ "\nQty: " + item.get("qty") + "   ৳" + item.get("sell_price"));
			row.setTextSize(14);
			row.setTextColor(0xFF212121);
			row.setBackgroundColor(Color.WHITE);
			// Padding and margins are raw pixels, not dp.
			row.setPadding(24, 20, 24, 20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 16);
			items_list.addView(row, lp);
		}
		// The "0.00" pattern always prints two decimals and no grouping, so 1270 shows as
		// ৳1270.00.
		total_price_count.setText("৳" + new DecimalFormat("0.00").format(total));
	}
}
