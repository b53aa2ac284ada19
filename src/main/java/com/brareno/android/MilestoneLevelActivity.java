/*
 * Shows the signed-in user's order milestones and lets them claim rewards at 10, 50, 100, 500 and
 * 1000 orders. onCreate binds the views and builds both request listeners in initialize, then
 * initializeLogic styles the screen and, when a user_id is stored, sends a GET through req. The
 * data listener fills in the name, avatar, progress bar, level badge, next-goal text and claim
 * buttons from the JSON reply. Each claim button POSTs its milestone through req_claim, and a
 * "success" reply makes the claim listener fetch the milestone data again through req, so the
 * screen is redrawn from the server. The loading dialog is shown around requests and dismissed at
 * the start of every listener callback.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class MilestoneLevelActivity extends AppCompatActivity {

	/**
	 * Fetches milestone data: the initial GET, the GET from _update_button and the POST sent after
	 * a successful claim all use this instance with _req_request_listener.
	 */
	private RequestNetwork req;
	/**
	 * Used only for claim POSTs, always paired with _req_claim_request_listener.
	 */
	private RequestNetwork req_claim;
	/**
	 * Created on the first _LoadingDialog(true) and then reused; stays null until the first show,
	 * which is why the hide branch checks for null.
	 */
	private ProgressDialog UptimeLoadingDialog;
	/**
	 * Assigned near the end of initialize, so any request that passes it must be started after
	 * initialize returns.
	 */
	private RequestNetwork.RequestListener _req_request_listener;
	private RequestNetwork.RequestListener _req_claim_request_listener;

	private LinearLayout linear_toolbar;
	private ScrollView vscroll2;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview39;
	private LinearLayout linear10;
	private LinearLayout linear6;
	private LinearLayout linear8;
	private LinearLayout linear39;
	private TextView textview58;
	private LinearLayout linear40;
	private TextView textview7;
	private TextView text_status;
	private ProgressBar progress_main;
	private LinearLayout linear7;
	private CircleImageView img_profile;
	private LinearLayout linear15;
	private TextView textview59;
	private LinearLayout linear41;
	private TextView textview8;
	private LinearLayout linear42;
	private TextView textview9;
	private LinearLayout linear_m10;
	private LinearLayout linear31;
	private LinearLayout linear33;
	private LinearLayout linear35;
	private LinearLayout linear37;
	private TextView textview43;
	private LinearLayout linear11;
	private Button btn_claim_10;
	private TextView textview44;
	private TextView textview45;
	private TextView textview46;
	private LinearLayout linear12;
	private Button btn_claim_50;
	private TextView textview47;
	private TextView textview48;
	private TextView textview49;
	private LinearLayout linear13;
	private Button btn_claim_100;
	private TextView textview50;
	private TextView textview51;
	private TextView textview52;
	private LinearLayout linear14;
	private Button btn_claim_500;
	private TextView textview53;
	private TextView textview54;
	private TextView textview55;
	private LinearLayout linear16;
	private Button btn_claim_1000;
	private TextView textview56;
	private TextView textview57;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.milestone_level);
		// initialize must run before initializeLogic, because initializeLogic styles the view
		// fields bound here and starts a request that hands over _req_request_listener.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {

		linear_toolbar = findViewById(R.id.linear_toolbar);
		vscroll2 = findViewById(R.id.vscroll2);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview39 = findViewById(R.id.imageview39);
		linear10 = findViewById(R.id.linear10);
		linear6 = findViewById(R.id.linear6);
		linear8 = findViewById(R.id.linear8);
		linear39 = findViewById(R.id.linear39);
		textview58 = findViewById(R.id.textview58);
		linear40 = findViewById(R.id.linear40);
		textview7 = findViewById(R.id.textview7);
		text_status = findViewById(R.id.text_status);
		progress_main = findViewById(R.id.progress_main);
		linear7 = findViewById(R.id.linear7);
		img_profile = findViewById(R.id.img_profile);
		linear15 = findViewById(R.id.linear15);
		textview59 = findViewById(R.id.textview59);
		linear41 = findViewById(R.id.linear41);
		textview8 = findViewById(R.id.textview8);
		linear42 = findViewById(R.id.linear42);
		textview9 = findViewById(R.id.textview9);
		linear_m10 = findViewById(R.id.linear_m10);
		linear31 = findViewById(R.id.linear31);
		linear33 = findViewById(R.id.linear33);
		linear35 = findViewById(R.id.linear35);
		linear37 = findViewById(R.id.linear37);
		textview43 = findViewById(R.id.textview43);
		linear11 = findViewById(R.id.linear11);
		btn_claim_10 = findViewById(R.id.btn_claim_10);
		textview44 = findViewById(R.id.textview44);
		textview45 = findViewById(R.id.textview45);
		textview46 = findViewById(R.id.textview46);
		linear12 = findViewById(R.id.linear12);
		btn_claim_50 = findViewById(R.id.btn_claim_50);
		textview47 = findViewById(R.id.textview47);
		textview48 = findViewById(R.id.textview48);
		textview49 = findViewById(R.id.textview49);
		linear13 = findViewById(R.id.linear13);
		btn_claim_100 = findViewById(R.id.btn_claim_100);
		textview50 = findViewById(R.id.textview50);
		textview51 = findViewById(R.id.textview51);
		textview52 = findViewById(R.id.textview52);
		linear14 = findViewById(R.id.linear14);
		btn_claim_500 = findViewById(R.id.btn_claim_500);
		textview53 = findViewById(R.id.textview53);
		textview54 = findViewById(R.id.textview54);
		textview55 = findViewById(R.id.textview55);
		linear16 = findViewById(R.id.linear16);
		btn_claim_1000 = findViewById(R.id.btn_claim_1000);
		textview56 = findViewById(R.id.textview56);
		textview57 = findViewById(R.id.textview57);
		// Two separate instances keep data fetches and claims apart; each one is always used with
		// its own listener.
		req = new RequestNetwork(this);
		req_claim = new RequestNetwork(this);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The 0.9 to 1 scale pulse runs for 150 ms, but finish() is called right after
				// start(), so the activity begins closing while the animation plays.
				ObjectAnimator objectAnimation1 = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator objectAnimationY1 = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				objectAnimation1.setDuration(150);
				objectAnimationY1.setDuration(150);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(objectAnimation1, objectAnimationY1);
				set.start();
				finish();
			}
		});

		// Reads user_id from the "auth" preferences (a missing key reads as "0") and POSTs it with
		// milestone "10" under the tag "CLAIM". _update_button then starts a separate GET refresh
		// on req straight away, without waiting for the claim listener's own refresh on success.
		// The four handlers below differ only in the milestone string.
		btn_claim_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = userSession.getString("user_id", "0");
				HashMap<String, Object> data = new HashMap<>();
				data.put("user_id", userId);
				data.put("milestone", "10");
				req_claim.setParams(data, 0);
				req_claim.startRequestNetwork("POST", "https://rewards.example/claim_reward.php", "CLAIM", _req_claim_request_listener);
				_LoadingDialog(true);
				_update_button();
			}
		});

		btn_claim_50.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = userSession.getString("user_id", "0");
				HashMap<String, Object> data = new HashMap<>();
				data.put("user_id", userId);
				data.put("milestone", "50");
				req_claim.setParams(data, 0);
				req_claim.startRequestNetwork("POST", "https://rewards.example/claim_reward.php", "CLAIM", _req_claim_request_listener);
				_LoadingDialog(true);
				_update_button();
			}
		});

		btn_claim_100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = userSession.getString("user_id", "0");
				HashMap<String, Object> data = new HashMap<>();
				data.put("user_id", userId);
				data.put("milestone", "100");
				req_claim.setParams(data, 0);
				req_claim.startRequestNetwork("POST", "https://rewards.example/claim_reward.php", "CLAIM", _req_claim_request_listener);
				_LoadingDialog(true);
				_update_button();
			}
		});

		btn_claim_500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = userSession.getString("user_id", "0");
				HashMap<String, Object> data = new HashMap<>();
				data.put("user_id", userId);
				data.put("milestone", "500");
				req_claim.setParams(data, 0);
				req_claim.startRequestNetwork("POST", "https://rewards.example/claim_reward.php", "CLAIM", _req_claim_request_listener);
				_LoadingDialog(true);
				_update_button();
			}
		});

		btn_claim_1000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = userSession.getString("user_id", "0");
				HashMap<String, Object> data = new HashMap<>();
				data.put("user_id", userId);
				data.put("milestone", "1000");
				req_claim.setParams(data, 0);
				req_claim.startRequestNetwork("POST", "https://rewards.example/claim_reward.php", "CLAIM", _req_claim_request_listener);
				_LoadingDialog(true);
				_update_button();
			}
		});

		// Handles milestone data. The dialog is hidden first, so it closes on every reply. The UI
		// changes only when status equals "success"; any other status leaves the screen as it is,
		// with no message. A null map from an empty body, or an unparseable total_orders, throws
		// inside the try and ends in the generic snackbar.
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				_LoadingDialog(false);
				try {
					final String _response = _param2;
					Gson gson = new Gson();
					HashMap<String, Object> response = gson.fromJson(_response, new TypeToken<HashMap<String, Object>>() {}.getType());
					String status = String.valueOf(response.get("status"));
						if (status.equals("success")) {

						textview58.setText(String.valueOf(response.get("name")));

						// The avatar changes only when the key is present and non-null. A blank
						// path, or a literal "NULL" in any case, shows the placeholder instead.
						// The path is appended to the base URL and spaces become %20, so "img/my
						// pic.jpg" loads as base + "img/my%20pic.jpg".
						if (response.containsKey("profile_img") && response.get("profile_img") != null) {
							String path = String.valueOf(response.get("profile_img")).trim();
							if (!path.isEmpty() && !path.equalsIgnoreCase("NULL")) {
								final String BASE_URL = "https://rewards.example/";
								String fullUrl = BASE_URL + path;
								fullUrl = fullUrl.replace(" ", "%20");
								Picasso.with(MilestoneLevelActivity.this).load(fullUrl).fit().centerCrop().placeholder(R.drawable.profile_picture).error(R.drawable.profile_picture).into(img_profile);
							} else {
								img_profile.setImageResource(R.drawable.profile_picture);
							}
						}
								
								// Gson reads untyped JSON numbers as Double, so a reply of 42
								// becomes "42.0", and parseDouble then the int cast turn it into
								// 42. A quoted "42" goes through the same path.
								int credits = (int) Double.parseDouble(String.valueOf(response.get("total_orders")));
								
								// ProgressBar clamps progress to its max, so 1500 orders draw as a
								// full bar while the text still reads "1500 Order".
								progress_main.setMax(1000);
								progress_main.setProgress(credits);
								
								textview8.setText(credits + " Order");
								
								// The bar is tinted green only once 1000 orders are reached, and
								// red below that.
								if (credits >= 1000) {
									progress_main.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
								} else {
									progress_main.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#D32F2F")));
								}
								
								String levelName = "Newbie";
								int levelColor = 0;
								int bgColor = 0;
								int strokeColor = 0;
								
								// The checks run from the highest tier down, so each count picks
								// exactly one tier: 0 to 9 Newbie, 10 to 49 Bronze, 50 to 99
								// Silver, 100 to 499 Gold, 500 to 999 Diamond, 1000 and up
								// Legendary. Negative counts also fall to Newbie.
								if (credits >= 1000) {
									levelName = "Legendary";
									levelColor = 0xFFC2185B;
									bgColor = 0xFFFCE4EC;
									strokeColor = 0xFFF8BBD0;
								} else if (credits >= 500) {
									levelName = "Diamond";
									levelColor = 0xFF512DA8;
									bgColor = 0xFFEDE7F6;
									strokeColor = 0xFFD1C4E9;
								} else if (credits >= 100) {
									levelName = "Gold";
									levelColor = 0xFFF57C00;
									bgColor = 0xFFFFF3E0;
									strokeColor = 0xFFFFE0B2;
								} else if (credits >= 50) {
									levelName = "Silver";
									levelColor = 0xFF388E3C;
									bgColor = 0xFFF1F8E9;
									strokeColor = 0xFFDCEDC8;
								} else if (credits >= 10) {
									levelName = "Bronze";
									levelColor = 0xFF0288D1;
									bgColor = 0xFFE1F5FE;
									strokeColor = 0xFFB3E5FC;
								} else {
									levelName = "Newbie";
									levelColor = 0xFF757575;
									bgColor = 0xFFF5F5F5;
									strokeColor = 0xFFBDBDBD;
								}
								
								// The anonymous subclass adds getIns, which sets itself up and
								// returns itself so it can be built inline: radius 25, a 1 px
								// stroke in strokeColor, filled with bgColor. initializeLogic
								// hides linear40, and this success path makes it visible again.
								linear40.setBackground(new GradientDrawable() {
									public GradientDrawable getIns(int a, int b, int c, int d) {
										setCornerRadius(a);
										setStroke(b, c);
										setColor(d);
										return this;
									}
								}.getIns(25, 1, strokeColor, bgColor));
								linear40.setVisibility(View.VISIBLE);
								
								linear15.setBackground(new GradientDrawable() {
									public GradientDrawable getIns(int a, int b) {
										setCornerRadius(a);
										setColor(b);
										return this;
									}
								}.getIns(100, levelColor));
								
								textview59.setText(levelName);
								textview59.setTextColor(levelColor);
								
								// The first threshold above the count is the next goal. For
								// example, 73 orders skips the 10 and 50 branches and shows "Next
								// Goal: 100 Orders (27 left)".
								if (credits < 10) {
									int need = 10 - credits;
									text_status.setText("Next Goal: 10 Orders (" + need + " left)");
								} else if (credits < 50) {
									int need = 50 - credits;
									text_status.setText("Next Goal: 50 Orders (" + need + " left)");
								} else if (credits < 100) {
									int need = 100 - credits;
									text_status.setText("Next Goal: 100 Orders (" + need + " left)");
								} else if (credits < 500) {
									int need = 500 - credits;
									text_status.setText("Next Goal: 500 Orders (" + need + " left)");
								} else if (credits < 1000) {
									int need = 1000 - credits;
									text_status.setText("Next Goal: 1000 Orders (" + need + " left)");
								} else {
									text_status.setText("You have reached the maximum level!");
								}
								
								// Each button gets the server's claim flag as text, plus whether
								// the count has reached its threshold. A missing key becomes the
								// text "null" through String.valueOf, which _updateButton does not
								// treat as claimed.
								_updateButton(btn_claim_10, String.valueOf(response.get("can_claim_10")), credits >= 10);
							_updateButton(btn_claim_50, String.valueOf(response.get("can_claim_50")), credits >= 50);
							_updateButton(btn_claim_100, String.valueOf(response.get("can_claim_100")), credits >= 100);
							_updateButton(btn_claim_500, String.valueOf(response.get("can_claim_500")), credits >= 500);
							_updateButton(btn_claim_1000, String.valueOf(response.get("can_claim_1000")), credits >= 1000);	
					}
				} catch (Exception e) {
					_LoadingDialog(false);
					_showSnackbar("Something went wrong. Please try again");
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Only the dialog is hidden here; a network error shows no message and leaves the
				// screen unchanged.
				_LoadingDialog(false);
			}
		};

		// Handles claim replies. On "success" it shows the server message and POSTs user_id to the
		// milestone endpoint through req, so _req_request_listener redraws all buttons with fresh
		// flags. Any other status shows only the message, which reads "null" when the key is
		// absent, because String.valueOf turns a null Object into that text.
		_req_claim_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				_LoadingDialog(false);
				try {
					final String _response = _param2;
					Gson gson = new Gson();
					HashMap<String, Object> response = gson.fromJson(_response, new TypeToken<HashMap<String, Object>>() {}.getType());
					
					String status = String.valueOf(response.get("status"));
					String message = String.valueOf(response.get("message"));
					
					if (status.equals("success")) {
						_showSnackbar(message);
						SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
						String userId = userSession.getString("user_id", "0");
						HashMap<String, Object> data = new HashMap<>();
						data.put("user_id", userId);
						req.setParams(data, 0);
						req.startRequestNetwork("POST", "https://rewards.example/get_milestone.php", "GET_DATA", _req_request_listener);
					} else {
						_showSnackbar(message);
					}
				} catch (Exception e) {
					_LoadingDialog(false);
					_showSnackbar("Something went wrong. Please try again");
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_LoadingDialog(false);
			}
		};
	}

	private void initializeLogic() {
		// Tints the system navigation bar to match the red used for the bar fill and the avatar
		// ring.
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		
		// Pin the font scale so the layout ignores the system text size
		android.content.res.Resources r = getResources();
		android.content.res.Configuration config = new android.content.res.Configuration(r.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		r.updateConfiguration(config, r.getDisplayMetrics());
		
		// Gives the back button a translucent white pill background.
		GradientDrawable gd_back = new GradientDrawable();
		gd_back.setColor(Color.parseColor("#18FFFFFF"));
		gd_back.setCornerRadius(100f);
		btn_back.setBackground(gd_back);
		_setRadius(linear6, 25.0, 1.0, "#FFFFFF");
		
		// Starts the bar empty at the same 1000 scale the data listener uses, so nothing shows
		// until the reply arrives.
		progress_main.setMax(1000);
		progress_main.setProgress(0);
		
		// These are parallel arrays: index i describes milestone neededOrders[i] across all five.
		// The loop bound of 5 is fixed, so every array must keep exactly five entries in the same
		// order.
		LinearLayout[] levelRows = {linear_m10, linear31, linear33, linear35, linear37};
		TextView[] needTexts = {textview43, textview46, textview49, textview52, textview55};
		Button[] buttons = {btn_claim_10, btn_claim_50, btn_claim_100, btn_claim_500, btn_claim_1000};
		int[] neededOrders = {10, 50, 100, 500, 1000};
		String[] bgColors = {"#E1F5FE", "#F1F8E9", "#FFF3E0", "#EDE7F6", "#FCE4EC"};
		
		for (int i = 0; i < 5; i++) {
			_setRadius(levelRows[i], 20.0, 1.0, "#FFFFFF");
			
			_setRadius(needTexts[i], 100.0, 0.0, bgColors[i]);
			
			// This sets a starting look only; after a successful reply, _updateButton replaces
			// each button's background, text, alpha and enabled state.
			if (neededOrders[i] <= 0) {
				buttons[i].setEnabled(true);
				_setRadius(buttons[i], 50.0, 2.0, "#4CAF50");
				buttons[i].setTextColor(Color.WHITE);
			} else {
				buttons[i].setEnabled(false);
				_setRadius(buttons[i], 50.0, 0.0, "#EEEEEE");
				buttons[i].setTextColor(Color.GRAY);
			}
		}
		
		// Fonts are loaded from the assets folder by path, so renaming or removing these files
		// breaks this method.
		Typeface tf_bold = Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		Typeface tf_medium = Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");
		Typeface tf_regular = Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf");
		
		TextView[] boldTxts = {textview43, textview46, textview49, textview52, textview55, textview9, textview8};
		TextView[] mediumTxts = {textview45, textview48, textview51, textview54, textview57, textview59};
		
		for (TextView t : boldTxts) t.setTypeface(tf_bold, Typeface.BOLD);
		for (TextView t : mediumTxts) t.setTypeface(tf_medium, Typeface.NORMAL);
		
		text_status.setTypeface(tf_regular, Typeface.NORMAL);
		
		// Starting colors for the badges. The data listener recolors linear15 and linear40 per
		// tier, while linear41 and linear42 keep these colors.
		linear15.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; }
		}.getIns(100, 0xFF0288D1));
		
		linear41.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; }
		}.getIns(100, 0xFFF44336));
		
		linear42.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; }
		}.getIns(100, 0xFF4CAF50));
		
		linear40.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; }
		}.getIns(25, 1, 0xFF81D4FA, 0xFFB3E5FC));
		
		// Draws a red oval ring over the avatar as a foreground, so the ring stays when Picasso
		// swaps the image. Any exception here is swallowed and the avatar is left without a ring.
		try {
			img_profile.setPadding(0, 0, 0, 0);
			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.OVAL);
			gd.setStroke(3, Color.parseColor("#D32F2F")); 
			gd.setColor(Color.TRANSPARENT);
			img_profile.setForeground(gd);
		} catch (Exception e) {}
		
		// Builds a custom bar: a grey rounded track under a red fill wrapped in a ClipDrawable.
		GradientDrawable trackGd = new GradientDrawable();
		trackGd.setColor(Color.parseColor("#EEEEEE"));
		trackGd.setCornerRadius(50f);
		
		GradientDrawable fillGd = new GradientDrawable();
		fillGd.setColor(Color.parseColor("#D32F2F"));
		fillGd.setCornerRadius(50f);
		
		ClipDrawable clipDrawable = new ClipDrawable(fillGd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{trackGd, clipDrawable});
		// ProgressBar finds the layers by these ids and sets the level of the
		// android.R.id.progress layer, which clips the fill horizontally from the left in
		// proportion to progress/max.
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);
		progress_main.setProgressDrawable(layerDrawable);
		
		SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
		String userId = userSession.getString("user_id", "0");
		
		// With no stored user_id the screen closes at once and no request is sent.
		if (userId.equals("0")) {
			finish();
			return; // no loading dialog for a screen that is closing
		} else {
			req.startRequestNetwork("GET", "https://rewards.example/get_milestone.php?user_id=" + userId, "GET_DATA", _req_request_listener);
		}
		
		// Hides the tier card until a successful reply makes it visible again.
		linear40.setVisibility(View.INVISIBLE);
		
		_LoadingDialog(true);
	}

	/**
	 * Replaces the view's whole background with a flat rounded rectangle and sets its elevation.
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	public void _setRadius(final View _view, final double _radius, final double _elevation, final String _color) {
		GradientDrawable radio = new GradientDrawable();
		radio.setColor(Color.parseColor(_color));
		radio.setCornerRadius((float) _radius);
		_view.setBackground(radio);
		_view.setElevation((float) _elevation);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity is torn down, so it does not stay attached to
		// the activity's window.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * true lazily creates a dialog with no title and a transparent window that cannot be cancelled
	 * by the back key or an outside touch. requestWindowFeature must run before the dialog's
	 * content is set. Every show sets the loading layout again and restarts the ripple. false only
	 * dismisses it and keeps the instance for the next show.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(MilestoneLevelActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			android.view.View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			
			// Gives the ripple view a fully rounded (radius 300), semi-transparent white
			// background before it is animated.
			rippleView.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					setCornerRadius(a);
					setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF));
			
			// Pulsing ripple: grow and fade out repeatedly
			android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(
			0.7f, 1.6f, 0.7f, 1.6f,
			android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f
			);
			// Both animations last 1200 ms and restart forever, so the ripple grows from 0.7 to
			// 1.6 of its size around its centre while fading out.
			scaleAnim.setDuration(1200); 
			scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			
			android.view.animation.AlphaAnimation alphaAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(1200);
			alphaAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			alphaAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			
			android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);
			animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator()); 
			
			rippleView.startAnimation(animSet);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}

	/**
	 * Anchors the snackbar to the content root. The cast assumes the snackbar view uses
	 * FrameLayout.LayoutParams; the margins are 20 px at each side and 100 px at the bottom.
	 */
	public void _showSnackbar(String _msg) {
		final Snackbar snack = Snackbar.make(findViewById(android.R.id.content), _msg, Snackbar.LENGTH_LONG);
		View sView = snack.getView();
		FrameLayout.LayoutParams sLp = (FrameLayout.LayoutParams) sView.getLayoutParams();
		sLp.setMargins(20, 0, 20, 100);
		sView.setLayoutParams(sLp);
		GradientDrawable sbg = new GradientDrawable();
		sbg.setColor(Color.parseColor("#322F35"));
		sbg.setCornerRadius(15f);
		sView.setBackground(sbg);
		snack.setActionTextColor(Color.parseColor("#D0BCFF"));
		snack.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				snack.dismiss();
			}
		});
		// Looks up the snackbar's own message view by id so its text can be forced to white
		// against the dark background.
		TextView tv = (TextView) sView.findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);
		snack.show();
	}

	/**
	 * A claimed status wins over everything else, then unlocked, then locked. For example, status
	 * "1" with 5 orders shows "Claimed"; status "0" with 60 orders on the 50 button shows "Claim
	 * Now"; and 30 orders on that button shows "Locked". The ripple has no mask, so it is bounded
	 * by the rounded background shape.
	 */
	public void _updateButton(View _view, String _status, boolean _isUnlocked) {
		Button btn = (Button) _view;
		String realStatus = String.valueOf(_status);
		
		// Removes the default press-elevation animator and padding, so the custom flat pill is
		// drawn exactly as styled.
		btn.setStateListAnimator(null);
		btn.setElevation(0f);
		btn.setPadding(0, 0, 0, 0);
		
		GradientDrawable backgroundShape = new GradientDrawable();
		backgroundShape.setCornerRadius(100f);
		
		int rippleColor = Color.parseColor("#40FFFFFF"); 
		
		if (realStatus.equals("1")) {
			btn.setText("Claimed");
			btn.setEnabled(false);
			btn.setAlpha(0.7f);
			backgroundShape.setColor(Color.parseColor("#BDBDBD"));
			btn.setTextColor(Color.WHITE);
		} else if (_isUnlocked) {
			btn.setText("Claim Now");
			btn.setEnabled(true);
			btn.setAlpha(1.0f);
			backgroundShape.setColor(Color.parseColor("#4CAF50"));
			btn.setTextColor(Color.WHITE);
			rippleColor = Color.parseColor("#80FFFFFF");
		} else {
			btn.setText("Locked");
			btn.setEnabled(false);
			btn.setAlpha(0.5f);
			backgroundShape.setColor(Color.parseColor("#EEEEEE"));
			btn.setTextColor(Color.parseColor("#9E9E9E"));
		}
		
		RippleDrawable rippleDrawable = new RippleDrawable(
		new ColorStateList(new int[][]{new int[]{}}, new int[]{rippleColor}),
		backgroundShape,
		null 
		);
		
		btn.setBackground(rippleDrawable);
		
		// Setting clickable does not make disabled buttons fire their click listeners; only "Claim
		// Now" buttons stay enabled.
		btn.setClickable(true);
		btn.setFocusable(true);
	}

	/**
	 * Fetches the milestone data again with GET through req and the data listener, or closes the
	 * screen when no user_id is stored.
	 */
	public void _update_button() {
			SharedPreferences userSession = getSharedPreferences("auth", MODE_PRIVATE);
			String userId = userSession.getString("user_id", "0");
			
			if (userId.equals("0")) {
				finish();
			} else {
				req.startRequestNetwork("GET", "https://rewards.example/get_milestone.php?user_id=" + userId, "GET_DATA", _req_request_listener);
			}
	}

	public void _setRadius(View _view, String _color, double _radius, double _elevation) {
	}

}
