/*
 * Shows the shopping cart saved as JSON under the "my_cart" key in the "addcart" preferences, and
 * lets the user change quantities or delete items. Every edit is written straight back to that
 * key, and the bottom total is recomputed. Checkout fetches the product list, checks each cart
 * item's quantity against its stock and copies pricing fields onto the item. It then opens
 * CheckOutActivity with the cart as "order_data" JSON. cart_list is the state that the adapter
 * rows, the total and the checkout all share, and rows read and change it by position.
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
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class CartProductActivity extends AppCompatActivity {
	
	
	/**
	 * One map per cart item, with keys such as name, price, qty, size, color, image and
	 * product_id. initializeLogic replaces this list with the parsed cart.
	 */
	private ArrayList<HashMap<String, Object>> cart_list = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout linear5;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private LinearLayout not_available_linear;
	private RecyclerView recyclerview1;
	private TextView textview_not_available_txt;
	private LinearLayout linear_bottombar;
	private LinearLayout linear4;
	private LinearLayout check_button;
	private TextView textview1;
	private TextView total_price_count;
	private TextView textview3;
	
	/**
	 * Created on first use and reused on later shows, so its one-time window setup runs only once.
	 */
	private ProgressDialog UptimeLoadingDialog;
	/**
	 * Holds the cart as a JSON array string under "my_cart", which every quantity change and
	 * delete rewrites.
	 */
	private SharedPreferences addcart;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.cart_product);
		// initialize must run before initializeLogic, which reads the views and addcart that it
		// assigns.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		linear5 = findViewById(R.id.linear5);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview1 = findViewById(R.id.imageview1);
		not_available_linear = findViewById(R.id.not_available_linear);
		recyclerview1 = findViewById(R.id.recyclerview1);
		textview_not_available_txt = findViewById(R.id.textview_not_available_txt);
		linear_bottombar = findViewById(R.id.linear_bottombar);
		linear4 = findViewById(R.id.linear4);
		check_button = findViewById(R.id.check_button);
		textview1 = findViewById(R.id.textview1);
		total_price_count = findViewById(R.id.total_price_count);
		textview3 = findViewById(R.id.textview3);
		addcart = getSharedPreferences("addcart", Activity.MODE_PRIVATE);
		net = new RequestNetwork(this);
		
		/* Back button zoom animation */
		btn_back.setOnClickListener(v -> {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
			scaleX.setDuration(150);
			scaleY.setDuration(150);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(scaleX, scaleY);
			set.start();
			// finish() is called right after the animation starts and does not wait for it to end.
			finish();
		});
		
		check_button.setOnClickListener(v -> {
			// Checkout is only attempted for a non-null, non-empty cart. Otherwise only the
			// snackbar below is shown.
			if (cart_list != null && cart_list.size() > 0) {
				// The dialog is opened before the request, and every callback path below closes it
				// again.
				_LoadingDialog(true);
				net.startRequestNetwork("GET", "https://shop.example/fetch_products.php", "A", new RequestNetwork.RequestListener() {
					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> _param) {
						_LoadingDialog(false);
						// Any parse failure in the response, such as a missing stock_quantity,
						// lands in the catch. The catch closes the dialog and says so.
						try {
							Type _t = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
							// Values are parsed as plain Objects, so ids are matched through their
							// String.valueOf text. Both sides must print the same way: "5.0" does
							// not equal "5".
							ArrayList<HashMap<String, Object>> allProducts = new Gson().fromJson(response, _t);
							
							boolean isAllStockAvailable = true;
							String stockErrorProductName = "";
							
							// Check each cart item against the current stock and copy its pricing data
							for (HashMap<String, Object> cartItem : cart_list) {
								String cartProductId = String.valueOf(cartItem.get("product_id"));
								// A missing qty counts as 1. The +/- buttons store qty as text, so
								// "3" parses to 3.0.
								double cartQty = cartItem.containsKey("qty") ? Double.parseDouble(String.valueOf(cartItem.get("qty"))) : 1;
								
								double realStock = 0;
								boolean foundInDb = false;
								
								// Linear scan of every fetched product for each cart item. The
								// first id match wins.
								for (HashMap<String, Object> dbProduct : allProducts) {
									String pId = String.valueOf(dbProduct.get("id"));
									if (pId.equals(cartProductId)) {
										foundInDb = true;
										// A missing stock_quantity becomes the text "null", which
										// throws NumberFormatException and ends up in the catch.
										realStock = Double.parseDouble(String.valueOf(dbProduct.get("stock_quantity")));
										
										if (dbProduct.containsKey("admin_profit")) {
											// The profit is stored back as decimal text, so "12"
											// becomes "12.0". When the key is absent, "0.0" is
											// stored instead.
											cartItem.put("admin_profit", String.valueOf(Double.parseDouble(String.valueOf(dbProduct.get("admin_profit")))));
										} else {
											cartItem.put("admin_profit", String.valueOf(0.0));
										}
										// A missing buying_price or selling_price is stored as the
										// text "null" rather than failing.
										cartItem.put("admin_price", String.valueOf(dbProduct.get("buying_price")));
										cartItem.put("sell_price", String.valueOf(dbProduct.get("selling_price")));
										break;
									}
								}
								
								// Stops at the first item that is not found or is short on stock;
								// for example, stock 2 with qty 3 fails. Items after that one keep
								// their old pricing fields.
								if (!foundInDb || realStock < cartQty) {
									isAllStockAvailable = false;
									stockErrorProductName = String.valueOf(cartItem.get("name"));
									break;
								}
							}
							
							if (isAllStockAvailable) {
								// Fills default product_id and code values so every serialized
								// order item carries both keys.
								for (HashMap<String, Object> item : cart_list) {
									if (!item.containsKey("product_id")) item.put("product_id", "0");
									if (!item.containsKey("code")) item.put("code", "N/A");
								}
								
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CheckOutActivity.class);
								// The pricing fields copied above exist only in memory and in this
								// extra; they are not saved back to "my_cart".
								String jsonData = new Gson().toJson(cart_list);
								intent.putExtra("order_data", jsonData);
								startActivity(intent);
							} else {
								_showSnackbar("Sorry, '" + stockErrorProductName + "' is insufficient in stock!");
							}
							
						} catch (Exception e) {
							_LoadingDialog(false);
							_showSnackbar("Something went wrong. Please try again");
						}
					}
					@Override
					public void onErrorResponse(String tag, String message) {
						_LoadingDialog(false);
						_showSnackbar("Network error. Please try again");
					}
				});
			} else {
				_showSnackbar("Cart is empty");
			}
		});
		
		// Empty listener. The checkout request passes its own inline listener instead.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) { }
			@Override
			public void onErrorResponse(String _param1, String _param2) { }
		};
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		Resources resources = getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		// Pins the font scale to 1.0 so sp text sizes ignore the system font-size setting.
		// updateConfiguration applies this to this activity's resources.
		config.fontScale = 1.0f; 
		createConfigurationContext(config);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		
		GradientDrawable btnBg = new GradientDrawable();
		btnBg.setColor(0x18FFFFFF);
		btnBg.setCornerRadius(100);
		btn_back.setBackground(btnBg);
		
		// The anonymous subclass's getIns chains the setup calls: radius 15, a 2 px light-blue
		// stroke, and a pale-blue fill.
		not_available_linear.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				setCornerRadius(a);
				setStroke(b, c);
				setColor(d);
				return this;
			}
		}.getIns(15, 2, 0xffBBDEFB, 0xffE3F2FD));
		
		not_available_linear.setElevation(2);
		total_price_count.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		
		GradientDrawable bottomBg = new GradientDrawable();
		bottomBg.setColor(Color.WHITE);
		// Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the two top corners are rounded by 50.
		bottomBg.setCornerRadii(new float[]{50, 50, 50, 50, 0, 0, 0, 0});
		bottomBg.setStroke(3, Color.parseColor("#EEEEEE"));
		linear_bottombar.setBackground(bottomBg);
		linear_bottombar.setClipToOutline(true);
		linear_bottombar.setElevation(4);

		// The end of this method replaces this background with a ripple of the same colour and
		// radius.
		GradientDrawable checkBtnBg = new GradientDrawable();
		checkBtnBg.setColor(Color.parseColor("#D32F2F"));
		checkBtnBg.setCornerRadius(25);
		check_button.setBackground(checkBtnBg);

		// Reset first, so an empty or unparsable cart leaves an empty list rather than stale data.
		cart_list = new ArrayList<>();
		String getCartData = addcart.getString("my_cart", "");
		if (!getCartData.isEmpty()) {
			// If parsing throws, the catch swallows it. No adapter is set, and the empty-state
			// view keeps the visibility the layout gave it.
			try {
				cart_list = new Gson().fromJson(getCartData, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				
				// Gson returns null for JSON "null", so null and an empty array both show the
				// empty-state view.
				if (cart_list == null || cart_list.isEmpty()) {
					not_available_linear.setVisibility(View.VISIBLE);
				} else {
					not_available_linear.setVisibility(View.GONE);
					// The adapter receives this same list instance, so removals from cart_list are
					// reflected in getItemCount.
					recyclerview1.setAdapter(new Recyclerview1Adapter(cart_list));
					recyclerview1.setLayoutManager(new LinearLayoutManager(this));
					_calculateTotal();
				}
			} catch (Exception e) {
			}
		} else {
			not_available_linear.setVisibility(View.VISIBLE);
		}
		
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		final int rippleColor = Color.parseColor("#40FFFFFF");
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#D32F2F"));
		shape.setCornerRadius(25);
		// With a null mask, the ripple is clipped to the rounded content shape.
		RippleDrawable ripple = new RippleDrawable(new ColorStateList(
			new int[][]{new int[]{}},
			new int[]{rippleColor}
		), shape, null);
		check_button.setBackground(ripple);
		check_button.setClickable(true);
		check_button.setFocusable(true);
	}
	
	/**
	 * Sums price × qty over all items. For example, price "250" with qty "2" plus price "100" with
	 * qty "1" displays "৳600.00".
	 */
	public void _calculateTotal() {
		Double total = 0.0;
		// The catch sits outside the loop, so an unparsable price or qty stops the sum at that
		// item. The partial total is still shown.
		try {
			if (cart_list != null) {
				for (int i = 0; i < cart_list.size(); i++) {
					double p = Double.parseDouble(String.valueOf(cart_list.get(i).get("price")));
					double q = Double.parseDouble(String.valueOf(cart_list.get(i).get("qty")));
					total += (p * q);
				}
			}
		} catch (Exception e) {}
		// The "0.00" pattern always prints two decimals, so 600 becomes "600.00".
		DecimalFormat df = new DecimalFormat("0.00");
		String formattedPrice = df.format(total);
		total_price_count.setText("৳" + formattedPrice);
	}

	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		ArrayList<HashMap<String, Object>> _data;

		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _v, int _viewType) {
			// Inflating with a null parent drops the root's layout params, so full-width,
			// wrap-height params are set explicitly.
			View _v1 = getLayoutInflater().inflate(R.layout.cart_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v1.setLayoutParams(_lp);
			return new ViewHolder(_v1);
		}

		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;

			LinearLayout linearItemBg = _view.findViewById(R.id.linear_item_bg);
			LinearLayout imgContainer = _view.findViewById(R.id.img_container);
			LinearLayout infoSection = _view.findViewById(R.id.linear22);
			CardView cardview1 = _view.findViewById(R.id.cardview1);
			android.widget.ImageView imgProduct = _view.findViewById(R.id.img_product);
			LinearLayout detailsContainer = _view.findViewById(R.id.linear23);
			TextView txtSize = _view.findViewById(R.id.txt_size);
			TextView txtColor = _view.findViewById(R.id.txt_color);
			LinearLayout headerRow = _view.findViewById(R.id.linear24);
			TextView txtProductName = _view.findViewById(R.id.txt_product_name);
			android.widget.ImageView imgDelete = _view.findViewById(R.id.imageview_delete);
			TextView txtPrice = _view.findViewById(R.id.txt_price);
			LinearLayout qtyContainer = _view.findViewById(R.id.linear_qty_control);
			android.widget.ImageView btnMinus = _view.findViewById(R.id.btn_minus);
			TextView txtQty = _view.findViewById(R.id.txt_quantity);
			android.widget.ImageView btnPlus = _view.findViewById(R.id.btn_plus);

			((TextView)_view.findViewById(R.id.txt_product_name)).setSingleLine(true);
			((TextView)_view.findViewById(R.id.txt_product_name)).setEllipsize(TextUtils.TruncateAt.END);

			GradientDrawable cardBg = new GradientDrawable();
			cardBg.setColor(Color.WHITE);
			cardBg.setCornerRadius(30);
			_view.findViewById(R.id.linear_item_bg).setBackground(cardBg);

			GradientDrawable imgBg = new GradientDrawable();
			imgBg.setColor(Color.parseColor("#F1F3F5"));
			imgBg.setCornerRadius(20);
			_view.findViewById(R.id.img_container).setBackground(imgBg);

			GradientDrawable qtyBg = new GradientDrawable();
			qtyBg.setColor(Color.parseColor("#F8F9FA"));
			qtyBg.setCornerRadius(20);
			_view.findViewById(R.id.linear_qty_control).setBackground(qtyBg);
			_view.findViewById(R.id.btn_plus).setBackgroundResource(0);

			android.widget.ImageView deleteBtn = (android.widget.ImageView) _view.findViewById(R.id.imageview_delete);
			GradientDrawable deleteBg = new GradientDrawable();
			deleteBg.setColor(Color.parseColor("#FFEBEE"));
			deleteBg.setShape(GradientDrawable.OVAL);
			deleteBtn.setBackground(deleteBg);
			deleteBtn.setColorFilter(Color.parseColor("#E53935"), PorterDuff.Mode.SRC_IN);

			TextView quantityText = (TextView) _view.findViewById(R.id.txt_quantity);
			android.widget.ImageView plusBtn = (android.widget.ImageView) _view.findViewById(R.id.btn_plus);
			android.widget.ImageView minusBtn = (android.widget.ImageView) _view.findViewById(R.id.btn_minus);
			
			TextView priceText = (TextView) _view.findViewById(R.id.txt_price);
			priceText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.NORMAL);

			// Reads from cart_list rather than _data. They are the same list instance passed when
			// the adapter was created.
			HashMap<String, Object> currentItem = cart_list.get(_position);
			txtProductName.setText(String.valueOf(currentItem.get("name")));
			// Price is shown as stored, without the two-decimal formatting the total uses.
			txtPrice.setText("৳ " + currentItem.get("price"));
			txtQty.setText(String.valueOf(currentItem.get("qty")));
			
			txtSize.setText("Size: " + currentItem.get("size"));
			txtColor.setText("Color: " + currentItem.get("color"));

			// Spaces in the image URL are encoded as %20 before loading. The placeholder shows
			// until the image arrives.
			Picasso.with(CartProductActivity.this)
					.load(String.valueOf(currentItem.get("image")).replace(" ", "%20"))
					.placeholder(R.drawable.placeholder_bg)
					.into(imgProduct);

			// The item and position are captured at bind time. Quantity is capped at 10: qty "10"
			// shows the snackbar and nothing else changes.
			btnPlus.setOnClickListener(v -> {
				try {
					// qty must be integer text. A value such as "2.0" throws, and the click then
					// does nothing.
					int qty = Integer.parseInt(String.valueOf(currentItem.get("qty")));
					if (qty < 10) {
						qty++;
						currentItem.put("qty", String.valueOf(qty));
						cart_list.set(_position, currentItem);
						addcart.edit().putString("my_cart", new Gson().toJson(cart_list)).apply();
						// Rebinding the row makes it show the new qty, and the total is then
						// recomputed from the updated list.
						recyclerview1.getAdapter().notifyItemChanged(_position);
						_calculateTotal();
					} else {
						_showSnackbar("Maximum 10 orders allowed");
					}
				} catch(Exception e){}
			});

			btnMinus.setOnClickListener(v -> {
				try {
					int qty = Integer.parseInt(String.valueOf(currentItem.get("qty")));
					// Quantity never goes below 1, and pressing minus at 1 does nothing, with no
					// message.
					if (qty > 1) {
						qty--;
						currentItem.put("qty", String.valueOf(qty));
						cart_list.set(_position, currentItem);
						addcart.edit().putString("my_cart", new Gson().toJson(cart_list)).apply();
						recyclerview1.getAdapter().notifyItemChanged(_position);
						_calculateTotal();
					}
				} catch(Exception e){}
			});

			imgDelete.setOnClickListener(v -> {
				// Removes by the position captured when the row was bound. notifyDataSetChanged
				// below rebinds every row so the captured positions match the shortened list.
				cart_list.remove(_position);
				addcart.edit().putString("my_cart", new Gson().toJson(cart_list)).apply();
				recyclerview1.getAdapter().notifyDataSetChanged();
				_calculateTotal();
				_showSnackbar("Item removed from the cart");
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
	
	public void _showSnackbar(String _message) {
		final Snackbar snackbar = Snackbar.make(
				findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);

		View snackView = snackbar.getView();
		// The cast assumes the snackbar view sits in a FrameLayout. The margins add 20 px on each
		// side and lift it 100 px from the bottom.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackView.getLayoutParams();
		params.setMargins(20, 0, 20, 100);
		snackView.setLayoutParams(params);

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#322F35"));
		bg.setCornerRadius(15f);
		snackView.setBackground(bg);

		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The "Close" action only dismisses the snackbar; otherwise it hides after LENGTH_LONG.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		((TextView) snackView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
		snackbar.show();
	}
	
	@Override
	protected void onDestroy() {
		// Closes any open loading dialog so it does not outlive the activity's window.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Passing true shows a borderless dialog with a pulsing circle, and false dismisses it if it
	 * was ever created.
	 */
	public void _LoadingDialog(final boolean _visibility) {
		if (_visibility) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				// requestWindowFeature has to happen before the dialog is first shown, which is
				// why it is in the creation branch.
				UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			UptimeLoadingDialog.show();
			// setContentView after show() replaces the dialog's default content with the loading
			// layout, and ripple_view is looked up in that layout.
			UptimeLoadingDialog.setContentView(R.layout.loading);

			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			// Radius 300 renders as a circle for a view up to 600 px across; larger views get
			// rounded-rectangle corners.
			GradientDrawable circleShape = new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					setCornerRadius(radius);
					setColor(color);
					return this;
				}
			}.getIns(300, 0x40FFFFFF);

			rippleView.setBackground(circleShape);
			
			// Scales from 70% to 160% around the view's centre while the alpha below fades from 1
			// to 0. Over the same 1200 ms this gives an expanding, fading pulse.
			ScaleAnimation scaleAnim = new ScaleAnimation(
					0.7f, 1.6f, 
					0.7f, 1.6f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f
			);
			scaleAnim.setDuration(1200);
			// INFINITE with RESTART replays each pulse from its start values rather than reversing
			// it.
			scaleAnim.setRepeatCount(Animation.INFINITE);
			scaleAnim.setRepeatMode(Animation.RESTART);
			
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(1200);
			alphaAnim.setRepeatCount(Animation.INFINITE);
			alphaAnim.setRepeatMode(Animation.RESTART);
			
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);

			animSet.setInterpolator(new AccelerateDecelerateInterpolator());
			// A new animation set is built and started on every show call, restarting the pulse.
			rippleView.startAnimation(animSet);
		} else {
			if (UptimeLoadingDialog != null) UptimeLoadingDialog.dismiss();
		}
	}

}
