/*
 * Shows a withdrawal screen where the user picks a saved wallet and a fixed amount, then submits a
 * withdrawal request. On start it styles the views, builds the amount grid, zeroes the summary and
 * posts the stored user id to fetch the balance and wallets; the shared listener fills the balance
 * texts and the spinner from that reply. Tapping an amount records its index in selected_position
 * and recomputes the summary texts with a 2% charge. The withdraw button later parses those same
 * texts back into numbers for its checks and request. One RequestNetwork and one listener serve
 * both calls, told apart by their tags, and one reusable loading dialog covers each call.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WithdrawActivity extends AppCompatActivity {

	// Variables
	private ArrayList<HashMap<String, Object>> amount_list = new ArrayList<>();
	/**
	 * Index of the highlighted amount tile; -1 means none, since tile positions start at 0. It is
	 * stored as a double and cast to int when compared in onBindViewHolder.
	 */
	private double selected_position = 0;
	
	// UI References
	private ScrollView vscroll8;
	private LinearLayout linear39, btn_back, linear40, linear41, linear42, linear43;
	private TextView textview74, textview75, txt_balance, textview76;
	private ImageView imageview4;
	private Spinner spinner_method;
	private TextView textview77;
	private EditText et_number;
	private TextView textview78;
	private RecyclerView recyclerview1;
	private Button btn_withdraw;
	private TextView textview79;
	private View view44, view45;
	
	private RelativeLayout relativelayout9, relativelayout10, relativelayout11, relativelayout12;
	private TextView textview80, txt_summary_amount, textview81, txt_charge, textview82, txt_acc_balance, textview83, txt_total_deduction;
	
	/**
	 * Shared by the fetch and submit calls; each call sets its parameters just before it starts.
	 */
	private RequestNetwork network;
	/**
	 * Assigned at the end of initialize, before initializeLogic starts the first request; the
	 * withdraw click reads this field only when tapped, so it is set by then.
	 */
	private RequestNetwork.RequestListener _network_request_listener;
	/**
	 * Created on the first show and reused afterwards; see _LoadingDialog.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.withdraw);
		// Must run before initializeLogic, which styles these views and passes the listener built
		// here to the first request.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear39 = findViewById(R.id.linear39);
		vscroll8 = findViewById(R.id.vscroll8);
		btn_back = findViewById(R.id.btn_back);
		textview74 = findViewById(R.id.textview74);
		imageview4 = findViewById(R.id.imageview4);
		linear40 = findViewById(R.id.linear40);
		linear41 = findViewById(R.id.linear41);
		linear42 = findViewById(R.id.linear42);
		textview75 = findViewById(R.id.textview75);
		txt_balance = findViewById(R.id.txt_balance);
		textview76 = findViewById(R.id.textview76);
		spinner_method = findViewById(R.id.spinner_method);
		textview77 = findViewById(R.id.textview77);
		et_number = findViewById(R.id.et_number);
		textview78 = findViewById(R.id.textview78);
		recyclerview1 = findViewById(R.id.recyclerview1);
		linear43 = findViewById(R.id.linear43);
		btn_withdraw = findViewById(R.id.btn_withdraw);
		textview79 = findViewById(R.id.textview79);
		view44 = findViewById(R.id.view44);
		relativelayout9 = findViewById(R.id.relativelayout9);
		relativelayout10 = findViewById(R.id.relativelayout10);
		relativelayout11 = findViewById(R.id.relativelayout11);
		view45 = findViewById(R.id.view45);
		relativelayout12 = findViewById(R.id.relativelayout12);
		textview80 = findViewById(R.id.textview80);
		txt_summary_amount = findViewById(R.id.txt_summary_amount);
		textview81 = findViewById(R.id.textview81);
		txt_charge = findViewById(R.id.txt_charge);
		textview82 = findViewById(R.id.textview82);
		txt_acc_balance = findViewById(R.id.txt_acc_balance);
		textview83 = findViewById(R.id.textview83);
		txt_total_deduction = findViewById(R.id.txt_total_deduction);
		network = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// Press animation, then close
				final View v = _view;
				// Scales from 90% back to full size over 150 ms; finish() is called right after
				// start, not when the animation ends.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				finish();
			}
		});
		
		btn_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// The stored id falls back to "0" when none is saved; initializeLogic closes the
				// screen in that case before this button can be used.
				String UserID = getSharedPreferences("auth", Activity.MODE_PRIVATE).getString("user_id", "0");
				// Before the wallets arrive the spinner has no items, which counts as no method chosen
				String selectedMethod = spinner_method.getSelectedItem() == null ? "Select Payment Method" : spinner_method.getSelectedItem().toString();
				
				String amountWithSymbol = txt_summary_amount.getText().toString();
				// The summary is written by _calculate_withdraw, e.g. "250.00৳", so removing the
				// sign leaves "250.00".
				String amountStr = amountWithSymbol.replace("৳", "").trim();
				
				String numberStr = et_number.getText().toString().trim();
				String chargeStr = txt_charge.getText().toString().replace("৳", "").trim();
				
				// The fetch reply writes the balance as "<value> ৳", e.g. "500.0 ৳"; the sign is
				// removed and the space trimmed before parsing.
				double currentBalance = Double.parseDouble(txt_balance.getText().toString().replace("৳", "").trim());
				
				// Basic Validations
				if (selectedMethod.equals("Select Payment Method")) {
					_showSnackbar("Please select a payment method");
					return;
				}
				// Before any tile is tapped the summary reads "0.00", so this check rejects it.
				if (amountStr.isEmpty() || Double.parseDouble(amountStr) <= 0) {
					_showSnackbar("Please select a valid amount");
					return;
				}
				if (numberStr.isEmpty()) {
					_showSnackbar("Please enter your wallet number");
					return;
				}
				
				// Total including charge
				double amountToDeduct = Double.parseDouble(txt_total_deduction.getText().toString().replace("৳", "").trim());
				
				// An equal balance passes: a balance of 255 allows a 255.00 deduction.
				if (currentBalance < amountToDeduct) {
					_showSnackbar("Insufficient balance");
					return;
				}
				
				// Shown before posting; the listener hides it when either a reply or an error
				// arrives.
				_LoadingDialog(true);
				
				HashMap<String, Object> params = new HashMap<>();
				params.put("user_id", UserID);
				params.put("amount", amountStr); // Actual amount
				params.put("charge", chargeStr); // 2% charge
				params.put("total_deduction", String.valueOf(amountToDeduct)); // Total deduction
				
				// Spinner entries read "method - number", so index 0 of the split is the method
				// name alone.
				String methodName = selectedMethod.split(" - ")[0];
				params.put("method", methodName);
				params.put("number", numberStr);
				
				params.put("details", methodName + " - টাকা উত্তোলন");
				
				// Negative amount for the statement entry
				params.put("statement_amount", "-" + String.valueOf(amountToDeduct));
				
				// Computed on the device: a 1000.0 balance minus a 255.0 deduction sends "745.0".
				params.put("new_balance", String.valueOf(currentBalance - amountToDeduct)); // Reduced balance
				
				network.setParams(params, 0);
				network.startRequestNetwork("POST",
						"https://backend.example/submit_withdraw.php",
						"SUBMIT_WITHDRAW",
						_network_request_listener);
			}
		});
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Reply to the start-up fetch made in initializeLogic.
				if (_tag.equals("FETCH_DATA")) {
					// Hidden before parsing, so the dialog closes even when the reply cannot be
					// read.
					_LoadingDialog(false);
					
					try {
						String rawResponse = _response.trim();
						
						// Only a body that starts with a JSON object is parsed; any other body
						// leaves the screen unchanged and shows no message.
						if (rawResponse.startsWith("{")) {
							Gson gson = new Gson();
							// Gson turns JSON numbers in an untyped map into Double values, so a
							// balance of 500 becomes the text "500.0".
							Map<String, Object> map = gson.fromJson(_response, new TypeToken<Map<String, Object>>(){}.getType());
							
							// Balance and wallets are applied only when status is exactly
							// "success".
							if (map.containsKey("status") && map.get("status").toString().equals("success")) {
								
								if (map.containsKey("wallet_balance")) {
									String b = String.valueOf(map.get("wallet_balance"));
									txt_balance.setText(b + " ৳");
									txt_acc_balance.setText(b + " ৳");
								}
								
								if (map.containsKey("wallets")) {
									// Gson gives JSON arrays as lists and objects as maps here; a
									// wallets value of another shape fails in the loop and ends in
									// the catch.
									List<Map<String, Object>> wallets = (List<Map<String, Object>>) map.get("wallets");
									ArrayList<String> spinnerItems = new ArrayList<>();
									// This placeholder sits at position 0, so spinner position k
									// maps to wallets index k - 1. Its text matches the string
									// that the withdraw check and _calculate_withdraw treat as no
									// method chosen.
									spinnerItems.add("Select Payment Method");
									
									for (Map<String, Object> w : wallets) {
										String methodName = String.valueOf(w.get("method_name"));
										String methodNum = String.valueOf(w.get("wallet_number"));
										spinnerItems.add(methodName + " - " + methodNum);
									}
									
									ArrayAdapter<String> adapter = new ArrayAdapter<>(WithdrawActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
									spinner_method.setAdapter(adapter);
									
									spinner_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
											// For example, position 2 picks wallets.get(1) and
											// copies its wallet_number into the read-only number
											// field; position 0 clears the field.
											if (position > 0) {
												int walletIndex = position - 1;
												Map<String, Object> selectedWallet = wallets.get(walletIndex);
												
												String wNum = String.valueOf(selectedWallet.get("wallet_number"));
												String mName = String.valueOf(selectedWallet.get("method_name"));
												
												et_number.setText(wNum);
												// _calculate_withdraw rewrites this label each time
												// an amount tile is tapped.
												textview80.setText("You will get on " + mName + ":");
											} else {
												et_number.setText("");
												textview80.setText("You will get on");
											}
										}
										@Override public void onNothingSelected(AdapterView<?> parent) {}
									});
								}
							}
						}
					} catch (Exception e) {
						_showSnackbar("Something went wrong. Please try again");
					}
				}
				
				// Reply to the request sent by the withdraw button.
				if (_tag.equals("SUBMIT_WITHDRAW")) {
					_LoadingDialog(false);
					try {
						Gson gson = new Gson();
						Map<String, Object> map = gson.fromJson(_response, new TypeToken<Map<String, Object>>(){}.getType());
						// A reply with no status throws here, and the catch shows the generic
						// message.
						if (map.get("status").toString().equals("success")) {
							
							final AlertDialog dialog = new AlertDialog.Builder(WithdrawActivity.this).create();
							LayoutInflater li = getLayoutInflater();
							View convertView = li.inflate(R.layout.custom_dialog_layout, null);
							dialog.setView(convertView);
							
							if (dialog.getWindow() != null) {
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							}
							// The dialog cannot be dismissed by back or an outside tap, so only
							// the close button ends it.
							dialog.setCancelable(false);
							
							LottieAnimationView lottie = convertView.findViewById(R.id.lottie_view);
							LinearLayout linearMain = convertView.findViewById(R.id.linear16);
							TextView textTitle = convertView.findViewById(R.id.txt_dialog_amount);
							TextView textMsg = convertView.findViewById(R.id.txt_dialog_number);
							TextView textSub = convertView.findViewById(R.id.txt_dialog_method);
							TextView textTime = convertView.findViewById(R.id.txt_dialog_time);
							Button button = convertView.findViewById(R.id.btn_close);
							
							GradientDrawable dialogBg = new GradientDrawable();
							dialogBg.setColor(Color.WHITE);
							dialogBg.setCornerRadius(15);
							dialogBg.setStroke(2, 0xFFEEEEEE);
							linearMain.setBackground(dialogBg);

							GradientDrawable rippleBase = new GradientDrawable();
							rippleBase.setColor(android.graphics.Color.parseColor("#FFFF5252")); 
							rippleBase.setCornerRadius(100f); 
							
							// A single empty state set makes the ripple colour apply in every
							// state, drawn over the rounded base drawable.
							android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
								new int[][]{new int[]{}},
								new int[]{android.graphics.Color.parseColor("#40FFFFFF")} 
							);
							
							android.graphics.drawable.RippleDrawable ripple = new android.graphics.drawable.RippleDrawable(rippleColor, rippleBase, null);
							
							button.setBackground(ripple);
							button.setElevation(0);
							button.setStateListAnimator(null); 
							button.setClickable(true);
							button.setFocusable(true);
							
							// Values are copied from the screen as it stands, e.g. "250.00৳" and
							// the wallet number that was submitted.
							textTitle.setText(txt_summary_amount.getText().toString());
							textMsg.setText(et_number.getText().toString());
							
							String method = spinner_method.getSelectedItem().toString();
							// Shows only the method part before " - ", or the whole entry when it
							// has no separator.
							textSub.setText(method.contains(" - ") ? method.split(" - ")[0] : method);
							
							// Day, short month name and 12-hour time, in the device's default
							// locale.
							SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault());
							textTime.setText(sdf.format(new Date()));
							
							// Lottie loads this animation by name from the app's assets.
							lottie.setAnimation("Success.json");
							lottie.playAnimation();
							
							dialog.show();
							
							// 85% of the screen width, e.g. 918 px on a 1080 px screen, applied to
							// the window once the dialog is showing.
							int width = (int)(getResources().getDisplayMetrics().widthPixels*0.85);
							dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

							// Closing the dialog also finishes the activity, so the user leaves
							// the screen after a successful request.
							button.setOnClickListener((dv) -> {
								dialog.dismiss();
								finish();
							});
						} else {
							// A failure reply with no message throws here, and the catch shows the
							// generic message instead.
							String msg = map.get("message").toString();
							_showSnackbar(msg);
						}
					} catch (Exception e) {
						_showSnackbar("Something went wrong. Please try again");
					}
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// An error for either tag only hides the loading dialog; no message is shown and
				// the screen keeps its values.
				_LoadingDialog(false);
			}
		};
	}
	
	/**
	 * Styles the screen, builds the amount grid, resets the summary and then starts the fetch. At
	 * the end the withdraw button is given a ripple background over the same colour, which
	 * replaces the plain background set earlier.
	 */
	private void initializeLogic() {
		
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		
		android.content.res.Resources res = getResources();
        // A copy of the configuration with fontScale 1.0 is applied to the activity's resources,
        // so the system text-size setting does not enlarge this screen's text.
        android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        createConfigurationContext(config);
        android.util.DisplayMetrics metrics = res.getDisplayMetrics();
        res.updateConfiguration(config, metrics);

		// Back Button Style
		GradientDrawable backWhite = new GradientDrawable();
		backWhite.setColor(Color.parseColor("#18FFFFFF"));
		backWhite.setCornerRadius(100f);
		btn_back.setBackground(backWhite);
		
		// Main Layout Colors
		vscroll8.setBackgroundColor(Color.parseColor("#D32f2f"));
		linear40.setBackgroundColor(Color.parseColor("#D32f2f"));
		
		// Rounded Content Area
		GradientDrawable contentGd = new GradientDrawable();
		contentGd.setColor(Color.WHITE);
		// Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
		// two top corners are rounded by 80 px.
		contentGd.setCornerRadii(new float[]{80,80, 80,80, 0,0, 0,0});
		linear42.setBackground(contentGd);
		linear42.setElevation(1f);
		
		// Card Style
		GradientDrawable balanceGd = new GradientDrawable();
		balanceGd.setColor(Color.parseColor("#F8FBFF"));
		balanceGd.setCornerRadius(25f);
		balanceGd.setStroke(2, Color.parseColor("#D1E4FF"));
		linear43.setBackground(balanceGd);
		
		// Inputs Style
		GradientDrawable inputGd = new GradientDrawable();
		inputGd.setColor(Color.parseColor("#F5F7FA"));
		inputGd.setCornerRadius(15f);
		inputGd.setStroke(2, Color.parseColor("#E0E6ED"));
		et_number.setBackground(inputGd);
		spinner_method.setBackground(inputGd);
		
		// The number field is read-only; its text comes only from the wallet chosen in the spinner
		// listener.
		et_number.setFocusable(false);
		et_number.setFocusableInTouchMode(false);
		et_number.setClickable(false);
		
		// Button Style
		btn_withdraw.setAllCaps(false);
		GradientDrawable btnGd = new GradientDrawable();
		btnGd.setColor(Color.parseColor("#D32F2F"));
		btnGd.setCornerRadius(20f);
		btn_withdraw.setBackground(btnGd);
		btn_withdraw.setElevation(0f);
		btn_withdraw.setOutlineProvider(null);
		
		// Grid Amount Logic
		amount_list = new ArrayList<>();
		// There are 27 amounts: 100 to 1000 in steps of 50 (19 items), then 1500 to 5000 in steps
		// of 500 (8 items).
		String[] amounts = {"100", "150", "200", "250", "300", "350", "400", "450", "500", "550", "600", "650", "700", "750", "800", "850", "900", "950", "1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000"};
		for (int i = 0; i < amounts.length; i++) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("amount", amounts[i]);
			amount_list.add(item);
		}
		
		// Three spans in a horizontal grid give three rows, so the 27 tiles form 9 columns that
		// scroll sideways.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false);
		recyclerview1.setLayoutManager(layoutManager);
		recyclerview1.setHasFixedSize(true);
		recyclerview1.setAdapter(new Recyclerview1Adapter(amount_list));
		
		// Default: Show Zeros and Deselect items
		selected_position = -1;
		_calculate_withdraw("0");
		
		// Start Data Fetch
		String UserID = getSharedPreferences("auth", Activity.MODE_PRIVATE).getString("user_id", "0");
		// With no stored id the screen closes before any request is sent.
		if (UserID.equals("0")) { finish(); return; }
		_LoadingDialog(true);
		HashMap<String, Object> p = new HashMap<>();
		p.put("user_id", UserID);
		network.setParams(p, 0);
		network.startRequestNetwork("POST",
				"https://backend.example/get_withdraw_details.php",
				"FETCH_DATA",
				_network_request_listener);
				
				// Button ripple effect
GradientDrawable btnBg = new GradientDrawable();
// The ripple is drawn over a rounded base with radius 20 px, using the same empty-state colour
// list as the success dialog's button.
btnBg.setColor(Color.parseColor("#D32f2f"));
btnBg.setCornerRadius(20);

RippleDrawable ripple = new RippleDrawable(
        new android.content.res.ColorStateList(
                new int[][]{new int[]{}},
                new int[]{Color.parseColor("#40FFFFFF")}
        ),
        btnBg,
        null
);

btn_withdraw.setBackground(ripple);
btn_withdraw.setClickable(true);
btn_withdraw.setFocusable(true);
	}
	
	/**
	 * Parses the tapped amount, adds a 2% charge and writes every summary text with two decimals
	 * in US format; for example, "250" gives 250.00, a charge of 5.00 and a total of 255.00. The
	 * withdraw click parses these texts back, so their format decides what gets submitted. A
	 * non-numeric input is caught and leaves the texts unchanged.
	 */
	public void _calculate_withdraw(final String amtStr) {
		try {
			double amt = Double.parseDouble(amtStr);
			double charge = (amt * 2.0) / 100.0;
			double total = amt + charge;
			
			// Before the wallets arrive the spinner has no items, so the placeholder text is used
			// instead.
			String selectedMethod = spinner_method.getSelectedItem() == null ? "Select Payment Method" : spinner_method.getSelectedItem().toString();
			String methodOnly = selectedMethod.contains(" - ") ? selectedMethod.split(" - ")[0] : selectedMethod;
			
			textview80.setText("You will get on " + methodOnly + ":");
			txt_summary_amount.setText(String.format(Locale.US, "%.2f", amt) + "৳");
			txt_charge.setText(String.format(Locale.US, "%.2f", charge) + "৳");
			txt_total_deduction.setText(String.format(Locale.US, "%.2f", total) + "৳");
		} catch (Exception e) {}
	}

	/**
	 * Binds each amount string to a tile. Tapping a tile stores its position and refreshes both
	 * the highlight and the summary.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) { _data = _arr; }
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated without a parent, so the layout params are set by hand right after.
			View _v = _inflater.inflate(R.layout.withdraw_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _vv = _holder.itemView;
			TextView txt = _vv.findViewById(R.id.txt_amount_item);
			// Reads amount_list, which is the same list passed in as _data.
			final String amt = amount_list.get(_position).get("amount").toString();
			txt.setText(amt);
			
			// Item width: a third of the screen
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay().getMetrics(dm);
			// For example, a 1080 px wide screen gives 360 px tiles, so three columns fill the
			// width.
			int width = dm.widthPixels / 3;
			ViewGroup.LayoutParams lp = _vv.getLayoutParams();
			if (lp == null) {
				lp = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				lp.width = width;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
			}
			_vv.setLayoutParams(lp);
			
			// Item Style
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(15f);
			// The selected tile gets a filled background and white text; every other tile gets a
			// white fill with a grey stroke.
			if (_position == (int)selected_position) {
				gd.setColor(Color.parseColor("#D32F2F"));
				txt.setTextColor(Color.WHITE);
			} else {
				gd.setColor(Color.WHITE);
				gd.setStroke(2, Color.parseColor("#E0E0E0"));
				txt.setTextColor(Color.parseColor("#333333"));
			}
			txt.setBackground(gd);
			
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Rebinding every tile moves the highlight: the previous tile returns to white
					// and the tapped one gets the filled style.
					selected_position = _position;
					if (recyclerview1.getAdapter() != null) {
						recyclerview1.getAdapter().notifyDataSetChanged();
					}
					_calculate_withdraw(amt);
				}
			});
		}
		@Override
		public int getItemCount() { return _data.size(); }
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) { super(v); }
		}
	}

	/**
	 * Shows a long-duration message over the content view with side and bottom margins, a dark
	 * rounded background, white text and a Close action that dismisses it.
	 */
	public void _showSnackbar(final String message) {
		
		final com.google.android.material.snackbar.Snackbar snackbar =
				com.google.android.material.snackbar.Snackbar.make(
						findViewById(android.R.id.content),
						message,
						com.google.android.material.snackbar.Snackbar.LENGTH_LONG);

		android.view.View view = snackbar.getView();

		// Margins
		FrameLayout.LayoutParams params =
				(FrameLayout.LayoutParams) view.getLayoutParams();
		// Values are in pixels: 20 on each side, and 100 at the bottom to lift the bar off the
		// screen edge.
		params.setMargins(20, 0, 20, 100);
		view.setLayoutParams(params);

		GradientDrawable background = new GradientDrawable();
		background.setColor(android.graphics.Color.parseColor("#322F35"));
		background.setCornerRadius(15f);
		view.setBackground(background);

		// Purple Close Button
		snackbar.setActionTextColor(
				android.graphics.Color.parseColor("#D0BCFF"));

		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});

		// ✅ Main Text সাদা
		TextView mainText =
				(TextView) view.findViewById(
						com.google.android.material.R.id.snackbar_text);
		mainText.setTextColor(android.graphics.Color.WHITE);

		snackbar.show();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still showing, so it does not outlive the activity's
		// window.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Shows or hides one shared progress dialog. The instance is made once and then reused, and
	 * each show resets its content to the loading layout and restarts the pulse animation. Hiding
	 * before the dialog has ever been created does nothing.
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
			// The content view is replaced after show() on every call, not only when the dialog is
			// first created.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			// The anonymous subclass lets the radius and colour be set inline: a 300 px radius
			// with a translucent white fill.
			UptimeLoadingDialog.findViewById(R.id.ripple_view).setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF));
			// Grows from 70% to 160% of its size around its centre while fading from opaque to
			// clear over 1200 ms, restarting forever, so the view reads as a repeating pulse.
			ScaleAnimation s = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			s.setDuration(1200);
			s.setRepeatCount(Animation.INFINITE);
			s.setRepeatMode(Animation.RESTART);
			AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
			a.setDuration(1200);
			a.setRepeatCount(Animation.INFINITE);
			a.setRepeatMode(Animation.RESTART);
			AnimationSet as = new AnimationSet(false);
			as.addAnimation(s);
			as.addAnimation(a);
			as.setInterpolator(new AccelerateDecelerateInterpolator());
			UptimeLoadingDialog.findViewById(R.id.ripple_view).startAnimation(as);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
}
