/*
 * Runs the login screen: it styles the email and password fields, sends them as a POST to a login
 * endpoint, and routes the user by the server's plain-text reply. The messaging token comes from
 * an async Firebase task started in initializeLogic and is kept in the Token field, which each
 * login request and the saved session read. A success reply stores the user id, a logged flag and
 * the token in two preference files, then opens the dashboard and closes this screen. One lazily
 * built loading dialog is shown while a request is in flight and dismissed on a reply, on a
 * network error, or in onDestroy.
 */
package com.brareno.android;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {

    
    /**
     * Stays empty until the instance-id task in initializeLogic succeeds, so a login sent before
     * then carries an empty token.
     */
    private String Token = "";
    private Intent intent = new Intent();
    /**
     * Built on first use by _LoadingDialog and reused afterwards, so repeated logins never stack
     * several dialogs.
     */
    private ProgressDialog UptimeLoadingDialog;
    
    private LinearLayout main_body;
    private ScrollView main_bg;
    private LinearLayout linear2;
    private ImageView imageview2;
    private TextView textview_h1;
    private TextView textview_sub;
    private LinearLayout linear9;
    private TextView textview_email;
    private EditText email_edittxt;
    private TextView textview_pass;
    private EditText pass_edittxt;
    private TextView textview_forgetting;
    private Button login_btn;
    private LinearLayout linear10;
    private TextView textview_forgot;
    private TextView btn_rgstr;
    
    private RequestNetwork login_request;
    private OnCompleteListener notify_onCompleteListener;
    /**
     * Holds the session: "user_id" and the "logged" flag written after a successful login.
     */
    private SharedPreferences auth;
    /**
     * Stores one messaging token per user under the key "token_" plus the user id.
     */
    private SharedPreferences token;
    
    /**
     * Assigned near the end of initialize(), after the login button's click listener is set. This
     * works because the click handler reads the field only when clicked, not when the handler is
     * created.
     */
    private RequestNetwork.RequestListener _login_request_request_listener;
    
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        // initialize() must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.login);
        initialize(_savedInstanceState);
        // Firebase is initialized before initializeLogic, which asks for the messaging topic and
        // the instance id straight away.
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }
    
    private void initialize(Bundle _savedInstanceState) {
        
        main_body = (LinearLayout) findViewById(R.id.main_body);
        
        main_bg = (ScrollView) findViewById(R.id.main_bg);
        
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        
        imageview2 = (ImageView) findViewById(R.id.imageview2);
        
        textview_h1 = (TextView) findViewById(R.id.textview_h1);
        
        textview_sub = (TextView) findViewById(R.id.textview_sub);
        
        linear9 = (LinearLayout) findViewById(R.id.linear9);
        
        textview_email = (TextView) findViewById(R.id.textview_email);
        
        email_edittxt = (EditText) findViewById(R.id.email_edittxt);
        
        textview_pass = (TextView) findViewById(R.id.textview_pass);
        
        pass_edittxt = (EditText) findViewById(R.id.pass_edittxt);
        
        textview_forgetting = (TextView) findViewById(R.id.textview_forgetting);
        
        login_btn = (Button) findViewById(R.id.login_btn);
        
        linear10 = (LinearLayout) findViewById(R.id.linear10);
        
        textview_forgot = (TextView) findViewById(R.id.textview_forgot);
        
        btn_rgstr = (TextView) findViewById(R.id.btn_rgstr);
        
        // Requires an Activity, so the request object is tied to this screen.
        login_request = new RequestNetwork(this);
        
        auth = getSharedPreferences("auth", Activity.MODE_PRIVATE);
        token = getSharedPreferences("token", Activity.MODE_PRIVATE);
        
        textview_forgetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
                scaleX.setDuration(150);
                scaleY.setDuration(150);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.playTogether(scaleX, scaleY);
                scaleDown.start();
                // The trimmed email is passed even when empty, so the next screen always gets the
                // extra and may receive an empty string.
                final String SuccessEmail = email_edittxt.getText().toString().trim();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ForgetActivity.class);
                intent.putExtra("transfer_email", SuccessEmail);
                startActivity(intent);
            }
        });
        
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Both values are trimmed, so spaces at either end of the password are dropped
                // before sending.
                final String email = email_edittxt.getText().toString().trim();
                final String pass = pass_edittxt.getText().toString().trim();
                // The email check only asks for a non-empty string that contains "@"; for example
                // "a@" passes.
                if (email.isEmpty() || !email.contains("@")) {
                    _showSnackbar("Enter your email address");
                    return;
                }
                if (pass.isEmpty()) {
                    _showSnackbar("Enter your password");
                    return;
                }
                java.util.HashMap<String,Object> loginData = new java.util.HashMap<>();
                loginData.put("email", email);
                loginData.put("pass", pass);
                // Sends whatever Token holds now, so it is the empty string if the instance-id
                // task has not yet succeeded.
                loginData.put("token", Token);
                login_request.setParams(loginData, 0);
                // The tag "login_tag" is the key the response listener checks before it acts on a
                // reply.
                login_request.startRequestNetwork("POST", "https://shop.example/api/login.php", "login_tag", _login_request_request_listener);
                // The dialog is shown only after the request has been started. The response and
                // error handlers hide it again.
                _LoadingDialog(true);
            }
        });
        
        btn_rgstr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
                scaleX.setDuration(150);
                scaleY.setDuration(150);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.playTogether(scaleX, scaleY);
                scaleDown.start();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), RegisterActivity.class);
                startActivity(intent);
            }
        });
        
        _login_request_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                // Replies with any other tag are ignored, and they leave the loading dialog
                // showing.
                final String tag = _param1;
                String response = _param2;
                if (tag.equals("login_tag")) {
                    _LoadingDialog(false);
                    response = response.trim();
                    // Trace: the reply "success:42" gives the uid "42". That uid is saved as
                    // user_id, and the current Token is saved under "token_42". Any other reply
                    // keeps the user on this screen and only shows a message.
                    if (response.startsWith("success:")) {
                        String uid = response.replace("success:", "").trim();
                        // commit() writes to disk synchronously, so the session is already stored
                        // when the dashboard starts.
                        auth.edit().putString("user_id", uid).commit();
                        auth.edit().putString("logged", "status").commit();
                        token.edit().putString("token_" + uid, Token).commit();
                        _showSnackbar("Welcome! You have successfully logged in");
                        Intent i = new Intent(getApplicationContext(), DeshboardActivity.class);
                        startActivity(i);
                        // Calling finish() takes the login screen off the back stack, so Back from
                        // the dashboard does not come back here.
                        finish();
                    }
                    else if (response.equals("wrong_pass")) {
                        _showSnackbar("Wrong password! Please try again");
                    }
                    else if (response.equals("not_found")) {
                        _showSnackbar("This email is not registered");
                    }
                    else {
                        _showSnackbar("Something went wrong. Please try again");
                    }
                }
            }
            
            @Override
            public void onErrorResponse(String _param1, String _param2) {
                // On a network error the dialog is closed and the user is told.
                _LoadingDialog(false);
                _showSnackbar("Network error. Please try again");
            }
        };
    }
    
    private void initializeLogic() {
        // Request notification permission (Android 13+)
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // On API 33 and up, this asks for notification permission only if it has not been
            // granted yet. Older versions skip the prompt.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
        // The topic subscription is tried only when a connection is found at launch. Its result is
        // read but not acted on.
        if (SketchwareUtil.isConnected(getApplicationContext())) {
            FirebaseMessaging.getInstance().subscribeToTopic("AllUser").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    task.isSuccessful();
                }
            });
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    // The token arrives asynchronously and is written on the task's callback.
                    // Nothing waits for it before the form becomes usable.
                    Token = task.getResult().getToken();
                }
            }
        });
        
        // Fix font size (ignore system font scale)
        Resources res = getResources();
        // The copy gets fontScale 1.0, and updateConfiguration applies it to this activity's
        // Resources, so resource text sizes looked up from them ignore the user's font scale.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        createConfigurationContext(config);
        res.updateConfiguration(config, res.getDisplayMetrics());
        
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.parseColor("#D32F2F"));
        // A flags value of 0 clears any system-UI flags set before it.
        w.getDecorView().setSystemUiVisibility(0);
        
        Window w2 = getWindow();
        w2.setNavigationBarColor(0xFFFFFFFF);
        // This call replaces the flags from the call above, so only the light-navigation-bar flag
        // remains set.
        w2.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        
        // This converts 46 dp to pixels with a truncating cast. For example, at density 2.0 the
        // result is 92 px.
        int heightPx = (int) android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP, 46,
            getResources().getDisplayMetrics());
        
        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setColor(0xFFFFFFFF);
        defaultBg.setCornerRadius(20f);
        // The stroke width of 3 and the corner radius of 20 are raw pixels, not dp, so they look
        // thinner on dense screens.
        defaultBg.setStroke(3, Color.parseColor("#E0E0E0"));
        
        GradientDrawable focusBg = new GradientDrawable();
        focusBg.setColor(0xFFFFFFFF);
        focusBg.setCornerRadius(20f);
        focusBg.setStroke(3, Color.parseColor("#D32F2F"));
        
        // Both fields use the same two drawable objects. The focus listener swaps between them to
        // show the focused outline.
        EditText[] edits = {email_edittxt, pass_edittxt};
        // The email field's current typeface is reused for both fields, because setInputType can
        // change the typeface of a password field.
        Typeface tf = email_edittxt.getTypeface();
        for (final EditText et : edits) {
            et.setBackground(defaultBg);
            ViewGroup.LayoutParams lp = et.getLayoutParams();
            lp.height = heightPx;
            et.setLayoutParams(lp);
            et.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // Padding is in raw pixels: 35 px on the left and right and none on top or bottom,
            // with text centred vertically.
            et.setPadding(35, 0, 35, 0);
            et.setSingleLine(true);
            if (et == pass_edittxt) {
                // With the password variation, the typed characters are masked. The other field
                // gets the email-address keyboard.
                et.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                et.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                    android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            et.setTypeface(tf);
            // et is declared final in the loop, so each listener changes the background of its own
            // field only.
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et.setBackground(focusBg);
                    } else {
                        et.setBackground(defaultBg);
                    }
                }
            });
        }
        
        // Style login button
        android.graphics.drawable.GradientDrawable loginBtnBg =
            new android.graphics.drawable.GradientDrawable();
        // Uses the same color as the status bar, with a 50 px corner radius.
        loginBtnBg.setColor(Color.parseColor("#D32F2F"));
        loginBtnBg.setCornerRadius(50f);
        login_btn.setBackground(loginBtnBg);
        
        // Pre-fill from intent extras
        final String pEmail = getIntent().getStringExtra("pather_email");
        final String pPass = getIntent().getStringExtra("pather_pass");
        if (pEmail != null && !pEmail.isEmpty()) {
            email_edittxt.setText(pEmail);
        }
        if (pPass != null && !pPass.isEmpty()) {
            pass_edittxt.setText(pPass);
        }
        
        // Removing elevation and the state-list animator stops the button from showing a shadow or
        // lifting when it is pressed.
        login_btn.setElevation(0f);
        login_btn.setStateListAnimator(null);
        GradientDrawable rippleBase = new GradientDrawable();
        rippleBase.setColor(Color.parseColor("#D32F2F"));
        rippleBase.setCornerRadius(100f);
        // A single empty state set means the ripple color applies in every state. The mask is
        // null, so the ripple is clipped to the content drawable, whose corner radius is 100 px.
        RippleDrawable ripple = new RippleDrawable(
            new android.content.res.ColorStateList(
                new int[][]{new int[]{}},
                new int[]{Color.parseColor("#40FFFFFF")}
            ),
            rippleBase, null);
        // This replaces the background set a few lines above, so the ripple drawable is the one
        // the button keeps.
        login_btn.setBackground(ripple);
        login_btn.setClickable(true);
        login_btn.setFocusable(true);
        
        // Runs last, after the fields have been styled.
        _FontStyle_gle_sans_ttf();
    }
    
    
    /**
     * Loads each typeface from assets on every call. Each label gets a face matching the style
     * passed with it.
     */
    public void _FontStyle_gle_sans_ttf() {
        textview_email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
        textview_pass.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
        textview_sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
        textview_forgot.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
        textview_forgetting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
        btn_rgstr.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
    }
    
    
    /**
     * Builds a long-duration snackbar on the content root, with a rounded dark background and a
     * Close action that dismisses it.
     */
    public void _showSnackbar(final String _message) {
        final com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(
            findViewById(android.R.id.content),
            _message,
            com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
        
        android.view.View snackbarView = snackbar.getView();
        
        android.widget.FrameLayout.LayoutParams lp =
            (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // Margins are raw pixels: 20 px on each side and 100 px above the bottom edge.
        lp.setMargins(20, 0, 20, 100);
        snackbarView.setLayoutParams(lp);
        
        android.graphics.drawable.GradientDrawable bg =
            new android.graphics.drawable.GradientDrawable();
        bg.setColor(Color.parseColor("#322F35"));
        bg.setCornerRadius(15f);
        snackbarView.setBackground(bg);
        
        snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
        snackbar.setAction("Close", new View.OnClickListener() {
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        
        android.widget.TextView textView =
            snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        
        snackbar.show();
    }
    
    
    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so a dialog still showing is not
        // leaked past the activity.
        _LoadingDialog(false);
        super.onDestroy();
    }

    /**
     * true shows the dialog, building it on first use, and restarts the pulse; false dismisses it
     * if it exists. Calling false before any true does nothing.
     */
    public void _LoadingDialog(final boolean _visibility) {
        if (_visibility) {
            if (UptimeLoadingDialog == null) {
                UptimeLoadingDialog = new ProgressDialog(LoginActivity.this);
                UptimeLoadingDialog.setCancelable(false);
                UptimeLoadingDialog.setCanceledOnTouchOutside(false);
                // The window feature must be requested before the dialog is first shown, which is
                // why it sits inside the one-time build block.
                UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                UptimeLoadingDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            }UptimeLoadingDialog.show();
            // show() runs the progress dialog's own setup first. Setting the layout afterwards
            // replaces that default content with the custom one, and this repeats on every show.
            UptimeLoadingDialog.setContentView(R.layout.loading);
            
            android.view.View dot = UptimeLoadingDialog.findViewById(R.id.ripple_view);
            // This anonymous subclass sets the radius and color and then returns itself, so the
            // drawable is built in one expression. A radius of 300 px rounds the view into a
            // circle or pill shape.
            GradientDrawable gd = new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    this.setCornerRadius(a);
                    this.setColor(b);
                    return this;
                }
            }.getIns(300, 0x40FFFFFF);
            dot.setBackground(gd);
            
            // Smooth pulse + fade animation (breathing effect)
            android.view.animation.ScaleAnimation scaleUp = new android.view.animation.ScaleAnimation(
                0.7f, 1.6f, 0.7f, 1.6f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUp.setDuration(1200);
            scaleUp.setRepeatCount(android.view.animation.Animation.INFINITE);
            scaleUp.setRepeatMode(android.view.animation.Animation.RESTART);
            
            // The fade runs from fully opaque to invisible over the same 1200 ms as the scale.
            // Because of this, each growth cycle ends when the dot is no longer visible.
            android.view.animation.AlphaAnimation fadeOut = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(1200);
            fadeOut.setRepeatCount(android.view.animation.Animation.INFINITE);
            fadeOut.setRepeatMode(android.view.animation.Animation.RESTART);
            
            android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(false);
            set.addAnimation(scaleUp);
            set.addAnimation(fadeOut);
            set.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
            
            // Starting a new set replaces any animation left on the dot from an earlier show.
            dot.startAnimation(set);
        }
        else {
            if (UptimeLoadingDialog != null) {
                // The dialog object is kept after it is dismissed, so the next show reuses it.
                UptimeLoadingDialog.dismiss();
            }
        }
    }
    
}
