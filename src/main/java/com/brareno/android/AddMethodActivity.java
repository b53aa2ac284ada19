/*
 * Lets a logged-in user save a mobile wallet account (a method picked from a spinner plus an
 * account number) and shows the accounts already saved. onCreate binds the views and the shared
 * network listener. initializeLogic then styles the screen and, when the stored user_id is not
 * "0", posts a request tagged FETCH. The save button checks the input and posts a request tagged
 * SAVE; the listener routes each reply by its tag, and a successful save triggers another FETCH so
 * the list refreshes. One reusable progress dialog covers pending requests and is closed by the
 * listener, on network error and in onDestroy.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class AddMethodActivity extends AppCompatActivity {
	
	/**
	 * Created lazily by _LoadingDialog on first show and reused by every later request; it stays
	 * null until then, which is why the hide branch checks it.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	
	private LinearLayout linear_toolbar;
	private LinearLayout linear1;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private CardView cardview3;
	private CardView cardview4;
	private LinearLayout linear5;
	private TextView textview7;
	private Spinner spinner_account_type;
	private TextView textview8;
	private EditText edittext_account_no;
	private Button btn_save;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview_wallet;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	private TextView textview_not_available_txt;
	
	/**
	 * One RequestNetwork instance serves both kinds of request. The tag passed with each call
	 * ("FETCH" or "SAVE") is what the listener uses to tell the replies apart, and params are set
	 * right before each start call.
	 */
	private RequestNetwork network;
	/**
	 * Assigned near the end of initialize. The click handler reads this field only when clicked,
	 * and initializeLogic runs after initialize, so both see the listener already set.
	 */
	private RequestNetwork.RequestListener _network_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.add_method);
		// initialize must run before initializeLogic, because the latter styles the views found
		// here and starts the FETCH request with the listener created here.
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
		cardview3 = (CardView) findViewById(R.id.cardview3);
		cardview4 = (CardView) findViewById(R.id.cardview4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		textview7 = (TextView) findViewById(R.id.textview7);
		spinner_account_type = (Spinner) findViewById(R.id.spinner_account_type);
		textview8 = (TextView) findViewById(R.id.textview8);
		edittext_account_no = (EditText) findViewById(R.id.edittext_account_no);
		btn_save = (Button) findViewById(R.id.btn_save);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		not_available_linear = (LinearLayout) findViewById(R.id.not_available_linear);
		recyclerview_wallet = (RecyclerView) findViewById(R.id.recyclerview_wallet);
		textview10 = (TextView) findViewById(R.id.textview10);
		textview11 = (TextView) findViewById(R.id.textview11);
		textview12 = (TextView) findViewById(R.id.textview12);
		textview_not_available_txt = (TextView) findViewById(R.id.textview_not_available_txt);
		network = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Press feedback: the view springs from 90% to full size over 150 ms as the
				// activity finishes.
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
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The selected item comes from the adapter built in initializeLogic, so index 0
				// yields the placeholder "Select Account".
				String method = spinner_account_type.getSelectedItem().toString();
				String number = edittext_account_no.getText().toString().trim();
				SharedPreferences authPref = getSharedPreferences("auth", Activity.MODE_PRIVATE);
				// "0" is the default when no user_id is stored and means not logged in; the save
				// then returns without any message.
				String userId = authPref.getString("user_id", "0");
				
				if (userId.equals("0")) return;
				if (method.equals("Select Account")) {
					_showSnackbar("Please select a method");
					return;
				}
				// Only the trimmed length is checked: "12345678901" (11 characters) passes, while
				// "1234567890" (10) sets an inline error on the field and stops.
				if (number.length() != 11) {
					edittext_account_no.setError("Enter 11 digit number");
					return;
				}
				
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", "save_wallet");
				map.put("user_id", userId);
				map.put("method_name", method);
				map.put("wallet_number", number);
				
				network.setParams(map, 0);
				network.startRequestNetwork("POST", "https://wallet-api.example/save_wallet.php", "SAVE", _network_request_listener);
				// The button stays disabled and reads "Saving..." until the SAVE reply or a
				// network error restores it, which blocks a second submit while one is pending.
				btn_save.setEnabled(false);
				btn_save.setText("Saving...");
				_LoadingDialog(true);
			}
		});
		
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try {
					// A FETCH reply must be a JSON array once trimmed; Gson parses it into a list
					// of string-keyed maps, one per saved account.
					if (_tag.equals("FETCH")) {
						String response = _response.trim();
						if (response.startsWith("[")) {
							Gson gson = new Gson();
							ArrayList<HashMap<String, Object>> mapList = gson.fromJson(response, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
							// A non-empty list hides the empty-state panel and installs a fresh
							// adapter; an empty array hides the list and shows the panel.
							if (mapList != null && mapList.size() > 0) {
								not_available_linear.setVisibility(View.GONE);
								recyclerview_wallet.setVisibility(View.VISIBLE);
								recyclerview_wallet.setLayoutManager(new LinearLayoutManager(AddMethodActivity.this));
								Recyclerview_walletAdapter adapter = new Recyclerview_walletAdapter(mapList);
								recyclerview_wallet.setAdapter(adapter);
							} else {
								recyclerview_wallet.setVisibility(View.GONE);
								not_available_linear.setVisibility(View.VISIBLE);
							}
						} else {
							// Any reply that is not an array shows the empty-state panel but
							// leaves the list's visibility as it was.
							not_available_linear.setVisibility(View.VISIBLE);
						}
					} else if (_tag.equals("SAVE")) {
						// The button is restored first, so it is usable again whatever the server
						// answered.
						not_available_linear.setVisibility(View.GONE);
						btn_save.setEnabled(true);
						btn_save.setText("Save Now");
						String res = _response.trim();
						// The reply is compared as a plain string after trimming. "success" clears
						// the input and at once issues a FETCH with the stored user_id so the new
						// account appears; "limit_reached", "exists" and any other text only show
						// a message.
						if (res.equals("success")) {
							_showSnackbar("Wallet saved successfully");
							edittext_account_no.setText("");
							SharedPreferences authPref = getSharedPreferences("auth", Activity.MODE_PRIVATE);
							String userId = authPref.getString("user_id", "0");
							HashMap<String, Object> map = new HashMap<>();
							map.put("type", "fetch");
							map.put("user_id", userId);
							network.setParams(map, 0);
							network.startRequestNetwork("POST", "https://wallet-api.example/save_wallet.php", "FETCH", _network_request_listener);
						} else if (res.equals("limit_reached")) {
							_showSnackbar("You can only add up to 6 accounts");
						} else if (res.equals("exists")) {
							_showSnackbar("This method & number already exists");
						} else {
							_showSnackbar("Something went wrong. Please try again");
						}
					}
				} catch (Exception e) {
					// A parse failure or other exception in either branch falls back to the
					// empty-state panel.
					not_available_linear.setVisibility(View.VISIBLE);
				} finally {
					// Runs for both tags and after exceptions, so the dialog opened for the first
					// fetch or for a save is closed here; the FETCH that follows a save opens no
					// dialog of its own.
					_LoadingDialog(false);
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// On a transport failure onResponse is never reached, so the dialog and the save
				// button are reset here instead.
				_LoadingDialog(false);
				btn_save.setEnabled(true);
				btn_save.setText("Save Now");
				_showSnackbar("Network error. Please try again");
			}
		};
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		Resources res = getResources();
		// Copies the current configuration with fontScale forced to 1 and pushes it into the
		// activity's resources, so text sizes read from them afterwards ignore the system
		// font-size setting.
		Configuration config = new Configuration(res.getConfiguration());
		config.fontScale = 1f;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		// Pan mode moves the window up when the keyboard opens instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

// Back button
		GradientDrawable backBg = new GradientDrawable();
		backBg.setColor(Color.parseColor("#18FFFFFF"));
		backBg.setCornerRadius(100f);
		btn_back.setBackground(backBg);

// not_available_linear
		GradientDrawable card = new GradientDrawable() {
			// The anonymous subclass only chains setup calls: getIns sets the corner radius, the
			// stroke width and color, and the fill, then returns the same drawable.
			public GradientDrawable getIns(int a, int b, int c, int d) {
				setCornerRadius(a);
				setStroke(b, c);
				setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xffBBDEFB, 0xffE3F2FD);
		not_available_linear.setBackground(card);
		not_available_linear.setElevation(2f);

// Spinner, EditText, Button, RecyclerView
		Spinner spinnerAccountType = (Spinner) findViewById(R.id.spinner_account_type);
		EditText edittextAccountNo = (EditText) findViewById(R.id.edittext_account_no);
		Button btnSave = (Button) findViewById(R.id.btn_save);
		RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview_wallet);

// Spinner items
		ArrayList<String> methodArr = new ArrayList<>();
		// This first entry is a placeholder. Its exact text is what the save handler compares
		// against, so the two must stay identical.
		methodArr.add("Select Account");
		methodArr.add("bKash");
		methodArr.add("Nagad");

		ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, methodArr);
		methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAccountType.setAdapter(methodAdapter);

// Input backgrounds
		GradientDrawable inputBg = new GradientDrawable();
		inputBg.setColor(Color.parseColor("#F8FAFF"));
		inputBg.setCornerRadius(15f);
		inputBg.setStroke(2, Color.parseColor("#DDE4F0"));
		edittextAccountNo.setBackground(inputBg);

		GradientDrawable irBg = new GradientDrawable();
		irBg.setColor(Color.parseColor("#F8FAFF"));
		irBg.setCornerRadius(15f);
		irBg.setStroke(2, Color.parseColor("#DDE4F0"));
		spinnerAccountType.setBackground(irBg);

// Save Button
		GradientDrawable deepRedBtnBg = new GradientDrawable();
		deepRedBtnBg.setColor(Color.parseColor("#FF5722"));
		deepRedBtnBg.setCornerRadius(25f);
		btnSave.setBackground(deepRedBtnBg);
		btnSave.setElevation(3f);

// RecyclerView
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		recyclerview.setHasFixedSize(true);

// cardview3/4
		GradientDrawable cardBg = new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				setCornerRadius(a);
				setColor(b);
				return this;
			}
		}.getIns(20, 0xffFFFFFF);
		cardview3.setBackground(cardBg);
		GradientDrawable cardBg4 = new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				setCornerRadius(a);
				setColor(b);
				return this;
			}
		}.getIns(20, 0xffFFFFFF);
		cardview4.setBackground(cardBg4);
		GradientDrawable cardBg2 = new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				setCornerRadius(a);
				setColor(b);
				return this;
			}
		}.getIns(15, 0xfff3f4f6);
		linear7.setBackground(cardBg2);
		cardview3.setElevation(2f);
		cardview4.setElevation(2f);

// linear7 header background, top corners rounded
		LinearLayout linear7 = (LinearLayout) findViewById(R.id.linear7);
		GradientDrawable headerBg = new GradientDrawable();
		headerBg.setColor(Color.parseColor("#F0F2F5"));
		// Corner radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
		// these eight values round only the top two corners by 15 and keep the bottom square. It
		// is applied after cardBg2 above, so this is the background linear7 keeps.
		headerBg.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 0f, 0f, 0f, 0f});
		linear7.setBackground(headerBg);

// SharedPreferences user_id
		SharedPreferences pref = getSharedPreferences("auth", Activity.MODE_PRIVATE);
		String user_id = pref.getString("user_id", "0");
		// Without a stored user the list is never fetched and only a login message appears. With
		// one, the dialog opens and is closed by the listener's finally block or by
		// onErrorResponse.
		if (!user_id.equals("0")) {
			_LoadingDialog(true);
			HashMap<String, Object> map = new HashMap<>();
			map.put("type", "fetch");
			map.put("user_id", user_id);
			network.setParams(map, 0);
			network.startRequestNetwork("POST", "https://wallet-api.example/save_wallet.php", "FETCH", _network_request_listener);
		}
		else {
			_showSnackbar("Login required.");
		}

		recyclerview.setLayoutManager(new LinearLayoutManager(this));

// Save Button background with ripple
		GradientDrawable btnBg = new GradientDrawable();
		btnBg.setColor(Color.parseColor("#e64a19"));
		btnBg.setCornerRadius(20f);
		// The color list has a single empty state array, which matches every state, so the ripple
		// is the same translucent white in all states and is drawn over the rounded fill with no
		// mask. Because it is set last, it replaces the earlier orange background of the save
		// button.
		RippleDrawable rippleDrawable = new RippleDrawable(
				new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#40FFFFFF")}),
				btnBg,
				null
		);
		btnSave.setBackground(rippleDrawable);
		btnSave.setClickable(true);
		btnSave.setFocusable(true);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away, so its window is not left attached
		// to a destroyed activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * true shows the shared dialog; false dismisses it only if it was ever created. Repeated shows
	 * reuse the same instance.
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
			// The content is swapped for the loading layout after show(), and the ripple drawable
			// and its animation are rebuilt on every show.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable circle = new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(circle);
			
			// Each 1200 ms cycle scales the view around its centre from 70% to 160% while alpha
			// falls from 1 to 0, then restarts. Both repeat without end, giving an outward pulse
			// for as long as the dialog is up.
			ScaleAnimation scale = new ScaleAnimation(
					0.7f, 1.6f, 0.7f, 1.6f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f
			);
			scale.setDuration(1200);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.RESTART);
			
			AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
			alpha.setDuration(1200);
			alpha.setRepeatCount(Animation.INFINITE);
			alpha.setRepeatMode(Animation.RESTART);
			
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(alpha);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			rippleView.startAnimation(set);
		} else {
			if (UptimeLoadingDialog != null)
				UptimeLoadingDialog.dismiss();
		}
	}
	
	
	public void _showSnackbar(final String _text) {
		Snackbar snack = Snackbar.make(findViewById(android.R.id.content), _text, Snackbar.LENGTH_LONG);
		View sView = snack.getView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sView.getLayoutParams();
		// Margins are in pixels: 20 on each side and 100 at the bottom lift the bar off the screen
		// edge.
		params.setMargins(20, 0, 20, 100);
		sView.setLayoutParams(params);
		
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15f);
		sView.setBackground(bg);
		
		snack.setActionTextColor(Color.parseColor("#D0BCFF"));
		// Close dismisses the bar early; otherwise it hides after the long duration.
		snack.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snack.dismiss();
			}
		});
		
		TextView tv = sView.findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);
		snack.show();
	}
	
	
	/**
	 * Binds each fetched map to one row. It uses the list it is given, and each non-empty FETCH
	 * reply gets a new adapter.
	 */
	public class Recyclerview_walletAdapter extends RecyclerView.Adapter<Recyclerview_walletAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview_walletAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflating with no parent drops the item's own layout params, so full-width,
			// wrap-height params are set explicitly.
			View _v = _inflater.inflate(R.layout.add_wallet_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView txtSerial = _view.findViewById(R.id.txt_serial);
			final TextView txtAccName = _view.findViewById(R.id.txt_account_name);
			final TextView txtAccNumber = _view.findViewById(R.id.txt_account_number);
			
			// Serial numbers start at 1: position 0 shows "1".
			txtSerial.setText(String.valueOf(_position + 1));
			// Each map must carry method_name and wallet_number; a missing key returns null, and
			// toString then throws during binding.
			txtAccName.setText(_data.get(_position).get("method_name").toString());
			txtAccNumber.setText(_data.get(_position).get("wallet_number").toString());
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		/**
		 * Holds no cached views, so onBindViewHolder looks up the text views again on every bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v){
				super(v);
			}
		}
	}
}
