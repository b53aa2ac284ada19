/*
 * Shows a two-column grid of products that a server returns for a typed search, one page at a
 * time, under a bottom navigation bar that opens the other screens. Submitting the search field
 * resets the paging state, empties the shared result list and calls _loadSearchProducts; scrolling
 * to the last row calls it again with the last submitted query. The is_loading flag lets only one
 * request run at a time, and each answer either extends the list and advances offset by limit or,
 * if the query or offset changed meanwhile, is dropped and the current query is requested instead.
 * Recyclerview1Adapter binds rows from that same list, keeps favourites as JSON in the "favorites"
 * preferences keyed by product id, and opens ProductViewActivity with a row's JSON when its card
 * is tapped.
 */
package com.brareno.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class SearchActivity extends AppCompatActivity {

	
	/**
	 * Accumulated result rows. This exact list object is handed to the adapter, so later code only
	 * clears and appends to it in place; it is replaced only in initializeLogic, before any
	 * adapter exists.
	 */
	private ArrayList<HashMap<String, Object>> product_list_map = new ArrayList<>();
	/**
	 * Last submitted, trimmed query. Paging requests and the check on each server answer compare
	 * against this value, not the live text of the field.
	 */
	private String search_query = "";
	/**
	 * Page size, set to 20 in initializeLogic. It goes to the server through
	 * String.valueOf(double), so the request carries "20.0".
	 */
	private double limit = 0;
	/**
	 * Index of the next page to ask for. Zero marks a fresh search: it picks the full-screen
	 * dialog over the inline spinner and makes an answer replace rather than append.
	 */
	private double offset = 0;
	/**
	 * Request lock: 1 while a request is in flight, 0 otherwise.
	 */
	private double is_loading = 0;
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout linear_bottombar;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private LinearLayout linear_search;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private ProgressBar loading_linear;
	private ImageView imageview3;
	private EditText edittext_search;
	private TextView textview_not_available_txt;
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
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Built on the first call to _LoadingDialog(true) and reused after that; hiding only dismisses
	 * it.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Views must be bound by initialize before initializeLogic styles them and attaches the
		// search and scroll listeners.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.search);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		linear_bottombar = findViewById(R.id.linear_bottombar);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview1 = findViewById(R.id.imageview1);
		linear_search = findViewById(R.id.linear_search);
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview1 = findViewById(R.id.recyclerview1);
		loading_linear = findViewById(R.id.loading_linear);
		imageview3 = findViewById(R.id.imageview3);
		edittext_search = findViewById(R.id.edittext_search);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		navigation_bar = findViewById(R.id.navigation_bar);
		btn_home = findViewById(R.id.btn_home);
		btn_search = findViewById(R.id.btn_search);
		btn_product = findViewById(R.id.btn_product);
		btn_profile = findViewById(R.id.btn_profile);
		btn_home_img = findViewById(R.id.btn_home_img);
		home_txt = findViewById(R.id.home_txt);
		btn_search_img = findViewById(R.id.btn_search_img);
		search_txt = findViewById(R.id.search_txt);
		btn_product_img = findViewById(R.id.btn_product_img);
		product_txt = findViewById(R.id.product_txt);
		btn_profile_img = findViewById(R.id.btn_profile_img);
		profile_txt = findViewById(R.id.profile_txt);
		net = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The press shrinks to 0.9 and scales back to 1.0 over 150 ms, while finish()
				// closes the screen in the same click.
				android.animation.ObjectAnimator animScaleUpX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				android.animation.ObjectAnimator animScaleUpY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				animScaleUpX.setDuration(150); animScaleUpY.setDuration(150);
				android.animation.AnimatorSet animSetUp = new android.animation.AnimatorSet();
				animSetUp.playTogether(animScaleUpX, animScaleUpY);
				animSetUp.start(); finish(); 
			}
		});
		
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// REORDER_TO_FRONT brings an existing instance of the target screen forward
				// instead of stacking a new one, and (0, 0) turns off the switch animation. This
				// screen is not finished, so it stays in the back stack.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DeshboardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
		
		btn_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Both system bars use the same red.
		_NavStatusBarColor("#D32F2F", "#D32F2F");
		
		Resources resources = getResources();
		// The font scale is pinned to 1.0 so the user's system text size does not resize this
		// layout.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.fontScale = 1.0f;
		
		createConfigurationContext(configuration);
		
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Applies the fixed font scale to this activity's own Resources object.
		resources.updateConfiguration(configuration, metrics);
		
		
		// Back button background 
		android.graphics.drawable.GradientDrawable ig = new android.graphics.drawable.GradientDrawable();
		// Translucent white fill; a radius of 100 px rounds a small button into a pill or circle.
		ig.setColor(0x18FFFFFF); ig.setCornerRadius(100);
		btn_back.setBackground(ig); 
		
		// The anonymous subclass's getIns sets radius 15, a 2 px light-blue stroke and a pale-blue
		// fill, then returns itself so it can be built inline.
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable() { public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d) { this.setCornerRadius(a); this.setStroke(b, c); this.setColor(d); return this; } }.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD); not_available_linear.setBackground(gd); not_available_linear.setElevation(2);
		
		home_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		search_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		product_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		profile_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		// bottombar state 
		linear_bottombar.setBackgroundColor(Color.TRANSPARENT); 
		navigation_bar.setElevation(30f);
		// Marks Search as the current tab: its label and icon are white while the other tabs are
		// grey. MULTIPLY tints each icon by its color.
		home_txt.setTextColor(0xFFE0E0E0);
		search_txt.setTextColor(0xFFFFFFFF);
		product_txt.setTextColor(0xFFE0E0E0);
		profile_txt.setTextColor(0xFFE0E0E0);
		// bottombar icon state 
		btn_home_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
		btn_search_img.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
		btn_product_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
		btn_profile_img.setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
		// search view bg 
		GradientDrawable searchBg = new GradientDrawable();
		searchBg.setColor(Color.WHITE);
		searchBg.setCornerRadius(25f); // সার্চ বারের কোণা গোল
		searchBg.setStroke(3, Color.parseColor("#EEEEEE")); // হালকা বর্ডার
		linear_search.setBackground(searchBg);
		linear_search.setElevation(1f);
		// Panning instead of resizing keeps the grid and bottom bar from being squeezed when the
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Starting state: first page, unlocked, no results, with the prompt panel showing instead
		// of the grid.
		limit = 20; offset = 0; is_loading = 0;
		product_list_map = new ArrayList<>();
		recyclerview1.setVisibility(View.GONE);
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.VISIBLE);
		textview_not_available_txt.setText("Search for products...");
		// Two columns per row; the image height set in onBindViewHolder is derived from half the
		// screen width to match.
		recyclerview1.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(SearchActivity.this, 2));
		recyclerview1.setHasFixedSize(true);
		edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. It is consumed even when the
				// trimmed text is empty, and then nothing is loaded; other actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String query = edittext_search.getText().toString().trim();
					if (!query.isEmpty()) {
						// A new search starts again from the first page and drops the old results
						// before the request is made. Later pages keep to this submitted text.
						offset = 0;
						search_query = query;
						product_list_map.clear();
						// Tells an existing adapter that its rows were removed, so the grid does
						// not show rows that are no longer in the list.
						if (recyclerview1.getAdapter() != null) recyclerview1.getAdapter().notifyDataSetChanged();
						not_available_linear.setVisibility(View.GONE);
						// Because offset is 0 here, the request shows the blocking dialog. If an
						// earlier request is still running, this call returns at once and the
						// check in onResponse reloads this query.
						_loadSearchProducts(query);
						
						// কিবোর্ড অটোমেটিক হাইড করার জন্য
						android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edittext_search.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
				// ১. বটম বার হাইড/শো লজিক
				if (dy > 0) {
					// ইউজার নিচে নামছে
					if (linear_bottombar.getVisibility() == View.VISIBLE) {
						linear_bottombar.animate()
						.translationY(linear_bottombar.getHeight())
						.setDuration(300)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								linear_bottombar.setVisibility(View.GONE);
							}
						})
						.start();
					}
				} else if (dy < 0) {
					// ইউজার উপরে উঠছে
					if (linear_bottombar.getVisibility() == View.GONE) {
						linear_bottombar.setVisibility(View.VISIBLE);
						linear_bottombar.animate()
						.translationY(0)
						.setDuration(300)
						.start();
					}
				}
				
				// ২. পেজিনেশন ট্রিগার লজিক
				if (dy > 0) { // শুধুমাত্র নিচে স্ক্রল করলে চেক করবে
					
					// This cast relies on the GridLayoutManager installed in initializeLogic.
					androidx.recyclerview.widget.GridLayoutManager layoutManager = 
					(androidx.recyclerview.widget.GridLayoutManager) recyclerView.getLayoutManager();
					
					int totalItemCount = layoutManager.getItemCount();
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					
					// যদি লোডিং না চলে এবং শেষ আইটেম দেখা যায়
					if (is_loading == 0 && lastVisibleItem >= totalItemCount - 1) {
						
						// The last submitted search, not text typed since without submitting
						String query = search_query;
						
						// যদি সার্চ টেক্সট খালি না থাকে, তবেই আবার লোড করুন
						if (!query.isEmpty()) {
							_loadSearchProducts(query);
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this screen directly.
		finish();
	}
	/**
	 * Builds a rounded background with fill _focus, corner radius _round and a stroke of width
	 * _stroke (cut to int). It is wrapped in a RippleDrawable whose single-state color list makes
	 * _pressed the ripple color in every state. The stroke color is parsed with exactly one
	 * leading "#", whether or not the caller gives one.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeClr) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int)_stroke, Color.parseColor("#" + _strokeClr.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ (Color.parseColor(_pressed))}), GG, null);
		_view.setBackground(RE);
	}
	/**
	 * Each color has its "#" stripped and added back, so "D32F2F" and "#D32F2F" parse the same.
	 */
	public void _NavStatusBarColor(final String _color, final String _navi_color) {
		// 1. Activity reference থেকে Window ভেরিয়েবল নেওয়া
		Window window = getWindow();
		// 2. Status bar translucent flag clear করা
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 3. নতুন Flag add করা — যাতে আমরা status bar পুরোপুরি দেখতে বা কাস্টোমাইজ করতে পারি
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// 4. Status bar color set করা
		window.setStatusBarColor(Color.parseColor("#" + _color.replace("#", "")));
		// 5. Navigation bar color set করা
		window.setNavigationBarColor(Color.parseColor("#" + _navi_color.replace("#", "")));
	}
	/**
	 * Shows a long-duration Snackbar with a dark rounded background, margins of 20 px at the sides
	 * and 100 px at the bottom, white text and a Close action. The cast assumes the Snackbar view
	 * sits in FrameLayout params.
	 */
	public void _showSnackbar(String txt){
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), txt, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15f); 
		snackbarView.setBackground(bg);
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses a showing loading dialog before the activity's window is torn down.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * true shows the dialog, creating it once with no title, a transparent window and no way to
	 * cancel it. false dismisses it if it was ever created.
	 */
	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(SearchActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// The layout is set after show() and on every show, so each display inflates a fresh
			// ripple view and starts its animation anew.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable gd = new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(gd);
			// The ripple view grows from 0.7 to 1.6 of its size around its centre while fading
			// from opaque to clear. Both run for 1200 ms and restart endlessly.
			ScaleAnimation scale = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, 
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			
			scale.setDuration(1200);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.RESTART);
			AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
			alpha.setDuration(1200);
			alpha.setRepeatCount(Animation.INFINITE);
			alpha.setRepeatMode(Animation.RESTART);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(alpha);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			rippleView.startAnimation(set);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Requests one page of results for _search_query at the current offset and limit, then applies
	 * the answer to the shared list and to the views.
	 */
	public void _loadSearchProducts(final String _search_query) {
		// This guard allows only one request at a time. Scroll events that arrive while a request
		// is running are dropped; a new search made then is loaded when that request's answer comes.
		if (is_loading == 1) return;
		is_loading = 1;
		// The first page blocks the screen with the dialog; later pages show only the inline
		// spinner under the grid.
		if (offset == 0) {
			// Show Loading Dialog
			_LoadingDialog(true);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		not_available_linear.setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<>();
		// Values are sent as strings from doubles, so the first page carries limit "20.0" and
		// offset "0.0", and the second carries offset "20.0".
		params.put("limit", String.valueOf(limit));
		params.put("offset", String.valueOf(offset));
		params.put("search", _search_query);
		net.setParams(params, 0);
		// Records which page this request asked for, so the answer can be checked against the
		// state at the time it arrives.
		final double pageOffset = offset;
		net.startRequestNetwork("GET", "https://shop.example/fetch_search.php", "SEARCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Drops an answer that no longer matches the screen and requests the current query
				// from the current offset instead. For example, page 2 of "shoe" is in flight at
				// offset 20 when "bag" is submitted; the submit resets offset to 0, and its own
				// load call returns on the lock. When the "shoe" answer arrives, the query
				// differs, so "bag" is loaded from 0.
				if (!_search_query.equals(search_query) || offset != pageOffset) {
					is_loading = 0;
					_loadSearchProducts(search_query);
					return;
				}
				_LoadingDialog(false); // Stop loading
				loading_linear.setVisibility(View.GONE);
				// The lock is released before parsing, so an exception below still leaves paging
				// unlocked.
				is_loading = 0; // Unlock pagination
				try {
					// Gson reads JSON numbers in these untyped maps as Double. A missing "status"
					// key throws, which the catch below turns into a snackbar.
					HashMap<String, Object> response = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (response.get("status").toString().equals("success")) {
						// The products value is written back to JSON and read again to get it as a
						// typed list of maps.
						ArrayList<HashMap<String, Object>> newProducts = new Gson().fromJson(new Gson().toJson(response.get("products")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// success outcome
						if (newProducts != null && newProducts.size() > 0) {
							
							// The size before appending is the start of the inserted range. For
							// example, 20 existing rows plus a page of 20 notifies the range 20 to
							// 39.
							int oldSize = product_list_map.size();
							
							// যদি নতুন সার্চ হয় (offset 0) তবে ক্লিয়ার করবে, নয়তো শুধু এড করবে
							if (offset == 0) product_list_map.clear();
							
							product_list_map.addAll(newProducts);
							
							// UI আপডেট
							recyclerview1.setVisibility(View.VISIBLE);
							not_available_linear.setVisibility(View.GONE);
							
							// The first non-empty answer installs the adapter on the shared list;
							// later answers only notify it.
							if (recyclerview1.getAdapter() == null) {
								recyclerview1.setAdapter(new Recyclerview1Adapter(product_list_map));
							} else {
								if (offset == 0) {
									recyclerview1.getAdapter().notifyDataSetChanged();
								} else {
									recyclerview1.getAdapter().notifyItemRangeInserted(oldSize, newProducts.size());
								}
							}
							
							// The offset moves forward only when a page returned rows, e.g. 0 to
							// 20 to 40. An empty later page leaves it where it was.
							offset = offset + limit;
							
						}
						// ✅ no products outcome
						else {
							// ✅ nothing found for a new search
							if (offset == 0) {
								product_list_map.clear();
								recyclerview1.setVisibility(View.GONE);
								not_available_linear.setVisibility(View.VISIBLE);
							}
						}
					} else if (offset == 0) {
						// A failed new search shows the empty panel, not an empty grid
						recyclerview1.setVisibility(View.GONE);
						not_available_linear.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Reached for malformed JSON or a missing field; the indicators and the lock
					// were already cleared above.
					_showSnackbar("Something went wrong. Please try again");
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Clears both loading indicators and the lock. A first-page failure shows the
				// empty panel; a later-page failure keeps the current rows.
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				if (offset == 0) {
					recyclerview1.setVisibility(View.GONE);
					not_available_linear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Binds each product row and handles favourites and opening a product. _data is the activity's
	 * shared result list, so row count and bound data come from the same object.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The row is inflated with no parent, so its layout params are set here to fill the
			// column width.
			View _v = _inflater.inflate(R.layout.product_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			androidx.cardview.widget.CardView linear_card_bg = _view.findViewById(R.id.linear_card_bg);
			RelativeLayout relativelayout8 = (RelativeLayout)_view.findViewById(R.id.relativelayout8);
			ImageView img_product = _view.findViewById(R.id.img_product);
			LinearLayout linear17 = (LinearLayout)_view.findViewById(R.id.linear17);
			TextView txt_title = _view.findViewById(R.id.txt_title);
			LinearLayout linear18 = (LinearLayout)_view.findViewById(R.id.linear18);
			TextView txt_current_price = _view.findViewById(R.id.txt_current_price);
			ImageView img_fav = _view.findViewById(R.id.img_fav);
			// card background 
			android.graphics.drawable.GradientDrawable cardBg = new android.graphics.drawable.GradientDrawable();
			cardBg.setColor(0xFFFFFFFF);
			// কোণাগুলো রাউন্ড করা হয়েছে
			cardBg.setCornerRadius(20f);
			// সাথে একটি ক্লিন বর্ডার দেওয়া হয়েছে
			cardBg.setStroke(1, Color.parseColor("#EEEEEE"));
			
			linear_card_bg.setBackground(cardBg);
			linear_card_bg.setElevation(1f);
			
			
			// ✅ favorite icon default color 
			img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);
			
			
			// ✅ product container dynamic 
			// 1. স্ক্রিনের প্রস্থ বের করুন
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			
			// 2. (স্ক্রিন প্রস্থ / ২) করে দুটো সমান অংশ করা, এরপর এর থেকে ৪০px বাদ দেওয়া (পাশের গ্যাপ মেইনটেইন করার জন্য)
			int containerHeight = (screenWidth / 2) - 40; // ৪০ হলে 20+20 = 40px এর সাইড গ্যাপ থাকবে
			containerHeight = (int) (containerHeight * 0.9); // ৯০% রাখার জন্য ০.৯ ফ্যাক্টর ব্যবহার করা হলো
			// 3. img_product এর হাইট ডাইনামিক্যালি সেট করা
			android.view.ViewGroup.LayoutParams params = img_product.getLayoutParams();
			params.height = containerHeight;
			
			img_product.requestLayout();
			
			
			
			try {
				// Missing name or price fall back to "No Name" and "0".
				HashMap<String, Object> productData = product_list_map.get(_position);
				// 1. Title logic
				txt_title.setText(productData.get("product_name") != null ? String.valueOf(productData.get("product_name")) : "No Name");
				
				// 2. Price logic (Currency prefix)
				String price = productData.get("buying_price") != null ? String.valueOf(productData.get("buying_price")) : "0";
				txt_current_price.setText("৳ " + price);  
				
				// 1. ইমেজ পাথ রিড করা
				String imagePath = (productData.get("product_image") != null) ? String.valueOf(productData.get("product_image")).trim() : "";
				
				if (!imagePath.isEmpty() && !imagePath.equalsIgnoreCase("null")) {
					
					// 2. যদি ডাটাবেসে একাধিক লিংক কমা (,) দিয়ে থাকে, তবে প্রথমেরটি আলাদা করুন
					String finalUrl = imagePath;
					// Only the first of several comma-separated links is used; "a.jpg, b.jpg"
					// becomes "a.jpg".
					if (imagePath.contains(",")) {
						String[] urls = imagePath.split(",");
						finalUrl = urls[0].trim();
					}
					
					// 3. Picasso এর জন্য ইউআরএল স্ট্যান্ডার্ডাইজ করা (স্পেস থাকলে %20 করে দেওয়া)
					finalUrl = finalUrl.replace(" ", "%20");
					// 4. Picasso ইমেজ লোড করা
					Picasso.with(SearchActivity.this)
					.load(finalUrl)
					.fit()
					.centerCrop()
					.placeholder(R.drawable.bg_brareno)
					.error(R.drawable.bg_brareno)
					.into(img_product);
					
				} else {
					// ডাটাবেসে যদি কোনো ইমেজ লিংক না থাকে
					img_product.setImageResource(R.drawable.bg_brareno);
				}
				
				
			} catch (Exception e) {
				// ডাটা বাইন্ডিং এ কোনো সমস্যা হলে ডিফল্ট ইমেজ দেখানো
				img_product.setImageResource(R.drawable.bg_brareno);
			}
			
			// ✅ store productId and data full
			// আইডি না থাকলে পজিশন ব্যবহার করা হয়
			HashMap<String, Object> currentItem = product_list_map.get(_position);
			// The key is the "id" value as text, or the row position when there is none. A numeric
			// id parsed by Gson becomes a Double, so id 15 is stored under "15.0".
			final String productId = currentItem.containsKey("id") ? String.valueOf(currentItem.get("id")) : String.valueOf(_position);
			
			// Each favourite is stored under its product id, with the row's full map as JSON for
			// its value.
			final android.content.SharedPreferences sharedPref = getSharedPreferences("favorites", Context.MODE_PRIVATE);
			
			// ✅ showing saved and unsaved item icon save 
			if (sharedPref.contains(productId)) {
				// লাভ আইকন (লাল এবং ভরাট)
				img_fav.setImageResource(R.drawable.dropfavorite);
				img_fav.setColorFilter(Color.parseColor("#FF0000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
			} else {
				// স্বাভাবিক আইকন (ধূসর এবং ফাঁকা)
				img_fav.setImageResource(R.drawable.dropoutfilled);
				img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);
			}
			
			
			// ✅ item add or remove when click fav icon 
			img_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					android.content.SharedPreferences.Editor editor = sharedPref.edit();
					
					if (sharedPref.contains(productId)) {
						
						_showSnackbar("Product removed from favorites");
						
						// যদি আগে থেকেই সেভ করা থাকে তবে রিমুভ করুন
						editor.remove(productId).apply();
						
						
						// আইকন পরিবর্তন করুন (স্বাভাবিক আইকন)
						img_fav.setImageResource(R.drawable.dropoutfilled);
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);
					} else {
						
						
						_showSnackbar("Product saved successfully");
						
						// গুগল জিসন (Google Gson) দিয়ে ম্যাপটিকে JSON স্ট্রিং এ রূপান্তর করা
						String jsonProduct = new Gson().toJson(currentItem);
						
						// সেভ করা হচ্ছে
						editor.putString(productId, jsonProduct).apply();
						
						// আইকন পরিবর্তন করুন (লাভ/ভরাট আইকন)
						img_fav.setImageResource(R.drawable.dropfavorite);
						img_fav.setColorFilter(Color.parseColor("#FF0000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
					}
				}
			});
			
			// ✅ When click the card click data send to view activity
			linear_card_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// name, description and full data object get 
						HashMap<String, Object> data = product_list_map.get(_position);
						
						// google gson convert data in JSON String
						String jsonIn = new Gson().toJson(data);
						
						Intent intent = new Intent();
						
						
						//target activiy "ProductViewActivity"
						intent.setClass(SearchActivity.this, ProductViewActivity.class);
						
						
						// json data pass into new activity
						intent.putExtra("product_data", jsonIn);
						
						
						// run Activity
						startActivity(intent);
						
						
					} catch (Exception e) {
						
					}
				}
			});
			
		}
		
		@Override
		public int getItemCount() {
			// Row count is read from the shared list, so clearing and appending in the activity
			// change it directly.
			return _data.size();
		}
		
		/**
		 * Holds no view references; onBindViewHolder looks each child up again on every bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
}
