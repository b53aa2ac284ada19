/*
 * Shows a password-reset screen that posts the typed email to a remote endpoint and reports the
 * reply in a styled snackbar. onCreate binds the views and registers the listeners in initialize,
 * then styles the screen in initializeLogic. A tap on the reset button sends the request and shows
 * a reusable loading dialog. The request listener hides that dialog again and maps the server's
 * short status word to a message. Only a "link_sent" reply closes the activity, after a delay.
 */
package com.brareno.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;

public class ForgetActivity extends AppCompatActivity {
	
	/**
	 * Holds an Intent object that none of the methods here read or fill.
	 */
	private Intent intent = new Intent();
	
	private LinearLayout main_body;
	private ScrollView main_bg;
	private LinearLayout linear2;
	private ImageView imageview2;
	private TextView textview_h1;
	private TextView textview_sub;
	private LinearLayout linear9;
	private TextView textview_email;
	private EditText email_edittxt;
	private Button forgot_btn;
	private LinearLayout linear10;
	private ImageView back_icon;
	private TextView btn_back;
	
	/**
	 * Sends the reset request; it is created in initialize and bound to this activity.
	 */
	private RequestNetwork forget_request;
	/**
	 * Receives the reset reply; it is assigned in initialize after the button's click listener is
	 * registered.
	 */
	private RequestNetwork.RequestListener _forget_request_request_listener;
	/**
	 * Created lazily on first show and kept for later calls, so repeated requests reuse one dialog
	 * instead of stacking new ones.
	 */
	private ProgressDialog UptimeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.forget);
		// Views must be bound here before initializeLogic, which styles and prefills them through
		// these fields.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		main_body = findViewById(R.id.main_body);
		main_bg = findViewById(R.id.main_bg);
		linear2 = findViewById(R.id.linear2);
		imageview2 = findViewById(R.id.imageview2);
		textview_h1 = findViewById(R.id.textview_h1);
		textview_sub = findViewById(R.id.textview_sub);
		linear9 = findViewById(R.id.linear9);
		textview_email = findViewById(R.id.textview_email);
		email_edittxt = findViewById(R.id.email_edittxt);
		forgot_btn = findViewById(R.id.forgot_btn);
		linear10 = findViewById(R.id.linear10);
		back_icon = findViewById(R.id.back_icon);
		btn_back = findViewById(R.id.btn_back);
		forget_request = new RequestNetwork(this);
		
		// The click handler reads _forget_request_request_listener when clicked, not when
		// registered, so it is already assigned even though that field is set further down.
		forgot_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				String email = email_edittxt.getText().toString().trim();

				
				// The email is trimmed first, so input made only of spaces counts as empty and
				// sends no request.
				if (email.isEmpty()) {
					_showSnackbar("Enter a valid email address");
					return;
				} else {
					HashMap<String, Object> params = new HashMap<>();
					params.put("email", email);
					
					forget_request.setParams(params, 0);
					// The "forget_tag" tag lets onResponse tell this reply apart from any other
					// request's reply.
					forget_request.startRequestNetwork("POST", "https://shop.example/api/forget_password.php", "forget_tag", _forget_request_request_listener);
					
					_showSnackbar("Processing your request...");
					_LoadingDialog(true);
				}
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_forget_request_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _queryParams) {
				if (_tag.equals("forget_tag")) {
					_LoadingDialog(false);
					
					// Trimming lets a reply with a trailing newline, such as "not_found\n", still
					// match the exact case labels below.
					String server_response = _response.trim();
					
					// Long responses are treated as server errors
					if (server_response.length() > 100) {
						_showSnackbar("Server error! Please retry");
						return;
					}

					
					switch (server_response) {
						case "missing_email":
							_showSnackbar("Please enter your email address");
							break;
						case "not_found":
							_showSnackbar("Oops! This email is not registered");
							break;
						case "db_update_error":
							_showSnackbar("Something went wrong. Please try again");
							break;
						case "link_sent":
							_showSnackbar("Link sent! Check your email");
							// Only a successful send closes the screen, once the message has been
							// read; every other reply keeps it open so the user can retry.
							new android.os.Handler().postDelayed(() -> finish(), 2000);
							break;
						case "mail_sending_failed":
							_showSnackbar("Couldn’t send email. Please try again later");
							break;
						// Any status word not listed above, including an empty reply, falls
						// through to this generic message.
						default:
							_showSnackbar("Something went wrong. Please try again");
							break;
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Network errors are shown to the user
				_LoadingDialog(false);
				_showSnackbar("Network error. Please try again");
			}
		};
	}
	
	private void initializeLogic() {
		// Prevent font scaling from system settings
		android.content.res.Resources resources = getResources();
		// The current configuration is copied before fontScale is forced to 1.0, so system
		// font-size settings stop enlarging text on this screen.
		android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
		configuration.fontScale = 1.0f;
		createConfigurationContext(configuration);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		Window w = getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		w.setStatusBarColor(Color.parseColor("#D32F2F"));
		w.getDecorView().setSystemUiVisibility(0);
		Window w1 = getWindow();
		w1.setNavigationBarColor(Color.WHITE);
		// This call replaces the flags set by the setSystemUiVisibility(0) call a few lines up, so
		// the light navigation-bar flag is the one that stays set.
		w1.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

		// Converts 46 dp to pixels for the current screen density; at density 2.0 that gives 92 px
		// for the field height.
		int emailHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());

		android.graphics.drawable.GradientDrawable emailDefaultBg = new android.graphics.drawable.GradientDrawable();
		emailDefaultBg.setColor(0xFFFFFFFF);
		emailDefaultBg.setCornerRadius(20f);
		emailDefaultBg.setStroke(3, 0xFFE0E0E0);

		android.graphics.drawable.GradientDrawable emailFocusBg = new android.graphics.drawable.GradientDrawable();
		emailFocusBg.setColor(0xFFFFFFFF);
		emailFocusBg.setCornerRadius(20f);
		emailFocusBg.setStroke(3, 0xFFD32F2F);

		// setInputType can change the field's typeface, so it is saved here and put back after the
		// input type is set.
		Typeface emailSavedTf = email_edittxt.getTypeface();
		email_edittxt.setBackground(emailDefaultBg);
		ViewGroup.LayoutParams emailParams = email_edittxt.getLayoutParams();
		emailParams.height = emailHeightPx;
		email_edittxt.setLayoutParams(emailParams);
		email_edittxt.setGravity(Gravity.CENTER_VERTICAL);
		email_edittxt.setPadding(35, 0, 35, 0);
		email_edittxt.setSingleLine(true);
		email_edittxt.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		email_edittxt.setTypeface(emailSavedTf);

		// Both backgrounds are built once above and then swapped on each focus change; they differ
		// only in stroke color.
		email_edittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					email_edittxt.setBackground(emailFocusBg);
				} else {
					email_edittxt.setBackground(emailDefaultBg);
				}
			}
		});

		android.graphics.drawable.GradientDrawable btnBg = new android.graphics.drawable.GradientDrawable();
		btnBg.setColor(Color.parseColor("#D32F2F"));
		btnBg.setCornerRadius(50f);
		forgot_btn.setBackground(btnBg);

		// The caller can pass the address in the "transfer_email" extra to prefill the field; a
		// null or empty extra leaves the field as it is.
		String transferEmail = getIntent().getStringExtra("transfer_email");
		if (transferEmail != null && !transferEmail.isEmpty()) {
			email_edittxt.setText(transferEmail);
		}

		forgot_btn.setElevation(0);
		forgot_btn.setStateListAnimator(null);
		android.graphics.drawable.GradientDrawable rippleBase = new android.graphics.drawable.GradientDrawable();
		rippleBase.setColor(Color.parseColor("#D32F2F"));
		rippleBase.setCornerRadius(100f);
		// The single empty state set matches every view state, so the ripple uses this one
		// translucent color whether pressed, focused or idle.
		android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
			new int[][]{ new int[]{} },
			new int[]{ Color.parseColor("#40FFFFFF") }
		);
		android.graphics.drawable.RippleDrawable ripple = new android.graphics.drawable.RippleDrawable(rippleColor, rippleBase, null);
		// This ripple replaces the btnBg background set earlier; its base uses a larger corner
		// radius of 100 instead of 50.
		forgot_btn.setBackground(ripple);
		forgot_btn.setClickable(true);
		forgot_btn.setFocusable(true);
		back_icon.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.MULTIPLY);
		_FontStyle_gle_sans_ttf();
	}
	
	public void _FontStyle_gle_sans_ttf() {
		// Both typefaces are loaded from the app's assets folder, and only the email label and the
		// subtitle receive them.
		android.graphics.Typeface google_sans = android.graphics.Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		textview_email.setTypeface(google_sans, Typeface.BOLD);
		android.graphics.Typeface googleSansMedium = android.graphics.Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");
		textview_sub.setTypeface(googleSansMedium, Typeface.NORMAL);
	}
	

	public void _showSnackbar(final String message) {
		android.view.View view = findViewById(android.R.id.content);
		final com.google.android.material.snackbar.Snackbar snackbar =
			com.google.android.material.snackbar.Snackbar.make(view, message,
				com.google.android.material.snackbar.Snackbar.LENGTH_LONG);

		android.view.View s_v = snackbar.getView();
		// The cast assumes the snackbar view sits in a FrameLayout; the margins are raw pixels, 20
		// on each side and 100 from the bottom.
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) s_v.getLayoutParams();
		lp.setMargins(20, 0, 20, 100);
		s_v.setLayoutParams(lp);

		android.graphics.drawable.GradientDrawable g_drw = new android.graphics.drawable.GradientDrawable();
		g_drw.setColor(Color.parseColor("#322F35"));
		g_drw.setCornerRadius(15f);
		s_v.setBackground(g_drw);

		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The "Close" action dismisses the snackbar early; otherwise it closes itself after
		// LENGTH_LONG.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});

		android.widget.TextView tv = s_v.findViewById(R.id.snackbar_text);
		tv.setTextColor(Color.WHITE);

		snackbar.show();
	}

	@Override
	protected void onDestroy() {
		// Hides the loading dialog, if one was ever shown, before the activity goes away so no
		// dialog window is left open.
		_LoadingDialog(false);
		super.onDestroy();
	}

	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			// The dialog is built and configured only once; later calls with true just show it
			// again and replace its content.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(ForgetActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// The loading layout is set only after show(), replacing the content the dialog builds
			// when it is first shown.
			UptimeLoadingDialog.setContentView(R.layout.loading);

			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);

			// translucent white ripple background
			GradientDrawable bg = new GradientDrawable() {
				// A helper on an anonymous subclass sets the corner radius and fill color in one
				// chained expression and returns the same drawable.
				public GradientDrawable getIns(int a, int b) {
					setCornerRadius(a);
					setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);

			rippleView.setBackground(bg);

			// Animation: expand outward and fade out
			ScaleAnimation scale = new ScaleAnimation(
					0.7f, 1.6f, 0.7f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f
			);
			scale.setDuration(1200);
			scale.setRepeatCount(ScaleAnimation.INFINITE);
			scale.setRepeatMode(ScaleAnimation.RESTART);

			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(1200);
			fade.setRepeatCount(AlphaAnimation.INFINITE);
			fade.setRepeatMode(AlphaAnimation.RESTART);

			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(scale);
			animationSet.addAnimation(fade);
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

			// The animation restarts each time the dialog is shown, because the content view and
			// ripple view are replaced on every call.
			rippleView.startAnimation(animationSet);

		} else {
			// The null check makes a hide request before any show, for example from
			// onErrorResponse or onDestroy, do nothing.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}

}
