/*
 * Shows a paged list of messages fetched by HTTP POST for the reseller id kept in the "auth"
 * shared preferences, with swipe-to-refresh and load-on-scroll. _loadMessages posts limit, offset
 * and reseller_id, and its callback parses the JSON array into maps. The first page replaces
 * messages_list and later pages append to it, and offset then moves forward by limit. The
 * is_loading flag gates scroll-triggered loads, while refresh_count tags each request so page
 * answers that arrive after a refresh are dropped. The adapter reads the shared messages_list, and
 * each row's details button opens OrderViewActivity with fields copied from that row's map.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBoxActivity extends AppCompatActivity {

	/**
	 * The only list instance: it is never reassigned, only cleared and appended to, so the adapter
	 * built on it sees every change after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> messages_list = new ArrayList<>();
	/**
	 * Kept as doubles, so String.valueOf sends them as text like "20.0" and "0.0" rather than "20"
	 * and "0".
	 */
	private double limit = 0;
	private double offset = 0;
	/**
	 * Set to 1 when a request starts and back to 0 in either callback; only the scroll listener
	 * checks it.
	 */
	private double is_loading = 0;
	/**
	 * Bumped on each swipe refresh; every request captures the value current when it starts and
	 * compares it on response.
	 */
	private double refresh_count = 0;

	/**
	 * Created on first use and reused by every later show.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box);
		// initialize must run before initializeLogic, which uses the views and the RequestNetwork
		// it sets up.
		initialize(savedInstanceState);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {

		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		main_body = (LinearLayout) findViewById(R.id.main_body);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		app_txtname = (TextView) findViewById(R.id.app_txtname);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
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
				// Press feedback scaling from 0.9 to 1 over 150 ms; it is started just before
				// finish() closes the screen.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(scaleX, scaleY);
				animSet.start();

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
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor("#18FFFFFF"));
		GG.setCornerRadius(100);
		btn_back.setBackground(GG);

		// Anonymous GradientDrawable subclass whose helper sets radius, stroke and fill and
		// returns itself, so the drawable is configured inline.
		not_available_linear.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _color) {
				this.setCornerRadius(_round);
				this.setStroke(_stroke, _strokeColor);
				this.setColor(_color);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2);

		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));

		// Reset the font scale to 1.0 regardless of the system setting
		android.content.res.Resources res = getResources();
		// Works on a copy of the current configuration; updateConfiguration then applies the fixed
		// scale to this activity's resources.
		android.content.res.Configuration conf = new android.content.res.Configuration(res.getConfiguration());
		conf.fontScale = 1.0f;
		createConfigurationContext(conf);
		res.updateConfiguration(conf, res.getDisplayMetrics());

		// Pages hold 20 rows, starting at offset 0 with no request in flight.
		limit = 20;
		offset = 0;
		is_loading = 0;
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));

		recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls load more. With 20 rows and row 18 as the last visible, 20
				// <= 18 + 2, so the next page is requested.
				if (dy > 0) {
					LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
					int total = lm.getItemCount();
					int last = lm.findLastVisibleItemPosition();
					if (is_loading == 0) {
						if (total <= (last + 2)) {
							_loadMessages();
						}
					}
				}
			}
		});

		// The first page loads before the refresh listener is attached, so it goes through the
		// full-screen dialog path.
		_loadMessages();
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A zero offset makes the next response replace the list, and the new
				// refresh_count makes page loads still in flight ignore their answers.
				offset = 0;
				refresh_count++;
				_loadMessages();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog, if one was ever created, before the activity's window goes away.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * True creates the dialog once, shows it, then sets its layout and starts the pulse; false
	 * only dismisses an existing dialog.
	 */
	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(MessageBoxActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// The layout is set after show() on every call, and the ripple view is then looked up
			// in that freshly set content.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			android.view.View wave = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable gd = new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					this.setCornerRadius(radius);
					this.setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			wave.setBackground(gd);
			// Grows from 0.7 to 1.6 around the view's centre while fading from opaque to clear,
			// both over 1200 ms and restarting forever.
			ScaleAnimation scale = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f,
					android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
					android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1200);
			scale.setRepeatCount(android.view.animation.Animation.INFINITE);
			scale.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AlphaAnimation fade = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(1200);
			fade.setRepeatCount(android.view.animation.Animation.INFINITE);
			fade.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(fade);
			set.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			wave.startAnimation(set);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}

	/**
	 * Long snackbar with 20 px side and 100 px bottom margins; the cast expects the snackbar view
	 * to sit in a FrameLayout. Its Close action dismisses it.
	 */
	public void _showSnackbar(final String _txt) {
		com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(
				findViewById(android.R.id.content), _txt, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		GradientDrawable g = new GradientDrawable();
		g.setColor(Color.parseColor("#322F35"));
		g.setCornerRadius(15);
		snackbarView.setBackground(g);
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				snackbar.dismiss();
			}
		});
		((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
		snackbar.show();
	}

	public void _loadMessages() {
		is_loading = 1;
		android.content.SharedPreferences sp = getSharedPreferences("auth", MODE_PRIVATE);
		// "0" is sent as the reseller id when no user id is stored.
		String current_reseller_id = sp.getString("user_id", "0");

		// The first page or a refresh uses the blocking dialog; later pages show only the inline
		// progress bar.
		if (offset == 0) {
			_LoadingDialog(true);
			loading_linear.setVisibility(View.GONE);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		HashMap<String, Object> param = new HashMap<>();
		param.put("limit", String.valueOf(limit));
		param.put("offset", String.valueOf(offset));
		param.put("reseller_id", current_reseller_id);
		
		net.setParams(param, 0);
		// Snapshot compared in onResponse to tell whether a refresh began after this request was
		// sent.
		final double pageRefresh = refresh_count;
		net.startRequestNetwork("POST",
				"https://shop.example/fetch_messages_sent.php",
				"FETCH", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
						// A refresh started over while this page loaded: the refresh's own answers fill the list
						if (refresh_count != pageRefresh) {
							return;
						}
						// Loading UI and is_loading are reset before parsing, so a parse failure
						// still lets the next scroll load.
						swiperefreshlayout1.setRefreshing(false);
						_LoadingDialog(false);
						loading_linear.setVisibility(View.GONE);
						is_loading = 0;

						try {
							java.lang.reflect.Type type = new TypeToken<ArrayList<HashMap<String, Object>>>() {
							}.getType();
							// Gson maps JSON numbers inside these Object maps to Double, so a bill
							// of 150 later reads back as "150.0".
							ArrayList<HashMap<String, Object>> newlist = new Gson().fromJson(_response, type);

							// A null or empty page shows the empty state only on the first page.
							// Later pages leave the list as it is and offset does not advance.
							if (newlist != null && newlist.size() > 0) {
								if (offset == 0)
									messages_list.clear();
								int oldSize = messages_list.size();
								messages_list.addAll(newlist);

								recyclerview1.setVisibility(View.VISIBLE);
								not_available_linear.setVisibility(View.GONE);

								// The adapter is made once on messages_list; later pages only
								// notify it.
								if (recyclerview1.getAdapter() == null) {
									recyclerview1.setAdapter(new Recyclerview1Adapter(messages_list));
								} else {
									recyclerview1.getAdapter().notifyDataSetChanged();
								}
								// Moves to the next page: 0, then 20, then 40 with a limit of 20.
								offset = offset + limit;
							} else {
								if (offset == 0) {
									recyclerview1.setVisibility(View.GONE);
									not_available_linear.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							// Malformed JSON hides the list only when it is the first page, and a
							// snackbar is shown in every case.
							if (offset == 0) {
								recyclerview1.setVisibility(View.GONE);
								not_available_linear.setVisibility(View.VISIBLE);
							}
							_showSnackbar("Something went wrong. Please try again");
						}
					}

					@Override
					public void onErrorResponse(String _tag, String _message) {
						swiperefreshlayout1.setRefreshing(false);
						_LoadingDialog(false);
						loading_linear.setVisibility(View.GONE);
						is_loading = 0;
						if (messages_list.size() == 0) {
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public class Recyclerview1Adapter
			extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

		ArrayList<HashMap<String, Object>> _data;

		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated with no parent, so full-width layout params are set by hand to keep rows
			// from wrapping their width.
			android.view.View _v = _inflater.inflate(R.layout.message_item, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			android.view.View _view = _holder.itemView;

			androidx.cardview.widget.CardView cardview_item = (androidx.cardview.widget.CardView) _view
					.findViewById(R.id.cardview_item);
			LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			android.view.View view6 = _view.findViewById(R.id.view6);
			TextView txt_message_body = (TextView) _view.findViewById(R.id.txt_message_body);
			LinearLayout btn_details = (LinearLayout) _view.findViewById(R.id.btn_details);
			ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			TextView txt_admin_name_date = (TextView) _view.findViewById(R.id.txt_admin_name_date);
			TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			TextView textview4 = (TextView) _view.findViewById(R.id.textview4);

			// Styling
			GradientDrawable btnBg = new GradientDrawable();
			btnBg.setColor(Color.parseColor("#F1F8E9"));
			btnBg.setCornerRadius(20);
			btnBg.setStroke(1, Color.parseColor("#C8E6C9"));
			btn_details.setBackground(btnBg);

			// Set Elevation for Card View item
			cardview_item.setCardElevation(1);

			// Reads messages_list directly; it is the same object as _data, because the adapter is
			// built on it.
			final HashMap<String, Object> _map = messages_list.get(_position);

			// Data Binding
			txt_message_body.setText(String.valueOf(_map.get("admin_message")));
			// A missing created_at leaves the label as "Admin | ".
			String dateStr = _map.containsKey("created_at") ? String.valueOf(_map.get("created_at")) : "";
			txt_admin_name_date.setText("Admin | " + dateStr);

			// Click Logic (Details Page)
			btn_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					android.content.Intent intent = new android.content.Intent();
					intent.setClass(getApplicationContext(), OrderViewActivity.class);
					// total_bill defaults to "0", but the other fields pass through String.valueOf
					// and become "null" when their key is absent.
					intent.putExtra("total_bill", _map.containsKey("total_bill") ? String.valueOf(_map.get("total_bill")) : "0");
					intent.putExtra("order_id", String.valueOf(_map.get("order_id")));
					intent.putExtra("name", String.valueOf(_map.get("customer_name")));
					intent.putExtra("phone", String.valueOf(_map.get("customer_phone")));
					
					String addr = _map.containsKey("address") ? String.valueOf(_map.get("address")) : "";
					String upz = _map.containsKey("upazila") ? String.valueOf(_map.get("upazila")) : "";
					String dist = _map.containsKey("district") ? String.valueOf(_map.get("district")) : "";
					// Missing parts become empty, so an address "Road 1" with no upazila and
					// district "X" is sent as "Road 1, , X".
					intent.putExtra("address", addr + ", " + upz + ", " + dist);

					// items_json wins over items; with neither key present no items extra is sent.
					if (_map.containsKey("items_json")) {
						intent.putExtra("items_json", String.valueOf(_map.get("items_json")));
					} else if (_map.containsKey("items")) {
						intent.putExtra("items_json", String.valueOf(_map.get("items")));
					}

					// SINGLE_TOP reuses the details screen when it is already on top of the stack
					// instead of stacking a copy.
					intent.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return _data.size();
		}

		/**
		 * Holds no view references, so onBindViewHolder looks up each child view on every bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(android.view.View v) {
				super(v);
			}
		}
	}
}
