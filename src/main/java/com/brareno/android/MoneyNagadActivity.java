package com.brareno.android;

/*
 * Stand-in for paying through Nagad: a billing service that is not rebuilt here. Like
 * MoneyBkashActivity, this screen only shows the method and the amount it was opened with (extra
 * "amount"); it makes or fakes no payment.
 */
public class MoneyNagadActivity extends MoneyBkashActivity {
	
	@Override
	protected int layout() {
		return R.layout.money_nagad;
	}
}
