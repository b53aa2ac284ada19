/*
 * Shows a two-column grid of out-of-stock products by paging through a remote product list 20 at a
 * time and keeping only the items whose stock_quantity is 0 or below. The first page loads from
 * initializeLogic. Later pages come from the scroll listener, or follow on their own while the
 * grid is too short to scroll. Pull-to-refresh clears everything and starts again from offset 0.
 * The fields offset, is_loading, refresh_count and listmap are shared by the refresh listener, the
 * scroll listener, both network callbacks and the adapter, which all read and change them on the
 * main thread.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class StockOutActivity extends AppCompatActivity {
	
	/**
	 * Number of products already requested, sent as the "offset" parameter. It advances by 20 for
	 * each non-empty page and goes back to 0 on refresh.
	 */
	private double offset = 0;
	/**
	 * Set to 1 while a request is in flight and 0 otherwise. The scroll listener and the posted
	 * check both start a request only when it is 0.
	 */
	private double is_loading = 0;
	/**
	 * Goes up by one on each pull-to-refresh. Every request keeps a copy of it, so a response that
	 * belongs to a superseded load can be recognised and dropped.
	 */
	private double refresh_count = 0;
	
	/**
	 * Out-of-stock products gathered from every page so far. The adapter is given this same list
	 * object, so clearing or adding items and then calling notifyDataSetChanged updates the grid
	 * directly.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private SwipeRefreshLayout swiperefreshlayout1;
	private LinearLayout linear1;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private ProgressBar loading_linear;
	private TextView textview_not_available_txt;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.stock_out);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview1 = findViewById(R.id.imageview1);
		swiperefreshlayout1 = findViewById(R.id.swiperefreshlayout1);
		linear1 = findViewById(R.id.linear1);
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview1 = findViewById(R.id.recyclerview1);
		loading_linear = findViewById(R.id.loading_linear);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Plays a short scale-up pulse on the button. finish() is called straight after
				// start(), so the pulse runs while the activity closes.
				ObjectAnimator ox = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator oy = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				ox.setDuration(150);
				oy.setDuration(150);
				AnimatorSet as = new AnimatorSet();
				as.playTogether(ox, oy);
				as.start();
				finish();
			}
		});
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting offset and is_loading lets the new first-page request start even if an
				// older one is still pending. Incrementing refresh_count makes that older response
				// fail its pageRefresh check and get ignored.
				offset = 0;
				is_loading = 0;
				refresh_count++;
				listmap.clear();
				// The adapter is notified right after clearing, so the old items disappear at once
				// instead of staying until the new data arrives.
				if (recyclerview1.getAdapter() != null) {
					recyclerview1.getAdapter().notifyDataSetChanged();
				}
				_loadStockOutData();
				// The swipe spinner is hidden immediately, because loading_linear already shows
				// progress for the request.
				swiperefreshlayout1.setRefreshing(false);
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
		getWindow().setNavigationBarColor(0xFFD32F2F);
		
		Resources res = getResources();
		// Sets fontScale to 1.0 on the activity's resources, so the system font-size setting does
		// not enlarge text in this screen.
		Configuration conf = new Configuration(res.getConfiguration());
		conf.fontScale = 1.0f;
		createConfigurationContext(conf);
		res.updateConfiguration(conf, res.getDisplayMetrics());
		
		android.graphics.drawable.GradientDrawable gd1 = new android.graphics.drawable.GradientDrawable();
		gd1.setColor(0x18FFFFFF);
		gd1.setCornerRadius(100f);
		btn_back.setBackground(gd1);
		
		// This anonymous GradientDrawable subclass exists only so getIns can configure it inline:
		// corner radius 15, a 2 px light-blue stroke and a pale-blue fill.
		not_available_linear.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int radius, int stroke, int strokeColor, int bgColor){
					this.setCornerRadius(radius);
					this.setStroke(stroke, strokeColor);
					this.setColor(bgColor);
					return this;
				}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2f);
		
		offset = 0;
		is_loading = 0;
		listmap.clear();
		loading_linear.setVisibility(View.GONE);
		
		final GridLayoutManager glm = new GridLayoutManager(this, 2);
		recyclerview1.setLayoutManager(glm);
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can trigger a load. With 20 items and the last visible
				// position at 18, 20 <= 20 is true and the next page loads; at position 17, 20 <=
				// 19 is false and nothing happens.
				if (dy > 0) {
					int total_count = glm.getItemCount();
					int last_visible = glm.findLastVisibleItemPosition();
					if (is_loading == 0) {
						if (total_count <= (last_visible + 2)) {
							_loadStockOutData();
						}
					}
				}
			}
		});
		
		_loadStockOutData();
	}
	
	/**
	 * Loads one page of 20 products at the current offset and appends only the out-of-stock ones
	 * to listmap. is_loading stays 1 until either callback runs, which keeps the scroll listener
	 * from firing a second request for the same page. While the grid is too short to scroll, the
	 * next page follows on its own.
	 */
	public void _loadStockOutData() {
		// The flag is set before the request goes out, so a scroll event during the request cannot
		// start a second one.
		is_loading = 1;
		loading_linear.setVisibility(View.VISIBLE);
		// The empty state is hidden while a page loads. The callbacks show it again if there is
		// still nothing to display.
		not_available_linear.setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<>();
		params.put("limit", "20");
		// The double offset is sent as an integer string, for example "40" after two pages.
		params.put("offset", String.valueOf((int)(offset)));
		net.setParams(params, 0);
		// Only onResponse compares against this copy. onErrorResponse always clears the loading
		// state.
		final double pageRefresh = refresh_count;
		net.startRequestNetwork("POST", "https://shop.example/fetch_products.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A refresh started over while this page loaded: the refresh's own answers fill the list
				if (refresh_count != pageRefresh) {
					return;
				}
				// The loading state is cleared before parsing, so the posted check below and the
				// scroll listener are free to request the next page.
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				try {
					// A body that parses to null or to an empty array goes to the else branch,
					// which treats it as the end of the list. A body that is not a JSON array
					// throws and goes to the catch.
					ArrayList<HashMap<String, Object>> fetched = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
					if (fetched != null && fetched.size() > 0) {
						// keep only products that are out of stock
						for (HashMap<String, Object> item : fetched) {
							// A product with no (or a null) stock_quantity counts as 0 and is kept.
							// Gson reads JSON numbers in an Object map as Double, so values like "5.0"
							// parse here. A non-numeric value throws and lands in the catch below.
							double qty = item.get("stock_quantity") != null ? Double.parseDouble(String.valueOf(item.get("stock_quantity"))) : 0;
							if (qty <= 0) {
								listmap.add(item);
							}
						}
						if (listmap.size() > 0) {
							not_available_linear.setVisibility(View.GONE);
							recyclerview1.setVisibility(View.VISIBLE);
							// The adapter is created on the first page that yields results. Later
							// pages only call notifyDataSetChanged, because the adapter shares
							// listmap.
							if (recyclerview1.getAdapter() == null) {
								recyclerview1.setAdapter(new Recyclerview1Adapter(listmap));
							} else {
								recyclerview1.getAdapter().notifyDataSetChanged();
							}
						} else {
							// No out-of-stock product in the pages so far: the empty state shows
							// while the next pages are looked through.
							not_available_linear.setVisibility(View.VISIBLE);
							recyclerview1.setVisibility(View.GONE);
						}
						// Every page that arrived moves the offset on, whether or not it held an
						// out-of-stock product.
						offset = offset + 20;
						// A grid too short to scroll can't ask for more, so the next page follows.
						recyclerview1.post(() -> {
							if (is_loading == 0 && !recyclerview1.canScrollVertically(1)) _loadStockOutData();
						});
					} else {
						// The last page: the empty state shows if no page held an out-of-stock product.
						if (listmap.isEmpty()) {
							not_available_linear.setVisibility(View.VISIBLE);
							recyclerview1.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					not_available_linear.setVisibility(View.VISIBLE);
					recyclerview1.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// offset does not advance here, so the next scroll near the end asks for the same
				// page again. The empty state is shown only if nothing has loaded yet.
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				if (listmap.isEmpty()) {
					not_available_linear.setVisibility(View.VISIBLE);
					recyclerview1.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Shows a long-duration snackbar with a rounded dark background and 20 px side and 100 px
	 * bottom margins. Its Close action dismisses it.
	 */
	public void _showSnackbar(final String _text) {
		final String TAG_SNACK_ACTION = "Close";
		final String TAG_SNACK_ACTIONCLR = "#D0BCFF";
		final String TAG_TXTCLR = "#FFFFFF";
		final String BG_colour = "#322F35";
		final com.google.android.material.snackbar.Snackbar _snack = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View _snack_view = _snack.getView();
		FrameLayout.LayoutParams _snack_params = (FrameLayout.LayoutParams) _snack_view.getLayoutParams();
		_snack_params.setMargins(20, 0, 20, 100);
		_snack_view.setLayoutParams(_snack_params);
		android.graphics.drawable.GradientDrawable _snack_gd = new android.graphics.drawable.GradientDrawable();
		_snack_gd.setColor(Color.parseColor(BG_colour));
		_snack_gd.setCornerRadius(15);
		_snack_view.setBackground(_snack_gd);
		_snack.setActionTextColor(Color.parseColor(TAG_SNACK_ACTIONCLR));
		_snack.setAction(TAG_SNACK_ACTION, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_snack.dismiss();
			}
		});
		TextView _snack_text = _snack_view.findViewById(R.id.snackbar_text);
		_snack_text.setTextColor(Color.parseColor(TAG_TXTCLR));
		_snack.show();
	}
	
	/**
	 * getItemCount reads _data, while onBindViewHolder reads listmap. Both refer to the same list
	 * because the activity passes listmap to this constructor.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup _viewGroup, int _viewType) {
			// The view is inflated with no parent, so layout params are set here explicitly: the
			// full cell width and wrap-content height.
			View _v = getLayoutInflater().inflate(R.layout.product_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT, 
					RecyclerView.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override public void onBindViewHolder(@NonNull ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			androidx.cardview.widget.CardView linear_card_bg = _view.findViewById(R.id.linear_card_bg);
			RelativeLayout relativelayout8 = _view.findViewById(R.id.relativelayout8);
			ImageView img_product = _view.findViewById(R.id.img_product);
			LinearLayout linear17 = _view.findViewById(R.id.linear17);
			TextView txt_title = _view.findViewById(R.id.txt_title);
			LinearLayout linear18 = _view.findViewById(R.id.linear18);
			TextView txt_current_price = _view.findViewById(R.id.txt_current_price);
			ImageView img_fav = _view.findViewById(R.id.img_fav);
			
			android.graphics.drawable.GradientDrawable card_gd = new android.graphics.drawable.GradientDrawable();
			card_gd.setColor(Color.WHITE);
			card_gd.setCornerRadius(20);
			card_gd.setStroke(1, 0xFFEEEEEE);
			linear_card_bg.setBackground(card_gd);
			linear_card_bg.setElevation(4f);
			
			img_fav.setColorFilter(0xFF9E9E9E, android.graphics.PorterDuff.Mode.SRC_ATOP);
			
			// The image height is derived from the screen width. For a 1080 px wide screen, 1080 /
			// 2 - 40 = 500, and 500 * 0.9 gives 450 px.
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int itemWidth = (screenWidth / 2) - 40;
			int imageHeight = (int) (itemWidth * 0.9);
			ViewGroup.LayoutParams imgParams = img_product.getLayoutParams();
			imgParams.height = imageHeight;
			img_product.requestLayout();
			
			try {
				HashMap<String, Object> itemData = listmap.get(_position);
				
				txt_title.setText(itemData.get("product_name") != null ? String.valueOf(itemData.get("product_name")) : "");
				
				String bp = itemData.get("buying_price") != null ? String.valueOf(itemData.get("buying_price")) : "0";
				// A missing buying_price shows as "0". Because Gson reads numbers as Double, a
				// JSON value of 120 appears as "120.0".
				txt_current_price.setText("৳ " + bp);
				
				String imgUrl = itemData.get("product_image") != null ? String.valueOf(itemData.get("product_image")).trim() : "";
				// A literal "null" string counts as having no image. For a comma-separated value
				// such as "a.jpg, b.jpg", only "a.jpg" is used, and any spaces in it become %20.
				if (!imgUrl.isEmpty() && !imgUrl.equalsIgnoreCase("null")) {
					String finalUrl = imgUrl.contains(",") ? imgUrl.split(",")[0].trim() : imgUrl;
					finalUrl = finalUrl.replace(" ", "%20");
					// Picasso fits and centre-crops the image into the view, and shows the same
					// default drawable both while loading and if loading fails.
					Picasso.with(StockOutActivity.this)
							.load(finalUrl)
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
			
			img_fav.setVisibility(View.GONE);
		}
		
		@Override public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
