/*
 * Shows a two-column grid of products that are fetched page by page from a POST endpoint. It also
 * has loading indicators, an empty-state panel, swipe-to-refresh and endless scrolling.
 * initializeLogic sets up the views and makes the first _loadAllProducts call; the scroll listener
 * requests later pages and the refresh listener requests the first page again, and all of them
 * share the offset, is_loading and product_list_map fields. Each response is appended to, or
 * replaces, product_list_map, which the nested adapter reads directly. Tapping a heart stores or
 * removes the product as JSON in the "favorites" preferences, and tapping a card opens
 * ProductViewActivity with the product as JSON.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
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

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class SeeallProductsActivity extends AppCompatActivity {
	
	/**
	 * Used as a flag: 1 while a page request is in flight and 0 otherwise. _loadAllProducts
	 * returns early while it is 1, so at most one request runs at a time.
	 */
	private double is_loading = 0D;
	private double limit = 0D;
	/**
	 * Position of the next page to request; it grows by 20 after every non-empty page and is reset
	 * to 0 by pull-to-refresh.
	 */
	private double offset = 0D;
	/**
	 * The adapter keeps a reference to this same list, so once the adapter exists the list must
	 * only be changed in place (clear, addAll) and never reassigned, or the grid would keep
	 * counting the old list.
	 */
	private ArrayList<HashMap<String, Object>> product_list_map = new ArrayList<>();
	
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Created on first use by _LoadingDialog and reused for every later show.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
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
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.seeall_products);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		main_body = (LinearLayout) findViewById(R.id.main_body);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		app_txtname = (TextView) findViewById(R.id.app_txtname);
		btn_saved = (LinearLayout) findViewById(R.id.btn_saved);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		swiperefreshlayout1 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		not_available_linear = (LinearLayout) findViewById(R.id.not_available_linear);
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		loading_linear = (ProgressBar) findViewById(R.id.loading_linear);
		textview_not_available_txt = (TextView) findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The press animation starts and finish() is called straight after, so the
				// activity closes without waiting for the 150 ms bounce.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.90f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.90f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				finish();
			}
		});
		
		btn_saved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.90f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.90f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				Intent i = new Intent();
				i.setClass(getApplicationContext(), SavedProductActivity.class);
				startActivity(i);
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
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		Resources resources = getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		// Pinning fontScale to 1 and pushing the configuration into the activity's Resources makes
		// resources resolved after this point ignore the system font-size setting.
		configuration.fontScale = 1;
		createConfigurationContext(configuration);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		
		// One drawable instance becomes the background of both buttons, so any later change to it
		// shows on both.
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor("#18FFFFFF"));
		gd.setCornerRadius(100);
		btn_back.setBackground(gd);
		btn_saved.setBackground(gd); 
		
		// The anonymous subclass exposes getIns so the drawable can be configured and returned in
		// one expression: 15 px corners, a 2 px light-blue stroke and a pale blue fill for the
		// empty-state panel.
		GradientDrawable itemBg = new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int color) {
				this.setCornerRadius(radius);
				this.setStroke(strokeWidth, strokeColor);
				this.setColor(color);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD); 

		not_available_linear.setBackground(itemBg); 
		not_available_linear.setElevation(2);
		
		// Start state: first page, nothing loading, an empty list, and both the bottom progress
		// bar and the empty panel hidden until a load decides otherwise.
		limit = 20;
		offset = 0;
		is_loading = 0;
		product_list_map = new ArrayList<>();
		app_txtname.setText("New Arrivals");
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		
		recyclerview1.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerview1.setHasFixedSize(true);
		
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls can trigger a load. The last visible position reaching
				// totalItemCount - 1 means the final card is on screen; for example, with 20
				// items, position 19 fetches the page at offset 20.
				if (dy > 0) {
					GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
					int totalItemCount = layoutManager.getItemCount();
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					
					if (is_loading == 0) {
						if (lastVisibleItemPosition >= totalItemCount - 1) {
							_loadAllProducts();
						}
					}
				}
			}
		});
		
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If a page load is already running, no second request is started here: that
				// response sees the reset offset and loads the first page instead.
				offset = 0;
				_loadAllProducts();
			}
		});
		
		_loadAllProducts();
	}
	
	public void _loadAllProducts() {
		if (is_loading == 1) return;
		is_loading = 1;
		
		// The first page uses the full-screen dialog unless the swipe spinner already shows
		// progress; later pages use the small bottom progress bar instead.
		if (offset == 0) {
			if (!swiperefreshlayout1.isRefreshing()) {
				_LoadingDialog(true);
			}
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		not_available_linear.setVisibility(View.GONE);
		
		HashMap<String, Object> params = new HashMap<>();
		params.put("limit", "20");
		// Because offset is a double, String.valueOf sends it as text such as "0.0" or "20.0".
		params.put("offset", String.valueOf(offset));
		
		HashMap<String, Object> header = new HashMap<>();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		
		net.setHeaders(header);
		net.setParams(params, 0);
		// Snapshot of the offset this request was made for, compared with the live offset when the
		// response arrives.
		final double pageOffset = offset;
		
		net.startRequestNetwork("POST", "https://api.example/fetch_new_arrivals.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _res, HashMap<String, Object> _map) {
				// If a refresh reset offset while this request ran, the response belongs to an
				// older page. It is dropped, the flag is cleared and the current page is
				// requested, which leaves the spinners running until that new request ends.
				if (offset != pageOffset) {
					is_loading = 0;
					_loadAllProducts();
					return;
				}
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				
				try {
					Type type = new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType();
					ArrayList<HashMap<String, Object>> temp_list = new Gson().fromJson(_res, type);
					
					if (temp_list != null && temp_list.size() > 0) {
						// Captured before any clear so that later pages know where the new rows
						// start; for example, with 40 rows, a 20-item page is announced as
						// inserted at positions 40 to 59.
						int start_pos = product_list_map.size();
						if (offset == 0) {
							product_list_map.clear();
						}
						product_list_map.addAll(temp_list);
						
						recyclerview1.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						
						// The adapter is created on the first non-empty page and reused after
						// that. A first page after refresh redraws everything, while later pages
						// announce only the appended range.
						if (recyclerview1.getAdapter() == null) {
							Recyclerview1Adapter adapter = new Recyclerview1Adapter(product_list_map);
							recyclerview1.setAdapter(adapter);
						} else {
							if (offset == 0) {
								recyclerview1.getAdapter().notifyDataSetChanged();
							} else {
								recyclerview1.getAdapter().notifyItemRangeInserted(start_pos, temp_list.size());
							}
						}
						// Offset advances only on a non-empty page. An empty later page leaves it
						// unchanged, so reaching the bottom again requests the same offset.
						offset += 20;
						
					} else {
						// An empty first page clears the grid and shows the not-available panel;
						// an empty later page changes nothing on screen.
						if (offset == 0) {
							product_list_map.clear();
							if(recyclerview1.getAdapter() != null) recyclerview1.getAdapter().notifyDataSetChanged();
							recyclerview1.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// A response that is not a JSON array of objects lands here. Only on the first
					// page does it swap the grid for the empty-state panel, and the list itself is
					// kept.
					if (offset == 0) {
						not_available_linear.setVisibility(View.VISIBLE);
						recyclerview1.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _msg) {
				swiperefreshlayout1.setRefreshing(false);
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				// Network failures show the empty-state panel only when nothing has been loaded
				// yet; rows already shown stay visible.
				if (product_list_map.size() == 0) {
					not_available_linear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void _showSnackbar(String message) {
		final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		// Margins in pixels keep the snackbar 20 from each side and 100 above the bottom edge.
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setColor(Color.parseColor("#322F35")); 
		shape.setCornerRadius(15);
		snackbarView.setBackground(shape);

		snackbar.setActionTextColor(Color.parseColor("#D0BCFF")); 
		// The "Close" action dismisses the snackbar early instead of waiting out LENGTH_LONG.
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
		// Dismissing the dialog before the activity is destroyed keeps its window from outliving
		// the activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			// Window features can only be requested before content is set, so the title is removed
			// once, at creation, and later calls only show the existing dialog.
			if (UptimeLoadingDialog == null) {
				
				UptimeLoadingDialog = new ProgressDialog(this);
				
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// Calling setContentView after show() replaces the stock progress layout with
			// R.layout.loading, so ripple_view is looked up fresh and animated on every show.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			final View view = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable gd = new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, Color.parseColor("#40FFFFFF"));
			view.setBackground(gd);
			// Scaling from 0.7 to 1.6 about the view's centre while fading from opaque to clear,
			// both over 1200 ms and restarting forever, makes the round view pulse outward like a
			// ripple until the dialog is dismissed.
			ScaleAnimation scale = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1200);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.RESTART);
			
			AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(1200);
			fade.setRepeatCount(Animation.INFINITE);
			fade.setRepeatMode(Animation.RESTART);
			
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(scale);
			animSet.addAnimation(fade);
			
			animSet.setInterpolator(new AccelerateDecelerateInterpolator());
			view.startAnimation(animSet);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Adapter over the activity's product list; it binds each product card, its favorite heart and
	 * its click target, looking the views up again on every bind.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// Keeps the caller's list itself, so getItemCount follows the changes the activity
			// makes to product_list_map.
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflating with a null parent drops the layout's root parameters, so full-width,
			// wrap-content parameters are set by hand.
			View _v = _inflater.inflate(R.layout.product_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final CardView linear_card_bg = (CardView) _view.findViewById(R.id.linear_card_bg);
			
			final RelativeLayout relativelayout8 = (RelativeLayout) _view.findViewById(R.id.relativelayout8);
			final ImageView img_product = (ImageView) _view.findViewById(R.id.img_product);
			final LinearLayout linear17 = (LinearLayout) _view.findViewById(R.id.linear17);
			final TextView txt_title = (TextView) _view.findViewById(R.id.txt_title);
			final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
			final TextView txt_current_price = (TextView) _view.findViewById(R.id.txt_current_price);
			final ImageView img_fav = (ImageView) _view.findViewById(R.id.img_fav);

			// Card style
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(0xFFFFFFFF); // Pure White BG
			gd.setCornerRadius(20f);
			gd.setStroke(1, 0xFFEEEEEE); // Very light gray border
			linear_card_bg.setBackground(gd);
			linear_card_bg.setElevation(1f);

			// Gray heart by default
			img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);

			// Image height from half the screen width minus padding, scaled by 0.9
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// For example, a 1080 px wide screen gives (540 - 40) * 0.9 = 450 px.
			int fixedSize = (int) (((screenWidth / 2) - 40) * 0.9);
			
			img_product.getLayoutParams().height = fixedSize;
			img_product.requestLayout();
			
			try {
				final HashMap<String, Object> item = product_list_map.get(_position);
				
				txt_title.setText(item.get("product_name") != null ? String.valueOf(item.get("product_name")) : "No Name");
				// Gson parses untyped JSON numbers into Double, so a numeric buying_price shows
				// with a decimal part, such as "৳ 450.0".
				txt_current_price.setText("৳ " + (item.get("buying_price") != null ? String.valueOf(item.get("buying_price")) : "0"));
				
				String imgUrl = "";
				if (item.get("product_image") != null) {
					imgUrl = String.valueOf(item.get("product_image")).trim();
				}
				
				// The text "null" counts as no image, and when several URLs are joined by commas
				// only the first is loaded.
				if (!imgUrl.isEmpty() && !imgUrl.equalsIgnoreCase("null")) {
					if (imgUrl.contains(",")) {
						imgUrl = imgUrl.split(",")[0].trim(); 
					}
					// Encode spaces in the image URL
					String encodedImgUrl = imgUrl.replace(" ", "%20");
					
					Picasso.with(SeeallProductsActivity.this)
						.load(encodedImgUrl)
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

			HashMap<String, Object> currentItemMap = product_list_map.get(_position);
			// Favorites are keyed by the product's id, or by its list position when there is no
			// id. A numeric JSON id of 12 becomes the key "12.0" because Gson parses it as a
			// Double.
			final String productId = currentItemMap.containsKey("id") ? String.valueOf(currentItemMap.get("id")) : String.valueOf((_position));
			final SharedPreferences sp_favorites = getSharedPreferences("favorites", Activity.MODE_PRIVATE);
			if (sp_favorites.contains(productId)) {
				img_fav.setImageResource(R.drawable.dropfavorite); 
				img_fav.setColorFilter(Color.parseColor("#FF0000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
			} else {
				img_fav.setImageResource(R.drawable.dropoutfilled); 
				img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);
			} 
			
			img_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					SharedPreferences.Editor editor = sp_favorites.edit();
					// The stored state is read again on each tap, so the heart toggles from the
					// current preferences rather than from the state seen at bind time. Saving
					// stores the whole product map as JSON under that key.
					if (sp_favorites.contains(productId)) {
						_showSnackbar("Product removed from favorites");
						editor.remove(productId).apply();
						img_fav.setImageResource(R.drawable.dropoutfilled); 
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);
					} else {
						_showSnackbar("Product saved successfully");
						String itemData = new Gson().toJson(currentItemMap);
						editor.putString(productId, itemData).apply();
						img_fav.setImageResource(R.drawable.dropfavorite); 
						img_fav.setColorFilter(Color.parseColor("#FF0000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
					}
				}
			});

			linear_card_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						// The product is read and serialized at tap time and passed to
						// ProductViewActivity as the "product_data" extra.
						HashMap<String, Object> clickedItem = product_list_map.get(_position);
						String itemData = new Gson().toJson(clickedItem);
						Intent i = new Intent();
						i.setClass(SeeallProductsActivity.this, ProductViewActivity.class);
						i.putExtra("product_data", itemData);
						startActivity(i);
					} catch (Exception e) {}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		/**
		 * Holds no view references, so onBindViewHolder finds every child view through itemView
		 * each time.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
