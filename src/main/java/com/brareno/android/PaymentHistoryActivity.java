/*
 * Shows the signed-in user's payment history, filtered by status through three tabs and fetched
 * from a server one page at a time. Tab clicks and near-end scrolling both go through
 * _loadTransactions, which posts user id, status, limit and offset with RequestNetwork and appends
 * the parsed JSON rows to transaction_list, the list the inner adapter binds from. The fields
 * offset, limit, is_loading and currentStatus are shared by the tab handlers, the scroll listener
 * and the response callbacks. offset returns to 0 on a tab switch and grows by limit after each
 * non-empty page, and is_loading keeps requests from overlapping.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentHistoryActivity extends AppCompatActivity {
	
	/**
	 * Created on the first _LoadingDialog(true) call and reused for every later first-page load;
	 * onDestroy dismisses it.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private RequestNetwork.RequestListener _net_request_listener;
	
	/**
	 * Count of rows already fetched for the current status. Because offset and limit are doubles,
	 * String.valueOf sends them as text such as "0.0" and "20.0".
	 */
	private double offset = 0;
	private double limit = 0;
	/**
	 * 1 while a request is in flight, 0 otherwise; read by _loadTransactions and by the scroll
	 * listener.
	 */
	private double is_loading = 0;
	/**
	 * Set to "Pending", "Success" or "Cancel" by the tab handlers; a tap on the tab that already
	 * matches it is ignored.
	 */
	private String currentStatus = "";
	/**
	 * The one backing list for the screen: the adapter wraps it, and binding reads rows from it by
	 * position.
	 */
	private ArrayList<HashMap<String, Object>> transaction_list = new ArrayList<>();
	
	Typeface gs_bold;
	Typeface gs_medium;
	Typeface gs_regular;
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout btn_back;
	private TextView textview6;
	private ImageView imageview6;
	private LinearLayout linear2;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview_transaction;
	private ProgressBar loading_linear;
	private RequestNetwork net;
	private TextView tab_pending;
	private TextView tab_delivered;
	private TextView tab_cancel;
	private TextView textview_not_available_txt;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.payment_history);
		initialize(_savedInstanceState);
		// Firebase is set up after the views are bound and before initializeLogic starts the first
		// request.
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
				// The press animation starts, but finish() runs right after it, so the screen
				// closes while the animation plays.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(scaleX, scaleY);
				set.start();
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
		
		Resources res = getResources();
		// Copies the current configuration with fontScale forced to 1.0 and applies it to the
		// activity's resources, so the system font-size setting does not enlarge the sp text sizes
		// set below, such as the 10sp tab labels.
		Configuration config = new Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		gs_bold = Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		gs_medium = Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");
		gs_regular = Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf");
		
		GradientDrawable back_bg = new GradientDrawable();
		back_bg.setColor(Color.parseColor("#18FFFFFF"));
		back_bg.setCornerRadius(100);
		btn_back.setBackground(back_bg);
		
		// The anonymous subclass only lets the drawable be configured in one expression: 15px
		// corners, a 2px light blue stroke and a pale blue fill.
		GradientDrawable empty_bg = new GradientDrawable(){
			public GradientDrawable getIns(int a, int b, int c, int d){
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD);
		not_available_linear.setBackground(empty_bg);
		not_available_linear.setElevation(2.0f);
		// density converts dp to pixels: at density 2.0, 12dp gives 24px of horizontal padding and
		// 10dp gives 20px of vertical padding.
		float density = getResources().getDisplayMetrics().density;
		int hPad = (int)(12 * density);
		int vPad = (int)(10 * density);
		linear2.setPadding(hPad, vPad, hPad, vPad);
		final TextView tabPending = findViewById(R.id.tab_pending);
		final TextView tabDelivered = findViewById(R.id.tab_delivered);
		final TextView tabCancel = findViewById(R.id.tab_cancel);
		// All three tabs are kept in one array so each click handler can reset every tab to the
		// inactive style before it highlights its own.
		final TextView[] allTabs = new TextView[]{tabPending, tabDelivered, tabCancel};
		int touchH = (int)(38 * density);
		int spacing = (int)(4 * density);
		for (final TextView mTab : allTabs) {
			// Width 0 with weight 1 splits the row evenly among the three tabs; each is 38dp tall
			// with a 4dp margin on both sides.
			LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
			0, touchH, 1.0f);
			mLp.setMargins(spacing, 0, spacing, 0);
			mTab.setLayoutParams(mLp);
			mTab.setGravity(Gravity.CENTER);
			mTab.setTextSize(10.0f);
			mTab.setSingleLine(true);
			GradientDrawable inactive = new GradientDrawable();
			inactive.setCornerRadius(10 * density);
			inactive.setColor(Color.parseColor("#FFFFFF"));
			inactive.setStroke((int)(1 * density), Color.parseColor("#EEEEEE"));
			mTab.setBackground(inactive);
			mTab.setTextColor(Color.parseColor("#757575"));
			mTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					String targetStatus = "";
					// The tapped view is matched to the status string the server expects; the
					// delivered tab asks for "Success".
					if (mTab == tabPending) {
						targetStatus = "Pending";
					} else if (mTab == tabDelivered) {
						targetStatus = "Success";
					} else if (mTab == tabCancel) {
						targetStatus = "Cancel";
					}
					// A repeat tap on the active tab returns here, so it neither reloads nor adds
					// duplicate rows.
					if (currentStatus.equals(targetStatus)) return;
					// Resetting offset before the call sends the request down the first-page path.
					// Notifying the adapter removes the old tab's rows at once instead of leaving
					// them until the response arrives.
					offset = 0;
					transaction_list.clear();
					if (recyclerview_transaction.getAdapter() != null) {
						recyclerview_transaction.getAdapter().notifyDataSetChanged();
					}
					for (TextView t : allTabs) {
						GradientDrawable gd = new GradientDrawable();
						gd.setCornerRadius(10 * density);
						gd.setColor(Color.parseColor("#FFFFFF"));
						gd.setStroke((int)(1 * density), Color.parseColor("#EEEEEE"));
						t.setBackground(gd);
						t.setTextColor(Color.parseColor("#757575"));
						t.setTypeface(null, Typeface.NORMAL);
					}
					GradientDrawable active = new GradientDrawable();
					active.setCornerRadius(10 * density);
					active.setColor(Color.parseColor("#D32F2F"));
					mTab.setBackground(active);
					mTab.setTextColor(Color.WHITE);
					mTab.setTypeface(null, Typeface.BOLD);
					_loadTransactions(targetStatus);
				}
			});
		}
		// Pending starts highlighted to match currentStatus and the first load at the end of this
		// method.
		GradientDrawable activeBgPendingInit = new GradientDrawable();
		activeBgPendingInit.setCornerRadius(10 * density);
		activeBgPendingInit.setColor(Color.parseColor("#D32F2F"));
		tabPending.setBackground(activeBgPendingInit);
		tabPending.setTextColor(Color.WHITE);
		tabPending.setTypeface(null, Typeface.BOLD);
		
		// A page holds 20 rows, so successive pages ask for offsets 0, 20, 40 and so on.
		limit = 20;
		offset = 0;
		is_loading = 0;
		currentStatus = "Pending";
		
		// If any of these views is missing from the layout, setup stops before the scroll listener
		// is added and before anything loads.
		if (recyclerview_transaction == null || loading_linear == null || not_available_linear == null) {
			return;
		}
		loading_linear.setVisibility(View.GONE);
		not_available_linear.setVisibility(View.GONE);
		
		recyclerview_transaction.setLayoutManager(new LinearLayoutManager(PaymentHistoryActivity.this));
		recyclerview_transaction.setHasFixedSize(true);
		// Load the next page when scrolling down close to the end of the list
		recyclerview_transaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				// Reacts only to downward scrolls. With 20 rows (positions 0 to 19), a load starts
				// once position 18 becomes visible, since 20 <= 18 + 2.
				if (dy > 0) {
					LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
					int totalItemCount = lm.getItemCount();
					int lastVisible = lm.findLastVisibleItemPosition();
					if (is_loading == 0 && (totalItemCount <= (lastVisible + 2))) {
						_loadTransactions(currentStatus);
					}
				}
			}
		});
		
		// offset is 0 here, so the first Pending page takes the blocking-dialog path.
		_loadTransactions("Pending");
	}
	
	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before the activity is torn down, so its window does not
		// outlive the activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _flag) {
		if (_flag) {
			// Built only once: it cannot be cancelled, has no title bar and has a transparent
			// window background.
			if (UptimeLoadingDialog == null){
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			}
			UptimeLoadingDialog.show();
			// The content view is replaced after show(), and the ripple view is looked up only
			// afterwards, because it exists only in the R.layout.loading content.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable shape = new GradientDrawable(){
				public GradientDrawable getIns(int radius, int color){
					this.setCornerRadius(radius);
					this.setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(shape);
			// Pulse effect: the view grows from 0.7x to 1.6x around its center while fading from
			// opaque to clear, every 1200 ms, repeating until the dialog goes away.
			ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1200);
			scaleAnim.setRepeatCount(Animation.INFINITE);
			scaleAnim.setRepeatMode(Animation.RESTART);
			AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
			alphaAnim.setDuration(1200);
			alphaAnim.setRepeatCount(Animation.INFINITE);
			alphaAnim.setRepeatMode(Animation.RESTART);
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);
			animSet.setInterpolator(new AccelerateDecelerateInterpolator());
			rippleView.startAnimation(animSet);
		}else {
			// Hiding the dialog before it was ever created does nothing.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	
	public void _showSnackbar(final String _text) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), _text, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		// The margins are in raw pixels: 20 on each side and 100 at the bottom, which lifts the
		// snackbar off the bottom edge.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15);
		snackbarView.setBackground(bg);
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The only action closes the snackbar early; otherwise it disappears after the LENGTH_LONG
		// timeout.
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
	
	
	/**
	 * Entry point for both the first page and later pages. The is_loading flag lets only one
	 * request run at a time, so repeated scroll events while a page is in flight are ignored. The
	 * status is stored first so that scroll-triggered loads keep using the active tab, and so that
	 * a tab tapped while a page is in flight is loaded when that page's answer comes.
	 */
	public void _loadTransactions(final String _status) {
		currentStatus = _status;
		if (is_loading == 1) return;
		is_loading = 1;
		
		// Offset 0 means a first page: show the blocking dialog, hide the empty-state box and
		// clear old rows. Later pages show only the inline progress bar.
		if (offset == 0) {
			_LoadingDialog(true);
			not_available_linear.setVisibility(View.GONE);
			transaction_list.clear();
		}else {
			loading_linear.setVisibility(View.VISIBLE);
		}
		
		// The user id comes from the "auth" preferences; if it is missing, an empty id is still
		// sent.
		SharedPreferences prefs = getSharedPreferences("auth", Activity.MODE_PRIVATE);
		String userID = prefs.getString("user_id", "");
		
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("status", _status);
		params.put("limit", String.valueOf(limit));
		params.put("offset", String.valueOf(offset));
		net.setParams(params, 0);
		
		// The offset at request time is kept so the response can tell whether a tab switch reset
		// offset while this request was in flight.
		final double pageOffset = offset;
		net.startRequestNetwork("POST", "https://shop.example/fetch_payment.php", "FETCH", new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Another tab was tapped while this page loaded: load that tab's first page instead
				if (!_status.equals(currentStatus) || offset != pageOffset) {
					// The flag must be cleared before the call, or _loadTransactions would return
					// at once. The dialog stays up, because the new first-page load shows it
					// again.
					is_loading = 0;
					_loadTransactions(currentStatus);
					return;
				}
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				try {
					Gson gson = new Gson();
					TypeToken<ArrayList<HashMap<String, Object>>> listType = new TypeToken<ArrayList<HashMap<String, Object>>>(){};
					// The body must be a JSON array of objects. Gson turns untyped numbers into
					// Double values, so an amount of 150 reaches the adapter as 150.0 and is shown
					// that way.
					ArrayList<HashMap<String, Object>> parsedList = gson.fromJson(_param2, listType.getType());
					
					if (parsedList != null && parsedList.size() > 0) {
						// The old size is where the new rows start: with 20 rows shown and 20
						// added, positions 20 to 39 are reported as inserted.
						int previousSize = transaction_list.size();
						transaction_list.addAll(parsedList);
						recyclerview_transaction.setVisibility(View.VISIBLE);
						not_available_linear.setVisibility(View.GONE);
						
						// The adapter is created on the first non-empty page and wraps
						// transaction_list itself, so later addAll calls show up once it is
						// notified.
						if (recyclerview_transaction.getAdapter() == null) {
							recyclerview_transaction.setAdapter(new Recyclerview_transactionAdapter(transaction_list));
						}else {
							if (offset == 0) {
								recyclerview_transaction.getAdapter().notifyDataSetChanged();
							}else {
								recyclerview_transaction.getAdapter().notifyItemRangeInserted(previousSize, parsedList.size());
							}
						}
						// offset grows only when rows arrived, going 0, 20, 40. After an empty
						// later page it stays the same, so the next scroll asks for the same
						// offset again.
						offset = offset + limit;
					}else {
						// An empty first page shows the empty-state box; an empty later page just
						// leaves the current rows in place.
						if (offset == 0) {
							transaction_list.clear();
							if (recyclerview_transaction.getAdapter() != null) {
								recyclerview_transaction.getAdapter().notifyDataSetChanged();
							}
							recyclerview_transaction.setVisibility(View.GONE);
							not_available_linear.setVisibility(View.VISIBLE);
						}
					}
				}catch (Exception e) {
					// A body that cannot be parsed hides the list only on the first page; on a
					// later page the rows and offset already there are kept.
					if (offset == 0) {
						recyclerview_transaction.setVisibility(View.GONE);
						not_available_linear.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Clearing the flag lets the next scroll or tab tap try again. The empty state
				// appears only when no rows are shown yet.
				_LoadingDialog(false);
				loading_linear.setVisibility(View.GONE);
				is_loading = 0;
				if (transaction_list.size() == 0) {
					recyclerview_transaction.setVisibility(View.GONE);
					not_available_linear.setVisibility(View.VISIBLE);
				}
				_showSnackbar("Network error. Please try again");
			}
		});
	}
	
	/**
	 * Item count comes from _data, while binding reads transaction_list directly; both refer to
	 * the same list passed in when the adapter is created.
	 */
	public class Recyclerview_transactionAdapter extends RecyclerView.Adapter<Recyclerview_transactionAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview_transactionAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The row is inflated without a parent, so RecyclerView layout params are set here to
			// make it full width and as tall as its content.
			View _v = _inflater.inflate(R.layout.payment_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout main_card = _view.findViewById(R.id.main_card);
			final RelativeLayout relativelayout10 = _view.findViewById(R.id.relativelayout10);
			final RelativeLayout relativelayout11 = _view.findViewById(R.id.relativelayout11);
			final View view72 = _view.findViewById(R.id.view72);
			final RelativeLayout relativelayout12 = _view.findViewById(R.id.relativelayout12);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView img_method = _view.findViewById(R.id.img_method);
			final TextView txt_method_name = _view.findViewById(R.id.txt_method_name);
			final TextView txt_time = _view.findViewById(R.id.txt_time);
			final TextView txt_status = _view.findViewById(R.id.txt_status);
			final TextView txt_trxid = _view.findViewById(R.id.txt_trxid);
			final TextView txt_amount = _view.findViewById(R.id.txt_amount);
			
			HashMap<String, Object> dataMap = transaction_list.get(_position);
			
			LinearLayout card = main_card;
			ImageView methodImg = img_method;
			TextView methodName = txt_method_name;
			TextView amount = txt_amount;
			TextView timeText = txt_time;
			TextView statusText = txt_status;
			TextView trxIdText = txt_trxid;
			
			// A missing key becomes the text "null", because String.valueOf of a null value
			// returns that word.
			String methodStr = String.valueOf(dataMap.get("method"));
			String amountStr = String.valueOf(dataMap.get("amount"));
			String statusStr = String.valueOf(dataMap.get("status"));
			String trxIdStr = String.valueOf(dataMap.get("trx_id"));
			String timeStr = String.valueOf(dataMap.get("created_at"));
			
			methodName.setText(methodStr.concat(" Payment"));
			amount.setText(amountStr.concat("৳"));
			timeText.setText(timeStr);
			trxIdText.setText("TrxID: ".concat(trxIdStr));
			
			// The method name is matched ignoring case to choose an icon and name color. Any name
			// other than the two recognized ones falls back to the first icon with dark gray text.
			if (methodStr.equalsIgnoreCase("bKash")) {
				methodImg.setImageResource(R.drawable.image_1);
				methodName.setTextColor(0xFFE91E63);
			}else {
				if (methodStr.equalsIgnoreCase("Nagad")) {
					methodImg.setImageResource(R.drawable.image_2);
					methodName.setTextColor(0xFFFF9800);
				}else {
					methodImg.setImageResource(R.drawable.image_1);
					methodName.setTextColor(0xFF333333);
				}
			}
			
			statusText.setText(statusStr);
			// Pending is shown in purple and Success in green; every other status, including
			// "Cancel", is shown in red.
			if (statusStr.equalsIgnoreCase("Pending")) {
				statusText.setTextColor(0xFF673AB7);
			}else {
				if (statusStr.equalsIgnoreCase("Success")) {
					statusText.setTextColor(0xFF4CAF50);
				}else {
					statusText.setTextColor(0xFFFF5252);
				}
			}
			
			// A new rounded white background is built on every bind, including when a recycled row
			// is bound again.
			GradientDrawable cardBg2 = new GradientDrawable();
			cardBg2.setColor(0xFFFFFFFF);
			cardBg2.setCornerRadius(25);
			card.setBackground(cardBg2);
			card.setElevation(1.0f);
			
			// These typefaces are loaded in initializeLogic, and the adapter is only created after
			// that method runs, so they are set by the time any row is bound.
			methodName.setTypeface(gs_bold);
			amount.setTypeface(gs_medium);
			timeText.setTypeface(gs_regular);
			statusText.setTypeface(gs_medium);
			trxIdText.setTypeface(gs_regular);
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
