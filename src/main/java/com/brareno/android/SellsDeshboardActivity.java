/*
 * Shows a sales summary for the signed-in user: it binds the layout's views, styles the cards and
 * text, then posts the stored user id to a sales overview endpoint while a loading dialog is
 * shown. The JSON reply is parsed into a map, and nine text views each get a count and a
 * two-decimal amount, except today's profit, which gets the amount alone. Both network callbacks
 * hide the dialog. A parse failure also shows a snackbar. initialize must run before
 * initializeLogic, because the request object and its listener are created in the first and used
 * by the second.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The nine cardview fields and the label and icon fields are only bound here; styling reaches the
 * cards by walking linear2's children instead.
 */
public class SellsDeshboardActivity extends AppCompatActivity {
	private LinearLayout linear_toolbar;
	private ScrollView vscroll2;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview17;
	private LinearLayout linear2;
	private CardView cardview15;
	private CardView cardview16;
	private CardView cardview17;
	private CardView cardview18;
	private CardView cardview19;
	private CardView cardview20;
	private CardView cardview21;
	private CardView cardview22;
	private CardView cardview23;
	private LinearLayout linear30;
	private ImageView imageview18;
	private LinearLayout linear31;
	private TextView textview23;
	private TextView txt_pending;
	private LinearLayout linear32;
	private ImageView imageview19;
	private LinearLayout linear33;
	private TextView textview24;
	private TextView txt_processing;
	private LinearLayout linear34;
	private ImageView imageview20;
	private LinearLayout linear35;
	private TextView textview31;
	private TextView txt_delivered;
	private LinearLayout linear36;
	private ImageView imageview21;
	private LinearLayout linear37;
	private TextView textview26;
	private TextView txt_cancelled;
	private LinearLayout linear38;
	private ImageView imageview22;
	private LinearLayout linear39;
	private TextView textview27;
	private TextView txt_today_profit;
	private LinearLayout linear40;
	private ImageView imageview23;
	private LinearLayout linear41;
	private TextView textview25;
	private TextView txt_today_order;
	private LinearLayout linear42;
	private ImageView imageview24;
	private LinearLayout linear43;
	private TextView textview29;
	private TextView txt_today_delivery;
	private LinearLayout linear44;
	private ImageView imageview25;
	private LinearLayout linear45;
	private TextView textview28;
	private TextView txt_total_sales;
	private LinearLayout linear46;
	private ImageView imageview26;
	private LinearLayout linear47;
	private TextView textview35;
	private TextView txt_total_profit;

	/**
	 * Created in initialize, then given headers and params and fired once at the end of
	 * initializeLogic.
	 */
	private RequestNetwork net;
	/**
	 * Assigned in initialize; if initializeLogic ran first, the request would be started with a
	 * null listener.
	 */
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Built on the first show and reused after that; both callbacks and onDestroy dismiss it.
	 */
	private ProgressDialog UptimeLoadingDialog;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sells_deshboard);
		// Runs before initializeLogic so that net and _net_request_listener exist when the request
		// is sent.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		vscroll2 = findViewById(R.id.vscroll2);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview17 = findViewById(R.id.imageview17);
		linear2 = findViewById(R.id.linear2);
		cardview15 = findViewById(R.id.cardview15);
		cardview16 = findViewById(R.id.cardview16);
		cardview17 = findViewById(R.id.cardview17);
		cardview18 = findViewById(R.id.cardview18);
		cardview19 = findViewById(R.id.cardview19);
		cardview20 = findViewById(R.id.cardview20);
		cardview21 = findViewById(R.id.cardview21);
		cardview22 = findViewById(R.id.cardview22);
		cardview23 = findViewById(R.id.cardview23);
		linear30 = findViewById(R.id.linear30);
		imageview18 = findViewById(R.id.imageview18);
		linear31 = findViewById(R.id.linear31);
		textview23 = findViewById(R.id.textview23);
		txt_pending = findViewById(R.id.txt_pending);
		linear32 = findViewById(R.id.linear32);
		imageview19 = findViewById(R.id.imageview19);
		linear33 = findViewById(R.id.linear33);
		textview24 = findViewById(R.id.textview24);
		txt_processing = findViewById(R.id.txt_processing);
		linear34 = findViewById(R.id.linear34);
		imageview20 = findViewById(R.id.imageview20);
		linear35 = findViewById(R.id.linear35);
		textview31 = findViewById(R.id.textview31);
		txt_delivered = findViewById(R.id.txt_delivered);
		linear36 = findViewById(R.id.linear36);
		imageview21 = findViewById(R.id.imageview21);
		linear37 = findViewById(R.id.linear37);
		textview26 = findViewById(R.id.textview26);
		txt_cancelled = findViewById(R.id.txt_cancelled);
		linear38 = findViewById(R.id.linear38);
		imageview22 = findViewById(R.id.imageview22);
		linear39 = findViewById(R.id.linear39);
		textview27 = findViewById(R.id.textview27);
		txt_today_profit = findViewById(R.id.txt_today_profit);
		linear40 = findViewById(R.id.linear40);
		imageview23 = findViewById(R.id.imageview23);
		linear41 = findViewById(R.id.linear41);
		textview25 = findViewById(R.id.textview25);
		txt_today_order = findViewById(R.id.txt_today_order);
		linear42 = findViewById(R.id.linear42);
		imageview24 = findViewById(R.id.imageview24);
		linear43 = findViewById(R.id.linear43);
		textview29 = findViewById(R.id.textview29);
		txt_today_delivery = findViewById(R.id.txt_today_delivery);
		linear44 = findViewById(R.id.linear44);
		imageview25 = findViewById(R.id.imageview25);
		linear45 = findViewById(R.id.linear45);
		textview28 = findViewById(R.id.textview28);
		txt_total_sales = findViewById(R.id.txt_total_sales);
		linear46 = findViewById(R.id.linear46);
		imageview26 = findViewById(R.id.imageview26);
		linear47 = findViewById(R.id.linear47);
		textview35 = findViewById(R.id.textview35);
		txt_total_profit = findViewById(R.id.txt_total_profit);
		net = new RequestNetwork(this);

		// finish() is called straight after start(), without waiting for the 150 ms press
		// animation to complete.
		btn_back.setOnClickListener(_view -> {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
			scaleX.setDuration(150);
			scaleY.setDuration(150);
			AnimatorSet scaleDown = new AnimatorSet();
			scaleDown.playTogether(scaleX, scaleY);
			scaleDown.start();

			finish();
		});

		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String tag, String response, HashMap<String, Object> headers) {
				// Hidden before parsing, so the dialog is gone even when parsing throws and the
				// snackbar path runs.
				_LoadingDialog(false);
				try {
					// Gson turns JSON numbers in an Object-valued map into Double, so counts
					// arrive as values like 3.0. Malformed JSON throws into the catch below, which
					// says so and leaves every text view as it was.
					HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Gson returns null for an empty body, so an empty reply changes no text and
					// shows no snackbar.
					if (map != null) {
						// Null-safe formatting of response values
						class Helper { 
							/**
							 * A missing amount shows "0" here, not the "0.00" that _formatValue
							 * would give for null; a present 1250.5 becomes "1250.50".
							 */
							String getVal(Object obj) {
								if (obj == null) return "0";
								return _formatValue(obj);
							}
							/**
							 * intValue truncates, so 3.0 gives "3" and 2.9 gives "2". A non-Number
							 * value, such as a JSON string "3", fails the cast and gives "0".
							 */
							String getInt(Object obj) {
								if (obj == null) return "0";
								try { return String.valueOf(((Number)obj).intValue()); } catch (Exception e) { return "0"; }
							}
						}
						Helper h = new Helper();

						// With pending_count 3.0 and pending_amount 1250.5, this shows "3 - ৳
						// 1250.50".
						txt_pending.setText(h.getInt(map.get("pending_count")) + " - ৳ " + h.getVal(map.get("pending_amount")));
						txt_processing.setText(h.getInt(map.get("processing_count")) + " - ৳ " + h.getVal(map.get("processing_amount")));
						txt_delivered.setText(h.getInt(map.get("delivered_count")) + " - ৳ " + h.getVal(map.get("delivered_amount")));
						txt_cancelled.setText(h.getInt(map.get("cancelled_count")) + " - ৳ " + h.getVal(map.get("cancelled_amount")));

						// Today's profit shows the amount only, without a count
						txt_today_profit.setText("৳ " + h.getVal(map.get("today_profit"))); 
                        
						txt_today_order.setText(h.getInt(map.get("today_count")) + " - ৳ " + h.getVal(map.get("today_amount")));
						txt_today_delivery.setText(h.getInt(map.get("today_del_count")) + " - ৳ " + h.getVal(map.get("today_del_amount")));

						txt_total_sales.setText(h.getInt(map.get("total_sales_count")) + " - ৳ " + h.getVal(map.get("total_sales_amount")));
						txt_total_profit.setText(h.getInt(map.get("total_sales_count")) + " - ৳ " + h.getVal(map.get("total_profit_amount")));
					}
				} catch (Exception e) {
					_showSnackbar("Something went wrong. Please try again");
				}
			}
			@Override
			public void onErrorResponse(String tag, String message) {
				// The error path only hides the dialog: no message appears and the text views keep
				// whatever the layout set.
				_LoadingDialog(false);
			}
		};
	}

	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		// Pin font scale so the system text size does not change the layout
		android.content.res.Resources res = getResources();
		android.content.res.Configuration conf = new android.content.res.Configuration(res.getConfiguration());
		conf.fontScale = 1.00f;
		createConfigurationContext(conf);
		// Changes the shared Resources object in place, so this activity's later resource lookups
		// use the pinned scale.
		res.updateConfiguration(conf, res.getDisplayMetrics());
		
		// --- 1. Header Style ---
		android.graphics.drawable.GradientDrawable backBg = new android.graphics.drawable.GradientDrawable();
		backBg.setColor(Color.parseColor("#18FFFFFF")); 
		backBg.setCornerRadius(100);
		btn_back.setBackground(backBg);

		// --- 2. Card Style ---
		final float density = getResources().getDisplayMetrics().density;

		try {
			LinearLayout container = findViewById(R.id.linear2);
			// Only CardViews that are direct children of linear2 are styled. The surrounding catch
			// also swallows a missing container, leaving cards unstyled.
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child instanceof CardView) {
					CardView cv = (CardView) child;
					
					// Layout Style: Flat with Border, Big Radius
					cv.setCardElevation(0);
					cv.setMaxCardElevation(0);
					// Converts dp to pixels: at density 2.75, 12 dp becomes a 33 px radius.
					cv.setRadius(12 * density); // 12dp radius
					// Elevation is zero, so no shadow space is wanted; both flags stop CardView
					// from adding inset padding around the content.
					cv.setPreventCornerOverlap(false);
					cv.setUseCompatPadding(false);

					android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
					gd.setColor(Color.WHITE);
					gd.setCornerRadius(12 * density);
					// The cast truncates: density 2.75 gives a 2 px border, and density 0.75 gives
					// 0, so no border is drawn.
					gd.setStroke((int)(1 * density), Color.parseColor("#EEEEEE")); // Very light border
					
					// Replaces the card's own background, so this drawable's radius and stroke set
					// the visible shape.
					cv.setBackground(gd);

					// --- Icon Colors ---
					// Tint the ImageViews inside the card's first child layout
					if (cv.getChildCount() > 0) {
						View inner = cv.getChildAt(0);
						if (inner instanceof ViewGroup) {
							ViewGroup innerGroup = (ViewGroup) inner;
							for (int j = 0; j < innerGroup.getChildCount(); j++) {
								View subView = innerGroup.getChildAt(j);
								if (subView instanceof ImageView) {
									((ImageView) subView).setColorFilter(Color.parseColor("#D32F2F"));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {}

		// Each call loads the font asset again.
		txt_pending.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_processing.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_delivered.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_cancelled.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_today_profit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_today_order.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_today_delivery.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_total_sales.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		txt_total_profit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);

		// The dialog stays up until one of the two listener callbacks runs. Both of them hide it,
		// as does closing the screen.
		_LoadingDialog(true);
		HashMap<String, Object> params = new HashMap<>();
		SharedPreferences auth = getSharedPreferences("auth", MODE_PRIVATE);
		// An empty user_id is sent when none is stored; the reply to that is left to the server.
		params.put("user_id", auth.getString("user_id", ""));
		HashMap<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		net.setHeaders(headers);
		// Params go out as form fields, matching the Content-Type header set above.
		net.setParams(params, 0);
		net.startRequestNetwork("POST", "https://api.storefront.example/fetch_sales_overview.php", "OVERVIEW", _net_request_listener);
	}

	
		/**
		 * Stringifies the value and reparses it, so Double 1250.5 and the string "1250.5" both
		 * give "1250.50". Text that does not parse, such as "abc", is returned unchanged, and
		 * "null" or empty gives "0.00". String.format uses the default locale, so some locales
		 * print a comma as the decimal separator.
		 */
		public String _formatValue(Object val) {
		if (val == null) return "0.00";
		String str = String.valueOf(val);
		if (str.isEmpty() || str.equals("null")) return "0.00";
		try {
			double d = Double.parseDouble(str);
			return String.format("%.2f", d);
		} catch (Exception e) {
			return str;
		}
	}
	

	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog from outliving the activity's window when the screen
		// closes mid-request.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * true creates the dialog once, then on every show re-applies the loading layout and restarts
	 * the pulse. false dismisses only if a dialog was ever built, so calling false first does
	 * nothing.
	 */
	public void _LoadingDialog(final boolean _visibility) {
	if (_visibility) {
		if (UptimeLoadingDialog == null) {
			UptimeLoadingDialog = new ProgressDialog(this);
			UptimeLoadingDialog.setCancelable(false);
			UptimeLoadingDialog.setCanceledOnTouchOutside(false);
			// Window features must be requested before content is set, which happens on show and
			// setContentView below.
			UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		UptimeLoadingDialog.show();
		// Set after show so this layout replaces the ProgressDialog's own views, which it builds
		// while showing.
		UptimeLoadingDialog.setContentView(R.layout.loading);

		android.view.View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
		// An anonymous subclass whose getIns sets radius and colour and returns itself, so the
		// drawable is built in one expression.
		android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable() {
			public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a); this.setColor(b); return this;
			}
		}.getIns(300, 0x40FFFFFF);
		rippleView.setBackground(circle);

		// Scales from 0.7 to 1.6 about the view's centre while the alpha animation fades from 1 to
		// 0. Both last 1200 ms and restart forever, giving a repeating outward pulse.
		android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(1200);
		scale.setRepeatCount(android.view.animation.Animation.INFINITE);
		scale.setRepeatMode(android.view.animation.Animation.RESTART);

		android.view.animation.AlphaAnimation alpha = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(1200);
		alpha.setRepeatCount(android.view.animation.Animation.INFINITE);
		alpha.setRepeatMode(android.view.animation.Animation.RESTART);

		// Passing false lets each child animation keep its own interpolator rather than sharing
		// the set's.
		android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
		rippleView.startAnimation(animSet);
	} else if (UptimeLoadingDialog != null) {
		UptimeLoadingDialog.dismiss();
	}
}

	public void _showSnackbar(String msg) {
		// Anchored to the content root, so it appears over this screen's layout.
		com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), msg, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View view = snackbar.getView();
		// The cast works because the snackbar is placed in a FrameLayout parent. Margins are raw
		// pixels: 20 px at each side and 100 px at the bottom.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
		params.setMargins(20, 0, 20, 100); 
		view.setLayoutParams(params);
		
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor("#322F35")); 
		gd.setCornerRadius(15);
		view.setBackground(gd);

		snackbar.setActionTextColor(Color.parseColor("#D0BCFF")); 
		// The listener captures the effectively final snackbar so the Close action can dismiss it
		// early.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});

		// Looks up the Material library's message view inside the snackbar to recolour its text.
		TextView textView = view.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}
}
