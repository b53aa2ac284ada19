/*
 * Shows the top-up amount passed in by the launching Intent, lets the user pick one of two payment
 * methods, and opens the matching payment activity when the header row is tapped. onCreate binds
 * the views and builds the network listener in initialize, then initializeLogic styles the screen,
 * wires the method and proceed handlers, and starts a settings request. The response JSON replaces
 * settings_map, which the two link buttons read on each tap. The chosen method sits in a
 * one-element array shared by the two method handlers and the proceed handler.
 */
package com.brareno.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class AddMoneyActivity extends AppCompatActivity {
	
	/**
	 * Created on the first _LoadingDialog(true) call and kept afterwards, so later calls reuse the
	 * same dialog instead of building a new one.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	private LinearLayout linear1;
	private LinearLayout Home;
	private LinearLayout Back_Dailog;
	private LinearLayout FaQ;
	private LinearLayout Hot;
	private LinearLayout linear42;
	private LinearLayout linear43;
	private ScrollView vscroll3;
	private LinearLayout linear22;
	private LinearLayout linear23;
	private LinearLayout linear5;
	private ImageView imageview12;
	private LinearLayout linear24;
	private CircleImageView circleimageview1;
	private TextView textview1;
	private LinearLayout linear6;
	private LinearLayout Mobile_Bank;
	private LinearLayout Layout1;
	private LinearLayout linear25;
	private LinearLayout SP;
	private LinearLayout FQ;
	private LinearLayout QE;
	private ImageView imageview4;
	private ImageView imageview7;
	private ImageView imageview6;
	private TextView textview2;
	private LinearLayout Bkash;
	private LinearLayout Nogad;
	private ImageView imageview8;
	private ImageView imageview9;
	private LinearLayout Payment_Details;
	private LinearLayout linear_pay;
	private LinearLayout linear33;
	private LinearLayout linear34;
	private LinearLayout linear36;
	private LinearLayout linear37;
	private LinearLayout linear39;
	private LinearLayout linear40;
	private TextView textview8;
	private TextView textview9;
	private LinearLayout linear35;
	private TextView Name;
	private TextView textview11;
	private LinearLayout linear38;
	private TextView bl;
	private TextView textview13;
	private LinearLayout linear41;
	private TextView total;
	private TextView textview15;
	private LinearLayout linear45;
	private LinearLayout linear44;
	private ImageView imageview17;
	private TextView textview14;
	
	private RequestNetwork netS;
	/**
	 * Starts empty, so the link buttons do nothing until a settings response arrives. A usable
	 * response replaces the whole map rather than merging into it.
	 */
	private HashMap<String, Object> settings_map = new HashMap<>();
	/**
	 * Assigned in initialize and passed to the request in initializeLogic, so it must be built
	 * before that request starts.
	 */
	private RequestNetwork.RequestListener _netS_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.add_money);
		// initialize must run before initializeLogic, which dereferences the bound views, netS and
		// the listener; swapping the two calls would hit null fields.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		Home = findViewById(R.id.Home);
		Back_Dailog = findViewById(R.id.Back_Dailog);
		FaQ = findViewById(R.id.FaQ);
		Hot = findViewById(R.id.Hot);
		linear42 = findViewById(R.id.linear42);
		linear43 = findViewById(R.id.linear43);
		vscroll3 = findViewById(R.id.vscroll3);
		linear22 = findViewById(R.id.linear22);
		linear23 = findViewById(R.id.linear23);
		linear5 = findViewById(R.id.linear5);
		imageview12 = findViewById(R.id.imageview12);
		linear24 = findViewById(R.id.linear24);
		circleimageview1 = findViewById(R.id.circleimageview1);
		textview1 = findViewById(R.id.textview1);
		linear6 = findViewById(R.id.linear6);
		Mobile_Bank = findViewById(R.id.Mobile_Bank);
		Layout1 = findViewById(R.id.Layout1);
		linear25 = findViewById(R.id.linear25);
		SP = findViewById(R.id.SP);
		FQ = findViewById(R.id.FQ);
		QE = findViewById(R.id.QE);
		imageview4 = findViewById(R.id.imageview4);
		imageview7 = findViewById(R.id.imageview7);
		imageview6 = findViewById(R.id.imageview6);
		textview2 = findViewById(R.id.textview2);
		Bkash = findViewById(R.id.Bkash);
		Nogad = findViewById(R.id.Nogad);
		imageview8 = findViewById(R.id.imageview8);
		imageview9 = findViewById(R.id.imageview9);
		Payment_Details = findViewById(R.id.Payment_Details);
		linear_pay = findViewById(R.id.linear_pay);
		linear33 = findViewById(R.id.linear33);
		linear34 = findViewById(R.id.linear34);
		linear36 = findViewById(R.id.linear36);
		linear37 = findViewById(R.id.linear37);
		linear39 = findViewById(R.id.linear39);
		linear40 = findViewById(R.id.linear40);
		textview8 = findViewById(R.id.textview8);
		textview9 = findViewById(R.id.textview9);
		linear35 = findViewById(R.id.linear35);
		Name = findViewById(R.id.Name);
		textview11 = findViewById(R.id.textview11);
		linear38 = findViewById(R.id.linear38);
		bl = findViewById(R.id.bl);
		textview13 = findViewById(R.id.textview13);
		linear41 = findViewById(R.id.linear41);
		total = findViewById(R.id.total);
		textview15 = findViewById(R.id.textview15);
		linear45 = findViewById(R.id.linear45);
		linear44 = findViewById(R.id.linear44);
		imageview17 = findViewById(R.id.imageview17);
		textview14 = findViewById(R.id.textview14);
		netS = new RequestNetwork(this);
		
		// The scale from 0.9 to 1.0 over 150 ms starts, but finish() is called straight after
		// rather than on animation end, so the activity closes at once.
		imageview12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.animation.ObjectAnimator scaleX = android.animation.ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				android.animation.ObjectAnimator scaleY = android.animation.ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				finish();
			}
		});
		
		SP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Does nothing until a settings response giving this link has arrived; a null link does nothing.
				if (settings_map.get("facebook_link") != null) {
					String url = settings_map.get("facebook_link").toString();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		
		FQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same guard as the SP button but for the "privacy_policy" key; any non-null value
				// is turned into a string and opened as a VIEW Uri.
				if (settings_map.get("privacy_policy") != null) {
					String url = settings_map.get("privacy_policy").toString();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		
		// Opens GeneralFaqActivity on every tap, with no dependence on settings_map.
		QE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), GeneralFaqActivity.class);
				startActivity(intent);
			}
		});
		
		_netS_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// Null, empty or whitespace-only bodies are skipped, so the previous map stays
					// in place.
					if (_response != null && !_response.trim().isEmpty()) {
						// Gson maps the JSON object to String keys with generic values (numbers
						// become Double, nested objects become maps); the click handlers call
						// toString() on the values. A malformed body throws into the empty catch,
						// leaving settings_map unchanged.
						HashMap<String, Object> parsed = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
						// An empty JSON object "{}" also keeps the old map, so a blank reply
						// cannot wipe out links already loaded.
						if (parsed != null && !parsed.isEmpty()) {
							settings_map = parsed;
						}
					}
				} catch (Exception e) { }
			}
			
			// Network errors leave settings_map as it was, so the link buttons stay inactive if no
			// response has succeeded yet.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#BEDAFF"));
		getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		
		// Forces a font scale of 1.0 on this activity's Resources so the system text-size setting
		// does not enlarge the fixed layout; only updateConfiguration affects this activity.
		Resources res = getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		// Selected payment method, set by the Bkash/Nogad buttons
		final String[] method = {""};
		
		android.graphics.drawable.GradientDrawable drawDPn = new android.graphics.drawable.GradientDrawable();
		drawDPn.setColor(0xFFFFFFFF);
		drawDPn.setCornerRadius(25);
		linear23.setBackground(drawDPn);
		linear23.setElevation(2);
		
		// One drawable instance serves as the background of SP, FQ and QE, so any later change to
		// drawSP shows on all three.
		android.graphics.drawable.GradientDrawable drawSP = new android.graphics.drawable.GradientDrawable();
		drawSP.setColor(0xFFFFFFFF);
		drawSP.setCornerRadius(15);
		drawSP.setStroke(2, Color.parseColor("#E0E0E0"));
		SP.setBackground(drawSP);
		FQ.setBackground(drawSP);
		QE.setBackground(drawSP);
		
		// Puts both method views back to the unselected look (2 px stroke, elevation 1). The click
		// handlers call it before highlighting, so only the tapped view keeps the 4 px selected
		// stroke.
		final Runnable resetUI = new Runnable() {
			@Override
			public void run() {
				android.graphics.drawable.GradientDrawable draw1 = new android.graphics.drawable.GradientDrawable();
				draw1.setColor(0xFFFFFFFF);
				draw1.setCornerRadius(20);
				draw1.setStroke(2, Color.parseColor("#F06292"));
				Bkash.setBackground(draw1);
				Bkash.setElevation(1);
				
				android.graphics.drawable.GradientDrawable draw2 = new android.graphics.drawable.GradientDrawable();
				draw2.setColor(0xFFFFFFFF);
				draw2.setCornerRadius(20);
				draw2.setStroke(2, Color.parseColor("#FF8A65"));
				Nogad.setBackground(draw2);
				Nogad.setElevation(1);
			}
		};
		// Run once here so both method views begin unselected, which matches the empty starting
		// value of method[0].
		resetUI.run();
		
		android.graphics.drawable.GradientDrawable drawPay = new android.graphics.drawable.GradientDrawable();
		drawPay.setColor(0xFFFFFFFF);
		drawPay.setCornerRadius(20);
		Payment_Details.setBackground(drawPay);
		Payment_Details.setElevation(1);
		
		android.graphics.drawable.GradientDrawable drawHeader = new android.graphics.drawable.GradientDrawable();
		drawHeader.setColor(Color.parseColor("#BEDAFF"));
		// Eight radii form x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners. The first four values of 40 round only the top corners; the bottom stays
		// square.
		drawHeader.setCornerRadii(new float[]{40, 40, 40, 40, 0, 0, 0, 0});
		linear43.setBackground(drawHeader);
		
		// MULTIPLY with a grey filter darkens the back icon's colours toward grey while keeping
		// its transparent areas.
		imageview12.setColorFilter(0xFF9E9E9E, PorterDuff.Mode.MULTIPLY);
		
		// The anonymous subclass adds getIns, which sets radius and colour and returns the same
		// drawable, so it can be built and configured in one expression.
		android.graphics.drawable.GradientDrawable drawMobile = new android.graphics.drawable.GradientDrawable() {
			public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(25, 0xFF0029C7);
		Mobile_Bank.setBackground(drawMobile);
		
		// Each call loads the font file from assets again; the bold face goes on Name and the
		// regular face on the amount and label texts.
		Name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		bl.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		total.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		textview9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		textview13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		
		// Records "bkash" as the choice, clears both highlights, then gives this view a 4 px
		// stroke and elevation 2. Tapping it again just redraws the same state.
		Bkash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				method[0] = "bkash";
				resetUI.run();
				android.graphics.drawable.GradientDrawable draw1 = new android.graphics.drawable.GradientDrawable();
				draw1.setColor(0xFFFFFFFF);
				draw1.setCornerRadius(20);
				draw1.setStroke(4, Color.parseColor("#CF2772"));
				Bkash.setBackground(draw1);
				Bkash.setElevation(2);
			}
		});
		
		// Mirrors the Bkash handler with the value "nagad" and its own stroke colour; the last tap
		// between the two decides method[0].
		Nogad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				method[0] = "nagad";
				resetUI.run();
				android.graphics.drawable.GradientDrawable draw2 = new android.graphics.drawable.GradientDrawable();
				draw2.setColor(0xFFFFFFFF);
				draw2.setCornerRadius(20);
				draw2.setStroke(4, Color.parseColor("#F44336"));
				Nogad.setBackground(draw2);
				Nogad.setElevation(2);
			}
		});
		
		// Rereads the amount from the launching Intent on each tap and forwards it unchanged as
		// the "amount" extra; getStringExtra gives null if the extra is absent. With no method
		// chosen, method[0] is still "", so neither branch matches and the prompt is shown in a
		// snackbar instead.
		linear43.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				String amount = getIntent().getStringExtra("amount");
				
				if (method[0].equals("bkash")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MoneyBkashActivity.class);
					intent.putExtra("amount", amount);
					startActivity(intent);
				} else if (method[0].equals("nagad")) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MoneyNagadActivity.class);
					intent.putExtra("amount", amount);
					startActivity(intent);
				} else {
					_showSnackbar("দয়া করে পেমেন্ট মেথড সিলেক্ট করুন");
				}
			}
		});
		
		// Appends the taka sign to the raw text, so an extra of "500" shows "500৳" in both bl and
		// total. Without the extra, both views keep their layout text.
		if (getIntent().hasExtra("amount")) {
			String amount = getIntent().getStringExtra("amount");
			bl.setText(amount + "৳");
			total.setText(amount + "৳");
		}
		
		// ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Issued last, after the listener exists. The reply only replaces settings_map and redraws
		// nothing; it affects the SP and FQ buttons on their next tap.
		netS.startRequestNetwork("GET", "https://settings-host.example/get_settings.php", "data", _netS_request_listener);
	}
	
	/**
	 * Builds a long-duration snackbar on the content root with a rounded dark background, white
	 * message text and a Close action that dismisses it.
	 */
	public void _showSnackbar(final String _s) {
		final com.google.android.material.snackbar.Snackbar mainSnackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _s, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		View snackbarLayout = mainSnackbar.getView();
		ViewGroup.LayoutParams currentLayoutParams = snackbarLayout.getLayoutParams();
		// The cast requires the snackbar view's layout params to be FrameLayout params. Margins
		// are in pixels: 20 at each side and 100 at the bottom lift it off the screen edge.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)currentLayoutParams;
		params.setMargins(20, 0, 20, 100); 
		snackbarLayout.setLayoutParams(params);
		android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
		drawable.setColor(Color.parseColor("#322F35"));
		drawable.setCornerRadius(15);
		snackbarLayout.setBackground(drawable);
		mainSnackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		mainSnackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				mainSnackbar.dismiss();
			}
		});
		// snackbar_text is the message TextView inside the Material Snackbar layout; recolouring
		// it keeps the text readable on the dark background.
		TextView snackbarText = snackbarLayout.findViewById(R.id.snackbar_text);
		snackbarText.setTextColor(Color.WHITE);
		mainSnackbar.show();
	}
	
	/**
	 * true creates the dialog once (not cancelable by back or outside touch), then shows it and
	 * restarts the ripple animation; false dismisses it if it exists and keeps the instance for
	 * the next show.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				// requestWindowFeature must come before the first show(), when the dialog window's
				// content is installed; calling it later throws.
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// Called after show() so the custom loading layout replaces the one ProgressDialog
			// installs when it is first shown.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(drawable);
			// Grows the ripple from 0.7 to 1.6 times its size about its own centre, since both
			// pivots are 0.5 relative to the view.
			final android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(
			0.7f, 1.6f, 0.7f, 1.6f,
			android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			android.view.animation.ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1200);
			scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			// Fades from fully opaque to invisible over the same 1200 ms, so each pulse vanishes
			// as it reaches its largest size before restarting.
			final android.view.animation.AlphaAnimation fadeAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			fadeAnim.setDuration(1200);
			fadeAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
			fadeAnim.setRepeatMode(android.view.animation.Animation.RESTART);
			final android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(fadeAnim);
			animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			rippleView.startAnimation(animSet);
		} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
}
