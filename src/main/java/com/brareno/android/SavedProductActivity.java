/*
 * Shows the products saved in the "favorites" SharedPreferences file as a two-column grid, paging
 * them in batches of 20 from memory. initializeLogic parses every stored JSON value into a map in
 * full_list, reverses that list and calls _loadMoreFromLocal. That method copies the next batch
 * from full_list into favorite_map, the list the adapter displays, starting at offset. A scroll
 * listener asks for another batch near the end while is_loading is 0. Tapping a card opens
 * ProductViewActivity with the product as JSON, and tapping its heart deletes the stored entry and
 * the row.
 */
package com.brareno.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class SavedProductActivity extends AppCompatActivity {

    private LinearLayout linear_toolbar;
    private LinearLayout main_body;
    private LinearLayout btn_back;
    private TextView app_txtname;
    private ImageView imageview1;
    private LinearLayout not_available_linear;
    private RecyclerView recyclerview1;
    private ProgressBar loading_linear;
    private TextView textview_not_available_txt;

    // Variables
    private double offset = 0.0;
    /**
     * Used as a flag: 1.0 while a batch is being shown and 0.0 again 600 ms later; the scroll
     * listener loads only at 0.
     */
    private double is_loading = 0.0;
    /**
     * The rows on screen; the adapter holds this same list, so changes show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, Object>> favorite_map = new ArrayList<>();
    /**
     * Every parsed favourite; offset counts how many of them have already been copied into
     * favorite_map.
     */
    private ArrayList<HashMap<String, Object>> full_list = new ArrayList<>();
    /**
     * Used by the remove button to delete an entry by its product id key.
     */
    private SharedPreferences favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_product);
        // Views must be bound before initializeLogic, which styles and fills them.
        initialize(savedInstanceState);
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    private void initialize(Bundle savedInstanceState) {
        linear_toolbar = findViewById(R.id.linear_toolbar);
        main_body = findViewById(R.id.main_body);
        btn_back = findViewById(R.id.btn_back);
        app_txtname = findViewById(R.id.app_txtname);
        imageview1 = findViewById(R.id.imageview1);
        not_available_linear = findViewById(R.id.not_available_linear);
        recyclerview1 = findViewById(R.id.recyclerview1);
        loading_linear = findViewById(R.id.loading_linear);
        textview_not_available_txt = findViewById(R.id.textview_not_available_txt);

        favorites = getSharedPreferences("favorites", Activity.MODE_PRIVATE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounce starts, but finish() follows at once without waiting for it.
                android.animation.ObjectAnimator so_bounce_x = android.animation.ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1);
                android.animation.ObjectAnimator so_bounce_y = android.animation.ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1);
                so_bounce_x.setDuration(150);
                so_bounce_y.setDuration(150);
                android.animation.AnimatorSet so_bounce = new android.animation.AnimatorSet();
                so_bounce.playTogether(so_bounce_x, so_bounce_y);
                so_bounce.start();

                finish();
            }
        });
    }

    private void initializeLogic() {
        getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));

        Resources res = getResources();
        // Applies a copy of the configuration with fontScale 1.0, so text sizes here ignore the
        // system font size setting.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = 1.0f;
        createConfigurationContext(config);
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Setup back button
        android.graphics.drawable.GradientDrawable transparent_bg = new android.graphics.drawable.GradientDrawable();
        transparent_bg.setColor(Color.parseColor("#18FFFFFF"));
        transparent_bg.setCornerRadius(100f);
        btn_back.setBackground(transparent_bg);

        // Reset state
        offset = 0.0;
        // State is cleared so the grid is always rebuilt from storage.
        is_loading = 0.0;
        favorite_map.clear();
        full_list.clear();
        loading_linear.setVisibility(View.GONE);
        not_available_linear.setVisibility(View.GONE);

        // Load favorites
        final SharedPreferences favs = getSharedPreferences("favorites", Activity.MODE_PRIVATE);
        // getAll returns every key; each value is expected to be one product as a JSON string.
        final java.util.Map<String, ?> allEntries = favs.getAll();

        if (allEntries == null || allEntries.isEmpty()) {
            recyclerview1.setVisibility(View.GONE);
            not_available_linear.setVisibility(View.VISIBLE);
        } else {
            recyclerview1.setVisibility(View.VISIBLE);
            not_available_linear.setVisibility(View.GONE);

            // Parse favorites to list
            for (final java.util.Map.Entry<String, ?> entry : allEntries.entrySet()) {
                try {
                    // A value that is not valid JSON throws and is skipped by the catch, so
                    // full_list can hold fewer items than allEntries.
                    String jsonString = entry.getValue().toString();
                    HashMap<String, Object> map = new Gson().fromJson(jsonString,
                            new TypeToken<HashMap<String, Object>>() {}.getType());
                    full_list.add(map);
                } catch (Exception e) {
                    // Skip
                }
            }

            // Reverses the list in place, so products appear in the opposite of the map's
            // iteration order.
            Collections.reverse(full_list);

            final GridLayoutManager glm = new GridLayoutManager(SavedProductActivity.this, 2);
            recyclerview1.setLayoutManager(glm);
            recyclerview1.setVisibility(View.VISIBLE);
            not_available_linear.setVisibility(View.GONE);

            // Load first batch (up to 20)
            _loadMoreFromLocal();

            // Scroll listener for pagination
            recyclerview1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        int totalItemCount = glm.getItemCount();
                        // Adds two positions of lookahead: with 20 items loaded and position 18
                        // last visible, 18 + 2 = 20, and 20 <= 20 triggers a load.
                        int lastVisibleItem = glm.findLastVisibleItemPosition() + (1 + 1);

                        // Nested checks: not already loading, near the end, and items remain in
                        // full_list.
                        if (is_loading == 0) {
                            if (totalItemCount <= lastVisibleItem) {
                                if (offset < full_list.size()) {
                                    _loadMoreFromLocal();
                                }
                            }
                        }
                    }
                }
            });
        }

        // Setup no-favorites card style
        not_available_linear.setBackground(new android.graphics.drawable.GradientDrawable() {
            // Sets corner radius, stroke width and colour, and fill on this drawable, then returns
            // it so the call can be passed straight to setBackground.
            public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d) {
                setCornerRadius(a);
                setStroke(b, c);
                setColor(d);
                return this;
            }
        }.getIns(15, 2, 0xFFBBDEFB, 0xFFE3F2FD));
        not_available_linear.setElevation(2);
    }

    public void _showSnackbar(final String _message) {
        // Shows a long-duration snackbar over the activity's content view.
        final com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // The cast assumes the snackbar sits in a FrameLayout; margins are in pixels, 20 at the
        // sides and 100 at the bottom.
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.setMargins(20, 0, 20, 100);
        snackbarView.setLayoutParams(params);
        android.graphics.drawable.GradientDrawable snackbarBg = new android.graphics.drawable.GradientDrawable();
        snackbarBg.setColor(Color.parseColor("#322F35"));
        snackbarBg.setCornerRadius(15f);
        snackbarView.setBackground(snackbarBg);
        snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
        // The Close action only dismisses the snackbar.
        snackbar.setAction("Close", new View.OnClickListener() {
            public void onClick(View _view) {
                snackbar.dismiss();
            }
        });
        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void _loadMoreFromLocal() {
        // The flag is raised before copying, so scroll events during the batch do not start
        // another one.
        is_loading = 1.0;
        loading_linear.setVisibility(View.VISIBLE);

        final int itemsPerLoad = 20;
        // Copies at most 20 items and fewer at the end: with 45 favourites, successive calls move
        // offset 0→20, 20→40 and 40→45, and the last call's extra iterations do nothing.
        for (int i = 0; i < itemsPerLoad; i++) {
            if ((int) offset < full_list.size()) {
                favorite_map.add(full_list.get((int) offset));
                offset++;
            }
        }

        // The first call creates the adapter over favorite_map; later calls only refresh it,
        // because it already holds that same list.
        if (recyclerview1.getAdapter() == null) {
            recyclerview1.setAdapter(new Recyclerview1Adapter(favorite_map));
        } else {
            recyclerview1.getAdapter().notifyDataSetChanged();
        }

        // The 600 ms delay keeps the spinner visible and stops scroll events from loading batches
        // back to back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_linear.setVisibility(View.GONE);
                is_loading = 0.0;
            }
        }, 600);
    }

    public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

        /**
         * The same list object as favorite_map, so its size is also the displayed count.
         */
        ArrayList<HashMap<String, Object>> _data;

        public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
            // Inflated without a parent, so the layout params are set by hand: full width, height
            // that wraps the content.
            View _view = getLayoutInflater().inflate(R.layout.product_item, null);
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            _view.setLayoutParams(_lp);
            return new ViewHolder(_view);
        }

        @Override
        public void onBindViewHolder(ViewHolder _holder, final int _position) {
            View _view = _holder.itemView;

            final CardView linear_card_bg = _view.findViewById(R.id.linear_card_bg);
            final RelativeLayout relativelayout8 = _view.findViewById(R.id.relativelayout8);
            final ImageView img_product = _view.findViewById(R.id.img_product);
            final LinearLayout linear17 = _view.findViewById(R.id.linear17);
            final TextView txt_title = _view.findViewById(R.id.txt_title);
            final LinearLayout linear18 = _view.findViewById(R.id.linear18);
            final TextView txt_current_price = _view.findViewById(R.id.txt_current_price);
            final ImageView img_fav = _view.findViewById(R.id.img_fav);

            // Style the card
            android.graphics.drawable.GradientDrawable cardStyle = new android.graphics.drawable.GradientDrawable();
            cardStyle.setColor(Color.WHITE);
            cardStyle.setCornerRadius(20f);
            cardStyle.setStroke(1, Color.parseColor("#EEEEEE"));
            linear_card_bg.setBackground(cardStyle);
            linear_card_bg.setElevation(4f);

            // This grey tint is replaced by the red filter set further down in the same bind.
            img_fav.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.SRC_ATOP);

            // Image height at 90% of the column width
            int col_width = (getResources().getDisplayMetrics().widthPixels / 2) - 40;
            int square_height = (int)(col_width * 0.9);
            ViewGroup.LayoutParams imgParams = img_product.getLayoutParams();
            imgParams.height = square_height;
            img_product.requestLayout();

            final HashMap<String, Object> product = favorite_map.get(_position);
            // The stored "id" is the preferences key the remove button deletes; without one, the
            // row position as a string is used instead.
            final String productId = product.containsKey("id")
                    ? String.valueOf(product.get("id"))
                    : String.valueOf(_position);

            txt_title.setText(String.valueOf(product.get("product_name")));
            // The price is shown after the ৳ sign, exactly as stored.
            txt_current_price.setText("৳ " + product.get("buying_price"));

            // Image loading with null safety
            if (product.containsKey("product_image") && product.get("product_image") != null) {
                String rawImage = String.valueOf(product.get("product_image")).trim();
                String imageUrl;
                // For a comma-separated list, only the first image is shown, and spaces become
                // %20: "a b.jpg, c.jpg" loads "a%20b.jpg".
                if (rawImage.contains(",")) {
                    imageUrl = rawImage.split(",")[0].trim().replace(" ", "%20");
                } else {
                    imageUrl = rawImage.replace(" ", "%20");
                }
                // The same drawable is used while the image loads and if it fails.
                Picasso.with(SavedProductActivity.this)
                        .load(imageUrl)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.bg_brareno)
                        .error(R.drawable.bg_brareno)
                        .into(img_product);
            } else {
                img_product.setImageResource(R.drawable.bg_brareno);
            }

            // Favorite icon
            img_fav.setImageResource(R.drawable.dropfavorite);
            img_fav.setColorFilter(Color.parseColor("#FF0000"));
            img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _showSnackbar("Product removed from favorites");
                    // Deletes the stored entry first, then drops the row from the displayed list
                    // and refreshes the whole grid.
                    favorites.edit().remove(productId).apply();
                    favorite_map.remove(_position);
                    recyclerview1.getAdapter().notifyDataSetChanged();
                    // With every shown favourite removed, the next batch shows, or the empty card
                    if (favorite_map.isEmpty() && offset < full_list.size()) {
                        _loadMoreFromLocal();
                    } else if (favorite_map.isEmpty()) {
                        // When nothing is left to show, the empty-state card replaces the grid.
                        recyclerview1.setVisibility(View.GONE);
                        not_available_linear.setVisibility(View.VISIBLE);
                    }
                }
            });

            linear_card_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The product map is sent to the next screen as JSON under "product_data";
                        // any exception here is swallowed, and nothing opens.
                        HashMap<String, Object> productData = favorite_map.get(_position);
                        String productJson = new Gson().toJson(productData);
                        Intent goProductView = new Intent();
                        goProductView.setClass(SavedProductActivity.this, ProductViewActivity.class);
                        goProductView.putExtra("product_data", productJson);
                        startActivity(goProductView);
                    } catch (Exception e) {
                        // Silent fail
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the rows copied so far, not all of full_list.
            return _data.size();
        }

        /**
         * The holder keeps no view references; onBindViewHolder looks up each view with
         * findViewById on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }
    }
}
