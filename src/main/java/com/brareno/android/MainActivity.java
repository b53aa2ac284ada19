package com.brareno.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: opens the Home tab for a signed-in user, the login screen otherwise. */
public class MainActivity extends AppCompatActivity {
	
	private SharedPreferences auth;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		auth = getSharedPreferences("auth", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// Login and AuthOtp write "status" under "logged"; Profile's log-out removes it.
		Intent intent = new Intent();
		if ("status".equals(auth.getString("logged", ""))) {
			intent.setClass(getApplicationContext(), DeshboardActivity.class);
		} else {
			intent.setClass(getApplicationContext(), LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
