/*
 * Shows the signed-in user's withdrawal transactions, filtered by three status tabs and fetched
 * page by page from a server. onCreate binds views in initialize, then initializeLogic styles the
 * screen, wires the tabs and an endless-scroll listener, and requests the "Pending" page.
 * _loadTransactions owns the request cycle through the shared fields is_loading, offset,
 * currentStatus and transaction_list. The adapter reads that same list, so every clear or addAll
 * there must be followed by an adapter notify. A full-screen loading dialog covers first-page
 * loads and a bottom progress bar covers later pages.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionHistoryActivity extends AppCompatActivity {
	/**
	 * A 0/1 flag, set to 1 while a fetch is in flight. It blocks both the scroll trigger and new
	 * requests in _loadTransactions.
	 */
	private double is_loading = 0;
	/**
	 * Page size, set to 20 in initializeLogic. It is sent as String.valueOf of a double, so the
	 * server receives "20.0", not "20".
	 */
	private double limit = 0;
	/**
	 * Row offset of the next page. It is 0 for a first page and grows by limit after each
	 * non-empty page, e.g. 0.0, 20.0, 40.0.
	 */
	private double offset = 0;
	/**
	 * Status of the most recent request. A response compares its own status to this to tell
	 * whether it is stale.
	 */
	private String currentStatus = "";
	/**
	 * The one list the adapter is built on. Clearing or appending here changes what the
	 * RecyclerView shows once it is notified.
	 */
	private ArrayList<HashMap<String, Object>> transaction_list = new ArrayList<>();
    private Typeface gs_bold, gs_medium, gs_regular;
	/**
	 * Built lazily on the first show and then reused, so it is null until a first-page load runs.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView textview6;
	private ImageView imageview6;
	private LinearLayout linear2;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview_transaction;
	private ProgressBar loading_linear;
	private TextView tab_pending;
	private TextView tab_delivered;
	private TextView tab_cancel;
	private TextView textview_not_available_txt;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.transaction_history);
		// initialize has to run before initializeLogic, because the logic styles and wires views
		// that initialize looks up.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		btn_back = findViewById(R.id.btn_back);
		textview6 = findViewById(R.id.textview6);
		imageview6 = findViewById(R.id.imageview6);
		linear2 = findViewById(R.id.linear2);
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview_transaction = findViewById(R.id.recyclerview_transaction);
		loading_linear = findViewById(R.id.loading_linear);
		tab_pending = findViewById(R.id.tab_pending);
		tab_delivered = findViewById(R.id.tab_delivered);
		tab_cancel = findViewById(R.id.tab_cancel);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		net = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The press animation is started, but finish() follows straight after, so the
				// screen closes without waiting for the 150 ms scale.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleSet = new AnimatorSet();
				scaleSet.playTogether(scaleX, scaleY);
				scaleSet.start();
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
		
		// Prevent system font scale from affecting app layout
		android.content.res.Resources res = getResources();
		// Works on a copy of the current configuration with fontScale pinned to 1.
		// updateConfiguration then applies it to this activity's Resources.
		android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		gs_bold = Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		gs_medium = Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");
		gs_regular = Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf");
		
		android.graphics.drawable.GradientDrawable bgBack = new android.graphics.drawable.GradientDrawable();
		bgBack.setColor(Color.parseColor("#18FFFFFF"));
		bgBack.setCornerRadius(100f);
		btn_back.setBackground(bgBack);
		// An anonymous subclass adds getIns so the setters can be chained in one expression: 15 px
		// corners and a 2 px stroke.
		android.graphics.drawable.GradientDrawable bgNoData = new android.graphics.drawable.GradientDrawable() {
			public android.graphics.drawable.GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; }
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD);
		not_available_linear.setBackground(bgNoData);
		not_available_linear.setElevation(2f);
		
		// Converts dp to pixels. At density 2.0, padH is 24 px and padV is 20 px.
		float d = getResources().getDisplayMetrics().density;
		int padH = (int)(12 * d);
		int padV = (int)(10 * d);
		linear2.setPadding(padH, padV, padH, padV);
		
		// Status Setup
		TextView t1 = findViewById(R.id.tab_pending);
		TextView t2 = findViewById(R.id.tab_delivered);
		TextView t3 = findViewById(R.id.tab_cancel);
		
		// The tab order here only serves the reset loop below. Status mapping is done by view
		// identity, not position.
		final TextView[] allTabs = {t1, t2, t3};
		
		for (TextView tab : allTabs) {
			// \u09ab\u09bf\u0995\u09cd\u09b8\u09a1 \u09b9\u09be\u0987\u099f \u0993 \u09b2\u09be\u0987\u09a8\u09bf\u0982 \u09b8\u09c7\u099f\u0986\u09aa
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, (int)(38*d), 1.0f);
			int pm = (int)(4*d); p.setMargins(pm, 0, pm, 0);
			tab.setLayoutParams(p);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(10f);
			tab.setSingleLine(true); // \u098f\u0995 \u09b2\u09be\u0987\u09a8\u09c7 \u09a5\u09be\u0995\u09ac\u09c7
			
			// \u09a1\u09bf\u09ab\u09b2\u09cd\u099f \u09a1\u09bf\u099c\u09be\u0987\u09a8 (\u09b8\u09ab\u099f \u09b8\u09be\u09a6\u09be + \u09b2\u09be\u0987\u099f \u0997\u09cd\u09b0\u09c7 \u09ac\u09b0\u09cd\u09a1\u09be\u09b0)
			android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
			bg.setCornerRadius(10*d);
			bg.setColor(Color.parseColor("#FFFFFF"));
			bg.setStroke((int)(1*d), Color.parseColor("#EEEEEE"));
			tab.setBackground(bg);
			tab.setTextColor(Color.parseColor("#757575"));
			
			// \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09a8\u09cd\u099f\u09cd\u09b0\u09cb\u09b2
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Maps the tapped view to the status string the server expects. The delivered
					// tab sends "Success", not "Delivered".
					String status = "";
					if (_view == tab_pending) status = "Pending"; 
					else if (_view == tab_delivered) status = "Success"; 
					else if (_view == tab_cancel) status = "Cancel";
					
					// Tapping the tab that is already active does nothing, so it never fires a
					// duplicate first-page request.
					if (!currentStatus.equals(status)) {
						// \u09b8\u09c1\u0987\u099a \u0995\u09b0\u09c7 \u09a1\u09be\u099f\u09be \u0995\u09cd\u09b2\u09bf\u09af\u09bc\u09be\u09b0 \u0995\u09b0\u09bf
						offset = 0;
						transaction_list.clear(); 
						if (recyclerview_transaction.getAdapter() != null) {
							recyclerview_transaction.getAdapter().notifyDataSetChanged();
						}
						
						// \u0986\u0997\u09c7\u09b0 \u09b8\u09ac \u09ac\u09be\u099f\u09a8 \u09b2\u09be\u0987\u099f \u0995\u09b0\u09bf
						for(TextView tv : allTabs) {
							android.graphics.drawable.GradientDrawable wBg = new android.graphics.drawable.GradientDrawable();
							wBg.setCornerRadius(10*d); wBg.setColor(Color.parseColor("#FFFFFF"));
							wBg.setStroke((int)(1*d), Color.parseColor("#EEEEEE")); tv.setBackground(wBg);
							tv.setTextColor(Color.parseColor("#757575")); tv.setTypeface(null, android.graphics.Typeface.NORMAL);
						}
						
						// \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09be \u099f\u09be\u09a8\u099f\u09bf \u09a1\u09be\u09b0\u09cd\u0995 \u0995\u09b0\u09bf
						android.graphics.drawable.GradientDrawable aBg = new android.graphics.drawable.GradientDrawable();
						aBg.setCornerRadius(10*d); aBg.setColor(Color.parseColor("#D32F2F")); 
						tab.setBackground(aBg); 
						tab.setTextColor(Color.WHITE); tab.setTypeface(null, android.graphics.Typeface.BOLD);
						
						_loadTransactions(status);
					}
				}
			});
		}
		
	// \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09a1\u09bf\u09ab\u09b2\u09cd\u099f \u09b2\u09cb\u09a1 \u0995\u09b0\u09be
	{
		// Marks the first tab active to match the initial "Pending" load. currentStatus is set to
		// "Pending" just below for the same reason, so a tap on that tab is ignored.
		android.graphics.drawable.GradientDrawable defActive = new android.graphics.drawable.GradientDrawable();
		defActive.setCornerRadius(10*d); 
		defActive.setColor(Color.parseColor("#D32F2F")); 
		t1.setBackground(defActive); 
		t1.setTextColor(Color.WHITE); 
		t1.setTypeface(null, android.graphics.Typeface.BOLD);
	}
	limit = 20; offset = 0; is_loading = 0; currentStatus = "Pending";
		
		// If any core view is missing from the layout, setup stops here: no scroll listener and no
		// first load.
		if (recyclerview_transaction == null || loading_linear == null || not_available_linear == null) return;
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		recyclerview_transaction.setLayoutManager(new LinearLayoutManager(this));
		recyclerview_transaction.setHasFixedSize(true);
		
		recyclerview_transaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls are checked. With 20 rows, reaching visible index 18 gives
				// 20 <= 20 and requests the next page.
				if (dy > 0) {
					// After an empty page offset does not move, so scrolling down near the end
					// again re-requests the same offset.
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int totalItemCount = layoutManager.getItemCount();
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					if (is_loading == 0) {
						if (totalItemCount <= (lastVisibleItemPosition + 2)) {
							_loadTransactions(currentStatus);
						}
					}
				}
			}
		});
		
		_loadTransactions("Pending");
	}
	
	public void _loadTransactions(final String _status) {
		// A second call while a request is in flight is dropped. A tab tap's status is kept first,
		// so the answer in flight loads that tab instead of showing its own rows.
		currentStatus = _status;
		if (is_loading == 1) return;
		is_loading = 1;
		
		// A first page shows the blocking dialog and clears the list. Later pages only show the
		// bottom progress bar and append.
		if (offset == 0) {
			_LoadingDialog(true); 
			not_available_linear.setVisibility(View.GONE);
			transaction_list.clear(); 
		} else { loading_linear.setVisibility(View.VISIBLE); }
		
		HashMap<String, Object> map = new HashMap<>();
		// The user id comes from the "auth" preferences, and is an empty string if none is stored.
		map.put("user_id", getSharedPreferences("auth", Activity.MODE_PRIVATE).getString("user_id", ""));
		map.put("status", _status);
		map.put("limit", String.valueOf(limit));
		map.put("offset", String.valueOf(offset));
		
		net.setParams(map, 0);
		// Captures the offset this request was sent with. A tab tap in the meantime resets offset,
		// which shows up as a mismatch in onResponse.
		final double pageOffset = offset;
		net.startRequestNetwork("POST", "https://store-api.example/fetch_transactions.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A stale answer is thrown away unparsed, and the flag is cleared so the follow-up
				// request for the current tab is not itself blocked.
				if (!_status.equals(currentStatus) || offset != pageOffset) {
					is_loading = 0;
					_loadTransactions(currentStatus);
					return;
				}
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				try {
					Gson gson = new Gson();
					// Expects a JSON array of objects. With Gson's default Object mapping, JSON
					// numbers become Doubles, so an amount of 100 later shows as "100.0".
					ArrayList<HashMap<String, Object>> temp = gson.fromJson(_param2, new com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					
					if (temp != null && temp.size() > 0) {
						// Remembered so only the new rows are announced. For example, with 20 rows
						// and a 20-row page, notifyItemRangeInserted(20, 20) is called.
						int prevSize = transaction_list.size();
						transaction_list.addAll(temp); 
						recyclerview_transaction.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						// The adapter is created on the first non-empty page and keeps this list
						// by reference. Later pages only notify it.
						if (recyclerview_transaction.getAdapter() == null) {
							recyclerview_transaction.setAdapter(new Recyclerview_transactionAdapter(transaction_list));
						} else {
							if (offset == 0) recyclerview_transaction.getAdapter().notifyDataSetChanged();
							else recyclerview_transaction.getAdapter().notifyItemRangeInserted(prevSize, temp.size());
						}
						// Advances by limit rather than by temp.size(), so a short final page
						// still moves offset one full page on.
						offset += limit;
					} else {
						// An empty first page clears the list and shows the empty-state box. An
						// empty later page leaves the rows already shown untouched.
						if (offset == 0) {
							transaction_list.clear();
							if (recyclerview_transaction.getAdapter() != null) recyclerview_transaction.getAdapter().notifyDataSetChanged();
							recyclerview_transaction.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Unparseable data on a first page shows the empty state. On a later page it
					// is ignored and the rows already shown stay.
					if (offset == 0) {
						recyclerview_transaction.setVisibility(View.GONE);
						not_available_linear.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Clears both loaders and the flag so scrolling or tapping can retry. The
				// empty-state box appears only when no rows are on screen.
				_LoadingDialog(false); loading_linear.setVisibility(View.GONE); is_loading = 0;
				if (transaction_list.size() == 0) { _LoadingDialog(false); recyclerview_transaction.setVisibility(View.GONE); not_available_linear.setVisibility(View.VISIBLE); }
				_showSnackbar("Network error. Please try again");
			}
		});
	}
	
	/**
	 * Binds rows from transaction_list. The only construction passes that same list, so _data and
	 * the field are one object.
	 */
	public class Recyclerview_transactionAdapter extends RecyclerView.Adapter<Recyclerview_transactionAdapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview_transactionAdapter(ArrayList<HashMap<String, Object>> _arr) { _data = _arr; }
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _i) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so match-parent width and wrap-content height are set by
			// hand.
			View _v = _inflater.inflate(R.layout.transaction_item, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout main_card = _view.findViewById(R.id.main_card);
			final RelativeLayout rl1 = _view.findViewById(R.id.relativelayout10);
			final RelativeLayout rl2 = _view.findViewById(R.id.relativelayout11);
			final View v1 = _view.findViewById(R.id.view72);
			final RelativeLayout rl3 = _view.findViewById(R.id.relativelayout12);
			final LinearLayout ll2 = _view.findViewById(R.id.linear2);
			final TextView txt_amount = _view.findViewById(R.id.txt_amount);
			final ImageView img_method = _view.findViewById(R.id.img_method);
			final TextView txt_method_name = _view.findViewById(R.id.txt_method_name);
			final TextView txt_time = _view.findViewById(R.id.txt_time);
			final TextView txt_status = _view.findViewById(R.id.txt_status);
			final TextView txt_charge = _view.findViewById(R.id.txt_charge);
			final TextView txt_number = _view.findViewById(R.id.txt_number);
			
			// Reads the activity's list directly. This matches _data because both refer to the
			// same list.
			HashMap<String, Object> map = transaction_list.get(_position);
			
			LinearLayout card = _view.findViewById(R.id.main_card); ImageView img = _view.findViewById(R.id.img_method); TextView mName = _view.findViewById(R.id.txt_method_name); TextView amt = _view.findViewById(R.id.txt_amount); TextView time = _view.findViewById(R.id.txt_time); TextView stat = _view.findViewById(R.id.txt_status); TextView chrg = _view.findViewById(R.id.txt_charge); TextView num = _view.findViewById(R.id.txt_number);
			// String.valueOf turns a missing key into the text "null", which is then shown as-is.
			String method = String.valueOf(map.get("method")); String amount = String.valueOf(map.get("amount")); String status = String.valueOf(map.get("status"));
			mName.setText(method + " Withdraw"); amt.setText(amount + "\u09f3"); time.setText(String.valueOf(map.get("created_at")));
			num.setText("No: " + map.get("number"));
			
			// The icon and name colour are picked by a case-insensitive method match. Any other
			// method falls back to the first icon with dark-grey text.
			if(method.equalsIgnoreCase("bKash")) { img.setImageResource(R.drawable.image_1); mName.setTextColor(0xFFE91E63); }
			else if(method.equalsIgnoreCase("Nagad")) { img.setImageResource(R.drawable.image_2); mName.setTextColor(0xFFFF9800); }
			else { img.setImageResource(R.drawable.image_1); mName.setTextColor(0xFF333333); }
			// Shows the amount plus 2%, e.g. 100 gives "102.00" in the default locale's number
			// format. A non-numeric amount shows only "Charge: 2%".
			try { double val = Double.parseDouble(amount); chrg.setText("Charge: 2% (" + String.format("%.2f", val * 1.02) + "\u09f3)"); } catch(Exception e) { chrg.setText("Charge: 2%"); }
			stat.setText(status);
			// Pending is purple and Success green. Any other status, including "Cancel" and
			// "null", is red.
			if (status.equalsIgnoreCase("Pending")) stat.setTextColor(0xFF673AB7); else if (status.equalsIgnoreCase("Success")) stat.setTextColor(0xFF4CAF50); else stat.setTextColor(0xFFFF5252);
			
			android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
			bg.setColor(Color.WHITE); bg.setCornerRadius(25f); card.setBackground(bg); card.setElevation(1f);
			mName.setTypeface(gs_bold); amt.setTypeface(gs_medium); time.setTypeface(gs_regular);
			stat.setTypeface(gs_medium); chrg.setTypeface(gs_regular); num.setTypeface(gs_regular);
		}
		
		@Override
		public int getItemCount() { return _data.size(); }
		public class ViewHolder extends RecyclerView.ViewHolder { public ViewHolder(View v) { super(v); } }
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses any open loading dialog before the activity's window goes away.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			// The dialog is built once and reused. It cannot be cancelled by back or an outside
			// touch, so only a response, an error or the screen's end closes it.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this); UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false); UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// setContentView comes after show and replaces the dialog's content with the loading
			// layout each time it is shown.
			UptimeLoadingDialog.show(); UptimeLoadingDialog.setContentView(R.layout.loading);
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable() { public android.graphics.drawable.GradientDrawable getIns(int radius, int color) { this.setCornerRadius(radius); this.setColor(color); return this; } }.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(bg);
			// The ripple grows from 0.7 to 1.6 about its centre while fading from opaque to clear,
			// restarting every 1200 ms until the dialog closes.
			android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1200); scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE); scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AlphaAnimation alphaAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(1200); alphaAnim.setRepeatCount(android.view.animation.Animation.INFINITE); alphaAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
			animSet.addAnimation(scaleAnim); animSet.addAnimation(alphaAnim);
			animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			rippleView.startAnimation(animSet);
		} else { if (UptimeLoadingDialog != null) UptimeLoadingDialog.dismiss(); }
	}
	
	public void _showSnackbar(String msg) {
		com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), msg, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		// The margins are raw pixels, not dp, so the gap from the screen edges varies with
		// density.
		params.setMargins(20, 0, 20, 100); snackbarView.setLayoutParams(params);
		android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable(); bg.setColor(Color.parseColor("#322F35")); bg.setCornerRadius(15f); snackbarView.setBackground(bg);
		// The "Close" action dismisses the snackbar before its long duration runs out.
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF")); snackbar.setAction("Close", new View.OnClickListener() { @Override public void onClick(View v) { snackbar.dismiss(); } });
		TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text); snackbarText.setTextColor(Color.WHITE); snackbar.show();
	}
	
}
