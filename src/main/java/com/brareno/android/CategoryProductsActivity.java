/*
 * Shows one category's products in a two-column grid, fetched page by page from a server with POST
 * requests, and lets the user mark items as favorites. _loadCategoryProducts is the single entry
 * point for loading: onCreate calls it for the first page, the scroll listener calls it for the
 * next page, and swipe-to-refresh calls it after resetting offset. Each answer is parsed with Gson
 * into product_list_map, which the grid adapter reads directly, so the list must be changed in
 * place before the adapter is notified. Favorites live in the "favorites" preferences file, keyed
 * by product id, with each item's JSON as the value.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class CategoryProductsActivity extends AppCompatActivity {
	
	/**
	 * Page size and start index sent to the server; offset moves forward by limit only after a
	 * non-empty page arrives, so with limit 20 it goes 0, 20, 40.
	 */
	private double limit = 0;
	private double offset = 0;
	private double is_loading = 0;
	private String category_name = "";
	/**
	 * The adapter keeps this same list object, so it is always cleared and appended in place
	 * rather than replaced, which keeps the grid and the data in step.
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
	private SharedPreferences favorites;
	
	private RequestNetwork.RequestListener _net_request_listener;
	
	/**
	 * Created on first use by _LoadingDialog(true) and reused by later calls; dismissed on hide
	 * and in onDestroy.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.category_products);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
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
				// The press animation starts, but finish() runs straight after without waiting for
				// it.
				android.animation.ObjectAnimator s1 = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				android.animation.ObjectAnimator s2 = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				s1.setDuration(150);
				s2.setDuration(150);
				android.animation.AnimatorSet ss = new android.animation.AnimatorSet();
				ss.playTogether(s1, s2);
				ss.start();
				finish();
			}
		});
		
		btn_saved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.animation.ObjectAnimator s1 = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				android.animation.ObjectAnimator s2 = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				s1.setDuration(150);
				s2.setDuration(150);
				android.animation.AnimatorSet ss = new android.animation.AnimatorSet();
				ss.playTogether(s1, s2);
				ss.start();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SavedProductActivity.class);
				startActivity(intent);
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
		// Font scale is forced to 1.0 through the shared Resources object, so sizes in this screen
		// ignore the user's system text size.
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		android.content.res.Resources res = this.getResources();
		android.content.res.Configuration conf = new android.content.res.Configuration(res.getConfiguration());
		conf.fontScale = 1; // Lock scale to 1.0
		createConfigurationContext(conf);
		res.updateConfiguration(conf, res.getDisplayMetrics());		
		// Toolbar styling
		GradientDrawable toolbarBg = new GradientDrawable();
		toolbarBg.setColor(Color.parseColor("#18FFFFFF"));
		toolbarBg.setCornerRadius(100f);
		btn_back.setBackground(toolbarBg);
		btn_saved.setBackground(toolbarBg);
		
		// An anonymous GradientDrawable subclass whose getIns returns itself, letting radius 15, a
		// 2 px light-blue stroke and the fill colour be set in one expression.
		not_available_linear.setBackground(new GradientDrawable() {
		public GradientDrawable getIns(int round, int stroke, int strokeColor, int color) {
		setCornerRadius(round);
		setStroke(stroke, strokeColor);
		setColor(color);
		return this;
		}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2.0f);
		
		limit = 20;
		offset = 0;
		is_loading = 0;
		
		String tempCategory = getIntent().getStringExtra("category_name");
		// A missing or empty extra falls back to the title "Products", and that same value is then
		// sent to the server as the category.
		category_name = (tempCategory == null || tempCategory.isEmpty()) ? "Products" : tempCategory;
		app_txtname.setText(category_name);
		
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		
		// Grid layout with 2 columns
		recyclerview1.setLayoutManager(new GridLayoutManager(this, 2));
		
		// Only a downward scroll (dy > 0) with no request running can ask for the next page. With
		// 20 items loaded, it fires once position 19 (the last one) becomes visible.
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) {
					GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
					if (is_loading == 0) {
						int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
						int totalItemCount = gridLayoutManager.getItemCount();
						if (lastVisibleItemPosition >= totalItemCount - 1) {
							_loadCategoryProducts();
						}
					}
				}
			}
		});
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only offset is reset here; the old items stay on screen until the first-page
				// answer arrives and clears the list.
				offset = 0;
				_loadCategoryProducts();
			}
		});
		
		_loadCategoryProducts();
	}
	
	public void _loadCategoryProducts() {
		category_name = String.valueOf(category_name);
		// is_loading works as a 0/1 flag. The scroll listener and the swipe refresh both call
		// here, and while a request is in flight every later call returns at once, so pages never
		// overlap. A refresh that returns here has set offset to 0: the answer in flight sees that
		// and loads the first page instead of showing its own.
		if (is_loading == 1) {
			return;
		}
		is_loading = 1;
		
		// For the first page, the full-screen dialog appears only if the pull-to-refresh spinner
		// is not already showing. Later pages use the small progress bar instead.
		if (offset == 0) {
			if (!swiperefreshlayout1.isRefreshing()) {
				_LoadingDialog(true);
			}
			not_available_linear.setVisibility(View.GONE);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		
		HashMap<String, Object> _params = new HashMap<>();
		_params.put("category", category_name);
		// String.valueOf on a double sends "20.0" and "0.0" rather than "20" and "0".
		_params.put("limit", String.valueOf(limit));
		_params.put("offset", String.valueOf(offset));
		
		HashMap<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		net.setHeaders(headers);
		net.setParams(_params, 0);
		// Records which offset this request was made for, so the answer can be compared with the
		// current offset when it returns.
		final double pageOffset = offset;
		net.startRequestNetwork("POST", "https://shop.example/fetch_cate_to_item.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				if (offset != pageOffset) {
					// The flag must be cleared first; otherwise the guard at the top of
					// _loadCategoryProducts would make this nested call return at once.
					is_loading = 0;
					_loadCategoryProducts();
					return;
				}
				// Indicators are cleared and the flag is reset before parsing, so they also end
				// when the body is not valid JSON and the catch below runs.
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				try {
					TypeToken<ArrayList<HashMap<String, Object>>> _type = new TypeToken<ArrayList<HashMap<String, Object>>>() {};
					// With Object as the value type, Gson turns JSON numbers into Double, so a
					// numeric 120 is later shown as "120.0".
					ArrayList<HashMap<String, Object>> _data = new Gson().fromJson(_param2, _type.getType());
					if (_data != null && !_data.isEmpty()) {
						// The size is taken before any clear, because it is the insertion start
						// for notifyItemRangeInserted. For example, 20 old items plus a page of 20
						// inserts at 20 with count 20.
						int previousSize = product_list_map.size();
						if (offset == 0) {
							product_list_map.clear();
						}
						product_list_map.addAll(_data);
						
						recyclerview1.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						
						if (recyclerview1.getAdapter() == null) {
							// The adapter is created on the first non-empty page only; later pages
							// reuse it and are only notified.
							recyclerview1.setAdapter(new Recyclerview1Adapter(product_list_map));
						} else {
							if (offset == 0) {
								recyclerview1.getAdapter().notifyDataSetChanged();
							} else {
								recyclerview1.getAdapter().notifyItemRangeInserted(previousSize, _data.size());
							}
						}
						offset += limit;
					} else {
						// An empty page after the first leaves the list and offset unchanged, so
						// the next scroll to the bottom requests the same offset again. An empty
						// first page hides the grid and shows the "not available" panel.
						if (offset == 0) {
							product_list_map.clear();
							if (recyclerview1.getAdapter() != null) recyclerview1.getAdapter().notifyDataSetChanged();
							recyclerview1.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// When parsing fails, the "not available" panel appears only for a first-page
					// load; a failed later page leaves the current grid as it is.
					if (offset == 0) not_available_linear.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A failed request only ends the loading state; the list, offset and empty panel
				// stay as they were.
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
			}
		});
	}
	
	/**
	 * Grid adapter over the shared product list; each card shows title, price, first image and a
	 * favorite toggle, and opens the product detail screen on tap.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			// The view is inflated without a parent, so its XML layout params are dropped;
			// explicit full-width, wrap-height params are set instead.
			View _view = getLayoutInflater().inflate(R.layout.product_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			return new ViewHolder(_view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _v = _holder.itemView;
			CardView linear_card_bg = _v.findViewById(R.id.linear_card_bg);
			RelativeLayout relativelayout8 = _v.findViewById(R.id.relativelayout8);
			ImageView img_product = _v.findViewById(R.id.img_product);
			LinearLayout linear17 = _v.findViewById(R.id.linear17);
			TextView txt_title = _v.findViewById(R.id.txt_title);
			LinearLayout linear18 = _v.findViewById(R.id.linear18);
			TextView txt_current_price = _v.findViewById(R.id.txt_current_price);
			ImageView img_fav = _v.findViewById(R.id.img_fav);
			
			// Apply rounded background and borders to the product card
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xFFFFFFFF); // White
			bg.setCornerRadius(20f);
			bg.setStroke(1, Color.parseColor("#EEEEEE"));
			linear_card_bg.setBackground(bg);
			linear_card_bg.setElevation(1f);
			
			// Set heart color
			img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			
			// Adjust image height slightly for grid view
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// Division by 2 is done in integers before scaling. On a 1080 px wide screen: 1080 / 2
			// = 540, minus 40 is 500, times 0.9 is 450 px.
			int imageHeight = (int) ((screenWidth / 2 - 40) * 0.9); // Approx square area
			img_product.getLayoutParams().height = imageHeight;
			img_product.requestLayout();
			
			try {
				// Any failure while reading this entry falls through to the placeholder image in
				// the catch.
				HashMap<String, Object> data = product_list_map.get(_position);
				
				txt_title.setText(data.get("product_name") != null ? String.valueOf(data.get("product_name")) : "No Name");
				txt_current_price.setText("৳ " + (data.get("buying_price") != null ? String.valueOf(data.get("buying_price")) : "0"));
				
				String imageUrisStr = "";
				if (data.get("product_image") != null) {
					imageUrisStr = String.valueOf(data.get("product_image")).trim();
				}
				
				if (!imageUrisStr.isEmpty() && !imageUrisStr.equalsIgnoreCase("null")) {
					// Only the first image of a comma-separated list is shown
					String firstImg = (imageUrisStr.contains(",") ? imageUrisStr.split(",")[0].trim() : imageUrisStr).replace(" ", "%20");
					Picasso.with(CategoryProductsActivity.this)
					.load(firstImg)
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
			// The favorites key is the item's "id" as text. If there is no id, the grid position
			// is used instead. A numeric id parsed by Gson becomes a Double, so the key reads like
			// "5.0".
			final String productId = currentItem.containsKey("id") ? String.valueOf(currentItem.get("id")) : String.valueOf(_position);
			final SharedPreferences sp_favorites = getSharedPreferences("favorites", Activity.MODE_PRIVATE);
			
			// The heart icon and tint are set from whether the key exists in the preferences file,
			// so recycled cards show the state of their current item.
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
					SharedPreferences.Editor editor = sp_favorites.edit();
					if (sp_favorites.contains(productId)) {
						_showSnackbar("Product removed from favorites");
						editor.remove(productId).apply();
						img_fav.setImageResource(R.drawable.dropoutfilled);
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
					} else {
						_showSnackbar("Product saved successfully");
						// Saving stores the whole item map as JSON under its id; removing deletes
						// that key. Both use apply(), which writes in the background.
						String jsonString = new Gson().toJson(currentItem);
						editor.putString(productId, jsonString).apply();
						img_fav.setImageResource(R.drawable.dropfavorite);
						img_fav.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
					}
				}
			});
			
			linear_card_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// The product is read from the list at tap time using the position
						// captured at bind time, then passed on as a JSON string extra.
						HashMap<String, Object> product_data = product_list_map.get(_position);
						String jsonString = new Gson().toJson(product_data);
						Intent intent = new Intent();
						intent.setClass(CategoryProductsActivity.this, ProductViewActivity.class);
						intent.putExtra("product_data", jsonString);
						startActivity(intent);
					} catch (Exception e) {}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			// _data is the same list as product_list_map, so the count follows every in-place
			// clear and append.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	public void _showSnackbar(final String _msg) {
		// Anchored to the activity's content root; the cast below requires the Snackbar view's
		// layout params to be FrameLayout params.
		final com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _msg, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View view = snackbar.getView();
		
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
		// Margin values are in raw pixels: 20 on each side and 100 above the bottom edge.
		params.setMargins(20, 0, 20, 100);
		view.setLayoutParams(params);
		
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15f);
		view.setBackground(bg);
		
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				snackbar.dismiss();
			}
		});
		
		TextView tv = (TextView) view.findViewById(com.google.android.material.R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);
		
		snackbar.show();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			if(UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				// Window features must be requested before the dialog has content, so this runs
				// only once, when the dialog is first built.
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// The custom layout is set after show(), which replaces the dialog's own content, so
			// ripple_view can be looked up only after this line.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			// A radius of 300 on a translucent white fill (0x40 alpha) makes the view a soft
			// circle, or a pill if it is not square.
			android.graphics.drawable.GradientDrawable circle = new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					setCornerRadius(radius);
					setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(circle);
			
			// The circle grows from 0.7 to 1.6 times its size around its centre while fading from
			// opaque to clear. The 1.2 s cycle restarts forever until the dialog is dismissed.
			android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, 
                                                                                                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, 
                                                                                                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1200);
			scale.setRepeatCount(android.view.animation.Animation.INFINITE);
			scale.setRepeatMode(android.view.animation.Animation.RESTART);
			
			android.view.animation.AlphaAnimation alpha = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(1200);
			alpha.setRepeatCount(android.view.animation.Animation.INFINITE);
			alpha.setRepeatMode(android.view.animation.Animation.RESTART);
			
			android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(alpha);
			set.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			
			rippleView.startAnimation(set);
		} else {
			// Hiding before the dialog has ever been created does nothing, thanks to the null
			// check.
			if(UptimeLoadingDialog != null) UptimeLoadingDialog.dismiss();
		}
	}
}
