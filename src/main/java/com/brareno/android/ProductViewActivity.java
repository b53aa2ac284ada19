/*
 * Shows one product that arrives as a JSON string in the "product_data" intent extra. The user can
 * pick a size, colour and image, add the product to a cart kept as JSON in shared preferences,
 * check stock over the network before opening checkout, or save every product image to the
 * gallery. onCreate first binds the views and click handlers in initialize. initializeLogic then
 * styles the screen, parses the extra and fills the text, the stock card and three grids. The
 * three adapters and the click handlers share the selected_size_pos, selected_color_pos and
 * selected_img_pos fields, where -1 means nothing is chosen, and the cart badge is recomputed from
 * the stored cart on start and after each add.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.squareup.picasso.Picasso;

public class ProductViewActivity extends AppCompatActivity {
	
	/**
	 * Created on the first _LoadingDialog(true) call and reused after that; it stays null until
	 * then, which the dismiss path and onDestroy both allow for.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private RequestNetwork.RequestListener _net_request_listener;
	
	private LinearLayout linear94;
	private ScrollView vscroll4;
	private LinearLayout linear93;
	private LinearLayout btn_back;
	private TextView textview99;
	private LinearLayout btn_cart;
	private LinearLayout btn_download;
	private ImageView imageview1;
	private RelativeLayout relativelayout6;
	private ImageView imageview3;
	private TextView badge_text;
	private ImageView imageview12;
	private LinearLayout linear86;
	private CardView cardview1;
	private LinearLayout linear_thumb_container;
	private LinearLayout linear56;
	private LinearLayout stock_card;
	private LinearLayout linear57;
	private LinearLayout linear97;
	private LinearLayout linear58;
	private LinearLayout linear62;
	private LinearLayout linear55;
	private ImageView img_main;
	private RecyclerView recyclerview1;
	private TextView textview58;
	private ImageView btn_copy_title;

	private TextView txt_stock;
	private LinearLayout linear87;
	private View view88;
	private LinearLayout linear89;
	private TextView textview92;
	private TextView textview60;
	private TextView textview93;
	private TextView textview61;
	
	private TextView txt_pcode;
	private ImageView code_copy_button;
	private TextView textview94;
	private RecyclerView recyclerview2;
	private View view90;
	private TextView textview95;
	private RecyclerView recyclerview3;
	private LinearLayout linear91;
	private View view92;
	private TextView txt_details;
	private TextView textview96;
	private TextView btn_copy_details;
	private LinearLayout btn_add_pro;
	private LinearLayout btn_buy_now;
	private TextView textview97;
	private TextView txt_buy_now;
	
	/**
	 * Index of the chosen size chip, kept as a double and cast to int for lookups. initializeLogic
	 * resets it to -1, meaning no size is chosen, so the declared 0 is replaced before any click
	 * can happen.
	 */
	private double selected_size_pos = 0;
	/**
	 * Uses the same convention as selected_size_pos for the colour grid: it is -1 after
	 * initializeLogic until a colour chip is tapped.
	 */
	private double selected_color_pos = 0;
	/**
	 * Index of the image shown in img_main and outlined in the thumbnail grid. It starts at 0, the
	 * first image, and is the first choice for the image stored with a cart or checkout item.
	 */
	private double selected_img_pos = 0;
	
	/**
	 * Holds the cart under the key "my_cart" as a Gson JSON array of item maps. The add-to-cart
	 * handler writes it; initializeLogic, the handler itself and _update_badge read it.
	 */
	private SharedPreferences addcart;
	/**
	 * Filled from the stored cart in initializeLogic, or set to an empty list when nothing is
	 * stored.
	 */
	private ArrayList<HashMap<String, Object>> cart_list = new ArrayList<>();
	
	/**
	 * Used by the buy-now handler to fetch the product list for the stock check.
	 */
	private RequestNetwork net;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because initialize looks up every view by id.
		setContentView(R.layout.product_view);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Runs after initialize because it styles and fills the views and reads the preferences
		// that initialize set up.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear94 = findViewById(R.id.linear94);
		vscroll4 = findViewById(R.id.vscroll4);
		linear93 = findViewById(R.id.linear93);
		btn_back = findViewById(R.id.btn_back);
		textview99 = findViewById(R.id.textview99);
		btn_cart = findViewById(R.id.btn_cart);
		btn_download = findViewById(R.id.btn_download);
		imageview1 = findViewById(R.id.imageview1);
		relativelayout6 = findViewById(R.id.relativelayout6);
		imageview3 = findViewById(R.id.imageview3);
		badge_text = findViewById(R.id.badge_text);
		imageview12 = findViewById(R.id.imageview12);
		linear86 = findViewById(R.id.linear86);
		cardview1 = findViewById(R.id.cardview1);
		linear_thumb_container = findViewById(R.id.linear_thumb_container);
		linear56 = findViewById(R.id.linear56);
		stock_card = findViewById(R.id.stock_card);
		linear57 = findViewById(R.id.linear57);
		linear97 = findViewById(R.id.linear97);
		linear58 = findViewById(R.id.linear58);
		linear62 = findViewById(R.id.linear62);
		linear55 = findViewById(R.id.linear55);
		img_main = findViewById(R.id.img_main);
		recyclerview1 = findViewById(R.id.recyclerview1);
		textview58 = findViewById(R.id.textview58);
		btn_copy_title = findViewById(R.id.btn_copy_title);
		txt_stock = findViewById(R.id.txt_stock);
		linear87 = findViewById(R.id.linear87);
		view88 = findViewById(R.id.view88);
		linear89 = findViewById(R.id.linear89);
		textview92 = findViewById(R.id.textview92);
		textview60 = findViewById(R.id.textview60);
		textview93 = findViewById(R.id.textview93);
		textview61 = findViewById(R.id.textview61);
		txt_pcode = findViewById(R.id.txt_pcode);
		code_copy_button = findViewById(R.id.code_copy_button);
		textview94 = findViewById(R.id.textview94);
		recyclerview2 = findViewById(R.id.recyclerview2);
		view90 = findViewById(R.id.view90);
		textview95 = findViewById(R.id.textview95);
		recyclerview3 = findViewById(R.id.recyclerview3);
		linear91 = findViewById(R.id.linear91);
		view92 = findViewById(R.id.view92);
		txt_details = findViewById(R.id.txt_details);
		textview96 = findViewById(R.id.textview96);
		btn_copy_details = findViewById(R.id.btn_copy_details);
		btn_add_pro = findViewById(R.id.btn_add_pro);
		btn_buy_now = findViewById(R.id.btn_buy_now);
		textview97 = findViewById(R.id.textview97);
		txt_buy_now = findViewById(R.id.txt_buy_now);
		// Opened once here; every cart read and write in this class goes through this instance.
		addcart = getSharedPreferences("addcart", Activity.MODE_PRIVATE);
		net = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Gives a press effect: the view grows from 90% to full size over 150 ms. The
				// back, cart and download handlers each start this same animation.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// finish runs right after the animation starts, so the screen closes while the
				// animation plays.
				finish();
			}
		});
		
		btn_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// Opens the cart screen. When the user comes back, onStart refreshes the badge.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), 
				CartProductActivity.class);
				startActivity(intent);
			}
		});
		
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// The channel id ties the progress notifications below to this low-importance
				// channel. Creating a channel again with an existing id keeps the channel that is
				// already there, so each tap can run this again.
				final String NOTIFICATION_CHANNEL_ID = "DOWNLOAD_ID";
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager != null) {
				                notificationManager.createNotificationChannel(notificationChannel);
				}
				try {
				                
				                // Reads the images from the same extra that initializeLogic
				                // displays. If the extra is missing or empty, the user only sees a
				                // message and nothing is downloaded.
				                String jsonString = getIntent().getStringExtra("product_data");
				
				                if (jsonString == null || jsonString.isEmpty()) {
				                                _showSnackbar("No data!");
				                                return;
				                }
				
				                Gson gson = new Gson();
				                // Gson maps the JSON object to a HashMap whose values are Strings,
				                // Doubles, lists or maps. String.valueOf turns the comma-separated
				                // image field back into text.
				                HashMap<String, Object> productMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());
				
				                // A map without product_image ends the handler without any
				                // message.
				                if (productMap == null || !productMap.containsKey("product_image")) return;
				
				                String rawImages = String.valueOf(productMap.get("product_image"));
				                // Each comma-separated entry becomes one download task. For
				                // example, "a.jpg,b.jpg,c.jpg,d.jpg" gives four tasks and
				                // totalFiles 4.
				                final String[] imageArray = rawImages.split(",");
				                final int totalFiles = imageArray.length;
				
				                final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				
				                // setOngoing(true) keeps the user from dismissing the progress
				                // notification until the final update turns it off.
				                final NotificationCompat.Builder builder = new NotificationCompat.Builder(ProductViewActivity.this, NOTIFICATION_CHANNEL_ID)
				                .setSmallIcon(android.R.drawable.stat_sys_download)
				                .setContentTitle("Downloading Images")
				                .setPriority(NotificationCompat.PRIORITY_LOW)
				                .setOngoing(true);
				
				                // Every task increments this exactly once, whether its download
				                // succeeded, failed or returned a non-200 status. The notification
				                // therefore always reaches "Download Finished"; saved counts only
				                // the images written, which the final message reports.
				                final AtomicInteger counter = new AtomicInteger(0);
				                // Counts only the images actually written to the gallery. The pool
				                // threads increment it, and the UI-thread callback only reads it.
				                final AtomicInteger saved = new AtomicInteger(0);
				
				                // At most three images download at the same time; the other tasks
				                // wait in the pool's queue.
				                ExecutorService executor = Executors.newFixedThreadPool(3);
				
				                for (final String urlString : imageArray) {
				                                executor.execute(new Runnable() {
				                                                    @Override
				                                                    public void run() {
				                                                                        HttpURLConnection connection = null;
				                                                                        InputStream is = null;
				
				                                                                        try {
				                                                                                            // Trims the entry and escapes only spaces, so "my
				                                                                                            // pic.jpg" becomes "my%20pic.jpg". Other characters
				                                                                                            // reach URL unchanged.
				                                                                                            String safeUrl = urlString.trim().replace(" ", "%20");
				                                                                                            URL url = new URL(safeUrl);
				                                                                                            connection = (HttpURLConnection) url.openConnection();
				                                                                                            // The connection and the read each give up after 15
				                                                                                            // seconds. The exception that results is caught
				                                                                                            // below, and the task still counts toward progress.
				                                                                                            connection.setConnectTimeout(15000);
				                                                                                            connection.setReadTimeout(15000);
				                                                                                            connection.connect();
				
				                                                                                            // Any status other than 200 skips decoding. The task
				                                                                                            // still reaches the progress update below.
				                                                                                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				                                                                                                                                is = connection.getInputStream();
				
				                                                                                                                                // --- Memory Safe Image Decoding ---
				                                                                                                                                BitmapFactory.Options options = new BitmapFactory.Options();
				                                                                                                                                options.inPreferredConfig = Bitmap.Config.RGB_565; // 50% memory save
				
				                                                                                                                                // decodeStream returns null for data it cannot
				                                                                                                                                // decode, and in that case nothing is saved.
				                                                                                                                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				
				                                                                                                                                if (bitmap != null) {
				                                                                                                                                                        // nanoTime gives each saved image a time-based
				                                                                                                                                                        // display name.
				                                                                                                                                                        String fileName = "Prod_" + System.nanoTime() + ".jpg";
				
				                                                                                                                                                        ContentValues values = new ContentValues();
				                                                                                                                                                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
				                                                                                                                                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
				
				                                                                                                                                                        // RELATIVE_PATH exists only from Android 10 (Q). On
				                                                                                                                                                        // older versions the row is inserted without a
				                                                                                                                                                        // subfolder.
				                                                                                                                                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				                                                                                                                                                                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Brareno");
				                                                                                                                                                        }
				
				                                                                                                                                                        // insert returns null when the row cannot be
				                                                                                                                                                        // created, and then no stream is opened.
				                                                                                                                                                        android.net.Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				
				                                                                                                                                                        if (uri != null) {
				                                                                                                                                                                                // try-with-resources closes the gallery stream
				                                                                                                                                                                                // whether compress succeeds or throws.
				                                                                                                                                                                                try (java.io.OutputStream os = getContentResolver().openOutputStream(uri)) {
				                                                                                                                                                                                                        // Saves at JPEG quality 95. The image counts as
				                                                                                                                                                                                                        // saved only when compress reports success.
				                                                                                                                                                                                                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os)) saved.incrementAndGet();
				                                                                                                                                                                                }
				                                                                                                                                                        }
				
				                                                                                                                                                        bitmap.recycle(); // Memory එක ක්ෂණිකව ඉවත් කිරීම
				                                                                                                                                }
				                                                                                            }
				
				                                                                        } catch (Exception e) {
				                                                                                            // Any failure in this task, from a malformed URL to
				                                                                                            // a write error, is only logged. The progress step
				                                                                                            // below still runs.
				                                                                                            e.printStackTrace();
				                                                                        } finally {
				                                                                                            // The input stream and the connection are released
				                                                                                            // whether the task succeeded or threw.
				                                                                                            if (is != null) {
				                                                                                                                                try {
				                                                                                                                                                        is.close();
				                                                                                                                                } catch (Exception ignored) {}
				                                                                                            }
				                                                                                            if (connection != null) {
				                                                                                                                                connection.disconnect();
				                                                                                            }
				                                                                        }
				
				
				                                                                        // Progress is posted to the UI thread so that
				                                                                        // notification and snackbar updates happen there.
				                                                                        // Each task posts exactly one update.
				                                                                        runOnUiThread(new Runnable() {
				                                                                                            @Override
				                                                                                            public void run() {
				                                                                                                                                // Tasks finish in any order, so progress counts
				                                                                                                                                // completions, not positions. The callback whose
				                                                                                                                                // increment reaches totalFiles finishes the
				                                                                                                                                // notification; with 4 files, that is the fourth
				                                                                                                                                // callback to run.
				                                                                                                                                int progress = counter.incrementAndGet();
				                                                                                                                                builder.setProgress(totalFiles, progress, false)
				                                                                                                                                .setContentText(progress + " of " + totalFiles + " completed");
				                                                                                                                                // Reusing id 101 replaces the earlier notification
				                                                                                                                                // instead of adding a new one.
				                                                                                                                                nm.notify(101, builder.build());
				
				                                                                                                                                if (progress == totalFiles) {
				                                                                                                                                                        // setProgress(0, 0, false) removes the bar, and
				                                                                                                                                                        // setOngoing(false) lets the user dismiss the
				                                                                                                                                                        // notification. With 4 files and 3 saved, the text
				                                                                                                                                                        // reads "3 of 4 images saved".
				                                                                                                                                                        builder.setContentTitle("Download Finished")
				                                                                                                                                                        .setContentText(saved.get() == totalFiles ? "All images saved to gallery" : saved.get() + " of " + totalFiles + " images saved")
				                                                                                                                                                        .setProgress(0, 0, false)
				                                                                                                                                                        .setOngoing(false);
				                                                                                                                                                        nm.notify(101, builder.build());
				                                                                                                                                                        _showSnackbar(saved.get() == totalFiles ? "All images saved successfully!" : saved.get() + " of " + totalFiles + " images saved");
				                                                                                                                                }
				                                                                                                }
				                                                                                });
				                                                    }
				                                });
				                }
				
				                // shutdown lets the queued tasks finish but accepts no new ones.
				                // The handler returns without waiting for them.
				                executor.shutdown();
				
				} catch (Exception e) {
				                // Catches failures that happen before any task starts, such as
				                // JSON that Gson cannot parse.
				                _showSnackbar("Something went wrong. Please try again");
				}
			}
		});
		
		btn_add_pro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both names default to "Not applicable", and that text is stored when the
				// matching grid is hidden.
				String selectedSizeName = "Not applicable";
				String selectedColorName = "Not applicable";
				final String selectedImageName;
				{
					// A visible size grid means the product has sizes, so one must be chosen. A
					// value of -1 means no chip was tapped.
					if (recyclerview2.getVisibility() == View.VISIBLE) {
						if (selected_size_pos != -1) {
							// If the adapter lookup below throws, the stored size stays
							// "Selected".
							selectedSizeName = "Selected"; 
							try {
								Recyclerview2Adapter  sAdp = (Recyclerview2Adapter ) recyclerview2.getAdapter();
								// The double position is cast to int to index the adapter's list.
								selectedSizeName = String.valueOf(sAdp ._data.get((int) selected_size_pos).get("s_name"));
							} catch (Exception ignored) {}
						} else {
							_showSnackbar("Please select a size");
							return;
						}
					} else {
						try {selectedSizeName = "Not applicable"; } catch (Exception e) { return; }
					}
					try {
						String jsonString = getIntent().getStringExtra("product_data");
						Gson gson = new Gson();
						// The product JSON is parsed again here instead of being kept from
						// initializeLogic. A missing extra makes productMap null, and the
						// exception that follows ends the handler without a message.
						HashMap<String, Object> productMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());
						
						String rawImages = String.valueOf(productMap.get("product_image"));
						final String[] imageArray = rawImages.split(",");
						// The colour check sits inside this try, after the size check, so a
						// missing size is reported first.
						if (recyclerview3.getVisibility() == View.VISIBLE) {
							if (selected_color_pos != -1) {
								Recyclerview3Adapter cAdp = (Recyclerview3Adapter) recyclerview3.getAdapter();
								selectedColorName = String.valueOf(cAdp._data.get((int) selected_color_pos).get("c_name"));
							} else {
								_showSnackbar("Please select a color");
								return;
							}
						}
						String finalImageUrl;
						// The image is chosen in this order: the tapped thumbnail, then the colour
						// position used as an image index, then the first image. For example,
						// images "a,b,c" with selected_img_pos 1 store "b".
						if (selected_img_pos != -1 && selected_img_pos < imageArray.length) {
							finalImageUrl = imageArray[(int) selected_img_pos].trim();
						} else if (selected_color_pos != -1 && selected_color_pos < imageArray.length) {
							finalImageUrl = imageArray[(int) selected_color_pos].trim();
						} else {
							finalImageUrl = imageArray[0].trim();
						}
						String cartSavedStr = addcart.getString("my_cart", "");
						ArrayList<HashMap<String, Object>> finalCartList = new ArrayList<>(); 
						
						// An empty string means no cart has been stored yet, so the list stays
						// empty instead of being parsed.
						if (!cartSavedStr.isEmpty()) {
							finalCartList = gson.fromJson(cartSavedStr, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
						}
						// At most ten items are stored. With ten already saved, the next tap shows
						// the limit message and nothing is written.
						if (finalCartList.size() >= 10) {
							_showSnackbar("Cart limit reached (10 items)");
							return;
						}
						HashMap<String, Object> cartItem = new HashMap<>();
						// The product id comes from "id", else "p_id", else "0". Gson turns a
						// numeric id such as 12 into the Double 12.0, so the stored text is
						// "12.0".
						if (productMap.containsKey("id")) {
							cartItem.put("product_id", String.valueOf(productMap.get("id")));
						} else if (productMap.containsKey("p_id")) {
							cartItem.put("product_id", String.valueOf(productMap.get("p_id")));
						} else {
							cartItem.put("product_id", "0");
						}
						// Name and price come from the views that initializeLogic filled. The
						// price drops the currency sign, so "৳450.0" is stored as "450.0".
						cartItem.put("name", textview58.getText().toString());
						cartItem.put("size", selectedSizeName);
						cartItem.put("color", selectedColorName);
						cartItem.put("qty", "1");
						cartItem.put("image", finalImageUrl);
						cartItem.put("price", textview60.getText().toString().replace("৳", "").trim());
						// A missing key is stored as the text "null", because String.valueOf is
						// applied to a null value.
						cartItem.put("admin_price", String.valueOf(productMap.get("buying_price")));
						cartItem.put("sell_price", String.valueOf(productMap.get("selling_price")));
						cartItem.put("code", (productMap.containsKey("product_code")) ? String.valueOf(productMap.get("product_code")) : "N/A");
						
						// Admin Profit from the product data
						if (productMap.containsKey("admin_profit")) {
							cartItem.put("admin_profit", String.valueOf(productMap.get("admin_profit")));
						} else {
							cartItem.put("admin_profit", "0");
						}
						finalCartList.add(cartItem);
						
						// apply writes to disk in the background but updates the in-memory
						// preferences at once, so the _update_badge call below already counts the
						// new item.
						addcart.edit().putString("my_cart", gson.toJson(finalCartList)).apply();
						
						_showSnackbar("Added to cart successfully");
						_update_badge();
						
					} catch (Exception e) {
					}
				}
			}
		});
		
		btn_buy_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				String selectedSizeName = "Not applicable";
				String selectedColorName = "Not applicable";
				
				// Uses the same validation as add-to-cart: a visible grid with nothing chosen
				// stops the purchase with a message.
				if (recyclerview2.getVisibility() == View.VISIBLE) {
					if (selected_size_pos != -1) {
						Recyclerview2Adapter sAdp = (Recyclerview2Adapter ) recyclerview2.getAdapter();
						selectedSizeName = String.valueOf(sAdp._data.get((int) selected_size_pos).get("s_name"));
						} else {
						_showSnackbar("Please select a size");
						return;
					}
				}
				if (recyclerview3.getVisibility() == View.VISIBLE) {
					if (selected_color_pos != -1) {
						Recyclerview3Adapter cAdp = (Recyclerview3Adapter) recyclerview3.getAdapter();
						selectedColorName = String.valueOf(cAdp._data.get((int) selected_color_pos).get("c_name"));
						} else {
						_showSnackbar("Please select a color");
						return;
					}
				}
				// productId is final so the network callback below can read it. It follows the
				// same "id", "p_id", "0" order as the cart.
				final String productId;
				try {
					String jsonString = getIntent().getStringExtra("product_data");
					Gson gson = new Gson();
					HashMap<String, Object> productMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());
					if (productMap.containsKey("id")) {
						productId = String.valueOf(productMap.get("id"));
					} else if (productMap.containsKey("p_id")) {
						productId = String.valueOf(productMap.get("p_id"));
					} else {
						productId = "0";
					}
					
					} catch (Exception e) {
					// A parse failure here ends the handler silently, before any request is sent.
					return;
				}
				// The loading dialog cannot be cancelled, and it stays up until one of the two
				// callbacks dismisses it.
				_LoadingDialog(true);
				// Copies the names into finals so the anonymous listener can capture them.
				final String finalSize = selectedSizeName;
				final String finalColor = selectedColorName;
				
				// Fetches the product list and looks this product up in it, so the stock and
				// prices used at checkout come from the server response, not from the intent
				// extra.
				net.startRequestNetwork("GET", "https://shop.example/fetch_products.php", "CHECK_STOCK", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
						_LoadingDialog(false);
						try {
							// The response must be a JSON array of product objects. Anything else
							// throws, and the generic error message is shown.
							ArrayList<HashMap<String, Object>> map = new Gson().fromJson(_param2, new TypeToken< ArrayList<HashMap<String, Object>> >() {}.getType());
							boolean isInStock = false;
							boolean apiSuccess = false; 
							
							// finalProviderPrice first holds the stock quantity. If that is at
							// least 1, it is then overwritten with the buying price.
							double finalProviderPrice = 0;
							double finalSelling = 0;
							double finalprofiet=0;
							
							// Ids are compared as trimmed strings, so both sides must render
							// alike. Two numeric ids of 12 both become "12.0" through Gson.
							for (HashMap<String, Object> item : map) {
								String apiId = String.valueOf(item.get("id")).trim();
								
								if (apiId.equals(productId.trim())) {
									apiSuccess = true;
									// Stock below 1 leaves isInStock false while apiSuccess is
									// true, which selects the out-of-stock message. An id that is
									// not found at all selects the unavailable message.
									finalProviderPrice = Double.parseDouble(String.valueOf(item.get("stock_quantity")));
									if (finalProviderPrice >= 1) {
										if (item.containsKey("admin_profit")) {
											// A missing admin_profit leaves the profit at 0.
											finalprofiet = Double.parseDouble(String.valueOf(item.get("admin_profit")));
										}
										finalProviderPrice = Double.parseDouble(String.valueOf(item.get("buying_price")));
										finalSelling = Double.parseDouble(String.valueOf(item.get("selling_price")));
										isInStock = true;
									}
									// Stops at the first matching id, so any later entry with the
									// same id is ignored.
									break; 
								}
							}
							
							if (isInStock) {
								
								ArrayList<HashMap<String, Object>> buyList = new ArrayList<>();
								HashMap<String, Object> buyItem = new HashMap<>();
								
								String jsonString = getIntent().getStringExtra("product_data");
								Gson gson = new Gson();
								HashMap<String, Object> productMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());
								String rawImages = String.valueOf(productMap.get("product_image"));
								final String[] imageArray = rawImages.split(",");
								String finalImageUrl;
								
								// Here the fallback goes straight to the first image, without the
								// colour position that the cart handler tries.
								if (selected_img_pos != -1 && selected_img_pos < imageArray.length) {
									finalImageUrl = imageArray[(int) selected_img_pos];
									} else {
									finalImageUrl = imageArray[0];
								}
								finalImageUrl=finalImageUrl.trim();
								buyItem.put("product_id", productId);
								buyItem.put("name", textview58.getText().toString());
								// admin_price uses the default double form, so 450 becomes
								// "450.0". sell_price uses "%.2f", giving "450.00".
								buyItem.put("admin_price", String.valueOf(finalProviderPrice));
								buyItem.put("sell_price", String.format(java.util.Locale.US, "%.2f", finalSelling));
								buyItem.put("qty", "1");
								buyItem.put("size", finalSize);
								buyItem.put("color", finalColor);
								buyItem.put("image", finalImageUrl);
								// The code is read from txt_pcode, which initializeLogic filled
								// from product_code, or from "" when that key is missing.
								buyItem.put("code", txt_pcode.getText().toString());
								buyItem.put("admin_profit",String.valueOf(finalprofiet));
								buyList.add(buyItem);
								
								// CheckOutActivity receives a JSON array holding this single item
								// under "order_data".
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CheckOutActivity.class);
								intent.putExtra("order_data", gson.toJson(buyList));
								startActivity(intent);
								} else {
								if (!apiSuccess) {
									_showSnackbar("Sorry! This product is currently unavailable.");
								} else {
									// Stock is 0
									_showSnackbar("Sorry, this product is currently out of stock!");
								}
								
							}
							} catch (Exception e) {
							// Covers parse errors in the response or in the stock and price
							// numbers, such as a stock_quantity that is not a number.
							_showSnackbar("Something went wrong. Please try again");
						}
					}
					
					@Override
					public void onErrorResponse(String _param1, String _param2) {
						// The dialog is dismissed on failure too; otherwise it would stay over the
						// screen.
						_LoadingDialog(false);
						_showSnackbar("Network error. Please try again");
					}
				});
			}
		});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Sets the system navigation bar to the same red used for the add button.
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		Resources res = getResources();
		// Forces font scale 1 on the activity's resources, so text on this screen ignores the
		// system font-size setting.
		Configuration conf = new Configuration(res.getConfiguration());
		conf.fontScale = 1f;
		createConfigurationContext(conf);
		res.updateConfiguration(conf, res.getDisplayMetrics());
		
		// Grid column counts scale with the screen width in dp. For example, 411 dp gives 411/65 =
		// 6 thumbnail columns, 411/70 = 5 size columns and 411/80 = 5 colour columns.
		int screenWidthDp = (getResources().getConfiguration().screenWidthDp);
		int thumbView = screenWidthDp / 65;
		int buttonSizeView = screenWidthDp / 70;
		int buttonColorView = screenWidthDp / 80;
		// Integer division gives 0 on narrow screens, such as 60/65. GridLayoutManager needs at
		// least one span, so each count is raised to 1.
		if (thumbView < 1) thumbView = 1;
		if (buttonSizeView < 1) buttonSizeView = 1;
		if (buttonColorView < 1) buttonColorView = 1;
		recyclerview1.setNestedScrollingEnabled(false);
		recyclerview2.setNestedScrollingEnabled(false);
		recyclerview3.setNestedScrollingEnabled(false);
		
		// MULTIPLY with black darkens the copy icons toward black.
		btn_copy_title.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		code_copy_button.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		// Makes the description selectable so the user can copy part of it, in addition to the
		// full-text copy button.
		txt_details.setTextIsSelectable(true);
		txt_details.setFocusable(true);
		txt_details.setFocusableInTouchMode(true);
		// One drawable instance is shared by the three round buttons, so a change to it shows on
		// all three.
		GradientDrawable bgRoundBtn = new GradientDrawable();
		bgRoundBtn.setColor(Color.parseColor("#18FFFFFF")); // 10% White
		bgRoundBtn.setCornerRadius(100); // Circle Shape
		btn_back.setBackground(bgRoundBtn);
		btn_cart.setBackground(bgRoundBtn);
		btn_download.setBackground(bgRoundBtn);
		
		// Each card gets its own drawable from this loop: white fill, 22 px corners, a 2 px light
		// grey border and no elevation shadow.
		View[] cleanCards = {linear55, linear56, linear57, linear97, linear58, linear62, linear_thumb_container};
		for (View v : cleanCards) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.WHITE);
			gd.setCornerRadius(22);
			gd.setStroke(2, Color.parseColor("#E6E6E6"));
			v.setBackground(gd);
			v.setElevation(0f);
		}
		
		// "sans-serif-medium" supplies the medium weight; Typeface.NORMAL adds no synthetic bold.
		Typeface bold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		
		textview58.setTypeface(bold); // Title
		textview60.setTypeface(bold); // Buying Price
		textview61.setTypeface(bold); // Selling Price
		txt_stock.setTypeface(bold);  // Stock Status
		txt_pcode.setTypeface(bold);  // Code Number
		
		// This drawable is shared by both copy icons.
		GradientDrawable bgCopyBtn = new GradientDrawable();
		bgCopyBtn.setColor(Color.parseColor("#FAFAFA")); 
		bgCopyBtn.setCornerRadius(15);
		bgCopyBtn.setStroke(2, Color.parseColor("#EEEEEE")); 
		btn_copy_title.setBackground(bgCopyBtn);
		code_copy_button.setBackground(bgCopyBtn);
		GradientDrawable bgAdd = new GradientDrawable();
		bgAdd.setColor(Color.parseColor("#D32F2F"));
		bgAdd.setCornerRadius(30);
		btn_add_pro.setBackground(bgAdd);
		
		GradientDrawable bgBuy = new GradientDrawable();
		bgBuy.setColor(Color.parseColor("#F57C00"));
		bgBuy.setCornerRadius(30);
		btn_buy_now.setBackground(bgBuy);
		
		// Resets the selection before the grids are built: no size or colour is chosen, and the
		// first image is shown and outlined.
		selected_size_pos = -1;
		selected_color_pos = -1; 
		selected_img_pos = 0;
		try {
			String jsonString = getIntent().getStringExtra("product_data");
			
			// With no extra, the screen keeps its layout defaults. The cart load and badge code
			// below still run.
			if (jsonString != null && !jsonString.isEmpty()) {
				
				Gson gson = new Gson();
				HashMap<String, Object> productMap = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {}.getType());
				
				// Each text field falls back to "" when its key is missing or null.
				textview58.setText(productMap.get("product_name") != null ? String.valueOf(productMap.get("product_name")) : "");
				textview58.setMaxLines(2); 
				textview58.setEllipsize(android.text.TextUtils.TruncateAt.END);
				txt_pcode.setText(productMap.get("product_code") != null ? String.valueOf(productMap.get("product_code")) : "");
				txt_details.setText(productMap.get("description") != null ? String.valueOf(productMap.get("description")) : "");
				
				// Gson numbers arrive as Doubles, so a price of 450 shows as "৳450.0".
				String buyPrice = productMap.get("buying_price") != null ? String.valueOf(productMap.get("buying_price")) : "0";
				textview60.setText("৳" + buyPrice);
				
				String sellPrice = productMap.get("selling_price") != null ? String.valueOf(productMap.get("selling_price")) : "0";
				textview61.setText("৳" + sellPrice);
				
				// The copy listeners are set only when product data exists. Each one copies the
				// current text of its view at the time of the tap.
				btn_copy_title.setOnClickListener(v -> {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("clipboard", textview58.getText().toString());
					clipboard.setPrimaryClip(clip);
					_showSnackbar("Title Copied");
				});
				
				code_copy_button.setOnClickListener(v -> {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("clipboard", txt_pcode.getText().toString());
					clipboard.setPrimaryClip(clip);
					_showSnackbar("Product Code Copied");
				});
				
				btn_copy_details.setOnClickListener(v -> {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("clipboard", txt_details.getText().toString());
					clipboard.setPrimaryClip(clip);
					_showSnackbar("Details Copied");
				});
				// The stock card is styled only when stock_quantity is present. Otherwise the card
				// and the buy label keep their layout defaults.
				if (productMap.containsKey("stock_quantity") && productMap.get("stock_quantity") != null) {
					String stockQty = String.valueOf(productMap.get("stock_quantity"));
					int qty = 0;
					try {
						// The value is parsed as a double and cast, so "5.0" gives 5 and "2.9"
						// gives 2. Text that cannot be parsed counts as 0.
						qty = (int) Double.parseDouble(stockQty);
					} catch (Exception e) {
						qty = 0;
					}
					
					GradientDrawable stockBg = new GradientDrawable();
					stockBg.setCornerRadius(12); 
					
					// Positive stock shows green text on a pale green card. Zero or less shows
					// "Out of Stock" in red, and the buy label is disabled and dimmed to half
					// opacity.
					if (qty > 0) {
						txt_stock.setText("In Stock: " + String.valueOf(qty));
						txt_stock.setTextColor(Color.parseColor("#2E7D32")); 
						stockBg.setColor(Color.parseColor("#F1F8E9"));      
						stockBg.setStroke(2, Color.parseColor("#C8E6C9")); 
						txt_buy_now.setEnabled(true);
						txt_buy_now.setAlpha(1.0f);
					} else {
						txt_stock.setText("Out of Stock");
						txt_stock.setTextColor(Color.parseColor("#D32F2F")); // Red
						stockBg.setColor(Color.parseColor("#FFEBEE"));       
						stockBg.setStroke(2, Color.parseColor("#FFCDD2"));   
						txt_buy_now.setEnabled(false);
						txt_buy_now.setAlpha(0.5f); 
					}
					stock_card.setBackground(stockBg);
				}
				textview94.setText("Select Size");
				
				// The size grid appears only when the field is present, non-empty after trimming
				// and not the literal text "null".
				if (productMap.containsKey("size") && productMap.get("size") != null && !String.valueOf(productMap.get("size")).trim().isEmpty() && !String.valueOf(productMap.get("size")).equals("null")) {
					
					String rawSizes = String.valueOf(productMap.get("size"));
					// For example, "S, M ,L" becomes three entries, "S", "M" and "L", after
					// trimming.
					String[] sizeArray = rawSizes.split(","); 
					
					ArrayList<HashMap<String, Object>> sizeList = new ArrayList<>();
					for (String s : sizeArray) {
						HashMap<String, Object> hm = new HashMap<>();
						hm.put("s_name", s.trim());
						sizeList.add(hm);
					}
					
					recyclerview2.setLayoutManager(new GridLayoutManager(ProductViewActivity.this, buttonSizeView));
					recyclerview2.setAdapter(new Recyclerview2Adapter(sizeList));
					// The cart and buy handlers check this grid's visibility to decide whether a
					// size is required.
					recyclerview2.setVisibility(View.VISIBLE);
					
				} else {
					textview94.setText("Select Size: Not applicable");
					recyclerview2.setVisibility(View.GONE);
				}
				
				textview95.setText("Select Color");
				
				// Uses the same rules as for sizes; a hidden colour grid means no colour is
				// required.
				if (productMap.containsKey("color") && productMap.get("color") != null && !String.valueOf(productMap.get("color")).trim().isEmpty() && !String.valueOf(productMap.get("color")).equals("null")) {
					String rawColors = String.valueOf(productMap.get("color"));
					String[] colorArray = rawColors.split(",");
					
					ArrayList<HashMap<String, Object>> colorList = new ArrayList<>();
					for (String c : colorArray) {
						HashMap<String, Object> hm = new HashMap<>();
						hm.put("c_name", c.trim());
						colorList.add(hm);
					}
					
					recyclerview3.setLayoutManager(new GridLayoutManager(ProductViewActivity.this, buttonColorView));
					recyclerview3.setAdapter(new Recyclerview3Adapter(colorList));
					recyclerview3.setVisibility(View.VISIBLE);
					
					} else {
					textview95.setText("Select Color: Not applicable");
					recyclerview3.setVisibility(View.GONE);
				}
				
				
				// A missing image field gives "", which skips both the thumbnail grid and the main
				// image.
				String rawImages = (productMap.get("product_image") != null) ? String.valueOf(productMap.get("product_image")) : "";
				
				if (!rawImages.isEmpty()) {
					String[] imageArray = rawImages.split(",");
					
					ArrayList<HashMap<String, Object>> imageList = new ArrayList<>();
					for (String url : imageArray) {
						HashMap<String, Object> hm = new HashMap<>();
						hm.put("img_url", url.trim());
						imageList.add(hm);
					}
					
					
					recyclerview1.setLayoutManager(new GridLayoutManager(ProductViewActivity.this, thumbView));
					recyclerview1.setAdapter(new Recyclerview1Adapter(imageList));
					// Only spaces are escaped. The second replace finds none left, since the first
					// replace already handled them.
					String firstImage = imageArray[0].trim().replace(" ", "%20");
					String imageUrl = firstImage.replace(" ", "%20");
					// ARGB_8888 keeps full colour depth for the main image, and high priority puts
					// this request ahead of normal-priority loads such as the thumbnails.
					Picasso.with(ProductViewActivity.this)
					.load(imageUrl)
					.placeholder(R.drawable.load_img)
					.config(Bitmap.Config.ARGB_8888)
					.priority(Picasso.Priority.HIGH)
					.noFade()
					.into(img_main);
				}
			}
			
		} catch (Exception e) {
			
		}
		
		// Loads the stored cart into cart_list. The badge count is computed separately by
		// _update_badge.
		String savedCartStr = addcart.getString("my_cart", "");
		if (!savedCartStr.isEmpty()) {
			Gson gson = new Gson();
			cart_list = gson.fromJson(savedCartStr, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			} else {
			cart_list = new ArrayList<>();
		}
		
		// ADJUST_PAN moves the window instead of resizing it when a keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// An anonymous GradientDrawable subclass sets the corner radius and colour in one
		// expression. Radius 100 with a yellow fill gives a rounded badge.
		badge_text.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(100, 0xffffeb3b));
		badge_text.setTextColor(0xff000000);
		// The font file must exist in assets, because createFromAsset throws when it is missing.
		badge_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);   
		GradientDrawable addProBase = new GradientDrawable();
		addProBase.setColor(Color.parseColor("#D32F2F")); 
		addProBase.setCornerRadius(30);
		// A white ripple at alpha 0x40 (64/255, about 25%) over the red base. It replaces the
		// bgAdd background set above; the buy-now ripple below replaces bgBuy.
		android.content.res.ColorStateList addColorState = new android.content.res.ColorStateList(
		new int[][]{new int[]{}}, new int[]{Color.parseColor("#40FFFFFF")} 
		);
		// With a null mask, the ripple is clipped to the rounded base drawable.
		android.graphics.drawable.RippleDrawable addRipple = new android.graphics.drawable.RippleDrawable(
		addColorState, addProBase, null 
		);
		btn_add_pro.setBackground(addRipple);
		// Being clickable and focusable lets the ripple show the pressed and focused states.
		btn_add_pro.setClickable(true);
		btn_add_pro.setFocusable(true);
		GradientDrawable buyNowBase = new GradientDrawable();
		buyNowBase.setColor(Color.parseColor("#F57C00"));
		buyNowBase.setCornerRadius(30);
		android.content.res.ColorStateList buyColorState = new android.content.res.ColorStateList(
		new int[][]{new int[]{}}, new int[]{Color.parseColor("#40FFFFFF")} 
		);
		android.graphics.drawable.RippleDrawable buyRipple = new android.graphics.drawable.RippleDrawable(
		buyColorState, buyNowBase, null 
		);
		btn_buy_now.setBackground(buyRipple);
		btn_buy_now.setClickable(true);
		btn_buy_now.setFocusable(true);
		
		// Shows the badge for the cart stored so far.
		_update_badge();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on each return to this screen, such as coming back from the cart screen, so the
		// badge reflects any changes made there.
		_update_badge();
	}
	
	public void _showSnackbar(final String _message) {
		// The snackbar attaches to the activity's content view. The cast below assumes the
		// snackbar's layout params are FrameLayout params.
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		// The margins are raw pixels: 20 on each side and 100 below, which lifts the bar above the
		// bottom edge.
		layoutParams.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(layoutParams);
		
		GradientDrawable bgResult = new GradientDrawable();
		bgResult.setColor(Color.parseColor("#322F35")); 
		bgResult.setCornerRadius(15);
		snackbarView.setBackground(bgResult);
		
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));      
		// The Close action dismisses the bar early; otherwise LENGTH_LONG hides it on its own.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackbar.dismiss();
			}
		});
		
		// snackbar_text is the message view inside the Material snackbar layout.
		TextView txt = snackbarView.findViewById(R.id.snackbar_text);
		txt.setTextColor(Color.WHITE);
		snackbar.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses any open loading dialog before teardown, for example when the screen closes
		// during a stock check.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Passing true shows the dialog and starts its pulsing ripple, and passing false dismisses the
	 * dialog if it exists. Like any dialog call, it must run on the UI thread.
	 */
	public void _LoadingDialog(final boolean _state) {
		if (_state) {
			// The dialog is built once. Later calls reuse it, so showing and dismissing can
			// alternate.
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(ProductViewActivity.this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				// The title feature is removed before the dialog is first shown, which
				// requestWindowFeature requires.
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// show comes before setContentView, and the loading layout replaces the dialog's
			// content on every call.
			UptimeLoadingDialog.show();
			UptimeLoadingDialog.setContentView(R.layout.loading);
			// ripple_view comes from the loading layout set just above.
			android.view.View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			GradientDrawable bg = new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);
			rippleView.setBackground(bg);
			// The view grows from 70% to 160% around its centre while fading from opaque to clear,
			// repeating every 1200 ms with no end.
			ScaleAnimation scale = new ScaleAnimation(
			0.7f, 1.6f,  
			0.7f, 1.6f, 
			Animation.RELATIVE_TO_SELF, 0.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f  
			);
			scale.setDuration(1200); 
			scale.setRepeatCount(Animation.INFINITE); 
			scale.setRepeatMode(Animation.RESTART); 
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f); 
			alpha.setDuration(1200); 
			alpha.setRepeatCount(Animation.INFINITE); 
			alpha.setRepeatMode(Animation.RESTART);
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(scale);
			animSet.addAnimation(alpha);
			animSet.setInterpolator(new AccelerateDecelerateInterpolator());
			rippleView.startAnimation(animSet);
			
			} else {
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Counts the items in the stored cart JSON. A positive count is shown on the badge; an empty
	 * string, an empty array or a parse error hides it.
	 */
	public void _update_badge() {
		
		// badge_text is null until initialize has looked it up.
		if (badge_text != null) {
			try {
				String cartSavedStr = addcart.getString("my_cart", "");
				if (!cartSavedStr.isEmpty()) {
					Gson gson = new Gson();
					ArrayList<HashMap<String, Object>> tempCart = gson.fromJson(cartSavedStr, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
					
					int count = tempCart.size();
					if (count > 0) {
						badge_text.setVisibility(View.VISIBLE);
						badge_text.setText(String.valueOf(count));
						} else {
						badge_text.setVisibility(View.GONE);
					}
					} else {
					badge_text.setVisibility(View.GONE);
				}
				} catch (Exception e) {
				badge_text.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Thumbnail grid over maps that hold "img_url". Tapping a thumbnail updates selected_img_pos
	 * and the main image.
	 */
	@SuppressWarnings("deprecation")
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflating without a parent drops the XML root's layout params, so full width and
			// wrapped height are set here.
			View _v = _inflater.inflate(R.layout.image_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT); 
			_v.setLayoutParams(_lp);
			
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear38 = (LinearLayout) _view.findViewById(R.id.linear_item_bg);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final ImageView imageview170 = (ImageView) _view.findViewById(R.id.img_thumb);
			// Every map here holds "img_url", because initializeLogic puts that key for each image
			// entry.
			final String imgUrl = _data.get(_position).get("img_url").toString();
			String loadUrl = imgUrl.replace(" ", "%20"); 
			Picasso.with(ProductViewActivity.this)
			.load(loadUrl)
			.placeholder(R.drawable.placeholder_bg) // Optional: Loading time logo
			.resize(200, 200)                       // TRICK: Force resize to 200x200 (Saves RAM)
			.onlyScaleDown()                        // Safety: Never upscale small images
			.noFade()
			.into(imageview170);
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(10);
			bg.setColor(Color.WHITE);
			
			// The selected thumbnail gets a 4 px red border; the others get a 2 px grey one.
			if ((int) selected_img_pos == _position) {
				bg.setStroke(4, 0xFFD32F2F);
				} else {
				bg.setStroke(2, 0xFFEEEEEE);
			}
			
			linear38.setBackground(bg);
			linear38.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The old position is saved before the update so both cells can be redrawn.
					// For example, moving from 0 to 2 rebinds only cells 0 and 2.
					int previousPos = (int) selected_img_pos;
					selected_img_pos = _position;
					String mainUrl = imgUrl.replace(" ", "%20");
					Picasso.with(ProductViewActivity.this)
					.load(mainUrl)
					.placeholder(R.drawable.icon_load)
					.config(Bitmap.Config.ARGB_8888)
					.priority(Picasso.Priority.HIGH)
					.noFade()
					.into(img_main);
					
					recyclerview1.getAdapter().notifyItemChanged(previousPos);
					recyclerview1.getAdapter().notifyItemChanged((int) selected_img_pos);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Size chips over maps that hold "s_name". The chip at selected_size_pos is filled red with
	 * white text.
	 */
	@SuppressWarnings("deprecation")
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// As with the thumbnails, explicit layout params replace the ones dropped by inflating
			// without a parent.
			View _v = _inflater.inflate(R.layout.size_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT); 
			_v.setLayoutParams(_lp);
			
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			final LinearLayout linear_bg = (LinearLayout) _view.findViewById(R.id.linear_size_bg);
			final TextView txt_name = (TextView) _view.findViewById(R.id.txt_size_name);
			txt_name.setText(_data.get(_position).get("s_name").toString());
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(10);
			// The double selection is compared with the int position, so -1 matches no chip.
			if (selected_size_pos == _position) {
				bg.setColor(0xFFD32F2F);
				linear_bg.setBackground(bg);
				txt_name.setTextColor(Color.WHITE);
				} else {
				bg.setColor(Color.WHITE);
				bg.setStroke(2, 0xFFE0E0E0);
				linear_bg.setBackground(bg);
				txt_name.setTextColor(0xFF212121);
			}
			linear_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// notifyDataSetChanged rebinds every chip, so the old highlight clears and the
					// new one appears.
					selected_size_pos = _position;
					recyclerview2.getAdapter().notifyDataSetChanged();
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	
	/**
	 * Colour chips over maps that hold "c_name". They use the same highlight rules as the size
	 * chips, driven by selected_color_pos.
	 */
	@SuppressWarnings("deprecation")
	public class Recyclerview3Adapter extends RecyclerView.Adapter<Recyclerview3Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview3Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.color_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT); 
			_v.setLayoutParams(_lp);
			
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			final LinearLayout linear_bg = (LinearLayout) _view.findViewById(R.id.linear_color_bg);
			final TextView txt_name = (TextView) _view.findViewById(R.id.txt_color_name);
			txt_name.setText(_data.get(_position).get("c_name").toString());
			
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(10);
			
			// As with sizes, -1 matches no chip, so no colour is highlighted until one is tapped.
			if (selected_color_pos == _position) {
				bg.setColor(0xFFD32F2F);
				linear_bg.setBackground(bg);
				txt_name.setTextColor(Color.WHITE);
				} else {
				bg.setColor(Color.WHITE);
				bg.setStroke(2, 0xFFE0E0E0);
				linear_bg.setBackground(bg);
				txt_name.setTextColor(0xFF212121);
			}
			
			linear_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Storing the tapped position here is what the cart and buy handlers read as
					// the chosen colour.
					selected_color_pos = _position;
					if (recyclerview3.getAdapter() != null) {
						recyclerview3.getAdapter().notifyDataSetChanged();
					}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		} 
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
