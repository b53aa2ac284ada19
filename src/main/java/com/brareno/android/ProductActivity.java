/*
 * Builds a shop screen with three server-fed sections: a horizontal category strip, a two-column
 * grid of popular in-stock products and a two-column grid of in-stock products with the highest
 * ids. Each section shows shimmer placeholders until its own request answers. initialize binds
 * views and creates three request listeners. initializeLogic styles the placeholders, starts the
 * three GET requests and opens a loading dialog that the handlers close. Parsed rows go into list
 * fields that the inner adapters read by position. Pull-to-refresh repeats the requests, and
 * product cards toggle favorites or open a detail screen.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

public class ProductActivity extends AppCompatActivity {
	
	private LinearLayout linear_toolbar;
	private LinearLayout main_body;
	private LinearLayout linear_bottombar;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private LinearLayout btn_saved;
	private ImageView imageview1;
	private ImageView imageview3;
	private SwipeRefreshLayout swiperefreshlayout1;
	private NestedScrollView vscroll2;
	private LinearLayout linear10;
	private LinearLayout linear4;
	/**
	 * Placeholder strip for the categories; the categories handler hides it and shows
	 * recyclerview1 in its place.
	 */
	private HorizontalScrollView hscroll2;
	private RecyclerView recyclerview1;
	private LinearLayout linear11;
	/**
	 * linear13 and linear16 hold the popular-products placeholders; the popular handler sets both
	 * to GONE once it has a result.
	 */
	private LinearLayout linear13;
	private LinearLayout linear16;
	private RecyclerView recyclerview2;
	private LinearLayout linear12;
	/**
	 * linear17 and linear28 hold the new-arrivals placeholders; the products handler hides them on
	 * success, on an empty or unparsable answer, and on a network error.
	 */
	private LinearLayout linear17;
	private LinearLayout linear28;
	private RecyclerView recyclerview3;
	private LinearLayout btn_seeall;
	private TextView textview1;
	private TextView textview2;
	private LinearLayout linear44;
	/**
	 * These five shimmers are stopped by the categories handler and restarted on refresh; they are
	 * also the five views that get a white rounded background at the end of initializeLogic.
	 */
	private ShimmerFrameLayout shimmer_frame_layout45;
	private ShimmerFrameLayout shimmer_frame_layout56;
	private ShimmerFrameLayout shimmer_frame_layout54;
	private ShimmerFrameLayout shimmer_frame_layout77;
	private ShimmerFrameLayout shimmer_frame_layout73;
	private LinearLayout linear46;
	private View view47;
	private View view48;
	private LinearLayout linear98;
	private View linear99;
	private View view52;
	private LinearLayout linear82;
	private View linear96;
	private View view56;
	private LinearLayout linear78;
	private View linear79;
	private View linear80;
	private LinearLayout linear74;
	private View linear75;
	private View linear76;
	private TextView textview7;
	private TextView textview8;
	/**
	 * shimmer_1 to shimmer_4 are stopped by the popular-products handler once its grid is filled.
	 */
	private ShimmerFrameLayout shimmer_1;
	private ShimmerFrameLayout shimmer_2;
	private CardView cardview5;
	private LinearLayout linear_shimmer_1;
	private View view_img_1;
	private View view12;
	private View view13;
	private CardView cardview6;
	private LinearLayout linear_shimmer_2;
	private View view_img_2;
	private View view14;
	private View view15;
	private ShimmerFrameLayout shimmer_3;
	private ShimmerFrameLayout shimmer_4;
	private CardView cardview7;
	private LinearLayout linear_shimmer_3;
	private View view_img_3;
	private View view17;
	private View view18;
	private CardView cardview8;
	private LinearLayout linear_shimmer_4;
	private View view_img_4;
	private View view19;
	private View view20;
	private TextView textview9;
	private TextView textview10;
	/**
	 * Despite the name, this field and linear19, linear29 and linear30 are ShimmerFrameLayouts;
	 * the products handler stops all four after filling the new-arrivals grid.
	 */
	private ShimmerFrameLayout linear18;
	private ShimmerFrameLayout linear19;
	private CardView cardview9;
	private LinearLayout linear20;
	private View linear21;
	private View linear22;
	private View linear23;
	private CardView cardview10;
	private LinearLayout linear24;
	private View linear25;
	private View linear26;
	private View linear27;
	private ShimmerFrameLayout linear29;
	private ShimmerFrameLayout linear30;
	private CardView cardview11;
	private LinearLayout linear31;
	private View linear32;
	private View linear33;
	private View linear34;
	private CardView cardview12;
	private LinearLayout linear35;
	private View linear36;
	private View linear37;
	private View linear38;
	private TextView see_allTxt;
	private LinearLayout navigation_bar;
	private LinearLayout btn_home;
	private LinearLayout btn_search;
	private LinearLayout btn_product;
	private LinearLayout btn_profile;
	private ImageView btn_home_img;
	private TextView home_txt;
	private ImageView btn_search_img;
	private TextView search_txt;
	private ImageView btn_product_img;
	private TextView product_txt;
	private ImageView btn_profile_img;
	private TextView profile_txt;
	
	/**
	 * Each RequestNetwork has a matching listener field, and both are set once in initialize;
	 * initializeLogic and _refreshDashboardData always pass each object together with its own
	 * listener.
	 */
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Same preferences file the adapters reopen by name; its keys are product ids and its values
	 * are the product maps serialized as JSON.
	 */
	private SharedPreferences favorites;
	/**
	 * Created on the first _LoadingDialog(true) and reused afterwards; it stays null until then,
	 * which is why the hide path checks for null.
	 */
	private ProgressDialog UptimeLoadingDialog;
	private RequestNetwork netP;
	private RequestNetwork.RequestListener _netP_request_listener;
	private RequestNetwork netC;
	private RequestNetwork.RequestListener _netC_request_listener;
	
	private ArrayList<HashMap<String, Object>> favorite_map = new ArrayList<>();
	/**
	 * Rows for recyclerview3: at most 10 in-stock products, ids in descending order;
	 * Recyclerview3Adapter reads this field by position, not only its own copy of the reference.
	 */
	private ArrayList<HashMap<String, Object>> list_map = new ArrayList<>();
	/**
	 * Rows for recyclerview2: at most 10 in-stock popular products ordered by sales_count;
	 * Recyclerview2Adapter reads this field directly when binding and when a card is clicked.
	 */
	private ArrayList<HashMap<String, Object>> popular_list_map = new ArrayList<>();
	/**
	 * Rows for recyclerview1; cleared and refilled in place by the categories handler so the
	 * existing adapter sees the new contents after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> category_list_map = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because every findViewById there would
		// otherwise return null.
		setContentView(R.layout.product);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Looks up every view, creates the three request objects and wires the click handlers and the
	 * three response listeners; nothing is fetched here, since initializeLogic starts the
	 * requests.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		main_body = findViewById(R.id.main_body);
		linear_bottombar = findViewById(R.id.linear_bottombar);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		btn_saved = findViewById(R.id.btn_saved);
		imageview1 = findViewById(R.id.imageview1);
		imageview3 = findViewById(R.id.imageview3);
		swiperefreshlayout1 = findViewById(R.id.swiperefreshlayout1);
		vscroll2 = findViewById(R.id.vscroll2);
		linear10 = findViewById(R.id.linear10);
		linear4 = findViewById(R.id.linear4);
		hscroll2 = findViewById(R.id.hscroll2);
		recyclerview1 = findViewById(R.id.recyclerview1);
		linear11 = findViewById(R.id.linear11);
		linear13 = findViewById(R.id.linear13);
		linear16 = findViewById(R.id.linear16);
		recyclerview2 = findViewById(R.id.recyclerview2);
		linear12 = findViewById(R.id.linear12);
		linear17 = findViewById(R.id.linear17);
		linear28 = findViewById(R.id.linear28);
		recyclerview3 = findViewById(R.id.recyclerview3);
		btn_seeall = findViewById(R.id.btn_seeall);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		linear44 = findViewById(R.id.linear44);
		shimmer_frame_layout45 = findViewById(R.id.shimmer_frame_layout45);
		shimmer_frame_layout56 = findViewById(R.id.shimmer_frame_layout56);
		shimmer_frame_layout54 = findViewById(R.id.shimmer_frame_layout54);
		shimmer_frame_layout77 = findViewById(R.id.shimmer_frame_layout77);
		shimmer_frame_layout73 = findViewById(R.id.shimmer_frame_layout73);
		linear46 = findViewById(R.id.linear46);
		view47 = findViewById(R.id.view47);
		view48 = findViewById(R.id.view48);
		linear98 = findViewById(R.id.linear98);
		linear99 = findViewById(R.id.linear99);
		view52 = findViewById(R.id.view52);
		linear82 = findViewById(R.id.linear82);
		linear96 = findViewById(R.id.linear96);
		view56 = findViewById(R.id.view56);
		linear78 = findViewById(R.id.linear78);
		linear79 = findViewById(R.id.linear79);
		linear80 = findViewById(R.id.linear80);
		linear74 = findViewById(R.id.linear74);
		linear75 = findViewById(R.id.linear75);
		linear76 = findViewById(R.id.linear76);
		textview7 = findViewById(R.id.textview7);
		textview8 = findViewById(R.id.textview8);
		shimmer_1 = findViewById(R.id.shimmer_1);
		shimmer_2 = findViewById(R.id.shimmer_2);
		cardview5 = findViewById(R.id.cardview5);
		linear_shimmer_1 = findViewById(R.id.linear_shimmer_1);
		view_img_1 = findViewById(R.id.view_img_1);
		view12 = findViewById(R.id.view12);
		view13 = findViewById(R.id.view13);
		cardview6 = findViewById(R.id.cardview6);
		linear_shimmer_2 = findViewById(R.id.linear_shimmer_2);
		view_img_2 = findViewById(R.id.view_img_2);
		view14 = findViewById(R.id.view14);
		view15 = findViewById(R.id.view15);
		shimmer_3 = findViewById(R.id.shimmer_3);
		shimmer_4 = findViewById(R.id.shimmer_4);
		cardview7 = findViewById(R.id.cardview7);
		linear_shimmer_3 = findViewById(R.id.linear_shimmer_3);
		view_img_3 = findViewById(R.id.view_img_3);
		view17 = findViewById(R.id.view17);
		view18 = findViewById(R.id.view18);
		cardview8 = findViewById(R.id.cardview8);
		linear_shimmer_4 = findViewById(R.id.linear_shimmer_4);
		view_img_4 = findViewById(R.id.view_img_4);
		view19 = findViewById(R.id.view19);
		view20 = findViewById(R.id.view20);
		textview9 = findViewById(R.id.textview9);
		textview10 = findViewById(R.id.textview10);
		linear18 = findViewById(R.id.linear18);
		linear19 = findViewById(R.id.linear19);
		cardview9 = findViewById(R.id.cardview9);
		linear20 = findViewById(R.id.linear20);
		linear21 = findViewById(R.id.linear21);
		linear22 = findViewById(R.id.linear22);
		linear23 = findViewById(R.id.linear23);
		cardview10 = findViewById(R.id.cardview10);
		linear24 = findViewById(R.id.linear24);
		linear25 = findViewById(R.id.linear25);
		linear26 = findViewById(R.id.linear26);
		linear27 = findViewById(R.id.linear27);
		linear29 = findViewById(R.id.linear29);
		linear30 = findViewById(R.id.linear30);
		cardview11 = findViewById(R.id.cardview11);
		linear31 = findViewById(R.id.linear31);
		linear32 = findViewById(R.id.linear32);
		linear33 = findViewById(R.id.linear33);
		linear34 = findViewById(R.id.linear34);
		cardview12 = findViewById(R.id.cardview12);
		linear35 = findViewById(R.id.linear35);
		linear36 = findViewById(R.id.linear36);
		linear37 = findViewById(R.id.linear37);
		linear38 = findViewById(R.id.linear38);
		see_allTxt = findViewById(R.id.see_allTxt);
		navigation_bar = findViewById(R.id.navigation_bar);
		btn_home = findViewById(R.id.btn_home);
		btn_search = findViewById(R.id.btn_search);
		btn_product = findViewById(R.id.btn_product);
		btn_profile = findViewById(R.id.btn_profile);
		btn_home_img = findViewById(R.id.btn_home_img);
		home_txt = findViewById(R.id.home_txt);
		btn_search_img = findViewById(R.id.btn_search_img);
		search_txt = findViewById(R.id.search_txt);
		btn_product_img = findViewById(R.id.btn_product_img);
		product_txt = findViewById(R.id.product_txt);
		btn_profile_img = findViewById(R.id.btn_profile_img);
		profile_txt = findViewById(R.id.profile_txt);
		net = new RequestNetwork(this);
		// The name "favorites" must match the file the adapters open, or the heart icons would
		// read a different store.
		favorites = getSharedPreferences("favorites", MODE_PRIVATE);
		netP = new RequestNetwork(this);
		netC = new RequestNetwork(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Button click ripple and scale animation
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// finish() runs right after start(), so the screen closes while the 150 ms press
				// animation is still playing on the button.
				finish();
			}
		});
		
		btn_saved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Button click ripple and scale animation
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// Starts the saved-products screen on top of this one; this screen stays in the
				// back stack.
				Intent savedIntent = new Intent();
				savedIntent.setClass(getApplicationContext(), SavedProductActivity.class);
				startActivity(savedIntent);
			}
		});
		
		btn_seeall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The page_title extra is the only data passed; the target screen gets no product
				// list from here and must load its own.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SeeallProductsActivity.class);
				intent.putExtra("page_title", "New Arrivals");
				startActivity(intent);
			}
		});
		
		textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Button click ripple and scale animation
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// Navigate to Category List
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CategoryListActivity.class);
				startActivity(intent);
			}
		});
		
		textview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Button click ripple and scale animation
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// The "popular" type extra is what distinguishes this launch; the new-arrivals
				// link below uses a page_title extra instead.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SeemostProductsActivity.class);
				intent.putExtra("type", "popular");
				startActivity(intent);
			}
		});
		
		textview10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Button click ripple and scale animation
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);
				scaleX.setDuration(150);
				scaleY.setDuration(150);
				AnimatorSet scaleDown = new AnimatorSet();
				scaleDown.playTogether(scaleX, scaleY);
				scaleDown.start();
				// Same target and extra as btn_seeall, so both entry points open an identical
				// new-arrivals page.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SeeallProductsActivity.class);
				intent.putExtra("page_title", "New Arrivals");
				startActivity(intent);
			}
		});
		
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DeshboardActivity.class);
				// REORDER_TO_FRONT brings an existing dashboard instance forward instead of
				// stacking a new one, and overridePendingTransition(0, 0) makes the tab switch
				// instant.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Navigate to Search Activity
				Intent intent = new Intent();
				// No flags are added, so unlike home and profile this intent does not itself ask
				// to reuse an existing search screen.
				intent.setClass(getApplicationContext(), SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		btn_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		// Handles the "fetch" request: expects a bare JSON array of product objects, sorts it,
		// keeps the first 10 in-stock items in list_map and swaps the new-arrivals placeholders
		// for the grid.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _response, HashMap<String, Object> _param3) {
				// Closes the shared loading dialog; whichever listener answers first closes it for
				// all three requests.
				_LoadingDialog(false);
				// Stop refreshing if it was active
				if (swiperefreshlayout1.isRefreshing()) {
					swiperefreshlayout1.setRefreshing(false);
				}
				try {
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType();
					// Gson returns null for an empty body or the literal null, and throws when the
					// body is not a JSON array; the catch below handles the throw by hiding the
					// placeholders.
					ArrayList<HashMap<String, Object>> allProducts = gson.fromJson(_response, listType);
					
					if (allProducts != null && allProducts.size() > 0) {
						// 1. Sort by ID (Latest first)
						Collections.sort(allProducts, (p1, p2) -> {
							// Ids may arrive as strings or numbers; String.valueOf then parseLong
							// handles "30", so ids 12, 7 and 30 end up ordered 30, 12, 7. A
							// missing or unparsable id compares as equal, so that pair keeps its
							// incoming order.
							try {
								long id1 = Long.parseLong(String.valueOf(p1.get("id")));
								long id2 = Long.parseLong(String.valueOf(p2.get("id")));
								return Long.compare(id2, id1); // Descending
							} catch (Exception e) { return 0; }
						});
						
						// Keep only items that are in stock
						list_map.clear();
						
						// stock and count are reused across the loop; count only grows for kept
						// items, so skipped rows never use up the 10-item quota.
						double stock;
						int count = 0;
						for (int i = 0; i < allProducts.size(); i++) {
							HashMap<String, Object> item = allProducts.get(i);
							try { 
								// A quantity of "5" or 5.0 both parse to 5.0 and pass; a missing
								// key, "0", a negative value or text such as "n/a" yields 0 or
								// less and the row is dropped.
								stock = item.containsKey("stock_quantity") ? 
										Double.parseDouble(String.valueOf(item.get("stock_quantity"))) : 0; 
							} catch (Exception e) { stock = 0; }
							
							// With 25 rows of which every second one is in stock, the loop stops
							// at the tenth kept row; with only 4 in stock it walks the whole list
							// and keeps 4.
							if (stock > 0) {
								list_map.add(item);
								count++;
							}
							if (count == 10) break; // Sirf 10 items lena hai new arrivals main
						}
						
						// 2. Setup RecyclerView (2 Column Grid)
						recyclerview3.setLayoutManager(new GridLayoutManager(ProductActivity.this, 2));
						// A new adapter is created on every successful answer, so a refresh
						// replaces the previous adapter rather than notifying it.
						recyclerview3.setAdapter(new Recyclerview3Adapter(list_map));
						
						// 3. Hide loading/shimmer, show recycler
						linear17.setVisibility(View.GONE);
						linear28.setVisibility(View.GONE);
						recyclerview3.setVisibility(View.VISIBLE);
						
						// 4. Stop Shimmer effects
						ShimmerFrameLayout s1 = findViewById(R.id.linear18);
						ShimmerFrameLayout s2 = findViewById(R.id.linear19);
						ShimmerFrameLayout s3 = findViewById(R.id.linear29);
						ShimmerFrameLayout s4 = findViewById(R.id.linear30);
						
						// s1 to s4 are the same views as the fields linear18, linear19, linear29
						// and linear30, fetched again by id.
						s1.stopShimmer();
						s2.stopShimmer();
						s3.stopShimmer();
						s4.stopShimmer();
						
					} else {
						// An empty or null list clears the old rows; recyclerview3 is not made
						// visible here, so the section ends up with neither placeholders nor grid
						// showing.
						list_map.clear();
						if (recyclerview3.getAdapter() != null) {
							recyclerview3.getAdapter().notifyDataSetChanged();
						}
						linear17.setVisibility(View.GONE);
						linear28.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any parse or view failure still removes the placeholders, leaving the
					// section blank rather than shimmering.
					linear17.setVisibility(View.GONE);
					linear28.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_LoadingDialog(false);
				// As on a bad answer, the placeholders go; the user is told why nothing shows
				linear17.setVisibility(View.GONE);
				linear28.setVisibility(View.GONE);
				_showSnackbar("Network error. Please try again");
			}
		};
		
		// Handles "fetch_popular": expects an object whose status is "success" and whose
		// popular_products array is sorted, stock-filtered and capped at 10 into popular_list_map.
		_netP_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _response, HashMap<String, Object> _param3) {
				_LoadingDialog(false);
				
				// Stop refreshing if it was active
				if (swiperefreshlayout1.isRefreshing()) {
					swiperefreshlayout1.setRefreshing(false);
				}
				
				// The tag passed to startRequestNetwork comes back as _param1; only
				// "fetch_popular" is processed, so any other tag only closes the dialog and the
				// spinner.
				if (_param1.equals("fetch_popular")) {
					try {
						// A status other than "success", or an unparsable body, leaves the section
						// as it is; a non-success status keeps its placeholders on screen.
						java.util.Map<String, Object> dataMap = new com.google.gson.Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
						
						if (dataMap != null && "success".equals(String.valueOf(dataMap.get("status")))) {
							// Step 1: Extract raw inventory list
							String rawProductsList = new com.google.gson.Gson().toJson(dataMap.get("popular_products"));
							Type listType = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
							// popular_products arrives as generic Gson objects, so it is written
							// back to JSON and parsed again to get a typed list of maps; a missing
							// key serializes to "null" and parses back to null, which takes the
							// empty branch.
							ArrayList<HashMap<String, Object>> allPops = new com.google.gson.Gson().fromJson(rawProductsList, listType);
							
							if (allPops != null && !allPops.isEmpty()) {
								
								// Step 2: Sort by sales_count (Highest first)
								Collections.sort(allPops, new Comparator<HashMap<String, Object>>() {
									@Override
									public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
										// Higher sales first: counts 3, 12 and 7 sort as 12, 7, 3.
										// A missing sales_count becomes the text "null",
										// parseDouble throws, and that pair is treated as equal.
										try {
											double countA = Double.parseDouble(String.valueOf(a.get("sales_count")));
											double countB = Double.parseDouble(String.valueOf(b.get("sales_count")));
											return Double.compare(countB, countA);
										} catch (Exception e) {
											return 0; // Safe sort if value is missing
										}
									}
								});
								
								// Step 3: Stock check and 10 items limit
								popular_list_map.clear();
								double stock;
								int count = 0;
								
								// Same in-stock rule and 10-item cap as the new-arrivals list:
								// only rows with stock_quantity above zero are kept and counted.
								for (HashMap<String, Object> item : allPops) {
									try {
										stock = item.containsKey("stock_quantity") ?
										Double.parseDouble(String.valueOf(item.get("stock_quantity"))) : 0;
									} catch (Exception e) { stock = 0; }
									
									if (stock > 0) {
										popular_list_map.add(item);
										count++;
									}
									if (count == 10) break;
								}
								
								// Step 4: Setup RecyclerView (Grid 2-column)
								recyclerview2.setLayoutManager(new GridLayoutManager(ProductActivity.this, 2));
								recyclerview2.setAdapter(new Recyclerview2Adapter(popular_list_map));
								
								// Placeholders go and the grid appears in one step, so both never
								// show together in this section.
								linear13.setVisibility(View.GONE);
								linear16.setVisibility(View.GONE);
								recyclerview2.setVisibility(View.VISIBLE);
								
								// Step 5: Stop Shimmer Effects
								shimmer_1.stopShimmer();
								shimmer_2.stopShimmer();
								shimmer_3.stopShimmer();
								shimmer_4.stopShimmer();
								
							} else {
								// Agar popular products hain hi nahi to khali kar do
								popular_list_map.clear();
								// The grid is made visible here even though it is empty, so the
								// area collapses to an empty list instead of placeholders.
								if (recyclerview2.getAdapter() != null) {
									recyclerview2.getAdapter().notifyDataSetChanged();
								}
								linear13.setVisibility(View.GONE);
								linear16.setVisibility(View.GONE);
								recyclerview2.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						// A parse failure hides the placeholders but leaves recyclerview2 in
						// whatever visibility it had.
						linear13.setVisibility(View.GONE);
						linear16.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A network error only closes the dialog; visibility and shimmers of the popular
				// section stay as they were.
				_LoadingDialog(false);
			}
		};
		
		_netC_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _response, HashMap<String, Object> _param3) {
				// Handles "fetch_categories": on status "success" the categories array replaces
				// category_list_map, the placeholder strip is swapped for recyclerview1 and its
				// shimmers stop.
				if (_param1.equals("fetch_categories")) {
					try {
						// Gson se data nikalna
						com.google.gson.Gson gson = new com.google.gson.Gson();
						// This path does not touch the loading dialog or the refresh spinner;
						// those are closed by the other handlers or by the delayed reset after a
						// pull.
						java.util.Map<String, Object> getMap = gson.fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
						
						if (getMap != null && "success".equals(String.valueOf(getMap.get("status")))) {
							String categoriesJson = gson.toJson(getMap.get("categories"));
							Type listType = new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType();
							ArrayList<HashMap<String, Object>> catList = gson.fromJson(categoriesJson, listType);
							
							// An empty array still passes this check, so the strip switches to an
							// empty list rather than keeping its placeholders.
							if (catList != null) {
								// List mein data add karna
								category_list_map.clear();
								category_list_map.addAll(catList);
								
								// UI switch karein
								hscroll2.setVisibility(View.GONE); 
								recyclerview1.setVisibility(View.VISIBLE);
								
								// Shimmer Effects band karein
								shimmer_frame_layout45.stopShimmer();
								shimmer_frame_layout56.stopShimmer();
								shimmer_frame_layout54.stopShimmer();
								shimmer_frame_layout73.stopShimmer();
								shimmer_frame_layout77.stopShimmer();
								
								// Adapter Setup
								if (recyclerview1.getAdapter() == null) {
									// The adapter is built only once; later answers reuse it and
									// call notifyDataSetChanged, which works because the list is
									// refilled in place rather than replaced.
									recyclerview1.setLayoutManager(new LinearLayoutManager(ProductActivity.this, RecyclerView.HORIZONTAL, false));
									recyclerview1.setAdapter(new Recyclerview1Adapter(category_list_map));
								} else {
									recyclerview1.getAdapter().notifyDataSetChanged();
								}
							}
						}
					} catch (Exception e) {
						// Error par bhi UI khol do
						hscroll2.setVisibility(View.GONE);
						// On a parse failure the strip is swapped out as well, leaving
						// recyclerview1 showing whatever rows category_list_map still holds.
						recyclerview1.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// As with the popular listener, an error only closes the dialog.
				_LoadingDialog(false);
			}
		};
	}
	
	private void initializeLogic() {
		// Both bars get the same color; _NavStatusBarColor adds the leading # itself, so it also
		// accepts values without one.
		_NavStatusBarColor("#D32F2F", "#D32F2F");
		
		// Prevent phone's font size settings from affecting the app design
		Resources res = getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		// The fixed scale is written into this activity's Resources, so text sizes resolved after
		// this call, such as those in layouts the adapters inflate later, ignore the system font
		// setting.
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		// Apply ripple effect with red fill to the See All button
		btn_seeall.post(new Runnable() {
			@Override
			public void run() {
				// post queues this to run after the current main-thread work, so it lands after
				// _moreCode and its ripple background replaces the plain red one that _moreCode
				// sets.
				android.graphics.drawable.GradientDrawable rippleBase = new android.graphics.drawable.GradientDrawable();
				rippleBase.setColor(Color.parseColor("#D32F2F"));
				rippleBase.setCornerRadius(20f);
				
				android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
					new int[][]{ new int[]{} },
					new int[]{ Color.parseColor("#40FFFFFF") }
				);
				
				// The GradientDrawable serves as the ripple's content, so the button keeps its red
				// rounded fill while the ripple color shows on touch; null means the ripple mask
				// comes from that content.
				android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(rippleColor, rippleBase, null);
				btn_seeall.setBackground(rippleDrawable);
				btn_seeall.setClickable(true);
				btn_seeall.setFocusable(true);
			}
		});
		
		// Show shimmer layouts and hide actual data layouts initially
		recyclerview1.setVisibility(View.GONE);
		recyclerview2.setVisibility(View.GONE);
		recyclerview3.setVisibility(View.GONE);
		hscroll2.setVisibility(View.VISIBLE);
		linear13.setVisibility(View.VISIBLE);
		linear16.setVisibility(View.VISIBLE);
		linear17.setVisibility(View.VISIBLE);
		linear28.setVisibility(View.VISIBLE);
		
		// Fetch data if not already loaded
		if (list_map.isEmpty() && popular_list_map.isEmpty() && category_list_map.isEmpty()) {
			// A new activity always starts with three empty lists, so this branch starts all three
			// GET requests; each carries its own tag that the matching listener checks.
			net.startRequestNetwork("GET", "https://storefront.example/fetch_products.php", "fetch", _net_request_listener);
			netP.startRequestNetwork("GET", "https://storefront.example/fetch_popular_products.php", "fetch_popular", _netP_request_listener);
			netC.startRequestNetwork("GET", "https://storefront.example/fetch_categories.php", "fetch_categories", _netC_request_listener);
		} else {
			// Agar data pehle se hai to turant dikhao
			recyclerview1.setAdapter(new Recyclerview1Adapter(category_list_map));
			// If any list already holds rows, adapters are attached at once from the stored lists
			// and no request is started here.
			recyclerview2.setAdapter(new Recyclerview2Adapter(popular_list_map));
			recyclerview3.setAdapter(new Recyclerview3Adapter(list_map));
		}
		
		// Custom Loop for Rounded Rectangles (Shimmer & Mock Cards)
		View[] strokeTargets = new View[]{
			findViewById(R.id.linear_shimmer_1),
			findViewById(R.id.linear_shimmer_2),
			findViewById(R.id.linear_shimmer_3),
			findViewById(R.id.linear_shimmer_4),
			findViewById(R.id.linear18),
			findViewById(R.id.linear19),
			findViewById(R.id.linear29),
			findViewById(R.id.linear30)
		};
		// Gives each placeholder card a white fill, 25 px rounded corners and a 3 px grey border;
		// the null check skips any id missing from the layout instead of crashing.
		for (View target : strokeTargets) {
			if (target != null) {
				android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
				bg.setColor(Color.WHITE);
				bg.setCornerRadius(25f);
				bg.setStroke(3, 0xFFE0E0E0);
				target.setBackground(bg);
			}
		}
		
		View[] solidTargets = new View[]{
			findViewById(R.id.view_img_1), findViewById(R.id.view_img_2),
			findViewById(R.id.view_img_3), findViewById(R.id.view_img_4),
			findViewById(R.id.linear21), findViewById(R.id.linear25),
			findViewById(R.id.linear32), findViewById(R.id.linear36)
		};
		// The radii array holds x and y pairs for the top-left, top-right, bottom-right and
		// bottom-left corners, so 25 on the first four values rounds only the top edge of each
		// placeholder image.
		for (View target : solidTargets) {
			if (target != null) {
				android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
				bg.setColor(0xFFE0E0E0); // Grey for shimmer images
				bg.setCornerRadii(new float[]{25f, 25f, 25f, 25f, 0f, 0f, 0f, 0f});
				target.setBackground(bg);
			}
		}
		
		View[] mockTargets = new View[]{
			findViewById(R.id.view48), findViewById(R.id.view52), findViewById(R.id.view56),
			findViewById(R.id.linear80), findViewById(R.id.linear76),
			findViewById(R.id.view12), findViewById(R.id.view13),
			findViewById(R.id.view14), findViewById(R.id.view15),
			findViewById(R.id.view17), findViewById(R.id.view18),
			findViewById(R.id.view19), findViewById(R.id.view20),
			findViewById(R.id.linear22), findViewById(R.id.linear23),
			findViewById(R.id.linear26), findViewById(R.id.linear27),
			findViewById(R.id.linear33), findViewById(R.id.linear34),
			findViewById(R.id.linear37), findViewById(R.id.linear38)
		};
		// The smaller bars inside the placeholders get a flat grey fill with 15 px corners,
		// matching the image blocks' color.
		for (View target : mockTargets) {
			if (target != null) {
				android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
				bg.setColor(0xFFE0E0E0);
				bg.setCornerRadius(15f);
				target.setBackground(bg);
			}
		}
		
		// RecyclerView performance settings
		recyclerview1.setHasFixedSize(true);
		// Declares that item changes do not alter each RecyclerView's own size, so adapter updates
		// do not trigger a full relayout of the list view.
		recyclerview2.setHasFixedSize(true);
		recyclerview3.setHasFixedSize(true);
		
		// Item view cache badhayein
		recyclerview1.setItemViewCacheSize(20);
		// Keeps up to 20 off-screen item views bound, so scrolling back does not rebind them; each
		// list holds at most 10 products, though categories have no cap.
		recyclerview2.setItemViewCacheSize(20);
		recyclerview3.setItemViewCacheSize(20);
		
		// Disable nested scrolling inside the NestedScrollView
		recyclerview1.setNestedScrollingEnabled(false); 
		// Scrolling is handed to the enclosing NestedScrollView, so each list lays out all its
		// rows and the page scrolls as one unit.
		recyclerview2.setNestedScrollingEnabled(false);
		recyclerview3.setNestedScrollingEnabled(false);
		
		// Setup pull-to-refresh functionality
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// A pull swaps every section back to placeholders, restarts all 13 shimmers and
			// refetches; the spinner is cleared after 1000 ms or earlier when the products or
			// popular handler answers.
			@Override
			public void onRefresh() {
				// Show shimmer layouts and hide data when refreshing
				recyclerview1.setVisibility(View.GONE);
				recyclerview2.setVisibility(View.GONE);
				recyclerview3.setVisibility(View.GONE);
				
				hscroll2.setVisibility(View.VISIBLE);
				linear13.setVisibility(View.VISIBLE);
				linear16.setVisibility(View.VISIBLE);
				linear17.setVisibility(View.VISIBLE);
				linear28.setVisibility(View.VISIBLE);
				
				// Start details shimmer
				shimmer_frame_layout45.startShimmer();
				shimmer_frame_layout56.startShimmer();
				shimmer_frame_layout54.startShimmer();
				shimmer_frame_layout73.startShimmer();
				shimmer_frame_layout77.startShimmer();
				
				shimmer_1.startShimmer();
				shimmer_2.startShimmer();
				shimmer_3.startShimmer();
				shimmer_4.startShimmer();
				
				// These steps are repeated by _refreshDashboardData, which also starts the three
				// requests.
				linear18.startShimmer();
				linear19.startShimmer();
				linear29.startShimmer();
				linear30.startShimmer();
				
				// Refresh dashboard data
				_refreshDashboardData();
				
				// Stop refreshing after a short delay to show smooth animation
				new Handler().postDelayed(() -> swiperefreshlayout1.setRefreshing(false), 1000);
			}
		});
		
		// Custom Colors
		shimmer_frame_layout45.setBackground(new GradientDrawable() {
			// The anonymous subclass adds a chaining method, so one expression sets the radius and
			// color and returns the drawable for setBackground.
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(25, 0xFFFFFFFF));
		shimmer_frame_layout56.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(25, 0xFFFFFFFF));
		shimmer_frame_layout54.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(25, 0xFFFFFFFF));
		shimmer_frame_layout77.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(25, 0xFFFFFFFF));
		shimmer_frame_layout73.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(25, 0xFFFFFFFF));
		
		_moreCode();
		// The dialog opens after the requests were started; the first handler that calls
		// _LoadingDialog(false) closes it.
		_LoadingDialog(true);
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish() directly without calling super, so back always closes this screen.
		finish();
	}
	
	
	@Override
	public void onStart() {
		// Rebinding the two product grids makes each card re-read the favorites store, so hearts
		// changed on another screen show correctly when the user returns.
		super.onStart();
		// Adapters ko refresh karein
		if (recyclerview3.getAdapter() != null) recyclerview3.getAdapter().notifyDataSetChanged();
		if (recyclerview2.getAdapter() != null) recyclerview2.getAdapter().notifyDataSetChanged();
		
	}
	
	
	/**
	 * Gives a view a rounded background with a border and a touch ripple; _focus and _pressed go
	 * straight to Color.parseColor, so they must include the leading #.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeClr) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// The stroke color is normalized: "E0E0E0" and "#E0E0E0" both become "#E0E0E0" before
		// parsing. A fractional _stroke such as 1.5 is cut to 1 px.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeClr.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Sets status and navigation bar colors; either argument may be given with or without a
	 * leading #.
	 */
	public void _NavStatusBarColor(final String _statusColor, final String _navColor) {
		android.view.Window window = getWindow();
		// Clearing the translucent flag and setting DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
		// setStatusBarColor and setNavigationBarColor take effect.
		window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#"+_statusColor.replace("#", "")));   
		window.setNavigationBarColor(Color.parseColor("#"+_navColor.replace("#", "")));
	}
	
	
	/**
	 * Shows a long-duration snackbar anchored to the activity's content view, with rounded dark
	 * styling, side and bottom margins and a Close action.
	 */
	public void _showSnackbar(final String _message) {
		
		// Material Your : Themed Snackbar implementation
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), _message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        
        // Custom shape and floating margins
        FrameLayout.LayoutParams flp_snackbar = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // The cast expects the snackbar to sit in a FrameLayout parent; the values are pixels, so
        // 20 at the sides and 100 at the bottom vary in physical size between screens.
        flp_snackbar.setMargins(20, 0, 20, 100);
        snackbarView.setLayoutParams(flp_snackbar);

        android.graphics.drawable.GradientDrawable snackbar_shape = new android.graphics.drawable.GradientDrawable();
        snackbar_shape.setColor(Color.parseColor("#322F35"));
        snackbar_shape.setCornerRadius(15f);
        snackbarView.setBackground(snackbar_shape);
        
        snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        
        // snackbar_text is the message view inside the Material snackbar layout; it is recolored
        // after the background change so the text stays readable on the dark fill.
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(Color.parseColor("#FFFFFF"));
        
        snackbar.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving the window it belongs
		// to.
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * true creates the dialog if needed and shows it with a pulsing ring, false dismisses it if it
	 * exists; calling false before any true is a no-op.
	 */
	public void _LoadingDialog(final boolean _show) {
		if (_show) {
			if (UptimeLoadingDialog == null) {
				UptimeLoadingDialog = new ProgressDialog(this);
				// The dialog cannot be closed by back or by an outside touch. Only
				// _LoadingDialog(false) closes it: the response and error handlers and onDestroy call that.
				UptimeLoadingDialog.setCancelable(false);
				UptimeLoadingDialog.setCanceledOnTouchOutside(false);
				UptimeLoadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				UptimeLoadingDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			// show() must come before setContentView, because a ProgressDialog installs its own
			// layout when first shown, which would replace content set earlier.
			UptimeLoadingDialog.show();
			UptimeLoadingDialog.setContentView(R.layout.loading);
			
			// Ripple Circle Animation on the Loading Screen
			View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
			// Ripple Background
			rippleView.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int radius, int color) {
					this.setCornerRadius(radius);
					this.setColor(color);
					return this;
				}
			}.getIns(300, Color.parseColor("#40FFFFFF")));
			
			// Scaling Animation
			ScaleAnimation scale = new ScaleAnimation(
			0.7f, 1.6f, 0.7f, 1.6f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
			// Over each 1200 ms cycle the ring grows from 0.7 to 1.6 times its size around its
			// center while fading from opaque to transparent, then restarts.
			scale.setDuration(1200);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.RESTART);
			
			// Fading Animation
			AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(1200);
			fade.setRepeatCount(Animation.INFINITE);
			fade.setRepeatMode(Animation.RESTART);
			
			// false lets each child keep its own interpolator; both children repeat forever, so
			// the pulse runs until the dialog is dismissed.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(scale);
			animationSet.addAnimation(fade);
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			
			rippleView.startAnimation(animationSet);
		} else {
			// Dismiss leaves the dialog object in place, so the next show reuses it and reapplies
			// the layout and animation.
			if (UptimeLoadingDialog != null) {
				UptimeLoadingDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Puts every section back into its placeholder state, restarts all shimmers and sends the
	 * three requests again with the same tags and listeners as the first load.
	 */
	public void _refreshDashboardData() {
		// Show shimmer layouts before refreshing
		hscroll2.setVisibility(View.VISIBLE);
		linear13.setVisibility(View.VISIBLE);
		linear16.setVisibility(View.VISIBLE);
		linear17.setVisibility(View.VISIBLE);
		linear28.setVisibility(View.VISIBLE);
		
		recyclerview1.setVisibility(View.GONE);
		recyclerview2.setVisibility(View.GONE);
		recyclerview3.setVisibility(View.GONE);
		
		shimmer_frame_layout45.startShimmer();
		shimmer_frame_layout56.startShimmer();
		shimmer_frame_layout54.startShimmer();
		shimmer_frame_layout73.startShimmer();
		shimmer_frame_layout77.startShimmer();
		
		shimmer_1.startShimmer();
		shimmer_2.startShimmer();
		shimmer_3.startShimmer();
		shimmer_4.startShimmer();
		
		linear18.startShimmer();
		linear19.startShimmer();
		linear29.startShimmer();
		linear30.startShimmer();
		
		// The order differs from initializeLogic, but each request has its own listener and
		// touches only its own section.
		netC.startRequestNetwork("GET", "https://storefront.example/fetch_categories.php", "fetch_categories", _netC_request_listener);
		netP.startRequestNetwork("GET", "https://storefront.example/fetch_popular_products.php", "fetch_popular", _netP_request_listener);
		net.startRequestNetwork("GET", "https://storefront.example/fetch_products.php", "fetch", _net_request_listener);
	}
	
	
	/**
	 * Applies fonts, bar colors and button fills that the layout does not set; initializeLogic
	 * calls it near its end.
	 */
	public void _moreCode(){
		// Back and Saved Buttons Grey Fill (Glassmorphism style fill)
		android.graphics.drawable.GradientDrawable gr = new android.graphics.drawable.GradientDrawable();
		gr.setColor(Color.parseColor("#18FFFFFF")); // Modern translucent fill
		gr.setCornerRadius(100f);
		// One drawable object backs both buttons, so a later change to gr would alter both.
		btn_back.setBackground(gr);
		btn_saved.setBackground(gr);
		
		// 1. Typefaces Initialization
		android.graphics.Typeface typeface_bold = android.graphics.Typeface.createFromAsset(getAssets(), "fonts/googlesans_bold.ttf");
		// Each call reads the font file from the app's assets; a missing file makes
		// createFromAsset throw.
		android.graphics.Typeface typeface_medium = android.graphics.Typeface.createFromAsset(getAssets(), "fonts/googlesans_medium.ttf");

		// See All Button styling
		see_allTxt.setTypeface(typeface_bold, android.graphics.Typeface.BOLD);
		
		// 2. Bottom Navigation Styling
		home_txt.setTypeface(typeface_medium, android.graphics.Typeface.NORMAL);
		search_txt.setTypeface(typeface_medium, android.graphics.Typeface.NORMAL);
		product_txt.setTypeface(typeface_medium, android.graphics.Typeface.NORMAL);
		profile_txt.setTypeface(typeface_medium, android.graphics.Typeface.NORMAL);
		
		// 3. Color Theme Application
		linear_bottombar.setBackgroundColor(Color.TRANSPARENT);
		
		// "See All" button red fill
		android.graphics.drawable.GradientDrawable se = new android.graphics.drawable.GradientDrawable();
		se.setColor(0xFFD32F2F);
		se.setCornerRadius(20f);
		// This plain red fill is visible only until the ripple runnable posted in initializeLogic
		// replaces it.
		btn_seeall.setBackground(se);
		
		navigation_bar.setElevation(30f);
		
		// Update bottom nav icons to grey when unselected
		home_txt.setTextColor(Color.parseColor("#E0E0E0"));
		search_txt.setTextColor(Color.parseColor("#E0E0E0"));
		// White for the product tab and grey for the rest marks this screen as the current tab in
		// the bottom bar.
		product_txt.setTextColor(Color.WHITE);
		profile_txt.setTextColor(Color.parseColor("#E0E0E0"));
		
		// MULTIPLY scales each icon pixel by the grey channels, so dark icons stay dark while
		// white areas turn grey.
		btn_home_img.setColorFilter(Color.parseColor("#E0E0E0"), PorterDuff.Mode.MULTIPLY);
		btn_search_img.setColorFilter(Color.parseColor("#E0E0E0"), PorterDuff.Mode.MULTIPLY);
		btn_product_img.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		btn_profile_img.setColorFilter(Color.parseColor("#E0E0E0"), PorterDuff.Mode.MULTIPLY);
		
		// Keyboard Handling
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	
	/**
	 * Binds category_list_map into fixed-width category cards; tapping a card opens
	 * CategoryProductsActivity with the category name.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _pos) {
			// Inflating with a null parent ignores the root layout parameters, which is why
			// RecyclerView parameters are set right after.
			View _v = getLayoutInflater().inflate(R.layout.category_item, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(
		ViewHolder _holder,
		int _position) {
	
			View v = _holder.itemView;
	
			CardView cardBg = v.findViewById(R.id.linear_card_bg);
			LinearLayout textContainer = v.findViewById(R.id.linear14);
			CardView imgContainer = v.findViewById(R.id.cardview6);
			TextView txt = v.findViewById(R.id.txt_title);
			ImageView img = v.findViewById(R.id.img_product);
	
			// Reads category_list_map rather than _data; both adapters created in this file are
			// given that same list, so the two agree.
			final HashMap<String, Object> _item = category_list_map.get(_position);
			// Handle fixed width based on screen size in DP
			android.util.DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
			// 85 dp converted to pixels: at a density of 2.75 this is 233.75, cut to 233 px. The
			// check avoids re-setting parameters on a recycled view that already has this width.
			int fixedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, dm);
			android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
			if (params.width != fixedWidth) {
				params.width = fixedWidth;
				params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
				v.setLayoutParams(params);
			}
			
			txt.setText(_item.containsKey("name") ? String.valueOf(_item.get("name")) : "");
	
			// Category image handling
			String imagePath = (_item.containsKey("image") && _item.get("image") != null) ? String.valueOf(_item.get("image")).trim() : "";
			// A stored "null" text counts as no image. With "img/a b.jpg, img/c.jpg" only the
			// first entry is used, spaces become %20, and the fixed base address is prepended.
			if (!imagePath.isEmpty() && !imagePath.equalsIgnoreCase("null")) {
				String imageUrl;
				if (imagePath.contains(",")) {
					imageUrl = "https://storefront.example/" + imagePath.split(",")[0].trim().replace(" ", "%20");
				} else {
					imageUrl = "https://storefront.example/" + imagePath.replace(" ", "%20");
				}
				try {
					// Images are scaled to fit within 200 by 200 px and decoded as RGB_565, using
					// half the memory of ARGB_8888; the placeholder shows while loading and on
					// failure.
					Picasso.with(v.getContext()).load(imageUrl).noFade().placeholder(R.drawable.placeholder_bg).error(R.drawable.placeholder_bg).resize(200, 200).centerInside().config(Bitmap.Config.RGB_565).into(img);
				} catch (Exception imgEx) {
					img.setImageResource(R.drawable.placeholder_bg);
				}
			} else {
				img.setImageResource(R.drawable.placeholder_bg);
			}
	
			// Apply CardView Background & Properties
			if (cardBg.getBackground() == null) {
				// The rounded white fill is set only once per view; recycled views keep the
				// drawable they already have.
				android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
				gd.setColor(0xFFFFFFFF);
				gd.setCornerRadius(25f);
				cardBg.setBackground(gd);
			}
			cardBg.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
			cardBg.setClipToOutline(true);
	
			// Category Card Click Listener
			cardBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					android.content.Intent intent = new android.content.Intent();
					// Only the category name is sent; the target screen has to look up that
					// category's products itself.
					intent.setClass(v.getContext(), CategoryProductsActivity.class);
					intent.putExtra("category_name", String.valueOf(_item.get("name")));
					v.getContext().startActivity(intent);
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
	 * Binds popular_list_map into product cards with a fixed image height, a favorite toggle and a
	 * click that opens ProductViewActivity with the product as JSON.
	 */
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _pos) {
			View _v = getLayoutInflater().inflate(R.layout.product_item, null);
			// Grid column manage karne ke liye LayoutParams MATCH_PARENT rakhein
			_v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			// Styling runs on every bind, so a recycled card is fully reset before the product's
			// own values are applied.
			final CardView cardBg = _view.findViewById(R.id.linear_card_bg);
			final RelativeLayout imgContainer = _view.findViewById(R.id.relativelayout8);
			ImageView imgProduct = _view.findViewById(R.id.img_product);
			final LinearLayout textContainer = _view.findViewById(R.id.linear17);
			TextView txtTitle = _view.findViewById(R.id.txt_title);
			LinearLayout priceContainer = _view.findViewById(R.id.linear18);
			TextView txtPrice = _view.findViewById(R.id.txt_current_price);
			final ImageView imgFav = _view.findViewById(R.id.img_fav);
			
			// Style: Setting a very soft, premium white card with light border
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.WHITE);
			gd.setCornerRadius(20f);
			gd.setStroke(1, Color.parseColor("#EEEEEE")); // Light gray border
			cardBg.setBackground(gd);
			cardBg.setElevation(1f);
			
			// Fav icon style: Simple gray outline
			imgFav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			
			// Fixed Size Logic for perfect alignment
			android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			// Image height from screen width: 1080 px gives 1080 / 2 - 40 = 500 and 500 * 0.90 =
			// 450 px, so every card in the grid has the same image height.
			int colSpace = screenWidth / 2 - 40;
			int imageHeight = (int)(colSpace * 0.90); // Fixed height
			
			// Set fixed height for the image to keep all cards same size
			android.view.ViewGroup.LayoutParams lp = imgProduct.getLayoutParams();
			lp.height = imageHeight;
			imgProduct.requestLayout();
			
			try {
				// Any failure while reading the row or starting the image load falls back to the
				// default image instead of crashing the bind.
				final HashMap<String, Object> _item = popular_list_map.get(_position);
				
				txtTitle.setText(_item.get("product_name") != null ? String.valueOf(_item.get("product_name")) : "No Name");
				txtPrice.setText("৳ " + (_item.get("buying_price") != null ? String.valueOf(_item.get("buying_price")) : "0"));
				
				String imgUrl = _item.get("product_image") != null ? String.valueOf(_item.get("product_image")).trim() : "";
				// Same URL rule as the categories, but the first comma-separated entry is used as
				// a full address with spaces encoded; fit() waits for the view's measured size
				// before loading.
				if (!imgUrl.isEmpty() && !imgUrl.equalsIgnoreCase("null")) {
					String cleanUrl;
					if (imgUrl.contains(",")) {
						cleanUrl = imgUrl.split(",")[0].trim();
					} else {
						cleanUrl = imgUrl;
					}
					String finalUrl = cleanUrl.replace(" ", "%20");
					Picasso.with(ProductActivity.this).load(finalUrl)
					.fit().centerCrop() // Grid size ke hisab se fit
					.placeholder(R.drawable.bg_brareno)
					.error(R.drawable.bg_brareno)
					.into(imgProduct);
				} else {
					imgProduct.setImageResource(R.drawable.bg_brareno);
				}
			} catch (Exception e) {
				imgProduct.setImageResource(R.drawable.bg_brareno);
			}
	
			// --- Favorite Logic ---
			final HashMap<String, Object> currentItem = popular_list_map.get(_position);
			// The product id is the favorites key; without an id the position is used, so such a
			// row's key such as "3" depends on its place in the list.
			final String productId = currentItem.containsKey("id") ? String.valueOf(currentItem.get("id")) : String.valueOf(_position);
			
			final SharedPreferences sp_favorites = getSharedPreferences("favorites", MODE_PRIVATE);
			
			// Initializing UI based on storage state
			if (sp_favorites.contains(productId)) {
				// The heart's initial state is taken from the store on every bind, which is what
				// onStart relies on when it notifies the adapters.
				imgFav.setImageResource(R.drawable.dropfavorite);
				imgFav.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
			} else {
				imgFav.setImageResource(R.drawable.dropoutfilled);
				imgFav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			}
			
			final ImageView img_fav = imgFav;
			imgFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					// The store is checked again at tap time, so the toggle follows the current
					// saved state even if it changed after binding.
					SharedPreferences.Editor editor = sp_favorites.edit();
					if (sp_favorites.contains(productId)) {
						_showSnackbar("Product removed from favorites");
						editor.remove(productId).apply(); // Use productId directly
						img_fav.setImageResource(R.drawable.dropoutfilled);
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
					} else {
						_showSnackbar("Product saved successfully");
						// Save entire product item as JSON
						String dataJson = new Gson().toJson(currentItem);
						// The whole row map goes into the store as JSON under its id, so a saved
						// product keeps its data without a new fetch; apply() writes
						// asynchronously.
						editor.putString(productId, dataJson).apply(); // Save with unique ID
						img_fav.setImageResource(R.drawable.dropfavorite);
						img_fav.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
					}
				}
			});
	
			cardBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					try {
						// _position is the position at bind time; the row is re-read from
						// popular_list_map and passed on as JSON under product_data.
						HashMap<String, Object> item = popular_list_map.get(_position);
						String productJson = new Gson().toJson(item);
						Intent intent = new Intent();
						intent.setClass(ProductActivity.this, ProductViewActivity.class);
						intent.putExtra("product_data", productJson);
						startActivity(intent);
					} catch (Exception e) {
						// Silent error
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
	
	
	/**
	 * Same card layout and behavior as the popular adapter, but bound to list_map, with an empty
	 * title when product_name is missing.
	 */
	public class Recyclerview3Adapter extends RecyclerView.Adapter<Recyclerview3Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview3Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _pos) {
			View _v = getLayoutInflater().inflate(R.layout.product_item, null);
			// Grid column manage karne ke liye LayoutParams MATCH_PARENT rakhein
			_v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}

		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final CardView cardBg = _view.findViewById(R.id.linear_card_bg);
			final RelativeLayout imgContainer = _view.findViewById(R.id.relativelayout8);
			ImageView imgProduct = _view.findViewById(R.id.img_product);
			final LinearLayout textContainer = _view.findViewById(R.id.linear17);
			TextView txtTitle = _view.findViewById(R.id.txt_title);
			LinearLayout priceContainer = _view.findViewById(R.id.linear18);
			TextView txtPrice = _view.findViewById(R.id.txt_current_price);
			final ImageView imgFav = _view.findViewById(R.id.img_fav);
			
			// Style: Setting a very soft, premium white card with light border
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.WHITE);
			gd.setCornerRadius(20f);
			gd.setStroke(1, Color.parseColor("#EEEEEE")); // Light gray border
			cardBg.setBackground(gd);
			cardBg.setElevation(1f);
			
			// Fav icon style: Simple gray outline
			imgFav.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.SRC_ATOP);
			
			// Fixed Size Logic for perfect alignment
			android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int colSpace = screenWidth / 2 - 40;
			int imageHeight = (int)(colSpace * 0.90); // Fixed height
			
			// Set fixed height for the image to keep all cards same size
			android.view.ViewGroup.LayoutParams lp = imgProduct.getLayoutParams();
			lp.height = imageHeight;
			imgProduct.requestLayout();
			
			try {
				final HashMap<String, Object> _item = list_map.get(_position);
				
				txtTitle.setText(_item.get("product_name") != null ? String.valueOf(_item.get("product_name")) : "");
				txtPrice.setText("৳ " + (_item.get("buying_price") != null ? String.valueOf(_item.get("buying_price")) : "0"));
				
				String imgUrl = _item.get("product_image") != null ? String.valueOf(_item.get("product_image")).trim() : "";
				if (!imgUrl.isEmpty() && !imgUrl.equalsIgnoreCase("null")) {
					String cleanUrl;
					if (imgUrl.contains(",")) {
						cleanUrl = imgUrl.split(",")[0].trim();
					} else {
						cleanUrl = imgUrl;
					}
					String finalUrl = cleanUrl.replace(" ", "%20");
					Picasso.with(ProductActivity.this).load(finalUrl)
					.fit().centerCrop() // Grid size ke hisab se fit
					.placeholder(R.drawable.bg_brareno)
					.error(R.drawable.bg_brareno)
					.into(imgProduct);
				} else {
					imgProduct.setImageResource(R.drawable.bg_brareno);
				}
			} catch (Exception e) { imgProduct.setImageResource(R.drawable.bg_brareno); }
	
			// --- Favorite Logic ---
			final HashMap<String, Object> currentItem = list_map.get(_position);
			// Same key rule as the popular grid, so a product shown in both sections shares one
			// favorites entry and one heart state.
			final String productId = currentItem.containsKey("id") ? String.valueOf(currentItem.get("id")) : String.valueOf(_position);
			
			final SharedPreferences sp_favorites = getSharedPreferences("favorites", MODE_PRIVATE);
			
			// Initializing UI based on storage state
			if (sp_favorites.contains(productId)) {
				imgFav.setImageResource(R.drawable.dropfavorite);
				// The single-argument setColorFilter uses SRC_ATOP blending, the same mode the
				// popular adapter passes explicitly.
				imgFav.setColorFilter(Color.parseColor("#FF0000"));
			} else {
				imgFav.setImageResource(R.drawable.dropoutfilled);
				imgFav.setColorFilter(Color.parseColor("#9E9E9E"));
			}
			
			final ImageView img_fav = imgFav;
			imgFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					SharedPreferences.Editor editor = sp_favorites.edit();
					if (sp_favorites.contains(productId)) {
						_showSnackbar("Product removed from favorites");
						editor.remove(productId).apply(); // Use productId directly
						img_fav.setImageResource(R.drawable.dropoutfilled);
						img_fav.setColorFilter(Color.parseColor("#9E9E9E"));
					} else {
						_showSnackbar("Product saved successfully");
						// Save entire product item as JSON
						String dataJson = new Gson().toJson(currentItem);
						editor.putString(productId, dataJson).apply(); // Save with unique ID
						img_fav.setImageResource(R.drawable.dropfavorite);
						img_fav.setColorFilter(Color.parseColor("#FF0000"));
					}
				}
			});
	
			// --- Detailed Product View ---
			cardBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					try {
						// Reads list_map at the bound position and passes that row on as JSON,
						// matching the format the popular grid sends.
						HashMap<String, Object> item = list_map.get(_position);
						String productJson = new Gson().toJson(item);
						Intent intent = new Intent();
						intent.setClass(ProductActivity.this, ProductViewActivity.class);
						intent.putExtra("product_data", productJson);
						startActivity(intent);
					} catch (Exception e) {}
				}
			});
		}

		@Override
		public int getItemCount() {
			// Counts the list given to the constructor, the same object as list_map in every
			// adapter this file creates.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
}
