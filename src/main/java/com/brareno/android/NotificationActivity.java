/*
 * Shows a paged list of notifications fetched from a server by POST, with a back button, a loading
 * indicator and an empty-state card. initializeLogic sets up the views and a scroll listener, then
 * calls _loadNotifications for the first page; the scroll listener calls it again near the end of
 * the list. Each response appends to notification_list, which is the same list the adapter
 * renders, and advances offset by limit. is_loading and offset are the shared state that keeps
 * requests one at a time and decides whether a page replaces or extends the list.
 */
package com.brareno.android;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationActivity extends AppCompatActivity {
	
	private RequestNetwork.RequestListener _net_request_listener;
	
	/**
	 * Used as a flag holding 0 or 1: set to 1 when a request starts and back to 0 in either
	 * callback, so the scroll listener cannot start a second fetch while one is in flight.
	 */
	private double is_loading = 0;
	/**
	 * Position of the next page to request; it grows by limit after each non-empty response and
	 * stays 0 until the first page arrives, which is how the code tells a first load from a later
	 * one.
	 */
	private double offset = 0;
	private double limit = 0;
	/**
	 * Shared with Recyclerview1Adapter as the very same object, so adding to it and notifying the
	 * adapter is enough to show new rows.
	 */
	private ArrayList<HashMap<String, Object>> notification_list = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private ProgressBar loading_linear;
	private TextView textview_not_available_txt;
	
	private RequestNetwork net;
	/**
	 * Created on the first call to _LoadingDialog(true) and reused afterwards.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.notification);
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
				android.animation.AnimatorSet set = new android.animation.AnimatorSet();
				set.playTogether(scaleX, scaleY);
				set.start();
				// finish runs right after the press animation starts, so the animation does not
				// delay leaving the screen.
				finish();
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
		
		// --------------------------------------------------
		// STOP DEVICE FONT SCALE EFFECT
		// --------------------------------------------------
		android.content.res.Resources res = getResources();
		// The configuration is copied so fontScale can be forced to 1.0 and pushed back through
		// updateConfiguration, which keeps text sizes independent of the device font setting.
		android.content.res.Configuration config =
				new android.content.res.Configuration(res.getConfiguration());
		
		config.fontScale = 1.0f;
		
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		
		// --------------------------------------------------
		// BUTTON BACKGROUND
		// --------------------------------------------------
		GradientDrawable btnBg = new GradientDrawable();
		btnBg.setColor(Color.parseColor("#18FFFFFF"));
		btnBg.setCornerRadius(100);
		
		btn_back.setBackground(btnBg);
		
		
		// --------------------------------------------------
		// EMPTY STATE CARD
		// --------------------------------------------------
		GradientDrawable gd = new GradientDrawable() {
			// An anonymous subclass adds a helper that sets radius, stroke and fill and returns
			// itself, so the drawable is built in one expression; here radius 15 and stroke width
			// 2, both in pixels.
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				this.setCornerRadius(radius);
				this.setStroke(strokeWidth, strokeColor);
				this.setColor(fillColor);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD);
		
		not_available_linear.setBackground(gd);
		not_available_linear.setElevation(2f);
		
		
		// --------------------------------------------------
		// VARIABLE + VIEW INITIALIZATION
		// --------------------------------------------------
		limit = 20;   // load 20 items per call
		// Both reset so the first call to _loadNotifications is treated as the first page.
		offset = 0;
		is_loading = 0;
		
		// loader hidden by default
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		
		
		// --------------------------------------------------
		// RECYCLER VIEW SETUP
		// --------------------------------------------------
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		
		
		// --------------------------------------------------
		// SCROLL LISTENER FOR PAGINATION
		// --------------------------------------------------
		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
				// Only downward scrolls can trigger a fetch.
				if (dy > 0) {  // scrolling down
					
					LinearLayoutManager layoutManager =
							(LinearLayoutManager) recyclerView.getLayoutManager();
					
					int totalItemCount = layoutManager.getItemCount();
					int lastVisible = layoutManager.findLastVisibleItemPosition();
					
					if (is_loading == 0) {
						// Fetches when the last visible row is within two of the end: with 20
						// items, a last visible position of 18 gives 20 <= 20 and triggers the
						// next page.
						if (totalItemCount <= lastVisible + 2) {
							_loadNotifications();
						}
					}
				}
			}
		});
		
		
		// --------------------------------------------------
		// FIRST LOAD
		// --------------------------------------------------
		_loadNotifications();
	}
	public void _loadNotifications() {
		
		// Set before the request starts, so scroll events that arrive while waiting do not queue
		// duplicate fetches.
		is_loading = 1;
		
		// Show loader
		if (offset == 0) {
			// The first page uses the full-screen dialog and hides the inline bar; later pages
			// show only the inline bar below the list.
			_LoadingDialog(true);
			loading_linear.setVisibility(View.GONE);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		
		HashMap<String, Object> map = new HashMap<>();
		// limit and offset are doubles, so String.valueOf sends them as "20.0" and "0.0" rather
		// than "20" and "0".
		map.put("limit", String.valueOf(limit));
		map.put("offset", String.valueOf(offset));
		
		String Server = "https://notify-server.example/";
		net.setParams(map, 0);
		net.startRequestNetwork("POST", Server + "fetch_notifications.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String tag, String response, HashMap<String, Object> headers) {
				
				// Loading state is cleared before parsing, so scrolling can trigger fetches again
				// even if the response cannot be parsed.
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				
				try {
					// Gson turns the JSON array into a list of maps; numeric fields arrive as
					// Double, which is why status is parsed through Double below.
					ArrayList<HashMap<String, Object>> result =
							new com.google.gson.Gson().fromJson(response,
									new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
					
					if (result != null && result.size() > 0) {
						
						// First page replaces the list
						if (offset == 0) notification_list.clear();
						
						int start = notification_list.size();
						notification_list.addAll(result);
						
						recyclerview1.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						
						// Attach adapter
						if (recyclerview1.getAdapter() == null) {
							// The adapter keeps a reference to notification_list, so later pages
							// only need notifyDataSetChanged.
							recyclerview1.setAdapter(new Recyclerview1Adapter(notification_list));
						} else {
							recyclerview1.getAdapter().notifyDataSetChanged();
						}
						
						// Advanced only when a page had rows, so after an empty later page the
						// next qualifying scroll asks for the same offset again.
						offset += limit;
						
					} else {
						
						// An empty result shows the empty-state card only on the first page; on
						// later pages the rows already shown stay.
						if (offset == 0) {
							recyclerview1.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
					
				} catch (Exception e) {
					// On a parse failure the empty card is shown only if nothing has loaded yet.
					if (offset == 0) {
						not_available_linear.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String tag, String message) {
				
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				
				// This checks the list size rather than offset, so the card appears whenever
				// nothing has been shown, whichever page failed.
				if (notification_list.size() == 0) {
					not_available_linear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window goes away keeps it from outliving the activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				// The dialog cannot be dismissed by the user; it closes only through
				// _LoadingDialog(false), which both callbacks and onDestroy call.
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// The content layout is set and the ripple animation rebuilt on every show, even when
			// the dialog object is reused.
			UptimeLoadingDialog.show();
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			
			GradientDrawable circle = new GradientDrawable() {
				// A corner radius of 300 pixels rounds the view fully for any side up to 600
				// pixels; the fill is white with an alpha of 0x40.
				public GradientDrawable getIns(int radius, int color) {
					this.setCornerRadius(radius);
					this.setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			
			rippleView.setBackground(circle);
			
			// Scales from 0.7 to 1.6 about the view's centre while the fade runs from opaque to
			// clear over the same 1200 ms, and both restart forever, giving a repeating outward
			// pulse.
			ScaleAnimation scale = new ScaleAnimation(
					0.7f, 1.6f,
					0.7f, 1.6f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1200);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.RESTART);
			
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(1200);
			fade.setRepeatCount(Animation.INFINITE);
			fade.setRepeatMode(Animation.RESTART);
			
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(fade);
			set.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			
			rippleView.startAnimation(set);
			
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	/**
	 * Shows a long-duration snackbar with a Close action that dismisses it. The cast to
	 * FrameLayout.LayoutParams assumes the snackbar view sits in a FrameLayout, and the margins
	 * are raw pixels.
	 */
	public void _showSnackbar(final String msg) {
		
		final Snackbar snackbar = Snackbar.make(
				findViewById(android.R.id.content),
				msg,
				Snackbar.LENGTH_LONG);
		
		View snackbarView = snackbar.getView();
		
		// Set margins
		FrameLayout.LayoutParams params =
				(FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		
		// Rounded background
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15);
		snackbarView.setBackground(bg);
		
		// Set action button text color
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		
		// Add a "Close" button
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		
		// Set text color
		TextView tv = snackbarView.findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);
		
		snackbar.show();
	}
	/**
	 * Renders one card per map in the list it is given and reads each row's fields by position.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			// Inflated without a parent, so layout params are set by hand to make each row fill
			// the list's width and wrap its height.
			View _v = getLayoutInflater().inflate(R.layout.notification_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View v = _holder.itemView;
			
			// Card container views
			android.widget.LinearLayout main_body =
					v.findViewById(R.id.main_body);
			android.widget.LinearLayout linear11 =
					v.findViewById(R.id.linear11);
			
			View view14 = v.findViewById(R.id.view14);
			
			// Main list item views
			TextView post_title = v.findViewById(R.id.post_title);
			TextView txt_details = v.findViewById(R.id.txt_details);
			de.hdodenhof.circleimageview.CircleImageView circleimageview1 =
					v.findViewById(R.id.circleimageview1);
			
			android.widget.LinearLayout linear12 = v.findViewById(R.id.linear12);
			android.widget.LinearLayout linear13 = v.findViewById(R.id.linear13);
			
			TextView txt_date = v.findViewById(R.id.txt_date);
			TextView txt_title = v.findViewById(R.id.txt_title);
			
			ImageView imageview4 = v.findViewById(R.id.imageview4);
			android.widget.LinearLayout linear14 = v.findViewById(R.id.linear14);
			
			android.widget.LinearLayout linear15 = v.findViewById(R.id.linear15);
			
			// Get data
			String title = notification_list.get(_position).get("title").toString();
			String details = notification_list.get(_position).get("details").toString();
			String date = notification_list.get(_position).get("date").toString();
			// Parsing through double then int turns Gson's "0.0" into "0", so the check below
			// compares whole numbers.
			String status = String.valueOf((int) Double.parseDouble(
					notification_list.get(_position).get("status").toString()));
			
			// Only the text before the first space in date is shown.
			String date_only = date.split(" ")[0];
			
			post_title.setText(title);
			txt_details.setText(details);
			txt_date.setText(date_only);
			
			// A status of 0 shows linear15 as a red pill badge; any other value hides it. Both
			// branches set visibility because recycled rows keep the previous row's state.
			if (status.equals("0")) {
				linear15.setVisibility(View.VISIBLE);
				
				android.graphics.drawable.GradientDrawable badge = new android.graphics.drawable.GradientDrawable();
				badge.setColor(0xFFF44336);
				badge.setCornerRadius(100);
				linear15.setBackground(badge);
				
			} else {
				linear15.setVisibility(View.GONE);
			}
			
			// Card background
			android.graphics.drawable.GradientDrawable card = new android.graphics.drawable.GradientDrawable();
			card.setColor(0xFFFFFFFF);
			card.setCornerRadius(25);
			
			main_body.setBackground(card);
			main_body.setElevation(2f);
			
			// Margins
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			// Margins are in pixels and are reapplied with fresh layout params on each bind.
			lp.setMargins(18, 15, 18, 15);
			main_body.setLayoutParams(lp);
		}
		
		@Override
		public int getItemCount() {
			// Counts the shared list, so it reflects rows added by every page.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			
			/**
			 * Holds no view references, so onBindViewHolder looks up every child view on each
			 * bind.
			 */
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
