/*
 * Acts as a menu. Every button starts one other screen through an explicit Intent, and this
 * activity stays in the back stack beneath it, so Back returns here. The eleven menu entries use
 * the default launch and animation. The three bottom-bar tabs (search, product, profile) switch
 * with no animation. Product and profile also reuse a running instance instead of stacking a new
 * one. Beyond the listeners, the only setup is the window colours and the Firebase call.
 */
package com.brareno.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

/** The Home tab: the bottom bar's first tab and the way into the screens nothing else opens. */
public class DeshboardActivity extends AppCompatActivity {
	
	/**
	 * linear_toolbar, main_body and app_txtname are looked up but get no listener or change in
	 * this class.
	 */
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private TextView app_txtname;
	private TextView btn_wallet;
	private TextView btn_withdraw;
	private TextView btn_add_method;
	private TextView btn_balance_statement;
	private TextView btn_transaction_history;
	private TextView btn_payment_history;
	private TextView btn_notification;
	private TextView btn_message_box;
	private TextView btn_sells_deshboard;
	private TextView btn_top_selling;
	private TextView btn_stock_out;
	private LinearLayout btn_search;
	private LinearLayout btn_product;
	private LinearLayout btn_profile;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.deshboard);
		initialize(_savedInstanceState);
		// Runs after the views are bound and before initializeLogic; nothing else in this class
		// touches Firebase.
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		app_txtname = findViewById(R.id.app_txtname);
		btn_wallet = findViewById(R.id.btn_wallet);
		btn_withdraw = findViewById(R.id.btn_withdraw);
		btn_add_method = findViewById(R.id.btn_add_method);
		btn_balance_statement = findViewById(R.id.btn_balance_statement);
		btn_transaction_history = findViewById(R.id.btn_transaction_history);
		btn_payment_history = findViewById(R.id.btn_payment_history);
		btn_notification = findViewById(R.id.btn_notification);
		btn_message_box = findViewById(R.id.btn_message_box);
		btn_sells_deshboard = findViewById(R.id.btn_sells_deshboard);
		btn_top_selling = findViewById(R.id.btn_top_selling);
		btn_stock_out = findViewById(R.id.btn_stock_out);
		btn_search = findViewById(R.id.btn_search);
		btn_product = findViewById(R.id.btn_product);
		btn_profile = findViewById(R.id.btn_profile);
		
		// The eleven entries from wallet through stock_out all follow this pattern: a fresh
		// Intent, a standard launch and no flags, so each tap pushes a new instance of the target
		// screen.
		btn_wallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				// The application context only names the package here; the launch itself goes
				// through this activity's startActivity, so no new-task flag is needed.
				intent.setClass(getApplicationContext(), WalletActivity.class);
				startActivity(intent);
			}
		});
		
		btn_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WithdrawActivity.class);
				startActivity(intent);
			}
		});
		
		btn_add_method.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AddMethodActivity.class);
				startActivity(intent);
			}
		});
		
		btn_balance_statement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), BalanceStatementActivity.class);
				startActivity(intent);
			}
		});
		
		btn_transaction_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TransactionHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		btn_payment_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), PaymentHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		btn_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NotificationActivity.class);
				startActivity(intent);
			}
		});
		
		btn_message_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MessageBoxActivity.class);
				startActivity(intent);
			}
		});
		
		btn_sells_deshboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SellsDeshboardActivity.class);
				startActivity(intent);
			}
		});
		
		btn_top_selling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TopSellingActivity.class);
				startActivity(intent);
			}
		});
		
		btn_stock_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), StockOutActivity.class);
				startActivity(intent);
			}
		});
		
		// Search gets no reorder flags, so each tap adds another SearchActivity on top of the
		// stack.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SearchActivity.class);
				startActivity(intent);
				// It must come right after startActivity to take effect. Passing zero for both
				// animations makes the tab switch look instant.
				overridePendingTransition(0, 0);
			}
		});
		
		btn_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProductActivity.class);
				// REORDER_TO_FRONT moves an existing ProductActivity in the task to the top
				// instead of creating one. SINGLE_TOP keeps a new one from being made when it is
				// already on top. Repeated tab taps therefore reuse the same instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		btn_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProfileActivity.class);
				// The same pair of flags as the product tab, so ProfileActivity is reused in the
				// same way.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
	}
	
	/**
	 * Runs once after the listeners are set. It gives a red status bar and a white navigation bar,
	 * whereas CheckOutActivity paints its navigation bar red.
	 */
	private void initializeLogic() {
		Window w = getWindow();
		w.setStatusBarColor(Color.parseColor("#D32F2F"));
		w.setNavigationBarColor(0xFFFFFFFF);
	}
}
