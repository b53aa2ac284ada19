/*
 * Shows a user's wallet. On start it reads the stored user id from the "auth" preferences, closes
 * the screen if there is none, and otherwise fetches wallet details with a GET request. initialize
 * binds the views and click handlers and builds the shared response listener. initializeLogic
 * styles the views and starts the first fetch, so it must run after initialize. A successful
 * response fills in the name, date and balance, keeps the absolute balance for the add-money
 * screen, and rewires the six figure tiles and the card so each tap counts its figure up in the
 * amount label. _LoadingDialog shows a pulsing overlay during each fetch.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class WalletActivity extends AppCompatActivity {

    /* ================= GLOBAL ================= */
    private String p_amount = "";
    /**
     * Created on the first show and reused for every later fetch; it stays null until then, so
     * hiding it before any fetch does nothing.
     */
    private ProgressDialog UptimeLoadingDialog;
    /**
     * Used for both the initial load and refresh, always with the tag "WALLET_FETCH" and the same
     * listener.
     */
    private RequestNetwork network;
    /**
     * Assigned at the end of initialize. Any request must start after that point, or it would be
     * passed a null listener.
     */
    private RequestNetwork.RequestListener _network_request_listener;

    /* ================= VIEW ================= */
    private LinearLayout linear_toolbar, btn_back, btn_refresh, minus_linear;
    private ScrollView vscroll1;
    private RelativeLayout wallet_card;
    private ImageView imageview4, imageview39, imageview40;
    private TextView app_txtname, txt_user_name, textview12, txt_income_amount, txt_date, textview19;
    private View wallet_shape;
    private LinearLayout linear3, linear6;

    private LinearLayout linear23, linear25, linear27,
            linear39, linear41, linear43;

    private TextView textview13, textview16,
            textview14, textview17,
            textview15, textview18;

    private ImageView imageview17, imageview18, imageview19, imageview20,
            imageview21, imageview22, imageview23, imageview24,
            imageview25, imageview26, imageview27, imageview28;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);
        // initialize must come before initializeLogic, because initializeLogic reads the bound
        // views and starts a fetch that needs the listener built here.
        initialize(savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    /* ================= INITIALIZE ================= */
    private void initialize(Bundle savedInstanceState) {

        linear_toolbar = findViewById(R.id.linear_toolbar);
        vscroll1 = findViewById(R.id.vscroll1);
        btn_back = findViewById(R.id.btn_back);
        app_txtname = findViewById(R.id.app_txtname);
        btn_refresh = findViewById(R.id.btn_refresh);
        imageview39 = findViewById(R.id.imageview39);
        imageview40 = findViewById(R.id.imageview40);
        linear3 = findViewById(R.id.linear3);

        wallet_card = findViewById(R.id.wallet_card);
        minus_linear = findViewById(R.id.minus_linear);

        linear23 = findViewById(R.id.linear23);
        linear25 = findViewById(R.id.linear25);
        linear27 = findViewById(R.id.linear27);
        linear39 = findViewById(R.id.linear39);
        linear41 = findViewById(R.id.linear41);
        linear43 = findViewById(R.id.linear43);

        wallet_shape = findViewById(R.id.wallet_shape);
        imageview4 = findViewById(R.id.imageview4);
        linear6 = findViewById(R.id.linear6);
        txt_date = findViewById(R.id.txt_date);
        textview12 = findViewById(R.id.textview12);
        txt_income_amount = findViewById(R.id.txt_income_amount);
        txt_user_name = findViewById(R.id.txt_user_name);
        textview19 = findViewById(R.id.textview19);

        imageview17 = findViewById(R.id.imageview17);
        textview13 = findViewById(R.id.textview13);
        imageview18 = findViewById(R.id.imageview18);
        imageview19 = findViewById(R.id.imageview19);
        textview14 = findViewById(R.id.textview14);
        imageview20 = findViewById(R.id.imageview20);
        imageview21 = findViewById(R.id.imageview21);
        textview15 = findViewById(R.id.textview15);
        imageview22 = findViewById(R.id.imageview22);
        imageview23 = findViewById(R.id.imageview23);
        textview16 = findViewById(R.id.textview16);
        imageview24 = findViewById(R.id.imageview24);
        imageview25 = findViewById(R.id.imageview25);
        textview17 = findViewById(R.id.textview17);
        imageview26 = findViewById(R.id.imageview26);
        imageview27 = findViewById(R.id.imageview27);
        textview18 = findViewById(R.id.textview18);
        imageview28 = findViewById(R.id.imageview28);

        network = new RequestNetwork(this);

        // The press animation is started, but finish() is called right after it without waiting
        // for the 150 ms to end.
        btn_back.setOnClickListener(v -> {
            ObjectAnimator sx = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
            sx.setDuration(150);
            sy.setDuration(150);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(sx, sy);
            set.start();
            finish();
        });
        
        // Repeats the initial fetch for the stored user. The field _network_request_listener is
        // read when the button is tapped, so it is already assigned by then.
        btn_refresh.setOnClickListener(v -> {

            ObjectAnimator sx = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
            sx.setDuration(150);
            sy.setDuration(150);
            AnimatorSet bounce = new AnimatorSet();
            bounce.playTogether(sx, sy);
            bounce.start();
            SharedPreferences sp = getSharedPreferences("auth", Activity.MODE_PRIVATE);
            String user_id = sp.getString("user_id", "0");

            // "0" is the default returned when no user id is stored, so a logged-out state makes
            // the tap do nothing beyond the bounce.
            if (!user_id.equals("0")) {
                _LoadingDialog(true);
                String wallet_url = "https://shop.example/wallet_details.php?user_id=" + user_id;
                network.startRequestNetwork("GET", wallet_url, "WALLET_FETCH", _network_request_listener);
            }
        });
        
        // Opens the add-money screen with the last fetched balance as a positive string. For
        // example, a balance of -150.5 is passed as "150.5". Before any successful fetch it passes
        // an empty string.
        minus_linear.setOnClickListener(v -> {

            try {

                Intent intent = new Intent();

                intent.setClass(WalletActivity.this, AddMoneyActivity.class);

                intent.putExtra("amount", p_amount);

                startActivity(intent);

            } catch (Exception e) {
            }
        });

        // These first handlers only restyle a tile. A successful response replaces all six with
        // handlers that show figures, so after that a tap no longer calls _setLightEffect.
        linear23.setOnClickListener(v -> _setLightEffect(linear23));
        linear25.setOnClickListener(v -> _setLightEffect(linear25));
        linear27.setOnClickListener(v -> _setLightEffect(linear27));
        linear39.setOnClickListener(v -> _setLightEffect(linear39));
        linear41.setOnClickListener(v -> _setLightEffect(linear41));
        linear43.setOnClickListener(v -> _setLightEffect(linear43));

        _network_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
                try {
                    // Gson parses JSON numbers in a raw map as Double. That is why the numeric
                    // fields below go through String.valueOf and then parseDouble. An empty or
                    // malformed body throws and lands in the catch block.
                    HashMap<String, Object> responseMap = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType());

                    if (responseMap.containsKey("status") && responseMap.get("status").toString().equals("success")) {
                        txt_user_name.setText(String.valueOf(responseMap.get("user_name")));
                        txt_date.setText("Date : " + responseMap.get("date"));
                        // If wallet_balance is missing, String.valueOf gives "null" and
                        // parseDouble throws. The catch block then hides the loader and shows the
                        // error snackbar, and the screen shows its placeholders.
                        double walletBalance = Double.parseDouble(String.valueOf(responseMap.get("wallet_balance")));
                        p_amount = String.valueOf(Math.abs(walletBalance));
                        textview12.setText("আপনার বর্তমান ব্যালেন্স");
                        startCountAnimation(txt_income_amount, walletBalance);
                        // The add-money entry appears only for a negative balance. For example,
                        // -20.0 makes it visible, and 0.0 or any positive value hides it.
                        minus_linear.setVisibility(walletBalance < 0 ? View.VISIBLE : View.GONE);
                        
                        // Each successful response builds new handlers that capture its own
                        // responseMap. After a refresh, taps show the newest figures, and each
                        // tile's key is read only when it is tapped.
                        linear23.setOnClickListener(v -> {
                           double today = _figure(responseMap, "today_income");
                           textview12.setText("আজকের দিনের ইনকাম");
                           startCountAnimation(txt_income_amount, today);
                        });

                        linear25.setOnClickListener(v -> {
                           double yesterday = _figure(responseMap, "yesterday_income");
                           textview12.setText("গত কালকের আ\u09df");
                           startCountAnimation(txt_income_amount, yesterday);
                        });

                        linear27.setOnClickListener(v -> {
                           double last7days = _figure(responseMap, "last_7_days");
                           textview12.setText("গত ৭ দিনের আ\u09df");
                           startCountAnimation(txt_income_amount, last7days);
                        });

                        linear39.setOnClickListener(v -> {
                           double last30days = _figure(responseMap, "last_30_days");
                           textview12.setText("গত ৩০ দিনের আ\u09df");
                           startCountAnimation(txt_income_amount, last30days);
                        });
                        
                        linear41.setOnClickListener(v -> {
                           double totalProfit = _figure(responseMap, "total_profit");
                           textview12.setText("আপনার সর্বমোট আ\u09df");
                           startCountAnimation(txt_income_amount, totalProfit);
                        });

                        linear43.setOnClickListener(v -> {
                           double totalWithdraw = _figure(responseMap, "total_withdraw");
                           textview12.setText("মোট ইনকাম উইথড্র");
                           startCountAnimation(txt_income_amount, totalWithdraw);
                        });

                        // Tapping the card restores the balance view after a tile has swapped the
                        // label and amount.
                        wallet_card.setOnClickListener(v -> {
                           textview12.setText("আপনার বর্তমান ব্যালেন্স");
                           startCountAnimation(txt_income_amount, walletBalance); 
                        });

                    } else {
                        _showSnackbar("Something went wrong. Please try again");
                    }
                    // The loader is hidden on both the success and the non-success path, so a
                    // failed status still ends the loading state.
                    _LoadingDialog(false);
                } catch (Exception e) {
                    _LoadingDialog(false);
                    _showSnackbar("Something went wrong. Please try again");
                }
            }

            @Override
            public void onErrorResponse(String tag, String message) {
                _LoadingDialog(false);
            }
        };
    }

    /* ================= INIT LOGIC ================= */
    private void initializeLogic() {
        getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
        Resources res = getResources();
            Configuration conf = new Configuration(res.getConfiguration());
            // Forces a font scale of 1.0, so the system text-size setting does not enlarge this
            // screen's fixed-size layout.
            conf.fontScale = 1.0f; 
            createConfigurationContext(conf);
            res.updateConfiguration(conf, res.getDisplayMetrics());
            
            
            // The posted runnable runs after initializeLogic returns. Its ripple background
            // therefore replaces the plain p_linear background set further down, even though it is
            // written earlier.
            minus_linear.post(() -> {

          
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#e64a19"));
            bg.setCornerRadius(15);

       
            // With a null mask, the ripple is clipped to the rounded orange content drawable.
            RippleDrawable ripple = new RippleDrawable(
                    new ColorStateList(
                            new int[][]{new int[]{}},
                            new int[]{Color.parseColor("#40FFFFFF")}
                    ),
                    bg,
                    null
            );

            minus_linear.setBackground(ripple);
        });
            
            
            
            
        /* ===== DYNAMIC BACKGROUND ===== */

// Button / back circle background
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#18FFFFFF"));
        btnBg.setCornerRadius(100);

        // Both buttons share one drawable instance instead of each getting their own.
        btn_back.setBackground(btnBg);
        btn_refresh.setBackground(btnBg);

// minus_linear dynamic background (corner radius 20px, color #E64A19)
GradientDrawable p_linear = new GradientDrawable() {
    // The anonymous subclass lets the drawable be set up and returned in a single expression.
    public GradientDrawable getIns(int a, int b) {
        setCornerRadius(a);
        setColor(b);
        return this;
    }
}.getIns(
    20,
    Color.parseColor("#E64A19")
);

minus_linear.setBackground(p_linear);

// minus_linear dynamic elevation (1px)
minus_linear.setElevation(1);
// Stable circle background
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#33FFFFFF"));
        wallet_shape.setBackground(shape);

// Card background (programmatic gradient)
int[] gradientColors = new int[]{
        Color.parseColor("#4CAF50"),   
        Color.parseColor("#2E7D32")    
};

GradientDrawable cardBg = new GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        gradientColors
);
cardBg.setCornerRadius(30);
wallet_card.setBackground(cardBg);

// Card colors palette
int cardBgColor = Color.parseColor("#FFFFFF");    

// linear23
GradientDrawable b23 = new GradientDrawable();
// The six tiles get the same white, rounded, raised style. A tap on a tile before the first
// successful fetch replaces this style with _setLightEffect's ripple.
b23.setColor(cardBgColor);
b23.setCornerRadius(15);
linear23.setBackground(b23);
linear23.setElevation(2);

// linear25
GradientDrawable b25 = new GradientDrawable();
b25.setColor(cardBgColor);
b25.setCornerRadius(15);
linear25.setBackground(b25);
linear25.setElevation(2);

// linear27
GradientDrawable b27 = new GradientDrawable();
b27.setColor(cardBgColor);
b27.setCornerRadius(15);
linear27.setBackground(b27);
linear27.setElevation(2);

// linear39
GradientDrawable b39 = new GradientDrawable();
b39.setColor(cardBgColor);
b39.setCornerRadius(15);
linear39.setBackground(b39);
linear39.setElevation(2);

// linear41
GradientDrawable b41 = new GradientDrawable();
b41.setColor(cardBgColor);
b41.setCornerRadius(15);
linear41.setBackground(b41);
linear41.setElevation(2);

// linear43
GradientDrawable b43 = new GradientDrawable();
b43.setColor(cardBgColor);
b43.setCornerRadius(15);
linear43.setBackground(b43);
linear43.setElevation(2);


        SharedPreferences sp = getSharedPreferences("auth", Activity.MODE_PRIVATE);
        String user_id = sp.getString("user_id", "0");

        // With no stored user, the screen closes. The placeholder lines below still run in both
        // cases.
        if (user_id.equals("0")) {
            finish();
        } else {
            loadWalletData(user_id);
        }
        
        try {
        // These placeholders are written after the request has been started. They show until a
        // successful response overwrites them, and they stay if the fetch fails.
        if (minus_linear != null) minus_linear.setVisibility(View.GONE);
        if (txt_income_amount != null) txt_income_amount.setText("৳ 0.00");
        if (txt_user_name != null) txt_user_name.setText("Loading...");
    } catch (Exception e) {
    
    }
    }
    public void loadWalletData(String user_id) {
    // Shows the loader before the request starts. The listener hides it again on success, failure
    // and parse errors.
    _LoadingDialog(true);
    String wallet_url = "https://shop.example/wallet_details.php?user_id=" + user_id;
    network.startRequestNetwork("GET", wallet_url, "WALLET_FETCH", _network_request_listener);
}

/** A figure the server has not worked out yet (null or left out) counts as 0. */
public double _figure(HashMap<String, Object> map, String key) {
    Object value = map.get(key);
    return value == null ? 0 : Double.parseDouble(String.valueOf(value));
}

/**
 * Counts the label from 0 to the target over 1200 ms. Each frame is formatted to two decimals with
 * the default locale. A negative target counts downward, so -150.5 ends as "৳ -150.50". The value
 * passes through float, so very large amounts can lose cents.
 */
public void startCountAnimation(TextView tv, double targetAmount) {
    if (tv == null) return;
    ValueAnimator a = ValueAnimator.ofFloat(0, (float) targetAmount);
    a.setDuration(1200);
    a.addUpdateListener(animation -> {
        float value = (float) animation.getAnimatedValue();
        tv.setText("৳ " + String.format("%.2f", value));
    });
    a.start();
}

    @Override
    protected void onDestroy() {
        // Dismisses any open loader before the activity goes away, so the dialog window is not
        // left attached to a destroyed activity.
        _LoadingDialog(false);
        super.onDestroy();
    }

    /* ================= EFFECT ================= */
    public void _setLightEffect(View v) {

        // A single empty state set makes the ripple colour apply in every state.
        ColorStateList c = new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{Color.parseColor("#EEEEEE")}
        );

        GradientDrawable b1 = new GradientDrawable();
        b1.setColor(Color.WHITE);
        b1.setCornerRadius(15);

        // b2 is the mask, which keeps the ripple inside the same rounded shape as the white
        // content b1.
        GradientDrawable b2 = new GradientDrawable();
        b2.setColor(Color.WHITE);
        b2.setCornerRadius(15);

        v.setBackground(new RippleDrawable(c, b1, b2));
        v.setClickable(true);
        v.setFocusable(true);
        v.setElevation(2f);
    }

    /* ================= SNACKBAR ================= */
    public void _showSnackbar(String msg) {

        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                msg,
                Snackbar.LENGTH_LONG
        );

        // Restyles the snackbar's own view: it adds side and bottom margins in pixels, a dark
        // rounded background and white message text.
        View v = snackbar.getView();

        // The cast relies on the snackbar view sitting inside the activity's content FrameLayout,
        // the parent passed to make.
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) v.getLayoutParams();

        lp.setMargins(20, 0, 20, 100);
        v.setLayoutParams(lp);

        GradientDrawable b = new GradientDrawable();
        b.setColor(Color.parseColor("#322F35"));
        b.setCornerRadius(15);
        v.setBackground(b);

        snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
        // The Close action dismisses this same snackbar instance, which the lambda captures.
        snackbar.setAction("Close", vv -> snackbar.dismiss());

        TextView tv = v.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);

        snackbar.show();
    }

    public void _LoadingDialog(boolean show) {

        if (show) {

            // The dialog setup runs once. The window feature is requested here, before the dialog
            // is first shown and given content.
            if (UptimeLoadingDialog == null) {

                UptimeLoadingDialog =
                        new ProgressDialog(this);

                UptimeLoadingDialog
                        .setCancelable(false);

                UptimeLoadingDialog
                        .setCanceledOnTouchOutside(false);

                UptimeLoadingDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);

                Window window =
                        UptimeLoadingDialog.getWindow();

                window.setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );
            }

            UptimeLoadingDialog.show();

            // The content is set after show, so it replaces the default progress layout. The
            // layout is inflated again on every show, and its animation restarts each time.
            UptimeLoadingDialog.setContentView(R.layout.loading);

            View rippleView =
                    UptimeLoadingDialog.findViewById(R.id.ripple_view);

            // The large radius of 300 rounds the ripple view into a pill or circle shape, drawn in
            // translucent white.
            GradientDrawable bg = new GradientDrawable() {
                public GradientDrawable getIns(int a, int b) {
                    setCornerRadius(a);
                    setColor(b);
                    return this;
                }
            }.getIns(300, 0x40FFFFFF);

            rippleView.setBackground(bg);

            // Grows the view from 0.7x to 1.6x around its centre while the fade takes it from
            // opaque to clear. Both last 1200 ms and restart together forever, which gives a
            // repeating pulse.
            ScaleAnimation scale = new ScaleAnimation(
                    0.7f,
                    1.6f,
                    0.7f,
                    1.6f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );

            scale.setDuration(1200);
            scale.setRepeatCount(Animation.INFINITE);
            scale.setRepeatMode(Animation.RESTART);

            AlphaAnimation fade = new AlphaAnimation(1f, 0f);

            fade.setDuration(1200);
            fade.setRepeatCount(Animation.INFINITE);
            fade.setRepeatMode(Animation.RESTART);

            AnimationSet animationSet = new AnimationSet(false);

            animationSet.addAnimation(scale);
            animationSet.addAnimation(fade);

            animationSet.setInterpolator(
                    new AccelerateDecelerateInterpolator()
            );

            rippleView.startAnimation(animationSet);

        } else {

            // Hiding is safe to call before any show, because the dialog may still be null, as it
            // is when onDestroy runs without a fetch ever starting.
            if (UptimeLoadingDialog != null) {
                UptimeLoadingDialog.dismiss();
            }
        }
    }
}
