/*
 * Shows a scrolling list of categories that are fetched page by page from a server with a POST
 * carrying limit and offset. onCreate binds the views, then initializeLogic styles them, sets the
 * paging state, attaches a scroll listener and requests the first page. _loadCategories is guarded
 * by the is_loading flag. It shows a modal dialog for the first page and an inline progress bar
 * for later ones, parses each JSON reply with Gson into maps, and appends them to
 * category_list_map, which the inner adapter displays. Tapping a row opens
 * CategoryProductsActivity with that row's name.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class CategoryListActivity extends AppCompatActivity {

	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private ProgressBar loading_linear;
	private TextView textview_not_available_txt;

	/**
	 * Page size, set to 20 in initializeLogic. Because it is a double, String.valueOf sends it as
	 * "20.0".
	 */
	private double limit = 0;
	/**
	 * Flag for a request in flight: 1 while a request is running, 0 when idle, so scroll events
	 * cannot start overlapping requests.
	 */
	private double is_loading = 0;
	/**
	 * Index of the next row to request. A value of 0 means the first page, which replaces the list
	 * and uses the modal dialog instead of the inline bar.
	 */
	private double offset = 0;

	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Created on the first show and reused by later calls.
	 */
	private ProgressDialog UptimeLoadingDialog;

	/**
	 * The one list shared with the adapter. Pages are appended in place, so
	 * notifyItemRangeInserted can show them without a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> category_list_map = new ArrayList<>();

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.category_list);
		// Views must be bound here before initializeLogic styles them and starts the first load.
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
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview1 = findViewById(R.id.recyclerview1);
		loading_linear = findViewById(R.id.loading_linear);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(scaleX, scaleY);
				set.start();
				// finish() is called right after the 150 ms press animation starts, so the
				// activity closes without waiting for it to end.
				finish();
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
		// Forces font scale to 1 on this activity's resources, so the system text-size setting
		// does not enlarge the layout.
		android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
		config.fontScale = 1;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#18FFFFFF"));
		gd.setCornerRadius(100);
		btn_back.setBackground(gd);

		// An anonymous subclass lets the setters be chained in one expression: radius 15, a 2 px
		// stroke and a fill colour.
		not_available_linear.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2);

		// Initialize pagination
		limit = 20;
		offset = 0;
		is_loading = 0;
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		recyclerview1.setHasFixedSize(true);
		// Fires only on downward scrolls, when the last visible position is within two of the end.
		// For example, with 20 rows and lastVisible 18, 20 <= 20 is true, so the next page loads
		// unless a request is already running.
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				if (dy > 0) {
					LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
					int total = lm.getItemCount();
					int lastVisible = lm.findLastVisibleItemPosition();
					if (is_loading == 0 && total <= (lastVisible + 2)) {
						_loadCategories();
					}
				}
			}
		});

		offset = 0;
		_loadCategories();
	}

	/**
	 * Margins are raw pixels: 20 on each side and 100 at the bottom. The cast assumes the snackbar
	 * view sits in a FrameLayout.
	 */
	public void _showSnackbar(final String _message) {
		Snackbar snack = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);
		View snackView = snack.getView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackView.setLayoutParams(params);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#322F35"));
		gd.setCornerRadius(15);
		snackView.setBackground(gd);
		snack.setActionTextColor(Color.parseColor("#D0BCFF"));
		snack.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snack.dismiss();
			}
		});
		TextView tv = snackView.findViewById(R.id.snackbar_text);
		tv.setTextColor(0xFFFFFFFF);
		snack.show();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open dialog before the activity goes away, so its window is not left
		// attached.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Passing true shows the reusable dialog with a pulsing ripple; passing false dismisses it if
	 * it exists. Window features are requested only while building the dialog, before it is first
	 * shown.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// The layout is set after show(), and the ripple view is looked up from that layout.
			UptimeLoadingDialog.setContentView(R.layout.loading);

			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			rippleView.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					this.setCornerRadius(radius);
					this.setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF));

			// Scales from 0.7 to 1.6 around the view's centre while fading from opaque to clear.
			// Both run for 1200 ms and restart forever.
			ScaleAnimation scale = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
			rippleView.startAnimation(animSet);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}

	public void _loadCategories() {
		// Drops the call while a request is in flight; the flag is cleared in both callbacks.
		if (is_loading == 1) return;
		is_loading = 1;

		if (offset == 0) {
			_LoadingDialog(true);
			not_available_linear.setVisibility(View.GONE);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}

		// Sent as form params with values such as limit "20.0" and offset "0.0", then "20.0" for
		// the second page.
		HashMap<String, Object> _params = new HashMap<>();
		_params.put("limit", String.valueOf(limit));
		_params.put("offset", String.valueOf(offset));
		net.setParams(_params, 0);
		net.startRequestNetwork("POST", "https://shop.example/fetch_all_category.php", "FETCH",
			new RequestNetwork.RequestListener() {
				@Override
				public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
					// UI state and the flag are reset before parsing, so a parse failure cannot
					// leave the dialog or spinner showing.
					_LoadingDialog(false);
					loading_linear.setVisibility(View.GONE);
					is_loading = 0;

					try {
						// A TypeToken carries the generic list-of-maps type, which a plain class
						// literal cannot express for Gson.
						java.lang.reflect.Type type = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
						ArrayList<HashMap<String, Object>> newItems = new Gson().fromJson(_response, type);

						if (newItems != null && !newItems.isEmpty()) {
							// The first page replaces the contents and installs a fresh adapter
							// over the same list.
							if (offset == 0) {
								category_list_map.clear();
								category_list_map.addAll(newItems);
								recyclerview1.setAdapter(new Recyclerview1Adapter(category_list_map));
							} else {
								// With 20 rows present and 20 new ones, the range inserted is
								// positions 20 to 39.
								int oldSize = category_list_map.size();
								category_list_map.addAll(newItems);
								if (recyclerview1.getAdapter() != null) {
									recyclerview1.getAdapter().notifyItemRangeInserted(oldSize, newItems.size());
								} else {
									recyclerview1.setAdapter(new Recyclerview1Adapter(category_list_map));
								}
							}
							recyclerview1.setVisibility(View.VISIBLE);
							not_available_linear.setVisibility(View.GONE);
							// Advanced only after a non-empty page, so offset goes 0, 20, 40 and
							// so on. An empty or unparseable page leaves it unchanged, and the
							// next scroll asks for the same offset again.
							offset = offset + limit;
						} else {
							// An empty first page means there is no data, so the list is hidden
							// and the not-available panel shown. An empty later page changes
							// nothing on screen.
							if (offset == 0) {
								category_list_map.clear();
								if (recyclerview1.getAdapter() != null) {
									recyclerview1.getAdapter().notifyDataSetChanged();
								}
								recyclerview1.setVisibility(View.GONE);
								not_available_linear.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception _e) {
						// Reached when the reply is not a JSON array of objects. Only a failed
						// first page shows the not-available panel.
						is_loading = 0;
						if (offset == 0) {
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onErrorResponse(String _tag, String _message) {
					_LoadingDialog(false);
					loading_linear.setVisibility(View.GONE);
					is_loading = 0;
					// The current offset is kept, so scrolling again retries the same page.
					_showSnackbar("Network error. Please try again");
				}
			});
	}

	/**
	 * Always constructed with category_list_map itself, so _data and the list read in
	 * onBindViewHolder are the same object.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

		ArrayList<HashMap<String, Object>> _data;

		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so explicit params give full width and wrap-content
			// height.
			View _v = _inflater.inflate(R.layout.category_item2, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;

			final LinearLayout main_body = _view.findViewById(R.id.main_body);
			final CardView cardview6 = _view.findViewById(R.id.cardview6);
			final TextView txt_category_title = _view.findViewById(R.id.txt_category_title);
			final TextView item_count = _view.findViewById(R.id.item_count);
			final ImageView img_product = _view.findViewById(R.id.img_product);

			final HashMap<String, Object> row = category_list_map.get(_position);

			// Card style
			GradientDrawable cardBg = new GradientDrawable();
			cardBg.setColor(0xFFFFFFFF);
			cardBg.setCornerRadius(25);
			main_body.setBackground(cardBg);
			main_body.setElevation(1);

			// ✅ Name
			if (row.containsKey("name")) {
				txt_category_title.setText(String.valueOf(row.get("name")));
			}

			// ✅ Item count
			if (row.containsKey("total_items")) {
				item_count.setText(String.valueOf(row.get("total_items")));
			} else {
				item_count.setText("0");
			}

			// ✅ Image — placeholder when the path is missing, empty or "null"
			String imagePath = "";
			// "Image" is checked before "image". String.valueOf of a null value yields "null",
			// which the next check treats as missing.
			if (row.containsKey("Image"))       imagePath = String.valueOf(row.get("Image")).trim();
			else if (row.containsKey("image"))  imagePath = String.valueOf(row.get("image")).trim();

			if (imagePath.isEmpty() || imagePath.equalsIgnoreCase("null")) {
				img_product.setImageResource(R.drawable.placeholder_bg);
			} else {
				String base = "https://shop.example/";
				String fullUrl = (base + imagePath).replace(" ", "%20");
				Picasso.with(_view.getContext())
					.load(fullUrl)
					.placeholder(R.drawable.placeholder_bg)
					.error(R.drawable.placeholder_bg)
					.resize(200, 200)
					.centerCrop()
					.into(img_product);
			}

			// ✅ Click — passes only category name to CategoryProductsActivity
			main_body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(_view.getContext(), CategoryProductsActivity.class);
					// A row without a name passes the string "null".
					i.putExtra("category_name", String.valueOf(row.get("name")));
					_view.getContext().startActivity(i);
				}
			});
		}

		@Override
		public int getItemCount() {
			// Row count comes from the shared list, so it grows as pages are appended.
			return _data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
