/*
 * Shows a list of top-selling products fetched from a server. onCreate binds the views and builds
 * the response listener in initialize, then initializeLogic styles the screen, shows the loading
 * dialog and starts a GET request tagged TOP_SELL, so the listener must exist before the request
 * is sent. The listener closes the dialog, parses the body with Gson into a list of maps and hands
 * it to Recycler_top_sellAdapter, or shows the not-available panel when the list is empty or
 * parsing throws. Each row's button turns its map back into JSON and opens ProductViewActivity
 * with it under the extra product_data.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class TopSellingActivity extends AppCompatActivity {

	/**
	 * Created in initialize with this activity and used once, in initializeLogic, for the
	 * top-selling request.
	 */
	private RequestNetwork network;
	/**
	 * Built in initialize and passed to startRequestNetwork; both of its callbacks close the
	 * loading dialog first.
	 */
	private RequestNetwork.RequestListener _network_request_listener;
	/**
	 * Created on the first _LoadingDialog(true) and reused after that; it stays null until then,
	 * which is why _LoadingDialog(false) checks it before dismissing.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private LinearLayout linear_toolbar;
	private LinearLayout linear1;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private NestedScrollView vscroll1;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private CardView cardview1;
	private TextView textview1;
	private LinearLayout linear5;
	private LinearLayout linear8;
	/**
	 * Panel shown in place of the list when the response is empty or cannot be parsed.
	 */
	private LinearLayout not_available_linear;
	private RecyclerView recycler_top_sell;
	private TextView textview11;
	private TextView textview12;
	private TextView textview13;
	private TextView textview_not_available_txt;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.top_selling);
		// initialize must run before initializeLogic, because initializeLogic reads the views and
		// the listener assigned there.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		app_txtname = (TextView) findViewById(R.id.app_txtname);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		vscroll1 = (NestedScrollView) findViewById(R.id.vscroll1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		cardview1 = (CardView) findViewById(R.id.cardview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		not_available_linear = (LinearLayout) findViewById(R.id.not_available_linear);
		recycler_top_sell = (RecyclerView) findViewById(R.id.recycler_top_sell);
		textview11 = (TextView) findViewById(R.id.textview11);
		textview12 = (TextView) findViewById(R.id.textview12);
		textview13 = (TextView) findViewById(R.id.textview13);
		textview_not_available_txt = (TextView) findViewById(R.id.textview_not_available_txt);
		network = new RequestNetwork(this);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Scales the button from 0.9 back to 1 over 150 ms as press feedback; finish() is
				// called right after start(), so the animation plays while the activity closes.
				android.animation.ObjectAnimator scaleX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				android.animation.ObjectAnimator scaleY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				android.animation.AnimatorSet scaleDown = new android.animation.AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				finish();
			}
		});
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				_LoadingDialog(false);
				final String _tag = _param1;
				final String _response = _param2;
				// Only the TOP_SELL tag is handled; a response with any other tag just closes the
				// dialog.
				if (_tag.equals("TOP_SELL")) {
					not_available_linear.setVisibility(View.GONE);
					try {
						// Gson expects a JSON array of objects, and each object becomes a HashMap;
						// with Object values, JSON numbers come back as Double and strings stay
						// strings.
						ArrayList<HashMap<String, Object>> d = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// A JSON null body makes fromJson return null and an empty array gives
						// size 0; both show the not-available panel. Malformed JSON throws and is
						// caught below with the same result.
						if (d != null && d.size() > 0) {
							not_available_linear.setVisibility(View.GONE);
							// A new adapter is built for each response and replaces any earlier
							// one.
							recycler_top_sell.setAdapter(new Recycler_top_sellAdapter(d));
							recycler_top_sell.getAdapter().notifyDataSetChanged();
						} else {
							not_available_linear.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						not_available_linear.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On error only the dialog is closed; the list and the not-available panel keep
				// whatever visibility they had.
				_LoadingDialog(false);
			}
		};
	}

	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		
		// Copies the current configuration with fontScale forced to 1.0 and applies it to the
		// activity's resources, so the system font-size setting does not scale text resolved after
		// this point, such as list rows and the loading dialog inflated later.
		android.content.res.Resources res = getResources();
		android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		android.graphics.drawable.GradientDrawable btnBg = new android.graphics.drawable.GradientDrawable();
		btnBg.setColor(Color.parseColor("#18FFFFFF"));
		btnBg.setCornerRadius(100);
		btn_back.setBackground(btnBg);
		
		
		
		// Anonymous subclass whose getIns sets the corner radius, the stroke width and color, then
		// the fill, and returns itself so the drawable is built in one expression.
		GradientDrawable gdnal = new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD);
		
		not_available_linear.setBackground(gdnal);
		not_available_linear.setElevation(2);
		
		
		// Same pattern as above, with a corner radius and a fill but no stroke.
		GradientDrawable gdl4 = new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(25, 0xFFF3F4F6);
		
		linear4.setBackground(gdl4);
		linear4.setElevation(2);
		
		
		cardview1.setElevation(0);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		// The dialog is shown before the request starts, and each response callback closes it.
		_LoadingDialog(true);
		recycler_top_sell.setLayoutManager(new LinearLayoutManager(this));
		// The request carries one parameter, type, set to fetch_top_selling.
		HashMap<String, Object> param = new HashMap<>();
		param.put("type", "fetch_top_selling");
		network.setParams(param, 0);
		// The TOP_SELL tag passed here is the value onResponse compares against.
		network.startRequestNetwork("GET", "https://shop.example/get_top_selling.php", "TOP_SELL", _network_request_listener);
		
		// Light Grey background with top rounded corners only
		android.graphics.drawable.GradientDrawable bg8 = new android.graphics.drawable.GradientDrawable();
		bg8.setColor(Color.parseColor("#F0F2F5")); 
		// Radii come in x,y pairs per corner, clockwise from the top-left, so the first four
		// values round the top-left and top-right corners by 40 and the bottom corners stay
		// square.
		bg8.setCornerRadii(new float[]{40, 40, 40, 40, 0, 0, 0, 0});
		linear8.setBackground(bg8);
		
		// Nested scrolling is off so the list moves with the outer NestedScrollView instead of
		// scrolling on its own.
		recycler_top_sell.setNestedScrollingEnabled(false);
		recycler_top_sell.setHasFixedSize(true);
	}
	
	/**
	 * Shows a long snackbar with the given message, inset 20 px from the sides and 100 px from the
	 * bottom, with a Close action that dismisses it. The cast assumes the snackbar view's layout
	 * params are FrameLayout.LayoutParams.
	 */
	public void _showSnackbar(final String _message) {
		final com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), 
		_message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();

		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);

		android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
		background.setColor(Color.parseColor("#322F35"));
		background.setCornerRadius(15);
		snackbarView.setBackground(background);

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
		// Dismissing here keeps the dialog from outliving the activity when it closes while the
		// request is still pending.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * With true, creates the dialog once, shows it, replaces its content with the loading layout
	 * and starts the ripple pulse; with false, dismisses it if it exists. setContentView follows
	 * show(), and the ripple view is looked up in that layout, so these steps must keep this
	 * order.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(TopSellingActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			// Ripple pulse animation
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			// A radius of 300 fully rounds the corners of any view up to 600 px on a side.
			android.graphics.drawable.GradientDrawable rippleBg = new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int radius, int fillColor) {
					setCornerRadius(radius);
					// No stroke, just a soft fill for the aura effect
					setColor(fillColor);
					return this;
				}
			}.getIns(300, 0x40FFFFFF); // Soft transparent white fill
			rippleView.setBackground(rippleBg);

			// Scales from 70% to 160% around the view's center while the alpha fades from 1 to 0.
			// Both take 1200 ms and restart forever, so each cycle the aura grows and vanishes.
			android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(
				0.7f, 1.6f, 
				0.7f, 1.6f, 
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
			);
			scaleAnim.setDuration(1200);
			scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);

			android.view.animation.AlphaAnimation alphaAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(1200);
			alphaAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			alphaAnim.setRepeatMode(android.view.animation.Animation.RESTART);

			// Both animations are added to one set so they start together on the ripple view.
			android.view.animation.AnimationSet animationSet = new android.view.animation.AnimationSet(false);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(alphaAnim);
			animationSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

			rippleView.startAnimation(animationSet);
		}
		else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Binds each map of the parsed response to a top_sell_item row; it keeps a reference to the
	 * list it is given.
	 */
	public class Recycler_top_sellAdapter extends RecyclerView.Adapter<Recycler_top_sellAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recycler_top_sellAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so the layout params are set explicitly: full width, with
			// height taken from the content.
			View _v = _inflater.inflate(R.layout.top_sell_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			final HashMap<String, Object> map = _data.get(_position);
			
			final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
			final View view16 = _view.findViewById(R.id.view16);
			final LinearLayout linear13 = (LinearLayout) _view.findViewById(R.id.linear13);
			final TextView txt_order_count = (TextView) _view.findViewById(R.id.txt_order_count);
			final LinearLayout linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
			final CardView cardview2 = (CardView) _view.findViewById(R.id.cardview2);
			final ImageView img_product = (ImageView) _view.findViewById(R.id.img_product);
			final Button btn_view = (Button) _view.findViewById(R.id.btn_view);

			// String.valueOf turns whatever Gson produced into text: a JSON string shows
			// unchanged, and a JSON number, read as a Double, shows with a decimal part, so 12
			// becomes 12.0.
			txt_order_count.setText(String.valueOf(map.get("sales_count")));
			// Uses only the first entry of a comma-separated image list and encodes spaces as %20;
			// for example, " a b.jpg, c.jpg " becomes "a%20b.jpg". A missing or null image falls
			// back to the placeholder.
			if (map.containsKey("product_image") && map.get("product_image") != null) {
				String _img = String.valueOf(map.get("product_image")).trim();
				if (_img.contains(",")) {
					_img = _img.split(",")[0].trim();
				}
				_img = _img.replace(" ", "%20");
				// fit() waits for the ImageView's size and centerCrop fills it; the placeholder
				// shows while loading and again if loading fails.
				Picasso.with(TopSellingActivity.this).load(_img).fit().centerCrop().placeholder(R.drawable.placeholder_bg).error(R.drawable.placeholder_bg).into(img_product);
			} else {
				img_product.setImageResource(R.drawable.placeholder_bg);
			}
			
			// btn_view styling - Emerald Green pill shape
			android.graphics.drawable.GradientDrawable btnBg = new android.graphics.drawable.GradientDrawable();
			btnBg.setColor(Color.parseColor("#10B981")); 
			btnBg.setCornerRadius(20);
			btnBg.setStroke(0, 0);
			btn_view.setBackground(btnBg);
			btn_view.setTextColor(Color.WHITE);
			btn_view.setText("দেখুন »");
			btn_view.setElevation(0);
			
			// Sends the whole row map as JSON to ProductViewActivity under product_data; any
			// exception while serializing or starting the activity is caught and ignored.
			btn_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					try {
						String json = new Gson().toJson(map);
						Intent intent = new Intent();
						intent.setClass(TopSellingActivity.this, ProductViewActivity.class);
						intent.putExtra("product_data", json);
						startActivity(intent);
					} catch (Exception e) {}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			// Counts the list passed in at construction.
			return _data.size();
		}
		
		/**
		 * Holds no view references; onBindViewHolder looks up the child views on every bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
