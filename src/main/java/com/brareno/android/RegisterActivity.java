/*
 * Runs the sign-up screen: it checks six typed fields, asks a backend to email a one-time code,
 * and on success opens the code-entry screen with the entered details as extras. onCreate binds
 * views and wires listeners in initialize, then styles the fields and button in initializeLogic.
 * The register click sends a request whose reply goes to _otp_verify_request_listener. That
 * listener closes the loading dialog and either shows a message or moves on. A single reusable
 * loading dialog, held in a field, is shown while the request is in flight and dismissed on reply,
 * on error and in onDestroy.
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
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;

/**
 * Views are looked up once in initialize, so every field below stays null until onCreate has set
 * the content view.
 */
public class RegisterActivity extends AppCompatActivity {
	
	/**
	 * Reused for every successful reply; each success sets the same class and overwrites the same
	 * extra keys before starting the next screen.
	 */
	private Intent intent = new Intent();
	/**
	 * Assigned near the end of initialize, after the register click handler is set up; the handler
	 * reads this field only when clicked, so by then it holds the listener.
	 */
	private RequestNetwork.RequestListener _otp_verify_request_listener;
	/**
	 * Created lazily on the first show and kept for later calls, so repeated requests reuse one
	 * dialog instead of stacking new ones.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	private LinearLayout main_body;
	private ScrollView main_bg;
	private LinearLayout linear2;
	private ImageView imageview2;
	private TextView textview_h1;
	private TextView textview_sub;
	private LinearLayout linear9;
	private TextView textview_fullname;
	private EditText name_edittxt;
	private TextView textview_shop;
	private EditText store_edittxt;
	private TextView textview_phone;
	private EditText num_edittxt;
	private TextView textview_email;
	private EditText email_edittxt;
	private TextView textview_pass;
	private EditText pass_edittxt;
	private TextView textview_repasa;
	private EditText repass_edittxt;
	private Button rgstr_btn;
	private LinearLayout linear10;
	private TextView textview_forgot;
	private TextView btn_login;
	
	/**
	 * Carries the code request; its replies come back through _otp_verify_request_listener keyed
	 * by the tag "otp_tag".
	 */
	private RequestNetwork otp_verify;
	
	/**
	 * initialize must run after setContentView, because findViewById returns null until the
	 * register layout is inflated, and before initializeLogic, which styles the views it binds.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.register);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view, then attaches click handlers and builds the network listener.
	 */
	private void initialize(Bundle _savedInstanceState) {
		main_body = (LinearLayout) findViewById(R.id.main_body);
		main_bg = (ScrollView) findViewById(R.id.main_bg);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview_h1 = (TextView) findViewById(R.id.textview_h1);
		textview_sub = (TextView) findViewById(R.id.textview_sub);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		textview_fullname = (TextView) findViewById(R.id.textview_fullname);
		name_edittxt = (EditText) findViewById(R.id.name_edittxt);
		textview_shop = (TextView) findViewById(R.id.textview_shop);
		store_edittxt = (EditText) findViewById(R.id.store_edittxt);
		textview_phone = (TextView) findViewById(R.id.textview_phone);
		num_edittxt = (EditText) findViewById(R.id.num_edittxt);
		textview_email = (TextView) findViewById(R.id.textview_email);
		email_edittxt = (EditText) findViewById(R.id.email_edittxt);
		textview_pass = (TextView) findViewById(R.id.textview_pass);
		pass_edittxt = (EditText) findViewById(R.id.pass_edittxt);
		textview_repasa = (TextView) findViewById(R.id.textview_repasa);
		repass_edittxt = (EditText) findViewById(R.id.repass_edittxt);
		rgstr_btn = (Button) findViewById(R.id.rgstr_btn);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		textview_forgot = (TextView) findViewById(R.id.textview_forgot);
		btn_login = (TextView) findViewById(R.id.btn_login);
		otp_verify = new RequestNetwork(this);
		
		rgstr_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each value is trimmed, so input made only of spaces counts as empty and fails
				// the checks below.
				String name = name_edittxt.getText().toString().trim();
				String shop = store_edittxt.getText().toString().trim();
				String phone = num_edittxt.getText().toString().trim();
				String email = email_edittxt.getText().toString().trim();
				String password = pass_edittxt.getText().toString().trim();
				String repassword = repass_edittxt.getText().toString().trim();
				
				// Checks run in screen order and stop at the first failure, so the user sees only
				// one message at a time.
				if (name.isEmpty()) {
					_showSnackbar("Please enter your full name");
					return;
				}
				if (shop.isEmpty()) {
					_showSnackbar("Please enter your shop name");
					return;
				}
				// The number must be exactly 11 characters, start with "01" and be all digits;
				// "01" followed by nine digits passes, while a 10-digit entry or one with a dash
				// fails.
				if (phone.length() != 11 || !phone.startsWith("01") || !phone.matches("\\d{11}")) {
					_showSnackbar("Enter a valid 11-digit phone number");
					return;
				}
				// Uses the platform's built-in email pattern; an empty string fails here.
				if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					_showSnackbar("Enter a valid email address");
					return;
				}
				// Length is measured after trimming, so spaces at either end do not count toward
				// the 6-character minimum.
				if (password.length() < 6) {
					_showSnackbar("Password must be at least 6 characters");
					return;
				}
				// Compares the trimmed values, so "abc123 " and "abc123" are treated as equal.
				if (!password.equals(repassword)) {
					_showSnackbar("Passwords don\u2019t match. Try again");
					return;
				}
				
				// Request an OTP for the entered email
				_showSnackbar("OTP sent. Check your email");
				// The request body holds only the email; the other fields are kept on screen and
				// read again when the reply arrives.
				HashMap<String, Object> otpMap = new HashMap<>();
				otpMap.put("email", email);
				// The dialog is non-cancelable, so it stays up until the listener or onDestroy
				// hides it.
				_LoadingDialog(true);
				otp_verify.setParams(otpMap, 0);
				otp_verify.startRequestNetwork(
				"POST",
				"https://shop-backend.example/api/send_otp.php",
				"otp_tag",
				_otp_verify_request_listener
				);
			}
		});
		
		// Plays a short scale bounce from 90% to full size over 150 ms and opens the login screen
		// at once; the trimmed email and password are passed as extras under "pather_email" and
		// "pather_pass".
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				String get_email = email_edittxt.getText().toString().trim();
				String get_pass = pass_edittxt.getText().toString().trim();
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				intent.putExtra("pather_email", get_email);
				intent.putExtra("pather_pass", get_pass);
				startActivity(intent);
			}
		});
		
		// Handles the reply to the code request: the exact strings "exists" and "failed" produce
		// messages, and any other body counts as success.
		_otp_verify_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				// Only replies tagged "otp_tag" are handled, so a reply with another tag leaves
				// the loading dialog showing.
				if (_tag.equals("otp_tag")) {
					_LoadingDialog(false);
					if (_response.equals("exists")) {
						_showSnackbar("Email already registered. Use a different one");
					} else
					if (_response.equals("failed")) {
						_showSnackbar("Sending OTP failed. Please attempt again");
					} else {
						// Details are read from the fields at reply time, not from the values
						// checked at click time; the loading dialog stays up in between.
						intent.setClass(getApplicationContext(), AuthOtpActivity.class);
						intent.putExtra("name", name_edittxt.getText().toString().trim());
						intent.putExtra("shop", store_edittxt.getText().toString().trim());
						intent.putExtra("phone", num_edittxt.getText().toString().trim());
						intent.putExtra("email", email_edittxt.getText().toString().trim());
						intent.putExtra("pass", pass_edittxt.getText().toString().trim());
						startActivity(intent);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Any transport failure hides the dialog and lets the user tap register again.
				_LoadingDialog(false);
				_showSnackbar("Network error. Please try again");
			}
		};
	}
	
	/**
	 * Fixes font scale, sets system bar colours, sizes and styles the six inputs and the register
	 * button, then applies the label fonts.
	 */
	private void initializeLogic() {
		Resources resources = getResources();
		// Copies the current configuration with fontScale forced to 1 and pushes it into the
		// resources, so text here ignores the system font-size setting.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.fontScale = 1;
		createConfigurationContext(configuration);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#D32F2F"));
		window.getDecorView().setSystemUiVisibility(0);
		Window window2 = getWindow();
		window2.setNavigationBarColor(0xFFFFFFFF);
		window2.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		
		// Convert dp to pixels
		int sizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
		
		// Setup default background (white, grey border)
		final android.graphics.drawable.GradientDrawable bgNormal = new android.graphics.drawable.GradientDrawable();
		bgNormal.setColor(Color.WHITE);
		bgNormal.setCornerRadius(20f);
		bgNormal.setStroke(3, Color.parseColor("#E0E0E0"));
		// Setup focused background (white, red border)
		final android.graphics.drawable.GradientDrawable bgFocused = new android.graphics.drawable.GradientDrawable();
		bgFocused.setColor(Color.WHITE);
		bgFocused.setCornerRadius(20f);
		bgFocused.setStroke(3, Color.parseColor("#D32F2F"));
		// All input fields; they share the first field's typeface
		EditText[] allEditTexts = new EditText[] {name_edittxt, store_edittxt, num_edittxt, email_edittxt, pass_edittxt, repass_edittxt};
		// Every field gets the first field's typeface, so a font set on name_edittxt in the layout
		// carries over to all six.
		Typeface typeface = allEditTexts[0].getTypeface();
		// Apply setup for each EditText
		for (int i = 0; i < allEditTexts.length; i++) {
			final EditText et = allEditTexts[i];
			// All six fields share the same two drawable objects and swap between them on focus
			// changes.
			et.setBackground(bgNormal);
			ViewGroup.LayoutParams layoutParams = et.getLayoutParams();
			// The height comes from 46 dp converted to pixels; at a density of 2.0 that is 92 px.
			layoutParams.height = sizeInPixels;
			et.setLayoutParams(layoutParams);
			et.setGravity(android.view.Gravity.CENTER_VERTICAL);
			// The padding values are raw pixels, not dp, so the space they give varies with screen
			// density.
			et.setPadding(35, 0, 35, 0);
			et.setSingleLine(true);
			// Input restrictions
			if (et == num_edittxt) {
				// The phone field takes digits only and is capped at 11 characters, matching the
				// length the register check requires.
				et.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
				et.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(11)});
				} else if (et == pass_edittxt || et == repass_edittxt) {
				// The password fields get no length filter, unlike the other text fields.
				et.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
				// Name, shop and email are capped at 100 characters, with keyboard suggestions
				// turned off.
				et.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				et.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(100)});
			}
			// Apply font
			et.setTypeface(typeface);
			// Focus background toggle
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Shows the red-bordered drawable while the field has focus and restores the
					// grey one when focus leaves.
					if (hasFocus) {
						et.setBackground(bgFocused);
					}
					else {
						et.setBackground(bgNormal);
					}
				}
			});
		}
		
		// Normal base background
		android.graphics.drawable.GradientDrawable buttonNormal = new android.graphics.drawable.GradientDrawable();
		buttonNormal.setColor(Color.parseColor("#D32F2F"));
		buttonNormal.setCornerRadius(50f);
		// This background is replaced a few lines below by the ripple drawable, which becomes the
		// one shown.
		rgstr_btn.setBackground(buttonNormal);
		
		// Shadow flat
		rgstr_btn.setElevation(0f);
		
		// State Animator OFF
		rgstr_btn.setStateListAnimator(null);
		
		// Ripple setup
		android.graphics.drawable.GradientDrawable rippleBase = new android.graphics.drawable.GradientDrawable();
		rippleBase.setColor(Color.parseColor("#D32F2F"));
		rippleBase.setCornerRadius(100f);
		
		// A single empty state set matches every view state, so the ripple always uses white at
		// 25% opacity.
		android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
		new int[][]{new int[]{}},
		new int[]{Color.parseColor("#40FFFFFF")} // white 25% opacity
		);
		
		// Passing null as the mask makes the ripple clip to the rounded red base drawable.
		android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(
		rippleColor, rippleBase, null
		);
		
		// Apply ripple background
		rgstr_btn.setBackground(rippleDrawable);
		// Clickable and focusable are set so the ripple reacts to touches.
		rgstr_btn.setClickable(true);
		rgstr_btn.setFocusable(true);
		
		// Runs last so the label fonts are applied after all the other styling.
		_FontStyle_gle_sans_ttf();
	}
	
	
	/**
	 * Loads a font from the assets folder for each label: bold for the field captions, medium for
	 * the subtitle and login link, regular for the forgot-password text.
	 */
	public void _FontStyle_gle_sans_ttf() {
		textview_fullname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_shop.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_phone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_pass.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_repasa.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		textview_sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		textview_forgot.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		btn_login.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
	}
	
	/**
	 * Attaches a long-duration snackbar to the root content view, so it works from any handler on
	 * this screen.
	 */
	public void _showSnackbar(final String _message) {
		com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(
		findViewById(android.R.id.content), _message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG
		);
		android.view.View snackbarView = snackbar.getView();
		// The cast assumes the snackbar sits in a FrameLayout parent; the margins lift it 100 px
		// from the bottom and inset it 20 px at each side.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setColor(Color.parseColor("#322F35"));
		shape.setCornerRadius(15f);
		snackbarView.setBackground(shape);
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The "Close" action only dismisses the snackbar; the snackbar would otherwise hide itself
		// after its long duration.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		TextView messageTextView = snackbarView.findViewById(R.id.snackbar_text);
		messageTextView.setTextColor(Color.WHITE);
		snackbar.show();
	}
	
	/**
	 * Dismisses the loading dialog before the activity goes away, so its window does not outlive
	 * the activity.
	 */
	@Override
	protected void onDestroy() {
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Pass true to show the dialog with a looping pulse, or false to dismiss it; false before any
	 * show does nothing, because the dialog is still null.
	 */
	public void _LoadingDialog(final boolean _visible) {
		if (_visible) {
			// The window settings are applied only when the dialog is first created;
			// requestWindowFeature has to run before the dialog is first shown.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// Setting the loading layout after show replaces the dialog's default content on every
			// call, so the ripple view and its animation are rebuilt each time.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			
			// Background setup
			android.graphics.drawable.GradientDrawable rippleDrawable = new android.graphics.drawable.GradientDrawable() {
				// Anonymous subclass helper that sets radius and colour and returns itself, so the
				// drawable can be built in one expression.
				public android.graphics.drawable.GradientDrawable getIns(int radius, int color) {
					setCornerRadius(radius);
					setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(rippleDrawable);
			
			// Pulse animation: scale up + fade out
			android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(
			0.7f, 1.6f, 0.7f, 1.6f, // start scale 0.7 to end scale 1.6
			android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
			android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
			);
			// Scale and fade share the 1200 ms duration and both restart forever, so each pulse
			// grows from 70% to 160% about the centre while fading fully out.
			scaleAnim.setDuration(1200); // 1.2 sec per pulse
			scaleAnim.setRepeatCount(Animation.INFINITE);
			scaleAnim.setRepeatMode(Animation.RESTART);
			
			// Add fade-out at the same time
			android.view.animation.AlphaAnimation fadeOut = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(1200);
			fadeOut.setRepeatCount(Animation.INFINITE);
			fadeOut.setRepeatMode(Animation.RESTART);
			
			// AnimationSet combine
			android.view.animation.AnimationSet animationSet = new android.view.animation.AnimationSet(false);
			// Both animations run at the same time on the ripple view as one set.
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(fadeOut);
			animationSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			
			// The animation keeps looping until the dialog is dismissed or its content is replaced
			// by the next show.
			rippleView.startAnimation(animationSet);
			} else {
			// The dialog is only dismissed, not cleared, so the next show reuses the same
			// instance.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
}
