/*
 * Shows the signed-in user's profile: it loads name, email and avatar from a server, styles a menu
 * of rows that open other screens or server-supplied links, and offers logout. onCreate wires
 * views and listeners in initialize, then initializeLogic styles the views and starts two
 * requests. The settings request's reply fills settings_map for the link rows. The profile fetch
 * is keyed by the stored user id, and its reply binds the header. A modal loading dialog opens
 * after the requests start and closes when the profile reply or an error arrives. Swipe-to-refresh
 * repeats the profile fetch, and the YES button of the logout dialog clears the stored session and
 * restarts at the login screen.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class ProfileActivity extends AppCompatActivity {

	/**
	 * Server-provided settings read by the help, about and privacy rows. It starts empty and is
	 * replaced whole by the settings response, so until that arrives those rows ignore taps.
	 */
	private HashMap<String, Object> settings_map = new HashMap<>();


	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout linear_bottombar;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private LinearLayout btn_edit;
	private ImageView imageview1;
	private ImageView imageview5;
	private SwipeRefreshLayout swiperefreshlayout1;
	private ScrollView vscroll1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout profile_card;
	private LinearLayout details_layout;
	private ImageView imageview25;
	private LinearLayout linear21;
	private TextView txt_name;
	private TextView txt_email;
	private LinearLayout linear23;
	private View view24;
	private LinearLayout linear25;
	private View view26;
	private LinearLayout linear56;
	private View linear57;
	private LinearLayout linear27;
	private View linear51;
	private LinearLayout linear39;
	private View linear54;
	private LinearLayout linear41;
	private View linear55;
	private LinearLayout linear43;
	private ImageView imageview_profile;
	private TextView textview20;
	private ImageView imageview28;
	private ImageView imageview_leader;
	private TextView textview21;
	private ImageView imageview30;
	private ImageView imageview_reward;
	private TextView textview32;
	private ImageView imageview48;
	private ImageView imageview_help;
	private TextView textview22;
	private ImageView imageview32;
	private ImageView imageview_about;
	private TextView textview29;
	private ImageView imageview42;
	private ImageView imageview_privacy;
	private TextView textview30;
	private ImageView imageview44;
	private ImageView imageview_logout;
	private TextView textview31;
	private ImageView imageview46;
	private LinearLayout navigation_bar;
	private LinearLayout btn_home;
	private LinearLayout btn_search;
	private LinearLayout btn_product;
	private LinearLayout btn_profile;
	private ImageView btn_home_img;
	private TextView home_txt;
	private ImageView btn_search_img;
	private TextView search_txt;
	private ImageView btn_product_img;
	private TextView product_txt;
	private ImageView btn_profile_img;
	private TextView profile_txt;
	
	/**
	 * Carries the profile fetch (tag "FETCH") for the first load and every swipe refresh; netS
	 * below carries the settings request.
	 */
	private RequestNetwork network;
	private RequestNetwork netS;
	private RequestNetwork.RequestListener _netS_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	/**
	 * The "auth" preferences file holding the "user_id" and "logged" keys; read before each
	 * profile request and cleared on logout.
	 */
	private SharedPreferences auth;
	
	/**
	 * Created lazily on the first show and reused afterwards; null until then, which the hide path
	 * checks.
	 */
	private ProgressDialog UptimeLoadingDialog;
    
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// initialize must run before initializeLogic, because the latter styles the views it looks
		// up and starts requests that report to the listeners it builds.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.profile);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		main_body = (LinearLayout) findViewById(R.id.main_body);
		linear_bottombar = (LinearLayout) findViewById(R.id.linear_bottombar);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		app_txtname = (TextView) findViewById(R.id.app_txtname);
		btn_edit = (LinearLayout) findViewById(R.id.btn_edit);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		swiperefreshlayout1 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout1);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		profile_card = (LinearLayout) findViewById(R.id.profile_card);
		details_layout = (LinearLayout) findViewById(R.id.details_layout);
		imageview25 = (ImageView) findViewById(R.id.imageview25);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_email = (TextView) findViewById(R.id.txt_email);
		linear23 = (LinearLayout) findViewById(R.id.linear23);
		view24 = (View) findViewById(R.id.view24);
		linear25 = (LinearLayout) findViewById(R.id.linear25);
		view26 = (View) findViewById(R.id.view26);
		linear56 = (LinearLayout) findViewById(R.id.linear56);
		linear57 = (View) findViewById(R.id.linear57);
		linear27 = (LinearLayout) findViewById(R.id.linear27);
		linear51 = (View) findViewById(R.id.linear51);
		linear39 = (LinearLayout) findViewById(R.id.linear39);
		linear54 = (View) findViewById(R.id.linear54);
		linear41 = (LinearLayout) findViewById(R.id.linear41);
		linear55 = (View) findViewById(R.id.linear55);
		linear43 = (LinearLayout) findViewById(R.id.linear43);
		imageview_profile = (ImageView) findViewById(R.id.imageview_profile);
		textview20 = (TextView) findViewById(R.id.textview20);
		imageview28 = (ImageView) findViewById(R.id.imageview28);
		imageview_leader = (ImageView) findViewById(R.id.imageview_leader);
		textview21 = (TextView) findViewById(R.id.textview21);
		imageview30 = (ImageView) findViewById(R.id.imageview30);
		imageview_reward = (ImageView) findViewById(R.id.imageview_reward);
		textview32 = (TextView) findViewById(R.id.textview32);
		imageview48 = (ImageView) findViewById(R.id.imageview48);
		imageview_help = (ImageView) findViewById(R.id.imageview_help);
		textview22 = (TextView) findViewById(R.id.textview22);
		imageview32 = (ImageView) findViewById(R.id.imageview32);
		imageview_about = (ImageView) findViewById(R.id.imageview_about);
		textview29 = (TextView) findViewById(R.id.textview29);
		imageview42 = (ImageView) findViewById(R.id.imageview42);
		imageview_privacy = (ImageView) findViewById(R.id.imageview_privacy);
		textview30 = (TextView) findViewById(R.id.textview30);
		imageview44 = (ImageView) findViewById(R.id.imageview44);
		imageview_logout = (ImageView) findViewById(R.id.imageview_logout);
		textview31 = (TextView) findViewById(R.id.textview31);
		imageview46 = (ImageView) findViewById(R.id.imageview46);
		navigation_bar = (LinearLayout) findViewById(R.id.navigation_bar);
		btn_home = (LinearLayout) findViewById(R.id.btn_home);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_product = (LinearLayout) findViewById(R.id.btn_product);
		btn_profile = (LinearLayout) findViewById(R.id.btn_profile);
		btn_home_img = (ImageView) findViewById(R.id.btn_home_img);
		home_txt = (TextView) findViewById(R.id.home_txt);
		btn_search_img = (ImageView) findViewById(R.id.btn_search_img);
		search_txt = (TextView) findViewById(R.id.search_txt);
		btn_product_img = (ImageView) findViewById(R.id.btn_product_img);
		product_txt = (TextView) findViewById(R.id.product_txt);
		btn_profile_img = (ImageView) findViewById(R.id.btn_profile_img);
		profile_txt = (TextView) findViewById(R.id.profile_txt);
		// Two separate request objects, so the settings and profile requests keep their own
		// parameters and listeners.
		network = new RequestNetwork(this);
		netS = new RequestNetwork(this);
		auth = getSharedPreferences("auth", MODE_PRIVATE);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales the pressed view from 90% back to full size over 150 ms on both axes
				// together; finish() is called right after start without waiting for the
				// animation.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);

				scaleX.setDuration(150);
				scaleY.setDuration(150);

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();

				finish();
			}
		});
		
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same press bounce as the back button, then opens the edit screen on top of this
				// one.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);

				scaleX.setDuration(150);
				scaleY.setDuration(150);

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), EditProfileActivity.class);
				startActivity(intent);
			}
		});
		
		linear23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), EditProfileActivity.class);
				startActivity(intent);
			}
		});
		
		linear25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LeaderboardActivity.class);
				startActivity(intent);
			}
		});
		
		linear56.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MilestoneLevelActivity.class);
				startActivity(intent);
			}
		});
		
		linear27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				 // Opens the support link in whatever app handles ACTION_VIEW; nothing happens
				 // while settings_map lacks the key.
				 if (settings_map.get("support_link") != null) {
									
									String url = settings_map.get("support_link").toString();
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivity(intent);
								}
			}
		});
		
		linear39.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				 // Same pattern as the support row, using the "about_link" key.
				 if (settings_map.get("about_link") != null) {
									
									String url = settings_map.get("about_link").toString();
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivity(intent);
								}
			}
		});
		
		linear41.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				 // Same pattern again, using the "privacy_policy" key.
				 if (settings_map.get("privacy_policy") != null) {
									
									String url = settings_map.get("privacy_policy").toString();
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivity(intent);
								}
			}
		});
		
		linear43.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Logout goes through a confirm dialog; only its YES button clears the session.
				_InfoDialogView("Logout", "Are you sure you want to logout from BrareNo?");
			}
		});
		
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DeshboardActivity.class);
				// REORDER_TO_FRONT brings an existing dashboard in the task forward instead of
				// stacking another, and overridePendingTransition(0, 0) makes the switch instant
				// like a tab change.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Unlike home and product, no reorder or single-top flags are added here.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		btn_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProductActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try {
					// Empty bodies and a "User ID is missing" reply end quietly: the spinner is
					// closed and no message is shown.
					if (_response == null || _response.trim().isEmpty() || _response.contains("User ID is missing")) {
						_LoadingDialog(false);
						return;
					}

					// Gson turns the JSON object into a map; a body that is not a JSON object
					// throws and lands in the catch below.
					HashMap<String, Object> data = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());

					// A "status" key marks an error reply, so only replies without it are treated
					// as profile fields.
					if (data == null || data.containsKey("status")) {
						_showSnackbar("Something went wrong. Please try again");
					} else {
						// Bind Data
						
						if (data.get("name") != null) {
						// Each field is set only when present, so a missing one leaves the text
						// already shown.
						txt_name.setText(String.valueOf(data.get("name")));
						}
						
						if (data.get("email") != null) {
						txt_email.setText(String.valueOf(data.get("email")));
						}
						
						// When the key is absent or null the current image stays; an empty value
						// or the text NULL in any letter case resets to the default picture.
						if (data.containsKey("profile_img") && data.get("profile_img") != null) {

							String image = String.valueOf(data.get("profile_img")).trim();

							if (!image.isEmpty() && !image.equalsIgnoreCase("NULL")) {

								// The stored value is a path relative to the store host; spaces
								// are escaped before loading, e.g. "img/my pic.jpg" becomes
								// "img/my%20pic.jpg".
								String imageUrl = "https://store.example/" + image;

								// fit() with centerCrop() sizes the bitmap to the view and crops
								// the overflow; the default picture shows while loading and if
								// loading fails.
								Picasso.with(ProfileActivity.this)
										.load(imageUrl.replace(" ", "%20"))
										.fit()
										.centerCrop()
										.placeholder(R.drawable.profile_picture)
										.error(R.drawable.profile_picture)
										.into(imageview25);

							} else {

								imageview25.setImageResource(R.drawable.profile_picture);
							}
						}
					}
				}catch (Exception e) {
					_showSnackbar("Something went wrong. Please try again");
					}
				// Runs after a good reply, an error reply or an exception alike, so any response
				// that reaches the parse step closes the spinner from initializeLogic.
				_LoadingDialog(false);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// A network failure also just closes the spinner, with no message.
				_LoadingDialog(false);
			}
		};
		
		_netS_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try {
					// Empty bodies, and below null or empty maps, are ignored, keeping the
					// settings already held.
					if (_response == null || _response.trim().isEmpty()) {
						return;
					}

					HashMap<String, Object> data =
							new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());

					if (data == null || data.isEmpty()) {
						return;
					}
					// The whole map is replaced, so keys missing from a newer response disappear.
					settings_map = data;
				}catch (Exception e) {
					_showSnackbar("Something went wrong. Please try again");
					}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// A settings failure closes the shared loading dialog.
				_LoadingDialog(false);
			}
		};
	}
	
	private void initializeLogic() {
		// Colors both system bars with one value; see _NavStatusBarColor for the flag handling.
		_NavStatusBarColor("#D32F2F", "#D32F2F");
		
		// Pins fontScale to 1.0 on this activity's resources, so the system font-size setting does
		// not enlarge text here; together with the dip-based _setTextSize this keeps sizes fixed.
		android.content.res.Resources res = getResources();
				android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
				config.fontScale = 1.0f;
				createConfigurationContext(config);
				res.updateConfiguration(config, res.getDisplayMetrics());
		
				// One drawable is shared by the back and edit buttons; a corner radius of 100 px
				// rounds them into pills or circles.
				android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
				gd.setColor(0x18FFFFFF);
				gd.setCornerRadius(100);
				
				btn_back.setBackground(gd);
				btn_edit.setBackground(gd);
				home_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
				search_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
				product_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
				profile_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
				linear_bottombar.setBackgroundColor(Color.TRANSPARENT);
				navigation_bar.setElevation(30);
				// The profile tab gets a different text color and icon tint than the other three,
				// marking it as the current tab.
				home_txt.setTextColor(0xFFE0E0E0);
				search_txt.setTextColor(0xFFE0E0E0);
				product_txt.setTextColor(0xFFE0E0E0);
				profile_txt.setTextColor(0xFFFFFFFF);
				btn_home_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
				btn_search_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
				btn_product_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
				btn_profile_img.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				// Both cards get a white background with 25 px rounded corners and slight
				// elevation for a shadow.
				android.graphics.drawable.GradientDrawable profile_cardGrad = new android.graphics.drawable.GradientDrawable();
				profile_cardGrad.setColor(0xFFFFFFFF);
				profile_cardGrad.setCornerRadius(25);
				profile_card.setBackground(profile_cardGrad);
				profile_card.setElevation(2f);
				android.graphics.drawable.GradientDrawable details_layoutGrad = new android.graphics.drawable.GradientDrawable();
				details_layoutGrad.setColor(0xFFFFFFFF);
				details_layoutGrad.setCornerRadius(25);
				details_layout.setBackground(details_layoutGrad);
				details_layout.setElevation(2f);
				int iconColor = 0xFFD32F2F;
						int iconBg = 0xFFFFEBEE;
						int rippleColor = 0xFFF5F5F5; // subtle grey ripple
						
						// icons and rows are walked by the same index and must stay the same
						// length, seven each. rows[0] gets rounded top corners, the last row gets
						// rounded bottom corners, and the middle rows stay square.
						ImageView[] icons = {imageview_profile, imageview_leader, imageview_help, imageview_reward, imageview_about, imageview_privacy, imageview_logout};
						LinearLayout[] rows = {linear23, linear25, linear27, linear39, linear41, linear56, linear43};
						
						// 30 dp converted to pixels for the current density, e.g. 60 px at density
						// 2.0; it becomes the icon circle's width and height.
						int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
						
						for (int i = 0; i < icons.length; i++) {
							
									// icon background circle
									final android.graphics.drawable.GradientDrawable circleBg =
											new android.graphics.drawable.GradientDrawable();
									circleBg.setColor(iconBg);
									circleBg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
									
									// set fixed sizes so circle doesn't stretch weirdly
									icons[i].getLayoutParams().width = sizePx;
									icons[i].getLayoutParams().height = sizePx;
									icons[i].setBackground(circleBg);
									// Padding of 14 raw pixels on each side shrinks the glyph
									// inside the circle, e.g. a 60 px circle leaves a 32 px area
									// for the icon.
									icons[i].setPadding(14, 14, 14, 14);
									// setColorFilter with a single color uses SRC_ATOP, tinting
									// every opaque pixel of the icon.
									icons[i].setColorFilter(iconColor);
									icons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									
									// row background + proper ripple
									final android.graphics.drawable.GradientDrawable rowBg = new android.graphics.drawable.GradientDrawable();
									rowBg.setColor(Color.WHITE);
									
									// setCornerRadii takes x/y pairs for top-left, top-right,
									// bottom-right and bottom-left, so the first array rounds only
									// the top and the second only the bottom.
									if (i == 0) {
												// Profile row: top corners rounded
												rowBg.setCornerRadii(new float[]{25,25,25,25, 0,0,0,0});
											} else if (i == rows.length - 1) {
												// Logout row: bottom corners rounded
												rowBg.setCornerRadii(new float[]{0,0,0,0, 25,25,25,25});
											}
									
									// rowBg serves as both content and mask, so the ripple stays
									// inside the row's shape, including its rounded corners.
									android.graphics.drawable.RippleDrawable rippleRow =
											new android.graphics.drawable.RippleDrawable(
													android.content.res.ColorStateList.valueOf(rippleColor),
													rowBg,
													rowBg
											);
									
									rows[i].setBackground(rippleRow);
									// Rows are made clickable and focusable so the ripple reacts
									// to touch and to keyboard focus.
									rows[i].setClickable(true);
									rows[i].setFocusable(true);
								}
						// A transparent oval with a 6 px white stroke frames the avatar. The oval
						// outline plus clipToOutline crops the loaded picture to a circle, using
						// the view's size at the time the outline is requested.
						android.graphics.drawable.GradientDrawable gdd = new android.graphics.drawable.GradientDrawable();
								gdd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
								gdd.setColor(Color.TRANSPARENT);
								gdd.setStroke(6, 0xFFFFFFFF); // white border
								
								imageview25.setBackground(gdd);
								imageview25.setPadding(0, 0, 0, 0);
								imageview25.setClipToOutline(true);
								imageview25.setOutlineProvider(new android.view.ViewOutlineProvider() {
														@Override
														public void getOutline(android.view.View view, android.graphics.Outline outline) {
																		outline.setOval(0, 0, view.getWidth(), view.getHeight());
																	}
													});
		// Settings are fetched on every open whether or not a user is signed in; the reply only
		// fills settings_map.
		netS.startRequestNetwork("GET", "https://store.example/get_settings.php", "data", _netS_request_listener);
		// user_id defaults to "0", which means no signed-in user. In that case the method returns
		// here, so the profile fetch, refresh listener, text sizes and loading dialog below are
		// all skipped.
		String userId = getSharedPreferences("auth", MODE_PRIVATE).getString("user_id", "0");

		if (userId.equals("0")) {
			return;
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("type", "fetch");
		params.put("user_id", userId);

		// The id is sent as a POST parameter with type "fetch", the same pair that
		// _refreshDashboardData sends.
		network.setParams(params, 0);
		network.startRequestNetwork("POST", "https://store.example/manage_profile.php", "FETCH", _network_request_listener);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
						_refreshDashboardData();
						// The spinner stops on a fixed 1 s timer rather than on the response, so
						// it can end before or after the data arrives.
						new android.os.Handler().postDelayed(() -> {
										// This stops the animation
										swiperefreshlayout1.setRefreshing(false);
									}, 1000); // 1000ms = 1 second
					}
			});
		// Sizes are given in dip, not sp, so the user's font scale has no effect on them.
		_setTextSize(textview20, 14);
		_setTextSize(textview21, 14);
		_setTextSize(textview32, 14);
		_setTextSize(textview22, 14);
		_setTextSize(textview29, 14);
		_setTextSize(textview30, 14);
		_setTextSize(textview31, 14);
		_setTextSize(txt_name, 16);
		_setTextSize(txt_email, 14);
		
		// Shown last, after both requests have started; the profile response handler closes it.
		_LoadingDialog(true);
	}
	
	@Override
	public void onBackPressed(){
		// Back closes this screen directly.
		finish();
	}
	/**
	 * Builds a rounded, stroked background with a ripple. _focus and _pressed must be full color
	 * strings with '#'. The stroke color may omit it, since any '#' is stripped and one prepended:
	 * "D32F2F" and "#D32F2F" both become "#D32F2F". Color.parseColor throws
	 * IllegalArgumentException on text it cannot read.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeClr) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeClr.replace("#", "")));
		 // A state list with one empty state set matches every state, so the ripple color always
		 // applies; with no mask, the ripple is clipped to the background shape.
		 android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable( new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null); 
		 _view.setBackground(RE);
	}
	
	
	/**
	 * Clearing the translucent-status flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS lets the two
	 * color setters take effect; both colors accept text with or without a leading '#'.
	 */
	public void _NavStatusBarColor(final String _statusClr, final String _navClr) {
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.setStatusBarColor(Color.parseColor("#" + _statusClr.replace("#", ""))); window.setNavigationBarColor(Color.parseColor("#" + _navClr.replace("#", "")));
	}
	
	
	public void _showSnackbar(final String _message) {
		// Find the root view
		final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);

		// Customize snackbar position
		View snackbarView = snackbar.getView();
		// The cast works because the snackbar is attached to the content root, a FrameLayout;
		// margins are raw pixels, lifting it 100 px above the bottom edge.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100); // margins: left, top, right, bottom
		snackbarView.setLayoutParams(params);

		// Set background color with border radius
		android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
		drawable.setColor(Color.parseColor("#322F35"));
		drawable.setCornerRadius(15); // corner radius in pixels
		snackbarView.setBackground(drawable);

		// Action button style
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// Adds a Close button that hides the snackbar before its long timeout ends.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackbar.dismiss();
			}
		});

		// Text style
		TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
		// Looks up the library's own message view by its material id to recolor the text.
		textView.setTextColor(Color.WHITE);

		snackbar.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog before the activity is torn down, so a dialog still showing
		// is not left attached to a finished activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _b) {
		if (_b) {
            // Built once and kept; later calls only show it again.
            if (UptimeLoadingDialog == null) { 
                UptimeLoadingDialog = new ProgressDialog(this); 
                // Not cancelable by back or outside touch, so only _LoadingDialog(false) closes
                // it.
                UptimeLoadingDialog.setCancelable(false); 
                UptimeLoadingDialog.setCanceledOnTouchOutside(false); 
                UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
                UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
            } 
            // setContentView comes after show() because ProgressDialog sets its own content when
            // it is first created inside show(); setting the layout afterwards replaces that. It
            // repeats on every show, so the ripple view and its animation are set up fresh each
            // time.
            UptimeLoadingDialog.show(); 
            UptimeLoadingDialog.setContentView(R.layout.loading); 
            
             
            View view = UptimeLoadingDialog.findViewById(R.id.ripple_view); int rippleColor = 0x40FFFFFF; 
                    
                    // An anonymous subclass whose getIns sets radius and color and returns itself;
                    // a 300 px radius gives fully rounded ends to views up to 600 px across.
                    android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable() { 
                    	public android.graphics.drawable.GradientDrawable getIns(int a, int b) { 
                    		this.setCornerRadius(a); 
                       this.setColor(b); 
                       return this; 
                      } 
                     }.getIns(300, rippleColor); 
                    view.setBackground(circle); 
                    
                    // Scales from 70% to 160% around the view's center while fading from opaque to
                    // clear. Both run 1200 ms and restart from the beginning each cycle, so they
                    // stay in step as a repeating pulse.
                    ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); 
                    scaleAnim.setDuration(1200); 
                    scaleAnim.setRepeatCount(Animation.INFINITE); 
                    scaleAnim.setRepeatMode(Animation.RESTART); 
                    
                    AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f); 
                    alphaAnim.setDuration(1200); 
                    alphaAnim.setRepeatCount(Animation.INFINITE); 
                    alphaAnim.setRepeatMode(Animation.RESTART); 
                    
                    AnimationSet set = new AnimationSet(false); 
                    set.addAnimation(scaleAnim); 
                    set.addAnimation(alphaAnim); 
                    set.setInterpolator(new AccelerateDecelerateInterpolator()); 
                    
                    view.startAnimation(set); 
		}
		else {
			// Hiding before the first show does nothing thanks to the null check.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Integer-color version of _rippleRoundStroke: fill, ripple color, radius in px, stroke width
	 * and stroke color. A stroke width of 0 draws no border, as the dialog buttons below use.
	 */
	public void _viewGraphics(final View _view, final int _onFocus, final int _onRipple, final double _radius, final double _stroke, final int _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(_onFocus);
		GG.setCornerRadius((float)_radius);
		GG.setStroke((int) _stroke,_strokeColor);
		
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}},new int[]{_onRipple}),GG,null);
		_view.setBackground(RE);
	}
	
	
	public void _InfoDialogView(final String _title, final String _message) {
		// A fresh dialog is built on each call from a custom layout; the transparent window
		// background lets the layout's own shape show through.
		final AlertDialog NewCustomDialog = new AlertDialog.Builder(ProfileActivity.this).create();
		LayoutInflater infl_NewCustomDialog = getLayoutInflater();
		View myView_NewCustomDialog = infl_NewCustomDialog.inflate(R.layout.brareno_dialog, null);
		NewCustomDialog.setView(myView_NewCustomDialog);
		NewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		final TextView dialog_title = (TextView) myView_NewCustomDialog.findViewById(R.id.dialog_title);
		
		final TextView dialog_message = (TextView) myView_NewCustomDialog.findViewById(R.id.dialog_message);
		
		final TextView dialog_no_button = (TextView) myView_NewCustomDialog.findViewById(R.id.dialog_no_button);
		
		final TextView dialog_yes_button = (TextView) myView_NewCustomDialog.findViewById(R.id.dialog_yes_button);
		
		dialog_yes_button.setTextColor(0xFF4CAF50);
		// Both buttons get a white 28 px rounded background; YES and NO differ only in text and
		// ripple colors.
		_viewGraphics(dialog_yes_button, 0xFFFFFFFF, 0xFFC8E6C9, 28, 0, 0);
		dialog_no_button.setTextColor(0xFFF44336);
		_viewGraphics(dialog_no_button, 0xFFFFFFFF, 0xFFFFCDD2, 28, 0, 0);
		//font
		
		dialog_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		dialog_message.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		dialog_yes_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		dialog_no_button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		
		dialog_title.setText(_title);
		dialog_message.setText(_message);
		dialog_yes_button.setText("YES");
		dialog_no_button.setText("NO");
		
		dialog_yes_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each edit() commits its removal synchronously, so both keys are gone before the
				// next screen starts.
				auth.edit().remove("user_id").commit();
				auth.edit().remove("logged").commit();
				_showSnackbar("Logged out successfully!");
				NewCustomDialog.dismiss();

				// Go to LoginActivity and clear activity stack
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the task, so pressing back on
				// the login screen cannot return to the profile or dashboard.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				}
		});
		
		dialog_no_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				NewCustomDialog.dismiss();
			}
		});
		
		// Unlike the loading dialog, this one can be cancelled with back, which leaves the session
		// unchanged.
		NewCustomDialog.setCancelable(true);
		NewCustomDialog.show();
	}
	
	
	/**
	 * Repeats the initial profile fetch with the same parameters and listener. It is skipped when
	 * no user id is stored, and it does not open the loading dialog.
	 */
	public void _refreshDashboardData() {
		String userId = getSharedPreferences("auth", MODE_PRIVATE).getString("user_id", "0");

		if (!userId.equals("0")) {

			HashMap<String, Object> params = new HashMap<>();
			params.put("type", "fetch");
			params.put("user_id", userId);

			network.setParams(params, 0);

			network.startRequestNetwork("POST",
					"https://store.example/manage_profile.php",
					"FETCH",
					_network_request_listener);
		}
	}
	
	
	public void _setTextSize(final TextView _txt, final double _size) {
		// Applies the size in dip, e.g. 14 gives 28 px at density 2.0 whatever the user's font
		// scale.
		_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) _size);
	}
	
}
