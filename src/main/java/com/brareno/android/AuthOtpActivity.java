/*
 * Runs the last step of sign-up: the user types a 4-digit code into four one-character boxes, and
 * the verify button joins them and posts them with the name, email, phone, shop and password from
 * the launching Intent. One RequestNetwork and one listener serve both the registration post,
 * tagged "final_reg", and the resend request, tagged "otp_tag", and the listener branches on that
 * tag. A Runnable on timerHandler reads endTime once a second to keep the resend link locked for
 * 60 seconds, and onPause and onResume stop and repost it. On success the returned user id goes
 * into the "auth" preferences and the dashboard replaces the task.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;

/**
 * Fields are filled in initialize before initializeLogic runs, so the listeners and the countdown
 * can rely on each view reference being set.
 */
public class AuthOtpActivity extends AppCompatActivity {
	
	/**
	 * Built while the activity is constructed on the main thread, so posted ticks run on the UI
	 * thread and may touch resend_code directly.
	 */
	private Handler timerHandler = new Handler();
	/**
	 * Null until initializeLogic builds it; onPause and onResume check for null before using it.
	 */
	private Runnable countdownRunnable;
	private int countdownValue = 60;
	/**
	 * Wall-clock deadline in milliseconds for the resend lock; initializeLogic and the resend
	 * click set it to now plus 60000, and the runnable only reads it.
	 */
	private long endTime;
	/**
	 * Built on the first show and reused afterwards; it stays null if no request was started,
	 * which is why the hide path checks for null.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private Intent intent = new Intent();
	
	private LinearLayout linear4;
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private ImageView imageview1;
	private TextView textview_h1;
	private TextView textview_sub;
	private TextView email_view_text;
	private LinearLayout linear2;
	private Button verify_btn;
	private LinearLayout linear3;
	private EditText edittext_otp1;
	private EditText edittext_otp2;
	private EditText edittext_otp3;
	private EditText edittext_otp4;
	private LinearLayout linear5;
	private TextView resend_code;
	private TextView textview_verify;
	private TextView btn_rgstr;
	
	/**
	 * Each request sets its own parameter map on this object right before starting, and the tag
	 * passed to startRequestNetwork is what the listener compares to tell the replies apart.
	 */
	private RequestNetwork otp_check;
	/**
	 * Assigned at the end of initialize, after the click listeners; those read the field only when
	 * clicked, by which time it is set.
	 */
	private RequestNetwork.RequestListener _otp_check_request_listener;
	/**
	 * Private "auth" preferences where a successful sign-up stores user_id and the logged flag.
	 */
	private SharedPreferences auth;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.auth_otp);
		// initialize must run before initializeLogic, which styles the views looked up there and
		// may start a request using the listener assigned there.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Looks up the views, creates the request helper and preferences, and attaches the click
	 * handlers and response listener; it sends no request itself.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview_h1 = (TextView) findViewById(R.id.textview_h1);
		textview_sub = (TextView) findViewById(R.id.textview_sub);
		email_view_text = (TextView) findViewById(R.id.email_view_text);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		verify_btn = (Button) findViewById(R.id.verify_btn);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		edittext_otp1 = (EditText) findViewById(R.id.edittext_otp1);
		edittext_otp2 = (EditText) findViewById(R.id.edittext_otp2);
		edittext_otp3 = (EditText) findViewById(R.id.edittext_otp3);
		edittext_otp4 = (EditText) findViewById(R.id.edittext_otp4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		resend_code = (TextView) findViewById(R.id.resend_code);
		textview_verify = (TextView) findViewById(R.id.textview_verify);
		btn_rgstr = (TextView) findViewById(R.id.btn_rgstr);
		otp_check = new RequestNetwork(this);
		auth = getSharedPreferences("auth", Activity.MODE_PRIVATE);
		
		verify_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Trimming makes a box holding only a space count as empty; each box holds at most
				// one character because of the length filters set in initializeLogic.
				String otp_1_txt = edittext_otp1.getText().toString().trim();
				String otp_2_txt = edittext_otp2.getText().toString().trim();
				String otp_3_txt = edittext_otp3.getText().toString().trim();
				String otp_4_txt = edittext_otp4.getText().toString().trim();
				
				// 1. Empty Check
				if (otp_1_txt.isEmpty() || otp_2_txt.isEmpty() || otp_3_txt.isEmpty() || otp_4_txt.isEmpty()) {
					_showSnackbar("Please enter the 4-digit OTP");
				
				} else {
					// The server checks the code against the one it mailed when it creates the account
					String final_otp = otp_1_txt + otp_2_txt + otp_3_txt + otp_4_txt;
					
						// The dialog goes up before the post and comes down in the "final_reg"
						// branch of the listener, in onErrorResponse, or in the catch below if
						// building or starting the request throws.
						_LoadingDialog(true);
						try {
												HashMap<String, Object> params = new HashMap<>();
												// Every sign-up field comes from the Intent extras;
												// a missing extra puts null into the map.
												params.put("name", getIntent().getStringExtra("name"));
												params.put("email", getIntent().getStringExtra("email"));
												params.put("phone", getIntent().getStringExtra("phone"));
												params.put("shop", getIntent().getStringExtra("shop"));
												params.put("pass", getIntent().getStringExtra("pass"));
												params.put("otp", final_otp);
												
												otp_check.setParams(params, 0);
												// The "final_reg" tag routes the reply to the
												// registration branch of the listener.
												otp_check.startRequestNetwork("POST", "https://shop-api.example/api/register_final.php", "final_reg", _otp_check_request_listener);
											} catch (Exception e) {
												_LoadingDialog(false);
												_showSnackbar("Something went wrong. Please try again");
											}
									}
								
								}
							});
							
							resend_code.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// Reset the 60-second timer
									endTime = System.currentTimeMillis() + 60000;
									
									// Disable button immediately
									resend_code.setEnabled(false);
									// Grey matches the style the countdown gives while locked, so
									// the link looks disabled before the first tick repaints it.
									resend_code.setTextColor(Color.parseColor("#9E9E9E"));
									
									// Call API to get a fresh OTP
									HashMap<String, Object> params = new HashMap<>();
									params.put("email", getIntent().getStringExtra("email"));
									
									// Only the email is sent; the "otp_tag" tag makes the listener
									// show its own notice when the reply is "sent".
									otp_check.setParams(params, 0);
									otp_check.startRequestNetwork("POST", "https://shop-api.example/api/send_otp.php", "otp_tag", _otp_check_request_listener);
									
									// Re-start the countdown timer UI
									timerHandler.removeCallbacks(countdownRunnable);
									timerHandler.post(countdownRunnable);
									
									// Shown at once, before the server answers; the listener's
									// "OTP updated!" message follows only if the reply is "sent".
									_showSnackbar("Your OTP has been resent successfully");
								}
							});
							
							
							btn_rgstr.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// A 0.9-to-1.0 scale on both axes over 150 ms gives press
									// feedback; the register screen starts at the same time
									// without waiting for the animation.
									ObjectAnimator anim_x = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
									ObjectAnimator anim_y = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
									anim_x.setDuration(150);
									anim_y.setDuration(150);
									AnimatorSet set = new AnimatorSet();
									set.playTogether(anim_x, anim_y);
									set.start();
									
									Intent i = new Intent();
									// This activity is not finished here, so it stays on the back
									// stack beneath the register screen.
									i.setClass(getApplicationContext(), RegisterActivity.class);
									startActivity(i);
								}
							});
							
			// Replies are told apart by the tag given when each request started; for "otp_tag" any
			// reply other than "sent" shows nothing, and other tags are ignored.
			_otp_check_request_listener = new RequestNetwork.RequestListener() {
							@Override
							public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
								if (_param1.equals("otp_tag")) {
									// Trimmed so a trailing newline or space in the body still
									// matches.
									String res = _param2.trim();
									// The new code goes to the mailbox; the answer only says that it was sent
									if (res.equals("sent")) {
										_showSnackbar("OTP updated! Check your email");
									}
								}

								if (_param1.equals("final_reg")) {
									// The dialog closes first, whatever the outcome of the
									// registration.
									_LoadingDialog(false);
									String response = _param2.trim();

														// A reply of "success:57" yields uid "57"; replace
														// removes every occurrence of the prefix, not only
														// the leading one.
														if (response.startsWith("success:")) {
															// Extract the user id from the response
															String uid = response.replace("success:", "").trim();

															// commit writes synchronously, so both keys are
															// stored before the dashboard starts.
															auth.edit().putString("user_id", uid).commit();
															auth.edit().putString("logged", "status").commit();

															_showSnackbar("Sign-up completed successfully");
															Intent i = new Intent(getApplicationContext(), DeshboardActivity.class);
															startActivity(i);
															// finishAffinity also closes the activities below
															// this one in the task with the same affinity, so
															// back from the dashboard does not return to the
															// sign-up screens.
															finishAffinity();
														} else if (response.equalsIgnoreCase("wrong_otp")) {
															_showSnackbar("Oops! Wrong OTP. Try again");
														} else if (response.equalsIgnoreCase("email_exists")) {
															_showSnackbar("Email already registered. Try login");
														} else if (response.equalsIgnoreCase("db_error")) {
															_showSnackbar("Server error. Please try again later");
														} else {
															// Any other text, including an empty body, falls
															// through to the generic message.
															_showSnackbar("Something went wrong. Please try again");
														}
													}
												}

							@Override
							public void onErrorResponse(String _param1, String _param2) {
								// Runs for either tag; after a failed resend no dialog may exist,
								// which the null check in _LoadingDialog covers.
								_LoadingDialog(false);
								_showSnackbar("Network error. Please try again");
							}
											};
										}

	  @Override
					public void onPause() {
						// While paused the ticks stop, but endTime is wall-clock, so the deadline
						// keeps passing in the meantime.
						super.onPause();
						if (timerHandler != null && countdownRunnable != null) {
							timerHandler.removeCallbacks(countdownRunnable);
						}
					}
					
					@Override
					public void onResume() {
						super.onResume();
						// On the first resume the tick posted by initializeLogic is still pending,
						// so removing before posting leaves one loop running instead of two.
						if (timerHandler != null && countdownRunnable != null) {
							// The runnable works from endTime, so the remaining time survives the pause
							timerHandler.removeCallbacks(countdownRunnable);
							timerHandler.post(countdownRunnable);
						}
					}
					
					/**
					 * Styles the window, boxes and verify button, wires focus movement between
					 * boxes, may submit a code already present, and starts the resend countdown;
					 * it needs initialize to have run.
					 */
					private void initializeLogic() {
						// 1. SYSTEM FONT LOCK (For Resizing Safety)
						Resources res = getResources();
						// A copy of the configuration with fontScale forced to 1.0 is pushed into
						// the resources, so text sized in sp ignores the user's font size setting.
						Configuration config = new Configuration(res.getConfiguration());
						config.fontScale = 1.0f;
						createConfigurationContext(config);
						res.updateConfiguration(config, res.getDisplayMetrics());
						
						// 2. WINDOW & STATUS BAR
						Window window = getWindow();
						window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						window.setStatusBarColor(Color.parseColor("#D32F2F"));
						// setSystemUiVisibility replaces the whole flag set, so after the call
						// below only the light navigation bar flag remains.
						window.getDecorView().setSystemUiVisibility(0);
						getWindow().setNavigationBarColor(Color.WHITE);
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
						
						// 3. OTP BOXES DESIGN
						int size50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
						EditText[] otpFields = {edittext_otp1, edittext_otp2, edittext_otp3, edittext_otp4};
						
						for (int i = 0; i < otpFields.length; i++) {
								final EditText et = otpFields[i];
								// Each box gets its own pair of drawables; the focus listener
								// swaps between them, a thicker red border when focused and a thin
								// grey one otherwise.
								GradientDrawable defaultBg = new GradientDrawable();
								defaultBg.setColor(Color.WHITE);
								defaultBg.setCornerRadius(15f);
								defaultBg.setStroke(3, Color.parseColor("#E0E0E0"));
								
								GradientDrawable focusBg = new GradientDrawable();
								focusBg.setColor(Color.WHITE);
								focusBg.setCornerRadius(15f);
								focusBg.setStroke(4, Color.parseColor("#D32F2F"));
								
								et.setBackground(defaultBg);
								et.setGravity(Gravity.CENTER);
								// Number input brings up the numeric keyboard for each box.
								et.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
								
								if (i < 3) {
												et.setImeOptions(EditorInfo.IME_ACTION_NEXT); // Keyboard e "Next" button dekhabe
											} else {
												et.setImeOptions(EditorInfo.IME_ACTION_DONE); // Last box e "Done/Check" button dekhabe
											}
											
										et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
										@Override
										public void onFocusChange(View v, boolean hasFocus) {
											et.setBackground(hasFocus ? focusBg : defaultBg);
										}
									});

								}
								
								// 3. VERIFY BUTTON
								GradientDrawable btnBg = new GradientDrawable();
								// This background is replaced later by the ripple drawable, so
								// only the layout settings from this block stay in effect.
								btnBg.setColor(Color.parseColor("#D32F2F"));
								btnBg.setCornerRadius(30f);
								verify_btn.setBackground(btnBg);
								// Removing the transformation method stops the button's all-caps
								// transformation, so the label shows as written.
								verify_btn.setTransformationMethod(null);
								
								ViewGroup.LayoutParams lp = verify_btn.getLayoutParams();
								// 240 by 50 dp in pixels; at a density of 2.0 that is 480 by 100
								// px.
								lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
								lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
								verify_btn.setLayoutParams(lp);
								
								// 4. AUTO-MOVE FOCUS
								edittext_otp1.addTextChangedListener(new TextWatcher() {
													@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
													@Override
													public void onTextChanged(CharSequence c, int s, int b, int count) { 
														// onTextChanged sees the new text, and with the
														// one-character filter the length is only 0 or 1, so
														// 1 means a digit was just typed.
														if (c.length() == 1) edittext_otp2.requestFocus(); 
													}
													@Override public void afterTextChanged(Editable s) {}
												});
												
												edittext_otp2.addTextChangedListener(new TextWatcher() {
														@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
														@Override
														public void onTextChanged(CharSequence c, int s, int b, int count) { 
															if (c.length() == 1) edittext_otp3.requestFocus(); 
															// Clearing box 2 sends focus back to box 1;
															// backspace on an already empty box changes no text,
															// so it moves no focus.
															if (c.length() == 0) edittext_otp1.requestFocus();
														}
														@Override public void afterTextChanged(Editable s) {}
													});
										
												edittext_otp3.addTextChangedListener(new TextWatcher() {
																	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
																	@Override
																	public void onTextChanged(CharSequence c, int s, int b, int count) { 
																		if (c.length() == 1) edittext_otp4.requestFocus(); 
																		if (c.length() == 0) edittext_otp2.requestFocus();
																	}
																	@Override public void afterTextChanged(Editable s) {}
																});
											
															
															edittext_otp4.addTextChangedListener(new TextWatcher() {
																	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
																	@Override
																	public void onTextChanged(CharSequence c, int s, int b, int count) { 
																		// Box 4 has no forward move; filling it leaves focus
																		// there for Done.
																		if (c.length() == 0) edittext_otp3.requestFocus(); 
																	}
																	@Override public void afterTextChanged(Editable s) {}
																});
										
																// 5. MAX LENGTH
																edittext_otp1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
																edittext_otp2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
																edittext_otp3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
																edittext_otp4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
																
																// Shows the address the code was mailed to, taken
																// from the same extra the requests send.
																email_view_text.setText(getIntent().getStringExtra("email"));

																// Check an OTP already entered in the boxes; a new screen has none and says nothing
																String currentOtp = edittext_otp1.getText().toString() +
																				edittext_otp2.getText().toString() +
																				edittext_otp3.getText().toString() +
																				edittext_otp4.getText().toString();

																// Same fields and "final_reg" tag as the verify
																// button, so the same listener branch handles the
																// reply.
																if (currentOtp.length() == 4) {
																				// The server checks the code against the one it mailed
																				_showSnackbar("Creating account...");
																				_LoadingDialog(true);

																				HashMap<String, Object> p = new HashMap<>();
																				p.put("name", getIntent().getStringExtra("name"));
																				p.put("shop", getIntent().getStringExtra("shop"));
																				p.put("phone", getIntent().getStringExtra("phone"));
																				p.put("email", getIntent().getStringExtra("email"));
																				p.put("pass", getIntent().getStringExtra("pass")); 
																				p.put("otp", currentOtp);
																				try {
																					otp_check.setParams(p, 0);
																				} catch (Exception e) {}
																				otp_check.startRequestNetwork("POST", "https://shop-api.example/api/register_final.php", "final_reg", _otp_check_request_listener);
																	}
																	
																								
																								// --- Time set koro ekhane ---
																								endTime = System.currentTimeMillis() + 60000; 

																								// Each tick derives seconds from endTime rather than
																								// decrementing a counter, so pauses, late ticks and
																								// resends all show the real remaining time: 45500 ms
																								// left shows "Resend (45)", 7200 ms shows "Resend
																								// (07)".
																								countdownRunnable = new Runnable() {
																									@Override
																									public void run() {
																										long currentTime = System.currentTimeMillis();
																										long millisUntilFinished = endTime - currentTime;

																										if (millisUntilFinished > 0) {
																											int seconds = (int) (millisUntilFinished / 1000);
																											// Text set kora (e.g., Resend (45))
																											String timeText = "Resend (" + (seconds < 10 ? "0" : "") + seconds + ")";
																											resend_code.setText(timeText);

																											// Button disable state
																											resend_code.setTextColor(Color.parseColor("#9E9E9E")); // Grey text
																											resend_code.setEnabled(false);

																											// Reposts only while time remains; once the deadline
																											// passes the chain stops until a resend or onResume
																											// posts it again.
																											timerHandler.postDelayed(this, 1000);
																										} else {
																											// This branch is the only place the link becomes
																											// clickable again.
																											resend_code.setText("Resend Code Now");
																											resend_code.setTextColor(Color.parseColor("#E53935")); // Back to Red
																											resend_code.setEnabled(true);
																										}
																									}
																								};

																								// Integer division drops the fraction, so the first
																								// tick, a few milliseconds after endTime is set,
																								// shows "Resend (59)".
																								timerHandler.post(countdownRunnable);
																//RIPPLE EFFECT
																GradientDrawable rippleBase = new GradientDrawable();
																rippleBase.setColor(Color.parseColor("#D32F2F"));
																rippleBase.setCornerRadius(100f);
																
																
																// The ripple is white at 0x40 alpha over the red
																// rounded base, and with a null mask it follows the
																// shape of rippleBase.
																RippleDrawable rd = new RippleDrawable(
																								new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#40FFFFFF")}),
																								rippleBase, null);
																verify_btn.setBackground(rd);
																verify_btn.setClickable(true);
																verify_btn.setFocusable(true);
																
																_FontStyle_gle_sans_ttf();
															}
													
														/**
														 * Loads the font file from assets for the subtitle
														 * and the email line; each call reads the asset
														 * again instead of sharing one Typeface.
														 */
														public void _FontStyle_gle_sans_ttf() {
																	textview_sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
																				email_view_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
																			}
																			
																	/**
																	 * Shows a long snackbar on the content view with a
																	 * rounded dark background, white text and a Close
																	 * action that dismisses it.
																	 */
																	public void _showSnackbar(String _message) {
																					final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);
																					View snackbarView = snackbar.getView();
																					// Margins around the snackbar
																				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
																				params.setMargins(20, 0, 20, 100);
																				snackbarView.setLayoutParams(params);
																				// Dark Purple-Gray Material 3 BG
																			GradientDrawable bg = new GradientDrawable();
																			bg.setColor(Color.parseColor("#322F35"));
																			bg.setCornerRadius(15f);
																			
																			snackbarView.setBackground(bg);
																			snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
																			snackbar.setAction("Close", new View.OnClickListener() {
																										@Override
																										public void onClick(View view) { snackbar.dismiss(); }
																									});
																														// snackbar_text is the message view inside the
																														// Material snackbar layout.
																														TextView tv = snackbarView.findViewById(R.id.snackbar_text);
																														tv.setTextColor(Color.WHITE);
																														snackbar.show();
																													}
																										
														@Override
														protected void onDestroy() {
															// Dismissing before super.onDestroy keeps the dialog
															// from outliving its window if the activity ends
															// while a request is pending.
															_LoadingDialog(false);
															super.onDestroy();
														}

														/**
														 * true shows the dialog and restarts the pulse
														 * animation; false dismisses it if it was ever
														 * created.
														 */
														public void _LoadingDialog(boolean _visibility) {
																	if (_visibility) {
																					if (UptimeLoadingDialog == null) {
																									UptimeLoadingDialog = new ProgressDialog(this);
																									UptimeLoadingDialog.setCancelable(false);
																									UptimeLoadingDialog.setCanceledOnTouchOutside(false);
																									// requestWindowFeature has to come before the
																									// dialog's content is set, which happens after show
																									// below.
																									UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
																									UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																								}
																				UptimeLoadingDialog.show();
																			// Content is set on every show, so the layout and
																			// its ripple view are replaced each time the dialog
																			// is shown again.
																			UptimeLoadingDialog.setContentView(R.layout.loading);
																			View ripple = UptimeLoadingDialog.findViewById(R.id.ripple_view);

																			// Rounded translucent white background for the pulsing view
																			GradientDrawable shape = new GradientDrawable() {
																				// Defined on an anonymous subclass so the drawable
																				// can be built and configured in one expression.
																				public GradientDrawable getIns(int radius, int color) {
																					this.setCornerRadius(radius);
																					this.setColor(color);
																					return this;
																				}
																			}.getIns(300, 0x40FFFFFF);
																			ripple.setBackground(shape);
																			// Scales from 0.7 to 1.6 around the view's center
																			// while alpha fades from 1 to 0, both over 1200 ms
																			// and restarting forever, so the circle grows and
																			// vanishes in a loop.
																			ScaleAnimation scale = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
																			scale.setDuration(1200);
																			scale.setRepeatCount(Animation.INFINITE);
																			scale.setRepeatMode(Animation.RESTART);

																			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
																			alpha.setDuration(1200);
																			alpha.setRepeatCount(Animation.INFINITE);
																			alpha.setRepeatMode(Animation.RESTART);

																			AnimationSet set = new AnimationSet(false);
																			set.addAnimation(scale);
																			set.addAnimation(alpha);
																			set.setInterpolator(new AccelerateDecelerateInterpolator());
																			ripple.startAnimation(set);
																} else {
																				// dismiss keeps the instance, so the next show
																				// reuses it.
																				if (UptimeLoadingDialog != null) UptimeLoadingDialog.dismiss();
																				}
																} 
														}
