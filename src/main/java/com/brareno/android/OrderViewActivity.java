/*
 * Shows one order's invoice screen, built from the launching Intent's extras, and lets the user
 * save or share it, copy its tracking link and cancel the order. onCreate must run initialize
 * before initializeLogic, because initializeLogic starts requests that need the RequestNetwork
 * objects and listeners created in initialize. The net request fills the tracking link and hides
 * the loading dialog. The api object serves both the status check and the cancel request; both
 * reply through _api_request_listener, which tells them apart by tag and updates the shared
 * btn_cancel and textview39. order_id_param is filled at the end of initializeLogic and read later
 * by the dialog's YES handler.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class OrderViewActivity extends AppCompatActivity {
	
	/**
	 * Set from the "order_id" extra as the last step of initializeLogic and read only when YES is
	 * tapped in the cancel dialog. It may be null if the extra is missing.
	 */
	private String order_id_param = "";
	
	/**
	 * Holds one map per invoice line, with string values under six keys. The adapter is given this
	 * same list, so clearing and refilling it and then calling notifyDataSetChanged is enough to
	 * redraw the rows.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private NestedScrollView vscroll2;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private LinearLayout btn_cancel;
	private ImageView imageview1;
	private TextView textview39;
	private LinearLayout linear72;
	private CardView cardview13;
	private Button btn_download_share;
	private CardView cardview14;
	private LinearLayout linear73;
	private TextView textview34;
	private LinearLayout linear74;
	private LinearLayout linear75;
	private RecyclerView recycler_invoice_items;
	private TextView invoice_order_id;
	private TextView invoice_mobile;
	private TextView invoice_name;
	private TextView invoice_address;
	private TextView invoice_cod_tk;
	private TextView textview35;
	private TextView textview36;
	private TextView textview37;
	private LinearLayout linear76;
	private TextView textview38;
	private TextView tracking_url;
	private TextView btn_copy_link;
	
	/**
	 * net sends only the tracking request. api sends both the status request and the cancel
	 * request, and both reply through _api_request_listener.
	 */
	private RequestNetwork net;
	private RequestNetwork api;
	/**
	 * Created on the first _LoadingDialog(true) and reused afterwards. It is dismissed by the
	 * tracking response, the tracking error or onDestroy.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private RequestNetwork.RequestListener _net_request_listener;
	private RequestNetwork.RequestListener _api_request_listener;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, or every findViewById call would return null.
		setContentView(R.layout.order_view);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		vscroll2 = findViewById(R.id.vscroll2);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		btn_cancel = findViewById(R.id.btn_cancel);
		imageview1 = findViewById(R.id.imageview1);
		textview39 = findViewById(R.id.textview39);
		linear72 = findViewById(R.id.linear72);
		cardview13 = findViewById(R.id.cardview13);
		btn_download_share = findViewById(R.id.btn_download_share);
		cardview14 = findViewById(R.id.cardview14);
		linear73 = findViewById(R.id.linear73);
		textview34 = findViewById(R.id.textview34);
		linear74 = findViewById(R.id.linear74);
		linear75 = findViewById(R.id.linear75);
		recycler_invoice_items = findViewById(R.id.recycler_invoice_items);
		invoice_order_id = findViewById(R.id.invoice_order_id);
		invoice_mobile = findViewById(R.id.invoice_mobile);
		invoice_name = findViewById(R.id.invoice_name);
		invoice_address = findViewById(R.id.invoice_address);
		invoice_cod_tk = findViewById(R.id.invoice_cod_tk);
		textview35 = findViewById(R.id.textview35);
		textview36 = findViewById(R.id.textview36);
		textview37 = findViewById(R.id.textview37);
		linear76 = findViewById(R.id.linear76);
		textview38 = findViewById(R.id.textview38);
		tracking_url = findViewById(R.id.tracking_url);
		btn_copy_link = findViewById(R.id.btn_copy_link);
		net = new RequestNetwork(this);
		api = new RequestNetwork(this);
		
		// The 150 ms press-scale animation is started, but finish() follows straight away, so the
		// screen closes while it plays.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				finish();
			}
		});
		
		// Only opens the confirmation dialog; the cancel request is sent from that dialog's YES
		// button.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(scaleX, scaleY);
				animatorSet.start();
				_InfoDialogView("Cancel order", "Are you sure you want to cancel this order?");
			}
		});
		
		btn_download_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Captures the invoice card as a bitmap, stores it as a JPEG through MediaStore
				// and then offers it for sharing.
				View v1 = cardview13;
				
				// ইমেজ তৈরি করার প্রসেস
				int w = v1.getWidth();
				int h = v1.getHeight();
				
				// The card must already be laid out, because Bitmap.createBitmap rejects a width
				// or height of 0. This call sits outside the try block below.
				Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				
				// ব্যাকগ্রাউন্ড সাদা করার চেষ্টা
				android.graphics.drawable.Drawable bgDrawable = v1.getBackground();
				// JPEG has no alpha channel, so the card's background, or solid white when it has
				// none, is painted first and the card is drawn on top of it.
				if (bgDrawable != null) {
					bgDrawable.draw(c);
				} else {
					c.drawColor(0xFFFFFFFF);
				}
				
				v1.draw(c);
				
				try {
					// The millisecond timestamp gives each save its own display name.
					String fileName = "Invoice_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
					android.content.ContentValues values = new android.content.ContentValues();
					values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
					values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// MediaStore uses RELATIVE_PATH, available from Android 10, to choose the
					// folder under shared storage.
					values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Brareno/Invoice");
					
					// insert returns null when the row cannot be created; in that case nothing is
					// written and no message is shown.
					android.net.Uri uri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					
					if (uri != null) {
						java.io.OutputStream out = getContentResolver().openOutputStream(uri);
						// JPEG quality 100 is the highest setting, giving the sharpest text at the
						// largest file size.
						b.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						
						_showSnackbar("Invoice Saved to Gallery!");
						
						// শেয়ার করার অপশন
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(shareIntent, "Share Invoice via"));
					}
					
				} catch (Exception e) {
					_showSnackbar("Something went wrong. Please try again");
				}
			}
		});
		
		// Handles the tracking reply. The loading dialog is dismissed first, whatever the body
		// contains.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				_LoadingDialog(false);
				try {
					org.json.JSONObject obj = new org.json.JSONObject(_param2);
					TextView urlText = findViewById(R.id.tracking_url);
					TextView copyBtn = findViewById(R.id.btn_copy_link);
					
					// getString throws if the "status" key is absent; the catch below then shows
					// the fallback text. Any status other than "success" leaves the views as they
					// were.
					if (obj.getString("status").equals("success")) {
						final String link = obj.optString("tracking_link", "");
						
						// optString returns the text "null" for a JSON null value, so that case is
						// treated as no link, the same as a missing or empty value.
						if (link != null && !link.isEmpty() && !link.equals("null")) {
							urlText.setText(link);
							urlText.setTextColor(0xFFFF0000);
							
							copyBtn.setVisibility(android.view.View.VISIBLE);
							// The click handler captures this final link value, so a later reply
							// would need to set a new listener to change what is copied.
							copyBtn.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(android.view.View v) {
									ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									ClipData clip = ClipData.newPlainText("link", link);
									clipboard.setPrimaryClip(clip);
									_showSnackbar("\u09b2\u09bf\u0982\u0995 \u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7!");
								}
							});
						} else {
							// With no usable link, the fixed message is shown instead and the copy
							// button is removed from the layout.
							urlText.setText("আপনার লিংকটি খুব দ্রুত পরিবর্তন করা হবে।");
							copyBtn.setVisibility(android.view.View.GONE);
						}
					}
				} catch (Exception e) {
					// On a parse failure only the text is replaced; the copy button's visibility
					// is left as it was.
					TextView urlText = findViewById(R.id.tracking_url);
					urlText.setText("আপনার লিংকটি খুব দ্রুত পরিবর্তন করা হবে।");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On a network error the only change is hiding the loader; the tracking views keep
				// their layout defaults.
				_LoadingDialog(false);
			}
		};
		// Handles both the GET_STATUS and CANCEL_REQ replies. The status block runs for any reply
		// that carries an order_status key, whichever tag it has.
		_api_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				
				try {
					Gson gson = new Gson();
					// অর্ডার ডিটেইলস আনার চেষ্টা করছি
					HashMap<String, Object> respMap = gson.fromJson(_response, new TypeToken<HashMap<String, Object>>() {}.getType());
					
					if (respMap != null && respMap.containsKey("order_status")) {
						String status = String.valueOf(respMap.get("order_status"));
						
						// There are three cases. "Pending" gives a full-strength, clickable
						// button; "Cancelled" gives a dimmed, disabled one; any other value hides
						// the button. The match is case-sensitive, so "pending" is hidden.
						if (status.equals("Pending")) {
							// পেন্ডিং হলে ক্যানসেল বাটন স্বাভাবিক
							btn_cancel.setVisibility(View.VISIBLE);
							btn_cancel.setAlpha(1.0f); // পুরো উজ্জ্বল
							btn_cancel.setEnabled(true); // ক্লিক চালু
							textview39.setText("Cancel");
						}
						else if (status.equals("Cancelled")) {
							// যদি আগেই ক্যানসেল করা থাকে
							btn_cancel.setVisibility(View.VISIBLE);
							btn_cancel.setAlpha(0.8f); // কিছুটা ঝাপসা
							btn_cancel.setEnabled(false); // ক্লিক বন্ধ
							textview39.setText("Cancelled");
						}
						else {
							// অন্য স্ট্যাটাসে বাটন লুকানো থাকবে
							btn_cancel.setVisibility(View.GONE);
						}
					}
					
					// ক্যানসেল করার পর যদি সার্ভার থেকে সাকসেস মেসেজ আসে
					if (_tag.equals("CANCEL_REQ")) {
						if (_response.contains("success")) {
							_showSnackbar("Order Cancelled Successfull");
							// ইউআই আপডেট করে দেওয়া
							btn_cancel.setAlpha(0.8f);
							btn_cancel.setEnabled(false);
							textview39.setText("Cancelled");
						}
					}
					
				} catch (Exception e) {
					// এরর হলে কিছু করার দরকার নেই, আগের স্ট্যাটাস থাকবে
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	/**
	 * Styles the views, fills the invoice from the Intent extras, then starts both network
	 * requests.
	 */
	private void initializeLogic() {
		// ন্যাভিগেশন বার সেট করা
		this.getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		
		// ১. ব্যাক বাটন ডিজাইন
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#18FFFFFF"));
		shape.setCornerRadius(100);
		btn_back.setBackground(shape);
		
		// Pixels per dp. At density 2.0, for example, the 16 dp radius below becomes 32 px.
		float dp = getResources().getDisplayMetrics().density;
		
		// ২. কার্ডের ডিজাইন
		try {
			int[] cardIds = {R.id.cardview13, R.id.cardview14};
			for (int id : cardIds) {
				CardView card = (CardView) findViewById(id);
				if (card != null) {
					card.setCardElevation(0f); // নিচের ছায়া বন্ধ
					card.setMaxCardElevation(0f);
					float r = 16 * dp;
					card.setRadius(r);
					card.setPreventCornerOverlap(false);
					card.setUseCompatPadding(false);
					
					GradientDrawable cardBg = new GradientDrawable();
					cardBg.setColor(Color.WHITE);
					cardBg.setCornerRadius(r);
					// The 1.5 dp stroke is truncated to whole pixels; at density 3.0 it becomes
					// (int) 4.5 = 4 px.
					cardBg.setStroke((int)(1.5 * dp), Color.parseColor("#EEEEEE"));
					card.setBackground(cardBg);
				}
			}
		} catch (Exception e) {}
		
		// ৩. মাঝখানের হেডার ঢালাই
		try {
			LinearLayout headerLin = (LinearLayout) findViewById(R.id.linear75);
			GradientDrawable headerBg = new GradientDrawable();
			headerBg.setColor(Color.parseColor("#F1F3F4"));
			float radius = 12 * dp;
			// শুধু উপরের দিক রাউন্ডেড
			headerBg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
			headerLin.setBackground(headerBg);
		} catch (Exception e) {}
		
		// ৪. ডাউনলোড বাটন ঢালাই
		Button downBtn = findViewById(R.id.btn_download_share);
		GradientDrawable downShape = new GradientDrawable();
		downShape.setColor(Color.parseColor("#4CAF50"));
		downShape.setCornerRadius(dp * 27);
		downBtn.setBackground(downShape);
		downBtn.setElevation(0f);
		
		// ৫. ট্র্যাকিং ইউআরএল এর লাইন ফাটানোর জন্য
		TextView urlView = findViewById(R.id.tracking_url);
		urlView.setSingleLine(false);    // একাধিক লাইন ব্যবহার করবে
		urlView.setEllipsize(null);      // ইউআরএল কেটে ফেলবে না
		
		// ৬. কপি বাটন লাল বাটনের মতো করে ঢালাই দেওয়া
		TextView copyBtn = findViewById(R.id.btn_copy_link);
		copyBtn.setTextColor(Color.parseColor("#D32F2F")); // লাল রঙের লেখা
		
		GradientDrawable redShape = new GradientDrawable();
		redShape.setColor(Color.parseColor("#FFEBEE")); // হালকা লাল ব্যাকগ্রাউন্ড
		redShape.setCornerRadius(8 * dp);
		copyBtn.setBackground(redShape);
		copyBtn.setPadding((int)(15*dp), (int)(8*dp), (int)(15*dp), (int)(8*dp));
		
		// ৭. ডেটা রিসিভ
		String oID = getIntent().getStringExtra("order_id");
		String name = getIntent().getStringExtra("name");
		String mobile = getIntent().getStringExtra("phone");
		String address = getIntent().getStringExtra("address");
		String itemsJsonString = getIntent().getStringExtra("items_json");
		double totalBillValue = 0.0;
		try {
			if (getIntent().hasExtra("total_bill")) {
				// The value is read as an Object and turned into text, so a String, Double or
				// Integer extra all parse. A non-numeric value throws and the total falls back to
				// 0.0.
				totalBillValue = Double.parseDouble(String.valueOf(getIntent().getExtras().get("total_bill")));
			}
		} catch (Exception e) { totalBillValue = 0.0; }
		
		// ৮. ইউআই এ ডেটা সেট করা
		try {
			TextView txtOrdId = (TextView) findViewById(R.id.invoice_order_id);
			TextView txtName = (TextView) findViewById(R.id.invoice_name);
			TextView txtMob = (TextView) findViewById(R.id.invoice_mobile);
			TextView txtAddr = (TextView) findViewById(R.id.invoice_address);
			TextView txtPrice = (TextView) findViewById(R.id.invoice_cod_tk);
			
			txtOrdId.setText("Order ID: #" + (oID != null ? oID : ""));
			txtName.setText("Name: " + (name != null ? name : ""));
			txtMob.setText("Mobile: " + (mobile != null ? mobile : ""));
			txtAddr.setText("Address: " + (address != null ? address : ""));
			// Two decimals in the default locale; for example 1250.5 is shown as "1250.50".
			txtPrice.setText("COD TK : " + String.format("%.2f", totalBillValue));
			
		} catch (Exception e) {}
		
		// ৯. প্রোডাক্ট লিস্ট রিসাইকেলার ভিউতে বসানো
		try {
			RecyclerView itemRV = (RecyclerView) findViewById(R.id.recycler_invoice_items);
			itemRV.setLayoutManager(new LinearLayoutManager(this));
			
			// An absent, empty or literal "null" JSON string leaves the list and the adapter
			// untouched.
			if (itemsJsonString != null && !itemsJsonString.isEmpty() && !itemsJsonString.equals("null")) {
				org.json.JSONArray jArray = new org.json.JSONArray(itemsJsonString);
				data.clear();
				for (int i = 0; i < jArray.length(); i++) {
					org.json.JSONObject obj = jArray.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<>();
					// Every value is stored as a string, with defaults for missing keys. The
					// adapter parses quantity and price back into numbers.
					map.put("product_code", obj.optString("product_code", "N/A"));
					map.put("quantity", obj.optString("quantity", "0"));
					map.put("reseller_price", obj.optString("reseller_price", "0"));
					map.put("product_image", obj.optString("product_image", ""));
					map.put("size", obj.optString("size", "N/A"));
					map.put("color", obj.optString("color", "N/A"));
					data.add(map);
				}
				
				// The adapter is attached once; on later runs the shared list is redrawn instead
				// of replacing the adapter.
				if (itemRV.getAdapter() == null) {
					itemRV.setAdapter(new Recycler_invoice_itemsAdapter(data));
				} else {
					itemRV.getAdapter().notifyDataSetChanged();
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		
		Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf");
		Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");
		
		invoice_order_id.setTypeface(bold, Typeface.BOLD);
		invoice_mobile.setTypeface(regular, Typeface.NORMAL);
		invoice_name.setTypeface(regular, Typeface.NORMAL);
		invoice_address.setTypeface(regular, Typeface.NORMAL);
		invoice_cod_tk.setTypeface(regular, Typeface.BOLD);
		
		textview39.setTypeface(medium, Typeface.NORMAL);
		
		// This anonymous GradientDrawable adds getIns so the radius (60 px) and colour can be set
		// inside one expression.
		btn_cancel.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b)
			{
				setCornerRadius(a);
				setColor(b);
				return this;
			}
		}.getIns(60, 0xFFFFFFFF));
		
		// ডিফল্টভাবে এটি গোপন রাখা হবে
		btn_cancel.setVisibility(View.GONE);
		// --- Loader & Real API Request ---
		_LoadingDialog(true); // লোডিং শুরু হবে
		
		// প্রথম রাউন্ড: ট্র্যাকিং ইউআরএল আনা
		java.util.HashMap<String, Object> trackParams = new java.util.HashMap<>();
		// oID is inserted into the query string as-is; if it is null, the text "null" is sent.
		trackParams.put("order_id", oID);
		net.setParams(trackParams, 1);
		net.startRequestNetwork("GET", "https://orders.example/get_tracking.php?order_id=" + oID, "TRACK", _net_request_listener);
		
		// সেকেন্ড রাউন্ড: অর্ডারের স্ট্যাটাস চেক করা
		java.util.HashMap<String, Object> statusParams = new java.util.HashMap<>();
		statusParams.put("order_id", oID);
		api.setParams(statusParams, 0);
		// The status request uses the tag "GET_STATUS". The listener gives no special branch to
		// that tag and relies only on the order_status key.
		api.startRequestNetwork("POST", "https://orders.example/update_status_api.php", "GET_STATUS", _api_request_listener);
		// বাটনের ডিজাইন ঠিক করা (গ্রিন কালারের রিপল এফেক্ট ব্যাকগ্রাউন্ড)
		GradientDrawable maskShape = new GradientDrawable();
		// ক্লিক করলে যেভাবে রিপল জাগবে, তার ব্যাকগ্রাউন্ড কালার
		maskShape.setColor(Color.parseColor("#4CAF50")); // আপনার বাটনের কালার
		maskShape.setCornerRadius(27); // বাটনটি রাউন্ড হওয়ার কারণ
		
		// ক্লিক করলে স্ক্রিনে যেভাবে ওভারলে হবে তার কালার
		android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
				new int[][]{new int[]{}},
				new int[]{Color.parseColor("#40FFFFFF")} // ক্লিক করলে সাদাটে ঢেউ হবে
		);
		
		// RippleDrawable তৈরি করা
		android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(
				rippleColor,
				maskShape, // এখানে আপনার বাটনের ব্যাকগ্রাউন্ড দিতে হবে
				null
		);
		
		// বাটনে রিপল ড্রয়েবল সেট করা
		btn_download_share.setBackground(rippleDrawable);
		btn_download_share.setClickable(true);
		btn_download_share.setFocusable(true);

		// অর্ডার আইডি কপি করার জন্য
		invoice_order_id.setTextIsSelectable(true);
		invoice_order_id.setFocusable(true);
		invoice_order_id.setFocusableInTouchMode(true);

		// tracking_url (ইউআরএল) কপি করার জন্য
		tracking_url.setTextIsSelectable(true);
		tracking_url.setFocusable(true);
		tracking_url.setFocusableInTouchMode(true);
		
		// Assigned after the requests have started, but before any dialog click can read it.
		order_id_param = getIntent().getStringExtra("order_id");
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismisses the loader so its window is not left attached to a destroyed activity.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * With true, shows a title-less, non-cancelable dialog with a pulsing circle; with false,
	 * dismisses it if one was ever created.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			}
			UptimeLoadingDialog.show();
			// The content view is set after every show(), so each call inflates a fresh loading
			// layout and starts a new animation on it.
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			// রিপল ভিউ নিয়ে আসা
			android.view.View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			rippleView.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b)
				{
					setCornerRadius(a);
					setColor(b);
					return this;
				}
			}.getIns(300, 0x40FFFFFF));
			
			// “বড় হওয়ার” (Scaling) অ্যানিমেশন
			android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(
					0.7f, 1.6f, 0.7f, 1.6f, // শুরু থেকে শেষ স্কেল
					android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
					android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
			);
			scale.setDuration(1200);
			scale.setRepeatCount(android.view.animation.Animation.INFINITE);
			scale.setRepeatMode(android.view.animation.Animation.RESTART);
			
			// “আবছা হওয়ার” (Fading) অ্যানিমেশন
			android.view.animation.AlphaAnimation fade = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(1200);
			fade.setRepeatCount(android.view.animation.Animation.INFINITE);
			fade.setRepeatMode(android.view.animation.Animation.RESTART);
			
			// অ্যানিমেশন দুটো একসাথে করা
			android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(fade);
			set.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
			
			rippleView.startAnimation(set);
			
		} else {
			// Does nothing if the dialog was never created, so onDestroy can call this without a
			// check.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Builds the confirmation dialog; only YES sends the cancel request.
	 */
	public void _InfoDialogView(final String _title, final String _msg) {
		final AlertDialog NewCustomDialog = new AlertDialog.Builder(this).create();
		
		android.view.LayoutInflater inflater = getLayoutInflater();
		android.view.View dialogLayout = inflater.inflate(R.layout.brareno_dialog, null);
		NewCustomDialog.setView(dialogLayout);
		NewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		// ভিউগুলো খুঁজে বের করা
		TextView dialogTitle = dialogLayout.findViewById(R.id.dialog_title);
		TextView dialogMessage = dialogLayout.findViewById(R.id.dialog_message);
		TextView noButton = dialogLayout.findViewById(R.id.dialog_no_button);
		TextView yesButton = dialogLayout.findViewById(R.id.dialog_yes_button);
		
		yesButton.setTextColor(0xFF4CAF50);
		// White fill, light-green ripple, 28 px corners and a zero-width stroke.
		_viewGraphics(yesButton, 0xFFFFFFFF, 0xFFC8E6C9, 28, 0, 0);
		noButton.setTextColor(0xFFF44336);
		_viewGraphics(noButton, 0xFFFFFFFF, 0xFFFFCDD2, 28, 0, 0);
		
		dialogTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		dialogMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_regular.ttf"), Typeface.NORMAL);
		yesButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		noButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf"), Typeface.NORMAL);
		
		// ডেটা সেট করা
		dialogTitle.setText(_title);
		dialogMessage.setText(_msg);
		yesButton.setText("YES");
		noButton.setText("NO");
		
		// ক্লিক লিসেনার (YES-এ আপনার ওয়েব লজিক এবং NO-এ ডায়ালগ ক্লোজ)
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends order_id and status "Cancelled" under the tag CANCEL_REQ. The dialog
				// closes at once, without waiting for the reply, and no loader is shown.
				HashMap<String, Object> map = new HashMap<>();
				// String.valueOf turns a null order_id_param into the text "null".
				map.put("order_id", String.valueOf(order_id_param));
				map.put("status", "Cancelled");
				api.setParams(map, 0);
				api.startRequestNetwork("POST", "https://orders.example/update_status_api.php", "CANCEL_REQ", _api_request_listener);
				
				if (NewCustomDialog != null) NewCustomDialog.dismiss();
			}
		});
		
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewCustomDialog.dismiss();
			}
		});
		
		NewCustomDialog.setCancelable(true);
		NewCustomDialog.show();
	}
	/**
	 * Gives a view a filled, rounded shape that shows a ripple in _onRipple when pressed. The
	 * radius and stroke width arrive as doubles; the stroke width is truncated to whole pixels.
	 */
	public void _viewGraphics(final View _view, final int _onFocus, final int _onRipple, final double _radius, final double _stroke, final int _strokeColor) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(_onFocus);
		gd.setCornerRadius((float)_radius);
		gd.setStroke((int) _stroke, _strokeColor);
		android.graphics.drawable.RippleDrawable rd = new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(_onRipple), gd, null);
		_view.setBackground(rd);
	}
	
	
	public void _showSnackbar(final String _text) {
		com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), _text, com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		android.view.View snackbarView = snackbar.getView();
		// The cast relies on the snackbar view carrying FrameLayout layout params; if it does not,
		// this line throws ClassCastException.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) snackbarView.getLayoutParams();
		
		// The margins are in pixels: 20 on each side and 100 at the bottom to lift the bar.
		params.setMargins(20, 0, 20, 100);
		snackbarView.setLayoutParams(params);
		
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor("#322F35"));
		gd.setCornerRadius(15f);
		snackbarView.setBackground(gd);
		snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
		// The Close action dismisses the bar before its long timeout ends.
		snackbar.setAction("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		
		// snackbar_text is the message TextView inside the Material Snackbar layout.
		android.widget.TextView textView = (android.widget.TextView) snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		
		snackbar.show();
	}
	
	/**
	 * Shows one row per invoice line. Each bind looks its views up again, because ViewHolder keeps
	 * no view references.
	 */
	public class Recycler_invoice_itemsAdapter extends RecyclerView.Adapter<Recycler_invoice_itemsAdapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recycler_invoice_itemsAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _position) {
			// Inflated without a parent, so the layout params are set by hand to make each row
			// fill the list's width.
			android.view.View _view = getLayoutInflater().inflate(R.layout.order_view_item, null);
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			android.view.View _view = _holder.itemView;
			
			// ভিউগুলো খুঁজে বের করা (আপনার লেআউট অনুযায়ী আইডি)
			CardView cardview2 = (CardView) _view.findViewById(R.id.cardview2);
			LinearLayout linear54 = (LinearLayout) _view.findViewById(R.id.linear54);
			TextView item_price = (TextView) _view.findViewById(R.id.item_price);
			ImageView item_img = (ImageView) _view.findViewById(R.id.item_img);
			TextView item_code = (TextView) _view.findViewById(R.id.item_code);
			TextView item_details = (TextView) _view.findViewById(R.id.item_details);
			TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			TextView qty_txt = (TextView) _view.findViewById(R.id.qty_txt);
			
			// ডেটা আনা
			HashMap<String, Object> item = data.get(_position);
			
			// আইটেমের ব্যাকগ্রাউন্ড সেট করা
			android.graphics.drawable.GradientDrawable itemBg = new android.graphics.drawable.GradientDrawable();
			itemBg.setColor(Color.WHITE);
			itemBg.setStroke(1, Color.parseColor("#EEEEEE"));
			_view.setBackground(itemBg);
			
			try {
				// কোড সেট করা
				String code = item.containsKey("product_code") ? item.get("product_code").toString() : "Not applicable";
				((TextView)_view.findViewById(R.id.item_code)).setText("Code: " + code);

				// সাইজ এবং কালার সেট করা
				String sz = item.containsKey("size") ? item.get("size").toString() : "Not applicable";
				String clr = item.containsKey("color") ? item.get("color").toString() : "Not applicable";
				((TextView)_view.findViewById(R.id.item_details)).setText("Size: " + sz);
				((TextView)_view.findViewById(R.id.textview2)).setText("Color: " + clr);

				// পরিমাণ এবং একক দাম
				double qtyVal = Double.parseDouble(item.containsKey("quantity") ? item.get("quantity").toString() : "0");
				double priceVal = Double.parseDouble(item.containsKey("reseller_price") ? item.get("reseller_price").toString() : "0");
				((TextView)_view.findViewById(R.id.qty_txt)).setText("Qty: " + (int)qtyVal + " x " + (int)priceVal);

				// প্রাইস সেট করা
				TextView priceTxt = (TextView)_view.findViewById(R.id.item_price);
				// The line total is quantity times unit price, followed by a fixed suffix
				// character.
				priceTxt.setText(new java.text.DecimalFormat("0").format(qtyVal * priceVal) + "\u09f3");

				// ছবি লোড
				String imgUrl = item.containsKey("product_image") ? item.get("product_image").toString() : "";
				if (!imgUrl.isEmpty()) {
					// fit() resizes to the ImageView's measured size. The same placeholder is
					// shown while loading and after a failed load.
					Picasso.with(OrderViewActivity.this).load(imgUrl).fit().centerCrop()
							.placeholder(R.drawable.placeholder_bg)
							.error(R.drawable.placeholder_bg).into((ImageView)_view.findViewById(R.id.item_img));
				} else {
					((ImageView)_view.findViewById(R.id.item_img)).setImageResource(R.drawable.placeholder_bg);
				}
			} catch (Exception e) {}
			
			// This is outside the try, so the bold font is applied even when filling the row
			// failed.
			item_price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf"), Typeface.BOLD);
		}
		
		@Override
		public int getItemCount() {
			// Counts the list passed to the constructor, which is the same list onBindViewHolder
			// reads from.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
