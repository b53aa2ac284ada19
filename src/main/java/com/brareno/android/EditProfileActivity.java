/*
 * Lets a signed-in user view and edit their profile. At start-up it styles the views, fills the
 * gender spinner and POSTs a "fetch" request for the stored user id; the FETCH listener then fills
 * the fields, the spinner and the round profile photo. A photo picked from the gallery is
 * compressed and kept as Base64 until the next update. The update button checks the fields, then
 * POSTs them, plus the photo if one was picked, and reports the server's status in a snackbar. A
 * single lazily built loading dialog is shown around each request and dismissed on every reply,
 * error and on destroy.
 */
package com.brareno.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.picasso.Picasso;

/**
 * Both requests share the `network` instance. They are told apart by their tags, "FETCH" and
 * "UPDATE", and each has its own listener.
 */
public class EditProfileActivity extends AppCompatActivity {

	private LinearLayout linear_toolbar;
	private ScrollView vscroll4;
	private LinearLayout btn_back;
	private TextView textview9;
	private ImageView imageview3;
	private LinearLayout linear10;
	private LinearLayout linear11;
	private CardView card_info;
	private RelativeLayout relativelayout4;
	private TextView txt_user_name;
	private ImageView img_profile;
	private ImageView imageview2;
	private LinearLayout linear12;
	private TextView textview24;
	private TextView textview25;
	private EditText et_name;
	private TextView textview26;
	private EditText et_shop;
	private TextView textview27;
	private EditText et_phone;
	private TextView textview28;
	private EditText et_email;
	private TextView textview29;
	private Spinner sp_gender;
	private TextView textview30;
	private EditText et_address;
	private Button btn_update;

	/**
	 * Created in initialize(), so it exists before initializeLogic() starts the fetch.
	 */
	private RequestNetwork network;
	/**
	 * Built once in initialize() and passed to the fetch request at the end of initializeLogic().
	 */
	private RequestNetwork.RequestListener _network_request_listener;
	/**
	 * Created on the first _LoadingDialog(true) and reused afterwards; it stays null until then.
	 */
	private ProgressDialog UptimeLoadingDialog;
	/**
	 * Empty until a gallery pick succeeds. While it is empty, the update request carries no
	 * image_data.
	 */
	private String base64Image = "";

	/**
	 * The order matters: views must be bound and listeners built before initializeLogic() styles
	 * them and fires the fetch.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.edit_profile);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	/**
	 * Binds every view to its field and creates the network object. It also wires the back, camera
	 * and update clicks and builds the fetch listener without sending anything.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = (LinearLayout) findViewById(R.id.linear_toolbar);
		vscroll4 = (ScrollView) findViewById(R.id.vscroll4);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		textview9 = (TextView) findViewById(R.id.textview9);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		card_info = (CardView) findViewById(R.id.card_info);
		relativelayout4 = (RelativeLayout) findViewById(R.id.relativelayout4);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		img_profile = (ImageView) findViewById(R.id.img_profile);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		textview24 = (TextView) findViewById(R.id.textview24);
		textview25 = (TextView) findViewById(R.id.textview25);
		et_name = (EditText) findViewById(R.id.et_name);
		textview26 = (TextView) findViewById(R.id.textview26);
		et_shop = (EditText) findViewById(R.id.et_shop);
		textview27 = (TextView) findViewById(R.id.textview27);
		et_phone = (EditText) findViewById(R.id.et_phone);
		textview28 = (TextView) findViewById(R.id.textview28);
		et_email = (EditText) findViewById(R.id.et_email);
		textview29 = (TextView) findViewById(R.id.textview29);
		sp_gender = (Spinner) findViewById(R.id.sp_gender);
		textview30 = (TextView) findViewById(R.id.textview30);
		et_address = (EditText) findViewById(R.id.et_address);
		btn_update = (Button) findViewById(R.id.btn_update);
		network = new RequestNetwork(this);

		// Plays a 150 ms scale bounce from 0.9 to 1.0 on the button and closes the screen in the
		// same click.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Animator animator0 = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);

				Animator animator1 = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f, 1.0f);

				animator0.setDuration(150);
				animator1.setDuration(150);

				AnimatorSet set1 = new AnimatorSet();
				set1.playTogether(animator0, animator1);
				set1.start();
				finish();

			}
		});

		// Opens the gallery picker. Request code 500 is the one onActivityResult() checks for.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 500);
			}
		});

		// Validates the form, then POSTs an "update" request. Only the response's status field
		// decides which message the user sees.
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Falls back to "0" when no id is stored; this handler sends whatever value it
				// reads.
				SharedPreferences sharedPref = getSharedPreferences("auth", MODE_PRIVATE);
				String userId = sharedPref.getString("user_id", "0");

				String name = et_name.getText().toString().trim();
				String shop = et_shop.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String address = et_address.getText().toString().trim();
				String gender = sp_gender.getSelectedItem().toString();

				// Checks run in form order and stop at the first failure, so at most one message
				// is shown and no request is sent. The phone check only tests for an empty field,
				// while the 11-character cap comes from the input filter set in initializeLogic().
				// "Select Gender" is the spinner's placeholder at index 0.
				if (name.isEmpty()) { _showSnackbar("Please enter your full nam"); return; }
				if (shop.isEmpty()) { _showSnackbar("Please enter your shop name"); return; }
				if (phone.isEmpty()) { _showSnackbar("Enter a valid 11-digit phone number"); return; }
				if (gender.equals("Select Gender")) { _showSnackbar("Select gender"); return; }
				if (address.isEmpty()) { _showSnackbar("Please enter your address"); return; }

				// Shown only after every check has passed, so a rejected form never leaves the
				// dialog on screen.
				_LoadingDialog(true);

				HashMap<String, Object> params = new HashMap<>();
				params.put("type", "update");
				params.put("user_id", userId);
				params.put("name", name);
				params.put("shop", shop);
				params.put("phone", phone);
				params.put("address", address);
				params.put("gender", gender);

				// The photo is optional: with no new pick, the key is left out entirely, not sent
				// empty.
				if (base64Image != null && !base64Image.isEmpty()) {
					params.put("image_data", base64Image);
				}

				network.setParams(params, 0);
				network.startRequestNetwork("POST", "https://backend.example/manage_profile.php", "UPDATE", new RequestNetwork.RequestListener() {

					@Override
					public void onResponse(String tag, String response, HashMap<String, Object> details) {
						// The dialog is dismissed before parsing, so it closes even when parsing
						// throws.
						_LoadingDialog(false);
						// Only the server's {"status":"success"} means the profile was stored
						try {
							// A reply that is not a JSON object makes Gson throw, and one that
							// parses to null throws when m.get is called. Both are caught below
							// and end at the failure message.
							HashMap<String, Object> m = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
							if ("success".equals(m.get("status"))) {
								_showSnackbar("Profile updated successfully!");
								return;
							}
						} catch (Exception e) { }
						// Reached on any status other than "success", and on any exception while
						// parsing.
						_showSnackbar("Failed to update profile. Please try again.");
					}

					@Override
					public void onErrorResponse(String tag, String message) {
						_LoadingDialog(false);
						_showSnackbar("Failed to update profile. Please try again.");
					}
				});
			}
		});

		// Handles only the FETCH reply. Every early return first dismisses the loading dialog, so
		// the screen never stays blocked.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// 1. Kiểm tra Tag rõ ràng
				if (!_tag.equals("FETCH")) return;
				// A null body is checked before the try block because the trim() call inside it
				// would otherwise throw.
				if (_response == null) { _LoadingDialog(false); return; }

				try {
					if (_response.trim().isEmpty()) { _LoadingDialog(false); return; }

					// 2. Parse dữ liệu
					HashMap<String, Object> m = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A JSON body of "null" gives a null map.
					if (m == null) { _LoadingDialog(false); return; }
					// Any reply with an "error" key leaves the fields as they are and shows
					// nothing.
					if (m.containsKey("error")) {
						_LoadingDialog(false);
						return;
					}

					// --- CẬP NHẬT GIAO DIỆN (UI) ---

					// Update Name
					String userName = m.containsKey("name") ? String.valueOf(m.get("name")).replace("null", "") : "";
					// String.valueOf turns a JSON null into the text "null", which the replace
					// then empties, along with any "null" substring inside the value. The header
					// falls back to "User" when the name ends up empty.
					et_name.setText(userName);
					txt_user_name.setText(userName.isEmpty() ? "User" : userName);

					// Update Shop, Phone, Email, Address
					et_shop.setText(m.containsKey("shop") ? String.valueOf(m.get("shop")).replace("null", "") : "");
					// The same missing-or-null-to-empty rule is applied to shop, phone, email and
					// address.
					et_phone.setText(m.containsKey("phone") ? String.valueOf(m.get("phone")).replace("null", "") : "");
					et_email.setText(m.containsKey("email") ? String.valueOf(m.get("email")).replace("null", "") : "");
					et_address.setText(m.containsKey("address") ? String.valueOf(m.get("address")).replace("null", "") : "");

					// Update Spinner Gender
					if (m.containsKey("gender") && m.get("gender") != null) {
						// Indices follow the list built in initializeLogic(): 0 "Select Gender", 1
						// Male, 2 Female, 3 Other. The match ignores case, so "female" selects 2,
						// and any other text resets to the placeholder. If that list's order
						// changes, these indices must change with it.
						String genderInDb = String.valueOf(m.get("gender")).trim();
						if (genderInDb.equalsIgnoreCase("Male")) sp_gender.setSelection(1);
						else if (genderInDb.equalsIgnoreCase("Female")) sp_gender.setSelection(2);
						else if (genderInDb.equalsIgnoreCase("Other")) sp_gender.setSelection(3);
						else sp_gender.setSelection(0);
					}

					// --- XỬ LÝ ẢNH ---
					// Cắt ảnh hình tròn (Clip to Outline)
					img_profile.setClipToOutline(true);
					img_profile.setOutlineProvider(new android.view.ViewOutlineProvider() {
						@Override
						public void getOutline(View view, android.graphics.Outline outline) {
							outline.setOval(0, 0, view.getWidth(), view.getHeight());
						}
					});

					// Load ảnh
					if (m.containsKey("profile_img") && m.get("profile_img") != null) {
						// A relative path is prefixed with the server base and spaces are escaped.
						// For example, "uploads/my pic.jpg" becomes the base followed by
						// "uploads/my%20pic.jpg". Values already starting with "http" keep their
						// host.
						String rawPath = String.valueOf(m.get("profile_img")).trim();
						String finalUrl = rawPath;
						if (!rawPath.startsWith("http")) {
							finalUrl = "https://backend.example/" + rawPath;
						}
						finalUrl = finalUrl.replace(" ", "%20");
						// fit() sizes the image to the view's measured bounds, and the default
						// avatar appears both while loading and on failure.
						Picasso.with(EditProfileActivity.this)
								.load(finalUrl)
								.fit().centerCrop()
								.placeholder(R.drawable.profile_picture)
								.error(R.drawable.profile_picture)
								.into(img_profile);
					} else {
						// Nếu không có ảnh thì hiện ảnh mặc định
						img_profile.setImageResource(R.drawable.profile_picture);
					}

					// QUAN TRỌNG: Tắt loading ở đây để không bị treo màn hình
					_LoadingDialog(false);

				} catch (Exception e) {
					// Any exception while filling the views dismisses the dialog and shows a
					// generic message. Fields set before the failure keep their new values.
					_LoadingDialog(false);
					_showSnackbar("Something went wrong. Please try again");
				}
			}

			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Fetch errors only close the dialog, so the form stays empty and no message is
				// shown.
				_LoadingDialog(false);
			}
		};
	}

	/**
	 * Applies all styling, builds the gender adapter, then starts the fetch. The button background
	 * is set twice, and the ripple at the end is the final one.
	 */
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));

		// 1. Ép font chữ về kích thước chuẩn của máy (scale 1.0)
		android.content.res.Resources resources = getResources();
		// Copies the current configuration with font scale 1.0 and pushes it into the activity's
		// resources, so later sp sizes ignore the system font-size setting.
		android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
		configuration.fontScale = 1.0f; // Không cho phép user chỉnh to font hệ thống
		createConfigurationContext(configuration);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		// 2. NÚT BACK 
		android.graphics.drawable.GradientDrawable backBg = new android.graphics.drawable.GradientDrawable();
		backBg.setColor(Color.parseColor("#18FFFFFF"));
		backBg.setCornerRadius(100);
		btn_back.setBackground(backBg);

		// 3. KHUNG TRẮNG CHỨA ẢNH & NỘI DUNG
		float r = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		android.graphics.drawable.GradientDrawable linear12Bg = new android.graphics.drawable.GradientDrawable();
		linear12Bg.setColor(Color.WHITE);
		// The radii come as x/y pairs clockwise from top-left, so only the two top corners are
		// rounded by 30 dp and the bottom stays square.
		linear12Bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
		((LinearLayout)findViewById(R.id.linear12)).setBackground(linear12Bg);

		// 4. RESET NỀN CARD (Để trong suốt)
		androidx.cardview.widget.CardView cvInfo = (androidx.cardview.widget.CardView)findViewById(R.id.card_info);
		// Drops the card's own colour, shadow and corners so the white rounded panel behind it
		// shows through unchanged.
		cvInfo.setCardBackgroundColor(Color.TRANSPARENT);
		cvInfo.setCardElevation(0);
		cvInfo.setRadius(0);

		// 5. NÚT UPDATE
		Button btnUpdate = (Button)findViewById(R.id.btn_update);
		android.graphics.drawable.GradientDrawable upd = new android.graphics.drawable.GradientDrawable();
		upd.setColor(Color.parseColor("#D32F2F"));
		upd.setCornerRadius(100);
		btnUpdate.setBackground(upd);
		btnUpdate.setElevation(1);
		// Removing the state animator stops the platform from raising the button on press, keeping
		// its elevation fixed at 1.
		btnUpdate.setStateListAnimator(null);

		// 1. Đặt kích thước chữ
		btnUpdate.setTextSize(15);

		// 2. Đặt chữ in đậm (Quan trọng: Style.BOLD)
		btnUpdate.setTypeface(null, android.graphics.Typeface.BOLD);

		// 3. Tắt chế độ viết hoa tự động của Android
		btnUpdate.setAllCaps(false);
		int widthDp = 300;
		// The sizes are converted from dp, 300×45 dp, but the 40 margins below are raw pixels.
		int widthPx = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
		int heightDp = 45;
		int heightPx = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());

		// Tạo thông số layout mới
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(widthPx, heightPx);

		// Căn giữa nút (quan trọng nếu width không phải là match_parent)
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;

		// Tăng khoảng cách: 40px trên và 40px dưới
		params.setMargins(0, 40, 0, 40);
		// Replacing the layout params assumes the button's parent is a LinearLayout, because
		// gravity here is a LinearLayout.LayoutParams field.
		btnUpdate.setLayoutParams(params);

		// 6. SCROLL VIEW & MÀU NỀN ĐỎ
		ScrollView vscroll4 = (ScrollView)findViewById(R.id.vscroll4);
		// Turns off overscroll glow and the scrollbar and paints the area behind the white panel
		// red.
		vscroll4.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		vscroll4.setVerticalScrollBarEnabled(false);
		vscroll4.setBackgroundColor(Color.parseColor("#D32F2F"));

		// 7. GIAO DIỆN Ô NHẬP LIỆU (Bo tròn 25px - Cố định padding)
		float r25 = 25f;
		android.graphics.drawable.GradientDrawable inputBg = new android.graphics.drawable.GradientDrawable();
		inputBg.setColor(Color.WHITE);
		inputBg.setCornerRadius(r25);
		inputBg.setStroke(2, Color.parseColor("#EEEEEE"));

		// Padding theo dp để tránh co lại khi zoom máy
		int pxPadding = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

		// Local aliases of the same views bound in initialize().
		EditText et1 = findViewById(R.id.et_name);
		EditText et2 = findViewById(R.id.et_shop);
		EditText et3 = findViewById(R.id.et_phone);
		EditText et4 = findViewById(R.id.et_email);
		EditText et5 = findViewById(R.id.et_address);

		// The address field is left out on purpose because it is styled below as a multi-line box.
		EditText[] editTexts = {et1, et2, et3, et4};
		for (EditText et : editTexts) {
			// Each field gets its own mutated copy of inputBg, so a state change on one background
			// cannot alter the others.
			et.setBackground(inputBg.getConstantState().newDrawable().mutate());
			et.setPadding(pxPadding, 0, pxPadding, 0);
			et.setSingleLine(true);
			et.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
		}

		// The server keeps the e-mail as it is: it is shown here, not edited
		et4.setFocusable(false);

		// Ép kiểu số và giới hạn 11 số cho Phone
		et3.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		// Caps the phone field at 11 characters, matching the wording of the update validation
		// message.
		et3.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(11)});

		// Ô Address riêng biệt cho dạng đa dòng
		et5.setBackground(inputBg.getConstantState().newDrawable().mutate());
		// Changes height in place on the existing params, which takes effect on the next layout
		// pass.
		et5.getLayoutParams().height = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
		et5.setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
		et5.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);

		// Giao diện Spinner giới tính
		findViewById(R.id.sp_gender).setBackground(inputBg.getConstantState().newDrawable().mutate());

		// 8. ẢNH ĐẠI DIỆN (Hình tròn)
		try {
			// 1. Reset padding của ImageView
			img_profile.setPadding(0, 0, 0, 0);

			// 2. Tạo khung viền tròn (Foreground)
			android.graphics.drawable.GradientDrawable circleDrawable = new android.graphics.drawable.GradientDrawable();
			// The transparent oval with a 3 px white stroke is drawn as foreground, so the ring
			// sits on top of whatever image is loaded.
			circleDrawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);
			circleDrawable.setStroke(3, Color.WHITE); // Viền trắng 3px
			circleDrawable.setColor(Color.TRANSPARENT); // Nền trong suốt

			// Gán viền trực tiếp vào ImageView (Foreground vẽ đè lên trên Ảnh)
			img_profile.setForeground(circleDrawable);

			// 3. Cắt ảnh thành hình tròn
			img_profile.setClipToOutline(true);
			img_profile.setOutlineProvider(new android.view.ViewOutlineProvider() {
				@Override
				public void getOutline(View view, android.graphics.Outline outline) {
					outline.setOval(0, 0, view.getWidth(), view.getHeight());
				}
			});

			// 4. Xử lý nút Camera (Vẫn giữ lớp lót màu trắng để dễ bấm)
			android.graphics.drawable.GradientDrawable camShape = new android.graphics.drawable.GradientDrawable();
			camShape.setShape(android.graphics.drawable.GradientDrawable.OVAL);
			camShape.setColor(Color.WHITE);
			imageview2.setBackground(camShape);
			// The white oval behind the camera icon and the 8 px padding make the tap target stand
			// out on the photo.
			imageview2.setPadding(8, 8, 8, 8);

		} catch (Exception e) { 
		}

		// 9. DANH SÁCH GIỚI TÍNH
		ArrayList<String> list = new ArrayList<>();
		// Index 0 is a placeholder that the update validation rejects. Positions 1–3 are the
		// values the fetch listener selects by index.
		list.add("Select Gender");
		list.add("Male");
		list.add("Female");
		list.add("Other");

		// Overrides both the closed view and the dropdown rows to set font and colour. Position 0
		// is greyed as a hint.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = (TextView) v;
				tv.setTypeface(android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.NORMAL));
				tv.setTextSize(14);

				// The closed spinner uses size 14 and a grey hint, while dropdown rows keep the
				// default size.
				if (position == 0) {
					tv.setTextColor(Color.parseColor("#8E8E8E"));
				} else {
					tv.setTextColor(Color.BLACK); 
				}
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) v;
				tv.setTypeface(android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.NORMAL));
				if (position == 0) tv.setTextColor(Color.GRAY);
				else tv.setTextColor(Color.BLACK);
				return v;
			}
		};
		// The adapter is attached before the fetch is started, so the indices the fetch listener
		// selects already exist.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_gender.setAdapter(adapter);

		// 10. LOAD DATA
		SharedPreferences sharedPref = getSharedPreferences("auth", MODE_PRIVATE);
		String userId = sharedPref.getString("user_id", "0");
		// With no stored user id, the default "0", the screen closes without fetching.
		if (userId.equals("0")) { finish(); } 
		else {
			_LoadingDialog(true);
			HashMap<String, Object> fetchParams = new HashMap<>();
			fetchParams.put("type", "fetch");
			fetchParams.put("user_id", userId);
			network.setParams(fetchParams, 0);
			// The tag "FETCH" is what the shared listener checks before handling a reply.
			network.startRequestNetwork("POST", "https://backend.example/manage_profile.php", "FETCH", _network_request_listener);
		}

		// 11. RIPPLE UPDATE
		android.graphics.drawable.GradientDrawable upd1 = new android.graphics.drawable.GradientDrawable();
		upd1.setColor(Color.parseColor("#D32F2F"));
		upd1.setCornerRadius(100);
		android.content.res.ColorStateList rippleColor = new android.content.res.ColorStateList(
				new int[][]{new int[0]}, new int[]{Color.parseColor("#40FFFFFF")}
		);
		// A white ripple at 25% alpha draws over the same red pill shape, replacing the plain
		// background set earlier.
		btnUpdate.setBackground(new android.graphics.drawable.RippleDrawable(rippleColor, upd1, null));
		btnUpdate.setClickable(true);
		btnUpdate.setFocusable(true);
	}

	/**
	 * Handles only the gallery pick started with code 500. Cancelled picks and other codes are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		if (_requestCode == 500 && _resultCode == RESULT_OK && _data != null) {
			try {
				Uri uri = _data.getData();
				img_profile.setImageURI(uri);
				// The picked image is shown first. Then it is decoded to a full bitmap for upload,
				// and any failure is reported by the catch below.
				Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// JPEG quality 70 shrinks the upload. Base64.DEFAULT adds line breaks to the
				// encoded text.
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
				_showSnackbar("Image selected successfully");
			} catch (Exception e) { _showSnackbar("Something went wrong. Please try again"); }
		}
	}

	/**
	 * Dismissing here keeps the loading dialog from outliving the activity, for example when the
	 * screen closes during a request.
	 */
	@Override
	protected void onDestroy() {
		_LoadingDialog(false);
		super.onDestroy();
	}

	/**
	 * Shows or hides the one shared loading dialog. Hiding before any show is harmless because of
	 * the null check.
	 */
	public void _LoadingDialog(final boolean _visibility) {{
			if (_visibility) {
				// Built only once: it cannot be cancelled by back or outside touch, and it has no
				// title and a fully transparent window background.
				if (UptimeLoadingDialog == null) {
					UptimeLoadingDialog = new ProgressDialog(this);
					UptimeLoadingDialog.setCancelable(false);
					UptimeLoadingDialog.setCanceledOnTouchOutside(false);
					UptimeLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					UptimeLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				}
				// The layout is set after show() so it replaces the progress layout the dialog
				// builds when shown. Each show re-inflates it and restarts the animation.
				UptimeLoadingDialog.show();
				UptimeLoadingDialog.setContentView(R.layout.loading);
				
				View rippleView = UptimeLoadingDialog.findViewById(R.id.ripple_view);
				android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable() {
					// An anonymous subclass that sets radius 300 and a white colour at 25% alpha,
					// then returns itself so it can be built in one expression.
					public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(300, 0x40FFFFFF);
				rippleView.setBackground(shape);

				// The view grows from 0.7× to 1.6× about its centre while fading from opaque to
				// clear. It repeats from the start every 1200 ms until the dialog is dismissed.
				android.view.animation.ScaleAnimation scale = new android.view.animation.ScaleAnimation(
						0.7f, 1.6f, 0.7f, 1.6f,
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
				);
				scale.setDuration(1200);
				scale.setRepeatCount(android.view.animation.Animation.INFINITE);
				scale.setRepeatMode(android.view.animation.Animation.RESTART);

				android.view.animation.AlphaAnimation alpha = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(1200);
				alpha.setRepeatCount(android.view.animation.Animation.INFINITE);
				alpha.setRepeatMode(android.view.animation.Animation.RESTART);

				// Passing false lets each animation keep its own timing settings, while the
				// set-level interpolator still eases both.
				android.view.animation.AnimationSet animSet = new android.view.animation.AnimationSet(false);
				animSet.addAnimation(scale);
				animSet.addAnimation(alpha);
				animSet.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
				
				rippleView.startAnimation(animSet);
			} else {
				// Dismissal keeps the instance, so the next show reuses it.
				if (UptimeLoadingDialog != null) {
					UptimeLoadingDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Shows a long, rounded, dark snackbar over the activity's content root, with a "Close"
	 * action.
	 */
	public void _showSnackbar(String message) {{
			final com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(
					findViewById(android.R.id.content), message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG
			);

			View view = snackbar.getView();

			// The cast assumes the snackbar's parent hands out FrameLayout params. The margins are
			// raw pixels: 20 on each side and 100 above the bottom edge.
			android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
			params.setMargins(20, 0, 20, 100);
			view.setLayoutParams(params);

			android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
			shape.setColor(Color.parseColor("#322F35"));
			shape.setCornerRadius(15);
			view.setBackground(shape);

			snackbar.setActionTextColor(Color.parseColor("#D0BCFF"));
			// The action only dismisses the bar, and LENGTH_LONG hides it anyway if untouched.
			snackbar.setAction("Close", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					snackbar.dismiss();
				}
			});

			// Reaches the material library's message view by its id to make the text white on the
			// dark background.
			android.widget.TextView textView = view.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.WHITE);

			snackbar.show();
		}
	}
}
