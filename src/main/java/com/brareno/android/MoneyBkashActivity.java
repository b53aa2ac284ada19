package com.brareno.android;

/*
 * Stand-in for paying through bKash: a billing service that is not rebuilt here. This screen only
 * shows the method and the amount it was opened with (extra "amount"); it makes or fakes no payment.
 */

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class MoneyBkashActivity extends AppCompatActivity {
	
	private LinearLayout linear_toolbar;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private LinearLayout linear1;
	private ImageView imageview2;
	private TextView txt_method;
	private TextView txt_amount;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(layout());
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		linear1 = findViewById(R.id.linear1);
		imageview2 = findViewById(R.id.imageview2);
		txt_method = findViewById(R.id.txt_method);
		txt_amount = findViewById(R.id.txt_amount);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	/** The method's screen: its name and logo. */
	protected int layout() {
		return R.layout.money_bkash;
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		txt_amount.setText("Amount: " + getIntent().getStringExtra("amount") + "৳");
	}
}
