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
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private TextView app_txtname;
	private TextView btn_message_box;
	private TextView btn_notification;
	private TextView btn_transaction_history;
	private TextView btn_payment_history;
	private TextView btn_sells_deshboard;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.deshboard);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		app_txtname = findViewById(R.id.app_txtname);
		btn_message_box = findViewById(R.id.btn_message_box);
		btn_notification = findViewById(R.id.btn_notification);
		btn_transaction_history = findViewById(R.id.btn_transaction_history);
		btn_payment_history = findViewById(R.id.btn_payment_history);
		btn_sells_deshboard = findViewById(R.id.btn_sells_deshboard);
		
		btn_message_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MessageBoxActivity.class);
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
		
		btn_sells_deshboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SellsDeshboardActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initializeLogic() {
		Window w = getWindow();
		w.setStatusBarColor(Color.parseColor("#D32F2F"));
		w.setNavigationBarColor(0xFFFFFFFF);
	}
}
