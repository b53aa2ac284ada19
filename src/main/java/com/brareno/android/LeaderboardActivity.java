/*
 * Shows a leaderboard screen: it posts a request to a leaderboard endpoint, parses the JSON array
 * in the reply, fills a podium with the first three entries and lists the rest in a RecyclerView
 * ranked from 4. onCreate binds the views and builds the click handlers and the network listener
 * in initialize, then initializeLogic styles the views, sends the first request and opens the
 * loading dialog. The refresh button sends the request again. The listener refills the shared
 * listmap and sets a new adapter that reads each row from that list and masks long phone numbers.
 * _LoadingDialog keeps one ProgressDialog in a field; it is opened around each request and closed
 * on response, on error and in onDestroy.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class LeaderboardActivity extends AppCompatActivity {

    private LinearLayout linear_toolbar, btn_back, btn_refresh, main_body,
                         linear44, linear6, linear101, linear102, linear103, 
                         linear_order1, linear_order2, linear_order3, linear5, 
                         linear8, not_available_linear;
    
    private NestedScrollView vscroll2;
    private TextView app_txtname, textview_second, order2, textview_first, order1, textview_third, order3, textview_not_available_txt;
    private CardView cardview1, cardview2, cardview3, cardview4;
    private ImageView imageview39, imageview40, imageview55, imageview_profile2, imageview58, 
                      imageview56, imageview_profile1, imageview59, imageview57, imageview_profile3, imageview60;

    private RecyclerView recyclerview1;

    private RelativeLayout relativelayout16, relativelayout17, relativelayout18;

    /**
     * Sends the POST requests; it is created in initialize with this activity, so it exists before
     * initializeLogic sends the first request.
     */
    private RequestNetwork network;
    /**
     * Handles replies tagged LEADERBOARD. It is assigned near the end of initialize, after the
     * refresh handler that passes it, which works because the handler reads the field only when
     * clicked.
     */
    private RequestNetwork.RequestListener _network_request_listener;
    /**
     * Holds ranks 4 and up from the last reply. It is cleared and refilled on each successful
     * parse and handed to every new adapter, so the adapter's _data and this field name the same
     * list.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private TextView txt_serial, txt_name, txt_number, txt_order;
    private View view104, view105, view106;

    /**
     * Created on first use by _LoadingDialog and reused after that, so repeated show calls reuse
     * one dialog instead of stacking new ones.
     */
    private ProgressDialog UptimeLoadingDialog;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.leaderboard);
        // initialize has to run before initializeLogic, which uses the bound views, the network
        // object and the listener that initialize creates.
        initialize(_savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    private void initialize(Bundle _savedInstanceState) {
        linear_toolbar = findViewById(R.id.linear_toolbar);
        vscroll2 = findViewById(R.id.vscroll2);
        btn_back = findViewById(R.id.btn_back);
        app_txtname = findViewById(R.id.app_txtname);
        btn_refresh = findViewById(R.id.btn_refresh);
        imageview39 = findViewById(R.id.imageview39);
        imageview40 = findViewById(R.id.imageview40);
        main_body = findViewById(R.id.main_body);
        linear44 = findViewById(R.id.linear44);
        cardview1 = findViewById(R.id.cardview1);
        linear6 = findViewById(R.id.linear6);
        linear101 = findViewById(R.id.linear101);
        linear102 = findViewById(R.id.linear102);
        linear103 = findViewById(R.id.linear103);
        
        relativelayout16 = findViewById(R.id.relativelayout16);
        textview_second = findViewById(R.id.textview_second);
        linear_order1 = findViewById(R.id.linear_order1);
        cardview2 = findViewById(R.id.cardview2);
        imageview55 = findViewById(R.id.imageview55);
        imageview_profile2 = findViewById(R.id.imageview_profile2);
        imageview58 = findViewById(R.id.imageview58);
        order2 = findViewById(R.id.order2);
        
        relativelayout17 = findViewById(R.id.relativelayout17);
        textview_first = findViewById(R.id.textview_first);
        linear_order2 = findViewById(R.id.linear_order2);
        cardview3 = findViewById(R.id.cardview3);
        imageview56 = findViewById(R.id.imageview56);
        imageview_profile1 = findViewById(R.id.imageview_profile1);
        imageview59 = findViewById(R.id.imageview59);
        order1 = findViewById(R.id.order1);
        
        relativelayout18 = findViewById(R.id.relativelayout18);
        textview_third = findViewById(R.id.textview_third);
        linear_order3 = findViewById(R.id.linear_order3);
        cardview4 = findViewById(R.id.cardview4);
        imageview57 = findViewById(R.id.imageview57);
        imageview_profile3 = findViewById(R.id.imageview_profile3);
        imageview60 = findViewById(R.id.imageview60);
        order3 = findViewById(R.id.order3);

        linear5 = findViewById(R.id.linear5);
        linear8 = findViewById(R.id.linear8);
        not_available_linear = findViewById(R.id.not_available_linear);
        
        recyclerview1 = findViewById(R.id.recyclerview1);
        
        txt_serial = findViewById(R.id.txt_serial);
        view104 = findViewById(R.id.view104);
        txt_name = findViewById(R.id.txt_name);
        view105 = findViewById(R.id.view105);
        txt_number = findViewById(R.id.txt_number);
        view106 = findViewById(R.id.view106);
        txt_order = findViewById(R.id.txt_order);
        textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
        
        network = new RequestNetwork(this);
        
        // The press animation is started, but finish() follows at once, so the screen closes
        // without waiting for the 150 ms scale.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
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
        
        // Reloads the leaderboard by showing the loading dialog and then posting with an empty
        // parameter map. The first load in initializeLogic sends type=leaderboard instead.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
                scaleX.setDuration(150);
                scaleY.setDuration(150);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY);
                set.start();
                _LoadingDialog(true);
                HashMap<String, Object> params = new HashMap<>();
                network.setParams(params, 0);
                // The tag LEADERBOARD comes back to the listener as _param1 and selects the
                // handling there.
                network.startRequestNetwork("POST", "https://api.example/leaderboard.php", "LEADERBOARD", _network_request_listener);
            }
        });

        _network_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                // Only the LEADERBOARD tag is parsed; any other tag skips straight to closing the
                // dialog.
                if (_param1.equals("LEADERBOARD")) {
                    try {
                        String response = _param2.trim();

                        // Keeps the text from the first '[' to the last ']', so text around the
                        // array is dropped: 'ok [{...}] done' becomes '[{...}]'. A reply without
                        // both brackets shows the not-available panel.
                        if (response.contains("[") && response.contains("]")) {
                            String jsonArrayStr = response.substring(
                                response.indexOf("["), 
                                response.lastIndexOf("]") + 1
                            );

                            JsonParser jsonParser = new JsonParser();
                            // A slice that is malformed or not an array throws here and lands in
                            // the catch block below.
                            JsonArray jsonArray = jsonParser.parse(jsonArrayStr).getAsJsonArray();

                            // An empty array hides the list and shows the not-available panel.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                not_available_linear.setVisibility(View.GONE);

                                // Set top 3 users
                                for (int i = 0; i < Math.min(jsonArray.size(), 3); i++) {
                                    // In these top entries, name and profile_img are read without
                                    // a has() check. If either is missing, get() returns null and
                                    // the call throws, sending the whole reply to the catch block.
                                    // total_orders falls back to "0".
                                    JsonObject userObj = jsonArray.get(i).getAsJsonObject();
                                    String name = userObj.get("name").getAsString();
                                    String totalOrders = userObj.has("total_orders") ? userObj.get("total_orders").getAsString() : "0";
                                    String profileImg = userObj.get("profile_img").getAsString();
                                    
                                    // Handle potential comma in profile image URL
                                    if(profileImg.contains(",")){
                                        // Only the part before the first comma is kept, so
                                        // 'a.jpg,b.jpg' gives 'a.jpg'.
                                        profileImg = profileImg.split(",")[0];
                                    }
                                    
                                    // Spaces become %20. _loadImage repeats the same trim, comma
                                    // cut and replace, and these leave an already cleaned URL
                                    // unchanged.
                                    String finalImageUrl = profileImg.trim().replace(" ", "%20");

                                    // Index 0 fills the first-place views, 1 the second and 2 the
                                    // third. With a two-entry reply, only the first two slots are
                                    // written.
                                    if (i == 0) {
                                        textview_first.setText(name);
                                        order1.setText(totalOrders);
                                        _loadImage(finalImageUrl, imageview_profile1);
                                    } else if (i == 1) {
                                        textview_second.setText(name);
                                        order2.setText(totalOrders);
                                        _loadImage(finalImageUrl, imageview_profile2);
                                    } else if (i == 2) {
                                        textview_third.setText(name);
                                        order3.setText(totalOrders);
                                        _loadImage(finalImageUrl, imageview_profile3);
                                    }
                                }

                                // Set remaining users in RecyclerView (items from index 3 onwards)
                                listmap.clear();
                                // Ranks 4 and up are copied into maps with defaults for missing
                                // fields: total_orders "0", profile_img empty and phone "N/A".
                                // name has no default and throws if absent. For example, a reply
                                // of 5 entries gives 2 rows.
                                if (jsonArray.size() > 3) {
                                    for (int i = 3; i < jsonArray.size(); i++) {
                                        JsonObject userObj = jsonArray.get(i).getAsJsonObject();
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("name", userObj.get("name").getAsString());
                                        map.put("total_orders", userObj.has("total_orders") ? userObj.get("total_orders").getAsString() : "0");
                                        map.put("profile_img", userObj.has("profile_img") ? userObj.get("profile_img").getAsString() : "");
                                        map.put("phone", userObj.has("phone") ? userObj.get("phone").getAsString() : "N/A");
                                        listmap.add(map);
                                    }
                                    recyclerview1.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerview1.setVisibility(View.GONE);
                                }

                                // A new adapter is set on each parsed reply, even when listmap is
                                // empty, so the list is redrawn from the refilled data.
                                recyclerview1.setAdapter(new Recyclerview1Adapter(listmap));

                            } else {
                                recyclerview1.setVisibility(View.GONE);
                                not_available_linear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            not_available_linear.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any parse or field error hides the list and shows the not-available
                        // panel instead of letting the exception leave the listener.
                        recyclerview1.setVisibility(View.GONE);
                        not_available_linear.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every tag and every parse outcome, so the dialog opened before the
                // request closes once any response arrives.
                _LoadingDialog(false);
            }

            @Override
            public void onErrorResponse(String _param1, String _param2) {
                // An error only closes the dialog; the podium and list keep whatever they showed
                // before.
                _LoadingDialog(false);
            }
        };
    }

    /**
     * Styles the screen, sends the first leaderboard request and opens the loading dialog. It
     * depends on initialize having bound the views and built network and the listener.
     */
    private void initializeLogic() {
        getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));

        android.content.res.Resources res = getResources();
        // Font scale is forced to 1.0 on a copy of the current configuration and written back to
        // the activity's resources, so text keeps its designed size regardless of the system
        // font-size setting.
        android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        createConfigurationContext(config);
        res.updateConfiguration(config, res.getDisplayMetrics());

        // One drawable instance is shared by both buttons, so a later change to it would show on
        // both.
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setColor(Color.parseColor("#18FFFFFF"));
        iconBg.setCornerRadius(100);
        
        btn_back.setBackground(iconBg);
        btn_refresh.setBackground(iconBg);
        
        // The anonymous subclass adds getIns, which sets the fields and returns this. That lets
        // the drawable be built inside a single setBackground call, here with radius 15 and stroke
        // 2.
        not_available_linear.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                setCornerRadius(radius);
                setStroke(strokeWidth, strokeColor);
                setColor(fillColor);
                return this;
            }
        }.getIns(15, 2, Color.parseColor("#BBDEFB"), Color.parseColor("#E3F2FD")));
        not_available_linear.setElevation(2);
        // Hidden until a reply shows there is no data.
        not_available_linear.setVisibility(View.GONE);

        // Circular profile images
        CardView cardview3 = findViewById(R.id.cardview3);
        ImageView imageview_profile1 = findViewById(R.id.imageview_profile1);
        // The locals above shadow the fields of the same names and find the same views by id. The
        // card is styled only when both lookups return a view.
        if (cardview3 != null && imageview_profile1 != null) {
            // A 360 px radius with no elevation, compat padding or corner-overlap inset rounds the
            // card, and the centre-cropped photo fills that frame.
            cardview3.setRadius(360);
            cardview3.setCardElevation(0);
            cardview3.setCardBackgroundColor(Color.WHITE);
            cardview3.setPreventCornerOverlap(false);
            cardview3.setUseCompatPadding(false);
            imageview_profile1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        
        CardView cardview2 = findViewById(R.id.cardview2);
        ImageView imageview_profile2 = findViewById(R.id.imageview_profile2);
        if (cardview2 != null && imageview_profile2 != null) {
            cardview2.setRadius(360);
            cardview2.setCardElevation(0);
            cardview2.setCardBackgroundColor(Color.WHITE);
            cardview2.setPreventCornerOverlap(false);
            cardview2.setUseCompatPadding(false);
            imageview_profile2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        
        CardView cardview4 = findViewById(R.id.cardview4);
        ImageView imageview_profile3 = findViewById(R.id.imageview_profile3);
        if (cardview4 != null && imageview_profile3 != null) {
            cardview4.setRadius(360);
            cardview4.setCardElevation(0);
            cardview4.setCardBackgroundColor(Color.WHITE);
            cardview4.setPreventCornerOverlap(false);
            cardview4.setUseCompatPadding(false);
            imageview_profile3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the third picture has its padding cleared here.
            imageview_profile3.setPadding(0, 0, 0, 0);
        }

        // Each order badge gets its own drawable, so the three share no state; ids that are not
        // found are skipped.
        int[] orderIds = {R.id.linear_order1, R.id.linear_order2, R.id.linear_order3};

        for (int id : orderIds) {
            View v = findViewById(id);
            if (v != null) {
                GradientDrawable orderBg = new GradientDrawable();
                orderBg.setColor(Color.parseColor("#FFF8E1"));
                orderBg.setCornerRadius(20);
                v.setBackground(orderBg);
            }
        }
        
        View linear8View = findViewById(R.id.linear8);
        if (linear8View != null) {
            GradientDrawable listBg = new GradientDrawable();
            listBg.setColor(Color.parseColor("#F9FAFB"));
            // Radii come in x,y pairs clockwise from top-left, so only the two top corners are
            // rounded by 30 and the bottom ones stay square.
            listBg.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
            linear8View.setBackground(listBg);
        }
        
        recyclerview1.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells RecyclerView that changes to its content do not change its own
        // size.
        recyclerview1.setHasFixedSize(true);
        
        HashMap<String, Object> params = new HashMap<>();
        // The first load sends type=leaderboard. The dialog is opened at the end of this method,
        // after the request is started, and the listener closes it.
        params.put("type", "leaderboard");
        network.setParams(params, 0);
        network.startRequestNetwork("POST", "https://api.example/leaderboard.php", "LEADERBOARD", _network_request_listener);

        // Uses the same getIns pattern as above, with only a radius of 30 and an opaque fill.
        linear6.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int fillColor) {
                setCornerRadius(radius);
                setColor(fillColor);
                return this;
            }
        }.getIns(30, 0xFF673AB7));
        linear6.setElevation(2);
        
        _LoadingDialog(true);
    }

    /**
     * Shows a long snackbar over the content view with 20 px side margins, a 100 px bottom margin,
     * a rounded dark background and a Close action that dismisses it.
     */
    public void _showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        
        View v = snackbar.getView();
        // The cast requires the snackbar view to carry FrameLayout.LayoutParams; any other type
        // throws ClassCastException.
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(20, 0, 20, 100);
        v.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#322F35"));
        drawable.setCornerRadius(15);
        v.setBackground(drawable);

        snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // snackbar is effectively final, so this listener can capture and dismiss it.
                snackbar.dismiss();
            }
        });

        TextView textView = v.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so it does not outlive the activity window.
        _LoadingDialog(false);
        super.onDestroy();
    }

    /**
     * With true, shows the shared dialog, creating it once with no title, a transparent window and
     * no way to cancel, then sets the loading layout and starts a pulsing ripple. With false,
     * dismisses the dialog if it was ever created.
     */
    public void _LoadingDialog(boolean _visibility) {
        if (_visibility) {
            if (UptimeLoadingDialog == null) {
                UptimeLoadingDialog = new ProgressDialog(this);
                UptimeLoadingDialog.setCancelable(false);
                UptimeLoadingDialog.setCanceledOnTouchOutside(false);
                // requestWindowFeature has to run before the dialog is first shown, which is why
                // it sits in the one-time setup.
                UptimeLoadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            
            UptimeLoadingDialog.show();
            // setContentView comes after show(), so the loading layout replaces the content the
            // ProgressDialog builds when it is first shown.
            UptimeLoadingDialog.setContentView(R.layout.loading);

            android.view.View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
            // The ripple background and animation are set again on every show, because the content
            // view is replaced each time.
            rippleView.setBackground(new android.graphics.drawable.GradientDrawable() {
                public GradientDrawable getIns(int radius, int fillColor) {
                    setCornerRadius(radius);
                    setColor(fillColor);
                    return this;
                }
            }.getIns(300, 0x40FFFFFF));

            // Each 1200 ms cycle scales from 0.7 to 1.6 about the view's centre while fading from
            // opaque to clear, then restarts with no repeat limit.
            android.view.animation.ScaleAnimation scaleAnim = new android.view.animation.ScaleAnimation(
                    0.7f, 1.6f, 0.7f, 1.6f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(1200);
            scaleAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
            scaleAnim.setRepeatMode(android.view.animation.Animation.RESTART);

            android.view.animation.AlphaAnimation alphaAnim = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(1200);
            alphaAnim.setRepeatCount(android.view.animation.Animation.INFINITE);
            alphaAnim.setRepeatMode(android.view.animation.Animation.RESTART);

            android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(alphaAnim);
            
            animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

            rippleView.startAnimation(animSet);
        } else {
            // Calling with false before any show does nothing.
            if (UptimeLoadingDialog != null) {
                UptimeLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Loads a profile picture with Picasso after trimming, cutting at the first comma and turning
     * spaces into %20, then fits and centre-crops it to the view. For example, ' a b.jpg ,c.jpg'
     * becomes 'a%20b.jpg'. profile_picture is the placeholder, the error image and the image for a
     * null or empty URL.
     */
    public void _loadImage(String imageUrl, ImageView imageView) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            String cleanUrl = imageUrl.trim();
            if(cleanUrl.contains(",")){
                cleanUrl = cleanUrl.split(",")[0].trim();
            }
            cleanUrl = cleanUrl.replace(" ", "%20");

            Picasso.with(this)
                    .load(cleanUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.profile_picture)
                    .error(R.drawable.profile_picture)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.profile_picture);
        }
    }

    /**
     * Binds ranks 4 and up. It is built with listmap, so _data and the listmap that
     * onBindViewHolder reads are the same list.
     */
    public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

        ArrayList<HashMap<String, Object>> _data;

        public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
            // Inflated without a parent, so the layout's own root params are dropped and
            // full-width, wrap-height params are set by hand.
            View _v = getLayoutInflater().inflate(R.layout.leader_item, null);
            _v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(_v);
        }

        @Override
        public void onBindViewHolder(ViewHolder _holder, final int _position) {
            // Views are looked up by id on every bind, because ViewHolder keeps no references to
            // them.
            View _view = _holder.itemView;

            LinearLayout linear_root = _view.findViewById(R.id.linear_root);
            View view34 = _view.findViewById(R.id.view34);
            TextView txt_serial = _view.findViewById(R.id.txt_serial);
            View view31 = _view.findViewById(R.id.view31);
            LinearLayout linear23 = _view.findViewById(R.id.linear23);
            View view32 = _view.findViewById(R.id.view32);
            TextView txt_number = _view.findViewById(R.id.txt_number);
            View view33 = _view.findViewById(R.id.view33);
            TextView txt_order = _view.findViewById(R.id.txt_order);
            CardView cardview6 = _view.findViewById(R.id.cardview6);
            TextView txt_name = _view.findViewById(R.id.txt_name);
            ImageView img_profile = _view.findViewById(R.id.img_profile);

            // Position 0 is rank 4, because ranks 1 to 3 sit on the podium.
            txt_serial.setText(String.valueOf(_position + 4));

            // Rows built by the listener always carry profile_img, set to empty when it is
            // missing, and _loadImage turns that into profile_picture. default_image appears only
            // for a row with no key or a null value.
            if (listmap.get(_position).containsKey("profile_img") && listmap.get(_position).get("profile_img") != null) {
                String profileImg = String.valueOf(listmap.get(_position).get("profile_img"));
                _loadImage(profileImg, img_profile);
            } else {
                img_profile.setImageResource(R.drawable.default_image);
            }

            cardview6.setCardElevation(0);
            cardview6.setRadius(100);
            cardview6.setPreventCornerOverlap(false);
            
            txt_name.setText(String.valueOf(listmap.get(_position).get("name")));
            
            // Always show phone number, with fallback if not available
            if (listmap.get(_position).containsKey("phone")) {
                // Values of ten or more characters keep the first four and last four around three
                // asterisks, so 5551234567 becomes 5551***4567. Shorter values, such as the N/A
                // default, are shown as they are.
                String phoneNum = String.valueOf(listmap.get(_position).get("phone")).trim();
                if (phoneNum.length() >= 10) {
                    txt_number.setText(phoneNum.substring(0, 4) + "***" + phoneNum.substring(phoneNum.length() - 4));
                } else {
                    txt_number.setText(phoneNum);
                }
            } else {
                txt_number.setText("N/A");
            }
            
            txt_order.setText(String.valueOf(listmap.get(_position).get("total_orders")));

            // Rows alternate white and light grey, starting with white at rank 4.
            if (_position % 2 == 0) {
                linear_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                linear_root.setBackgroundColor(Color.parseColor("#F9FAFB"));
            }
        }

        @Override
        public int getItemCount() {
            // Counts _data, which is the same list the bind reads, so the count and the rows
            // match.
            return _data.size();
        }

        /**
         * Holds only the item view; the child views are looked up in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }
    }
}
