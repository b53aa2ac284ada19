/*
 * Shows a signed-in user's balance statement as a paged list that grows as the user scrolls.
 * `_loadStatements` posts the user id with a limit and offset through `RequestNetwork`, and the
 * shared listener parses the JSON reply into `statement_list`. That list is the same object the
 * `RecyclerView` adapter reads, so appending to it and notifying the adapter is how rows appear.
 * The `offset` and `is_loading` fields carry paging state between the scroll listener, the request
 * and the reply. A blocking dialog covers the first page, and a small progress bar covers each
 * later page.
 */
package com.brareno.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class BalanceStatementActivity extends AppCompatActivity {
	
	/**
	 * Step added to `offset` after each non-empty page; set to 30 in `initializeLogic`, matching
	 * the literal "30" sent as the request limit.
	 */
	private double limit = 0.0d;
	private double offset = 0.0d;
	/**
	 * Used as a flag: 1 while a request is in flight and 0 otherwise, so the scroll listener does
	 * not fire overlapping requests.
	 */
	private double is_loading = 0.0d;
	
	/**
	 * Passed by reference to `Recyclerview1Adapter`, so rows added here are what the adapter
	 * counts and binds.
	 */
	private ArrayList<HashMap<String, Object>> statement_list = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private NestedScrollView vscroll2;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private LinearLayout main_body;
	private CardView cardview1;
	private ProgressBar loading_linear;
	private LinearLayout linear5;
	private LinearLayout linear8;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private TextView textview11;
	private View view12;
	private TextView textview14;
	private View view13;
	private TextView textview12;
	private View view14;
	private TextView textview13;
	private TextView textview_not_available_txt;
	private RequestNetwork net;
	private ProgressDialog UptimeLoadingDialog;
	
	/**
	 * Built in `initialize` and reused for every page request, so it must exist before
	 * `_loadStatements` first runs.
	 */
	private RequestNetwork.RequestListener _net_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.balance_statement);
		// Must run before `initializeLogic`, which uses these views and triggers the first load
		// with the listener created here.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		vscroll2 = (NestedScrollView) findViewById(R.id.vscroll2);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		app_txtname = (TextView) findViewById(R.id.app_txtname);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		main_body = (LinearLayout) findViewById(R.id.main_body);
		cardview1 = (CardView) findViewById(R.id.cardview1);
		loading_linear = (ProgressBar) findViewById(R.id.loading_linear);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		not_available_linear = (LinearLayout) findViewById(R.id.not_available_linear);
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		textview11 = (TextView) findViewById(R.id.textview11);
		view12 = (View) findViewById(R.id.view12);
		textview14 = (TextView) findViewById(R.id.textview14);
		view13 = (View) findViewById(R.id.view13);
		textview12 = (TextView) findViewById(R.id.textview12);
		view14 = (View) findViewById(R.id.view14);
		textview13 = (TextView) findViewById(R.id.textview13);
		textview_not_available_txt = (TextView) findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);
		
		// Plays a short press-scale animation on the button, then closes the screen at once with
		// `finish()`.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.animation.ObjectAnimator scX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				android.animation.ObjectAnimator scY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scX.setDuration(150);
				scY.setDuration(150);
				android.animation.AnimatorSet set = new android.animation.AnimatorSet();
				set.playTogether(scX, scY);
				set.start();
				finish();
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The second callback argument is treated as the JSON body of the reply.
				final String _response = _param2;
				loading_linear.setVisibility(View.GONE);
				_LoadingDialog(false);
				// Cleared before parsing, so a parse failure still lets the next scroll near the
				// bottom request again.
				is_loading = 0.0d;
				
				try {
					// Expects a JSON array of objects; anything else throws and falls into the
					// catch below.
					ArrayList<HashMap<String, Object>> responseDetails = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					
					if (responseDetails != null && responseDetails.size() > 0) {
						// Taken before `addAll` so the range insert starts at the first new row,
						// e.g. 30 existing rows plus 12 new ones gives
						// `notifyItemRangeInserted(30, 12)`.
						int oldSize = statement_list.size();
						statement_list.addAll(responseDetails);
						recyclerview1.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						if (recyclerview1.getAdapter() == null) {
							recyclerview1.setAdapter(new Recyclerview1Adapter(statement_list));
						} else {
							if (offset == 0) {
								recyclerview1.getAdapter().notifyDataSetChanged();
							} else {
								recyclerview1.getAdapter().notifyItemRangeInserted(oldSize, responseDetails.size());
							}
						}
						// Advances only after a non-empty page, e.g. 0 to 30 after the first page
						// and 30 to 60 after the second.
						offset += limit;
					} else {
						// An empty reply on the first page shows the empty-state panel; on a later
						// page it leaves the list as is and `offset` unchanged, so the next scroll
						// asks for the same offset again.
						if (offset == 0) {
							statement_list.clear();
							if (recyclerview1.getAdapter() != null) {
								recyclerview1.getAdapter().notifyDataSetChanged();
							}
							recyclerview1.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Only a failure on the first page replaces the list with the empty-state
					// panel; later failures keep the rows already shown.
					if (offset == 0) {
						recyclerview1.setVisibility(View.GONE);
						not_available_linear.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Resets only the loading state; `offset` is untouched, so the same page is
				// requested on the next trigger.
				loading_linear.setVisibility(View.GONE);
				_LoadingDialog(false);
				is_loading = 0.0d;
			}
		};
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		
		android.content.res.Resources res = getResources();
		android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		// Forces font scale to 1.0 on the activity's resources, so the system text-size setting
		// does not resize this layout.
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		android.graphics.drawable.GradientDrawable gdBtn = new android.graphics.drawable.GradientDrawable();
		gdBtn.setColor(Color.parseColor("#18FFFFFF"));
		gdBtn.setCornerRadius(100f);
		btn_back.setBackground(gdBtn);
		
		not_available_linear.setBackground(new android.graphics.drawable.GradientDrawable() {
			public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
		not_available_linear.setElevation(2f);
		
		android.graphics.drawable.GradientDrawable layBg = new android.graphics.drawable.GradientDrawable();
		layBg.setColor(Color.parseColor("#F0F2F5"));
		// Radii go in corner pairs starting top-left, so only the top two corners are rounded.
		layBg.setCornerRadii(new float[]{ 40f, 40f, 40f, 40f, 0f, 0f, 0f, 0f });
		linear8.setBackground(layBg);
		
		
		// Starting state: the first request goes out with offset 0 and uses the blocking dialog
		// rather than the inline bar.
		limit = 30.0d;
		offset = 0.0d;
		is_loading = 0.0d;
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		
		// Load the next page once the scroll gets near the bottom
		vscroll2.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Fires within 100 px of the bottom, e.g. content 3000 px high in a 1800 px
				// viewport triggers once `scrollY` exceeds 1100.
				if (scrollY > v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 100) {
					if (is_loading == 0.0d) {
						_loadStatements();
					}
				}
			}
		});
		
		// Loads the first page right after the scroll listener is set up.
		_loadStatements();
	}
	
	public void _showSnackbar(final String _msg) {
		com.google.android.material.snackbar.Snackbar sb = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _msg, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View snkV = sb.getView();
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) snkV.getLayoutParams();
		// Sets side and bottom margins in px so the bar floats above the bottom edge; the cast
		// assumes the snackbar's parent gives it FrameLayout params.
		lp.setMargins(20, 0, 20, 100);
		snkV.setLayoutParams(lp);
		android.graphics.drawable.GradientDrawable snkBg = new android.graphics.drawable.GradientDrawable();
		snkBg.setColor(Color.parseColor("#322F35"));
		snkBg.setCornerRadius(15f);
		snkV.setBackground(snkBg);
		TextView snkTxt = (TextView) snkV.findViewById(com.google.android.material.R.id.snackbar_text);
		snkTxt.setTextColor(Color.WHITE);
		sb.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The "Close" action dismisses the bar before its long timeout ends.
		sb.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				sb.dismiss();
			}
		});
		sb.show();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away so it is not left attached to a
		// finished window.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _loader) {
		if (_loader) {
			// The dialog is built once and reused; later calls only show it again and re-apply its
			// content and animation.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(BalanceStatementActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// Content is set after `show()`, and `ripple_view` is looked up from this layout each
			// time.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			(UptimeLoadingDialog.findViewById(R.id.ripple_view)).setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF));
			// The pulse grows from 0.7x to 1.6x around the view's centre while fading from opaque
			// to clear, restarting every 1200 ms indefinitely.
			android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1200);
			scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AlphaAnimation fadeAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			fadeAnim.setDuration(1200);
			fadeAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			fadeAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(fadeAnim);
			animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			(UptimeLoadingDialog.findViewById(R.id.ripple_view)).startAnimation(animSet);
		} else {
			// Safe to call before the dialog was ever created; nothing happens then.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	public void _loadStatements() {
		is_loading = 1.0d;
		// Offset 0 means the first page, which blocks the screen; later pages show only the inline
		// progress bar.
		if (offset == 0) {
			_LoadingDialog(true);
		} else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		not_available_linear.setVisibility(View.GONE);
		
		SharedPreferences sp = getSharedPreferences("auth", MODE_PRIVATE);
		HashMap<String, Object> _par_map = new HashMap<String, Object>();
		// The user id comes from the "auth" preferences; an empty string is sent when none is
		// stored.
		_par_map.put("user_id", sp.getString("user_id", ""));
		_par_map.put("limit", "30");
		// `offset` is a double, so it is sent as decimal text such as "0.0" or "30.0".
		_par_map.put("offset", String.valueOf(offset));
		
		// The request is sent as a POST, with `_par_map` passed through `setParams` with mode 0.
		net.setParams(_par_map, 0);
		net.startRequestNetwork("POST", "https://statements-api.example/fetch_statements.php", "FETCH_ST", _net_request_listener);
	}
	
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// Keeps the caller's list itself rather than a copy, so changes made by the activity
			// show through `getItemCount`.
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated with no parent, so the row's width and height come from the
			// `RecyclerView.LayoutParams` set just below.
			View _v = _inflater.inflate(R.layout.statement_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			LinearLayout linear20 = (LinearLayout) _view.findViewById(R.id.linear20);
			View view24 = _view.findViewById(R.id.view24);
			TextView txt_date = (TextView) _view.findViewById(R.id.txt_date);
			View view21 = _view.findViewById(R.id.view21);
			TextView txt_details = (TextView) _view.findViewById(R.id.txt_details);
			View view22 = _view.findViewById(R.id.view22);
			TextView txt_amount = (TextView) _view.findViewById(R.id.txt_amount);
			View view23 = _view.findViewById(R.id.view23);
			TextView txt_balance = (TextView) _view.findViewById(R.id.txt_balance);
			
			int borderColor = Color.parseColor("#E0E0E0");
			int bgColor = Color.parseColor("#FFFFFF");
			
			android.graphics.drawable.GradientDrawable border = new android.graphics.drawable.GradientDrawable();
			border.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
			border.setColor(borderColor);
			
			android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
			bg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
			bg.setColor(bgColor);
			
			android.graphics.drawable.Drawable[] layers = new android.graphics.drawable.Drawable[2];
			layers[0] = border;
			layers[1] = bg;
			
			android.graphics.drawable.LayerDrawable layerDrawable = new android.graphics.drawable.LayerDrawable(layers);
			// Insets the white layer 1 px from the left and right only, so the grey border shows
			// as thin vertical lines between rows.
			layerDrawable.setLayerInset(1, 1, 0, 1, 0);
			
			linear20.setBackground(layerDrawable);
			
			// Missing keys fall back to an empty date and details and to "0" for amount and
			// balance.
			String d = _data.get(_position).containsKey("date") ? String.valueOf(_data.get(_position).get("date")) : "";
			String dt = _data.get(_position).containsKey("details") ? String.valueOf(_data.get(_position).get("details")) : "";
			String am = _data.get(_position).containsKey("amount") ? String.valueOf(_data.get(_position).get("amount")) : "0";
			String bal = _data.get(_position).containsKey("balance") ? String.valueOf(_data.get(_position).get("balance")) : "0";
			
			// Breaks the date after its first comma-space, e.g. "Mon, 5 May" becomes "Mon," and "5
			// May" on two lines.
			txt_date.setText(d.replace(", ", ",\n"));
			txt_details.setText(dt);
			txt_balance.setText(bal);
			
			// Negative amounts are shown as given, in red.
			if (am.startsWith("-")) {
				txt_amount.setText(am);
				txt_amount.setTextColor(Color.parseColor("#D32F2F"));
			} else {
				// Any other amount is shown in green with a plus sign: "150" becomes "+150", and
				// "+150" is left as it is.
				txt_amount.setText(am.startsWith("+") ? am : "+" + am);
				txt_amount.setTextColor(Color.parseColor("#388E3C"));
			}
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
}
