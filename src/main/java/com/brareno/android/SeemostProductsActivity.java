/*
 * Shows a two-column grid of popular products that are fetched page by page through POST requests,
 * with infinite scroll, pull-to-refresh, a favorite toggle on each card and a tap that opens the
 * product detail screen. onCreate binds the views, then initializeLogic styles them, wires the
 * scroll and refresh listeners and starts the first load. _loadPopularProducts is the single entry
 * point for fetching. It shares offset, limit, is_loading and product_list_map with both listeners
 * and with the adapter, which reads product_list_map directly. Favorites live in the "favorites"
 * preferences file, keyed by product id, with the item's JSON as the value.
 */
package com.brareno.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class SeemostProductsActivity extends AppCompatActivity {
	
	/**
	 * Number of items already requested. It grows by limit after each non-empty page and is reset
	 * to 0 by refresh. Because it is a double, it is sent as text like "0.0" or "20.0".
	 */
	private double offset = 0;
	private double limit = 0;
	/**
	 * Acts as a flag: 1 while a request is outstanding, 0 otherwise. Every caller goes through the
	 * guard in _loadPopularProducts.
	 */
	private double is_loading = 0;
	/**
	 * This same instance is handed to the adapter, so later loads only clear it or append to it
	 * and never replace it. The adapter then sees every change.
	 */
	private ArrayList<HashMap<String, Object>> product_list_map = new ArrayList<>();
	
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private LinearLayout btn_saved;
	private ImageView imageview1;
	private ImageView imageview3;
	private SwipeRefreshLayout swiperefreshlayout1;
	private LinearLayout linear1;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private ProgressBar loading_linear;
	private TextView textview_not_available_txt;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private SharedPreferences favorites;
	/**
	 * Created lazily by _LoadingDialog and reused for every later show and dismiss.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.seemost_products);
		initialize(_savedInstanceState);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		btn_saved = findViewById(R.id.btn_saved);
		imageview1 = findViewById(R.id.imageview1);
		imageview3 = findViewById(R.id.imageview3);
		swiperefreshlayout1 = findViewById(R.id.swiperefreshlayout1);
		linear1 = findViewById(R.id.linear1);
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview1 = findViewById(R.id.recyclerview1);
		loading_linear = findViewById(R.id.loading_linear);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);
		favorites = getSharedPreferences("favorites", Activity.MODE_PRIVATE);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// Bouncy Effect
				android.animation.ObjectAnimator scaleX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				android.animation.ObjectAnimator scaleY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				android.animation.AnimatorSet set = new android.animation.AnimatorSet();
				set.playTogether(scaleX, scaleY);
				set.start();
				
				// finish() runs right after the 150 ms scale animation starts, not when it ends,
				// so the screen closes while the button is still bouncing.
				finish();
			}
		});
		
		btn_saved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// Bouncy Effect
				android.animation.ObjectAnimator scaleX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				android.animation.ObjectAnimator scaleY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				android.animation.AnimatorSet set = new android.animation.AnimatorSet();
				set.playTogether(scaleX, scaleY);
				set.start();
				
				Intent i = new Intent();
				i.setClass(getApplicationContext(), SavedProductActivity.class);
				startActivity(i);
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {}
		};
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		android.content.res.Resources res = getResources();
		// Copies the configuration with fontScale forced to 1 and applies it with
		// updateConfiguration, so text in this screen ignores the system font-size setting.
		final android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
		config.fontScale = 1;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		// One drawable instance is shared as the background of both toolbar buttons.
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor("#18FFFFFF"));
		GG.setCornerRadius(100);
		btn_back.setBackground(GG);
		btn_saved.setBackground(GG);
		not_available_linear.setBackground(new android.graphics.drawable.GradientDrawable() {
			public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d) {
				// The anonymous subclass's getIns applies a corner radius of 15, a 2 px light-blue
				// stroke and a pale-blue fill, then returns itself.
				setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2);
		// Page size: each request asks for up to 20 items.
		limit = 20;
		offset = 0;
		is_loading = 0;
		product_list_map = new ArrayList<>();
		app_txtname.setText("Popular Products");
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		recyclerview1.setLayoutManager(new GridLayoutManager(SeemostProductsActivity.this, 2));
		recyclerview1.setHasFixedSize(true);
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView _recyclerView, int _dx, int _dy) {
				super.onScrolled(_recyclerView, _dx, _dy);
				
				if (_dy > 0) {
					GridLayoutManager layoutManager = (GridLayoutManager) _recyclerView.getLayoutManager();
					int totalItemCount = layoutManager.getItemCount();
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					
					if (is_loading == 0) {
						// Loads the next page once the last visible item is within two of the end.
						// For example, with 20 items and position 18 visible, 20 <= 20 triggers a
						// load.
						if (totalItemCount <= (lastVisibleItem + 2)) {
							_loadPopularProducts();
						}
					}
				}
			}
		});
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				offset = 0;
				_loadPopularProducts();
			}
		});
		
		_loadPopularProducts();
	}
	
	
	public void _loadPopularProducts() {
		// Single-request guard: the scroll listener, swipe refresh and startup all call here. A
		// refresh during a pending request returns at once with offset set to 0; that request's
		// response sees the change and loads the first page, whose response stops the spinner.
		if (is_loading == 1) return;
		
		is_loading = 1;
		
		// The first page shows the full-screen dialog unless the refresh spinner is already
		// showing. Later pages show only the small progress bar below the grid.
		if (offset == 0) {
			if (!swiperefreshlayout1.isRefreshing()) {
				_LoadingDialog(true);
			}
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		
		not_available_linear.setVisibility(View.GONE);
		
		HashMap<String, Object> params = new HashMap<>();
		// String.valueOf on a double gives "20.0" for limit and, for example, "40.0" for the third
		// page's offset.
		params.put("limit", String.valueOf(limit));
		params.put("offset", String.valueOf(offset));
		
		HashMap<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		net.setHeaders(headers);
		
		net.setParams(params, 0);
		
		// Records the offset this request was made for, so the response can tell whether a refresh
		// reset offset while it was pending.
		final double pageOffset = offset;
		net.startRequestNetwork("POST", "https://shop.example/fetch_trending_products.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				if (offset != pageOffset) {
					// is_loading must be cleared before the recursive call, or the guard at the
					// top would return at once and the first page would never be fetched.
					is_loading = 0;
					_loadPopularProducts();
					return;
				}
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				
				try {
					java.lang.reflect.Type type = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
					// Gson expects a JSON array of objects. With Object as the value type, JSON
					// numbers arrive as Double, so a price of 250 is later shown as "250.0".
					ArrayList<HashMap<String, Object>> serverList = new Gson().fromJson(_param2, type);
					
					if (serverList != null && serverList.size() > 0) {
						
						// Taken before any clear, so on later pages it is the index where the new
						// items begin.
						int startPos = product_list_map.size();
						
						if (offset == 0) {
							product_list_map.clear();
						}
						
						product_list_map.addAll(serverList);
						recyclerview1.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						
						// The first successful page creates the adapter over the shared list.
						// After that, only change notifications are needed.
						if (recyclerview1.getAdapter() == null) {
							recyclerview1.setAdapter(new Recyclerview1Adapter(product_list_map));
						} else {
							if (offset == 0) {
								recyclerview1.getAdapter().notifyDataSetChanged();
							} else {
								// For example, with 20 items already present and 20 new ones, the
								// inserted range starts at 20 and covers 20 items.
								recyclerview1.getAdapter().notifyItemRangeInserted(startPos, serverList.size());
							}
						}
						
						// Only a non-empty page advances offset. After an empty last page, the
						// next scroll asks for the same offset again.
						offset = offset + limit;
						
					} else {
						// An empty result on a later page leaves the grid as it is. Only an empty
						// first page clears the list and shows the "not available" panel.
						if (offset == 0) {
							product_list_map.clear();
							if (recyclerview1.getAdapter() != null) recyclerview1.getAdapter().notifyDataSetChanged();
							recyclerview1.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
					
				} catch (Exception e) {
					// A parse failure on the first page hides the grid and shows the empty panel,
					// but leaves the list contents untouched.
					if (offset == 0) {
						not_available_linear.setVisibility(View.VISIBLE);
						recyclerview1.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				// The empty panel appears only when nothing has been loaded yet. Otherwise the
				// already loaded items stay visible under the snackbar.
				if (product_list_map.size() == 0) not_available_linear.setVisibility(View.VISIBLE);
				 _showSnackbar("Network error. Please try again");
			}
		});
	}
	
	
	public void _showSnackbar(final String _message) {
		final Snackbar snack = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);
		View snackbarView = snack.getView();
		// The cast requires the snackbar view's layout params to be FrameLayout params; any other
		// type throws ClassCastException.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		// Margins are in pixels: 20 on each side and 100 at the bottom to lift the bar off the
		// screen edge.
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15f);
		snackbarView.setBackground(bg);
		snack.setActionTextColor(Color.parseColor("#D0BCFF"));
		snack.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _v) { snack.dismiss(); }
		});
		TextView tv = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);
		snack.show();
	}

	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		/**
		 * getItemCount reads _data while onBindViewHolder reads product_list_map. They agree
		 * because the adapter is always constructed with product_list_map itself.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, which is why full-width, wrap-height RecyclerView params
			// are set explicitly on the next line.
			View _v = _inflater.inflate(R.layout.product_item, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			androidx.cardview.widget.CardView linear_card_bg = _view.findViewById(R.id.linear_card_bg);
			android.widget.RelativeLayout relativelayout8 = _view.findViewById(R.id.relativelayout8);
			ImageView img_product = _view.findViewById(R.id.img_product);
			LinearLayout linear17 = _view.findViewById(R.id.linear17);
			TextView txt_title = _view.findViewById(R.id.txt_title);
			LinearLayout linear18 = _view.findViewById(R.id.linear18);
			TextView txt_current_price = _view.findViewById(R.id.txt_current_price);
			ImageView img_fav = _view.findViewById(R.id.img_fav);
			
			android.graphics.drawable.GradientDrawable card_bg = new android.graphics.drawable.GradientDrawable();
			card_bg.setColor(Color.WHITE);
			card_bg.setCornerRadius(20f);
			card_bg.setStroke(1, Color.parseColor("#EEEEEE"));
			linear_card_bg.setBackground(card_bg);
			linear_card_bg.setElevation(1f);
			
			// Default grey tint, which the favorite check below overwrites.
			img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// Sizes the image from the screen width. For example, 1080 px wide gives a card width
			// of 500 and an image height of 450.
			int cardWidth = (screenWidth / 2) - 40;
			int imageHeight = (int)(cardWidth * 0.9);
			img_product.getLayoutParams().height = imageHeight;
			img_product.requestLayout();
			
			try {
				// Any exception while filling the card falls back to the placeholder image; title
				// or price may already be set by then.
				HashMap<String, Object> d = product_list_map.get(_position);
				
				txt_title.setText(d.get("product_name") != null ? String.valueOf(d.get("product_name")) : "No Name");
				txt_current_price.setText("৳ " + (d.get("buying_price") != null ? String.valueOf(d.get("buying_price")) : "0"));
				
				String imgUrl = d.get("product_image") != null ? String.valueOf(d.get("product_image")).trim() : "";
				
				if (!imgUrl.isEmpty() && !imgUrl.equalsIgnoreCase("null")) {
					
					if (imgUrl.contains(",")) {
						// For example, "a.jpg, b.jpg" becomes "a.jpg".
						imgUrl = imgUrl.split(",")[0].trim(); // Takes the very first image
					}
					
					// Only spaces are percent-encoded here; other characters are passed to Picasso
					// unchanged.
					String targetUrl = imgUrl.replace(" ", "%20");
					
					// fit() sizes the download to the ImageView, and centerCrop fills it. The
					// placeholder shows while loading and replaces the image on failure.
					Picasso.with(SeemostProductsActivity.this)
					.load(targetUrl)
					.fit()
					.centerCrop()
					.placeholder(R.drawable.bg_brareno)
					.error(R.drawable.bg_brareno)
					.into(img_product);
					
				} else {
					img_product.setImageResource(R.drawable.bg_brareno);
				}
				
			} catch (Exception e) {
				img_product.setImageResource(R.drawable.bg_brareno);
			}
			
			HashMap<String, Object> currentItem = product_list_map.get(_position);
			// Uses the "id" value as the favorites key, or the position when there is no id.
			// Because Gson parses numbers as Double, a numeric id of 7 becomes the key "7.0",
			// while a missing id at position 3 gives "3".
			final String productId = currentItem.containsKey("id") ? String.valueOf(currentItem.get("id")) : String.valueOf(_position);
			// Reads the same "favorites" file as the activity's favorites field, so this screen
			// and the saved screen share state.
			final SharedPreferences sp_favorites = getSharedPreferences("favorites", Activity.MODE_PRIVATE);
			
			if (sp_favorites.contains(productId)) {
				img_fav.setImageResource(R.drawable.dropfavorite);
				img_fav.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
			} else {
				img_fav.setImageResource(R.drawable.dropoutfilled);
				img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			}
			
			img_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.content.SharedPreferences.Editor editor = sp_favorites.edit();
					
					// Checks the stored state at click time, not at bind time, so repeated taps
					// toggle correctly even without a rebind.
					if (sp_favorites.contains(productId)) {
						_showSnackbar("Product removed from favorites");
						editor.remove(productId).apply();
						
						img_fav.setImageResource(R.drawable.dropoutfilled);
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
					} else {
						_showSnackbar("Product saved successfully");
						// Stores the whole item map as JSON under its id, so a saved entry keeps
						// every field the server returned.
						String favoriteItemJson = new Gson().toJson(currentItem);
						editor.putString(productId, favoriteItemJson).apply();
						
						img_fav.setImageResource(R.drawable.dropfavorite);
						img_fav.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
					}
				}
			});
			
			
			linear_card_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// Uses the position captured at bind time. If the list has shrunk since
						// then, get throws, the catch swallows it and the tap does nothing.
						HashMap<String, Object> d = product_list_map.get(_position);
						String productDataJson = new Gson().toJson(d);
						
						Intent i = new Intent();
						i.setClass(SeemostProductsActivity.this, ProductViewActivity.class);
						i.putExtra("product_data", productDataJson);
						startActivity(i);
						
					} catch (Exception e) {
					}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away, so its window does not outlive the
		// activity's.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			// Built only once. FEATURE_NO_TITLE is requested before the first show, and the
			// transparent window background leaves only the custom layout visible.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// Content is set after show() on every call, so each show re-inflates the loading
			// layout and restarts the ripple below.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable rippleBg = new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					setCornerRadius(radius);
					setColor(color);
					return this;
				}
			}.getIns(300, 0x40ffffff);
			rippleView.setBackground(rippleBg);
			
			
			AnimationSet rippleAnimationSet = new AnimationSet(false);
			// Scales from 0.7 to 1.6 around the view's center while alpha fades from 1 to 0, both
			// over 1200 ms and repeating forever, so the ring keeps expanding and fading.
			android.view.animation.ScaleAnimation scaleAnimation = new android.view.animation.ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(1200);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setRepeatMode(Animation.RESTART);
			
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(1200);
			alphaAnimation.setRepeatCount(Animation.INFINITE);
			alphaAnimation.setRepeatMode(Animation.RESTART);
			
			rippleAnimationSet.addAnimation(scaleAnimation);
			rippleAnimationSet.addAnimation(alphaAnimation);
			
			
			rippleAnimationSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			
			rippleView.startAnimation(rippleAnimationSet);
			
		} else {
			// The null check covers calls made before any dialog was shown, such as from onDestroy
			// or from a response to a refresh-only load.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
}
