/*
 * Shows a list of Bengali question-and-answer pairs as cards whose answers expand and collapse.
 * initializeLogic builds the list one entry at a time. Each _addFAQ call replaces the shared map
 * field with a fresh title/answer map, and the following questions_map.add(map) appends it, so the
 * two calls must stay paired and in that order. Recyclerview1Adapter binds each entry to a
 * faq_item row and animates its answer section open or shut when the arrow is tapped. The back
 * button plays a short scale animation and closes the screen.
 */
package com.brareno.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralFaqActivity extends AppCompatActivity {
	
	/**
	 * Holds only the entry most recently built by _addFAQ. It is replaced, never cleared, so maps
	 * already added to questions_map stay separate objects with their own text.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Rows in display order. The adapter keeps this same list rather than a copy.
	 */
	private ArrayList<HashMap<String, Object>> questions_map = new ArrayList<>();
	
	private LinearLayout linear_toolbar;
	private LinearLayout linear1;
	private LinearLayout btn_back;
	private TextView app_txtname;
	private ImageView imageview1;
	private RecyclerView recyclerview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, because every findViewById there reads
		// views from it.
		setContentView(R.layout.general_faq);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear_toolbar = findViewById(R.id.linear_toolbar);
		linear1 = findViewById(R.id.linear1);
		btn_back = findViewById(R.id.btn_back);
		app_txtname = findViewById(R.id.app_txtname);
		imageview1 = findViewById(R.id.imageview1);
		recyclerview1 = findViewById(R.id.recyclerview1);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The view springs from 90% back to full size over 150 ms. start() returns at
				// once, so finish() below runs while the animation is still under way.
				ObjectAnimator animatorX = ObjectAnimator.ofFloat(_view, "scaleX", 0.9f, 1.0f);
				ObjectAnimator animatorY = ObjectAnimator.ofFloat(_view, "scaleY", 0.9f,  1.0f);
				animatorX.setDuration(150);
				animatorY.setDuration(150);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorX, animatorY);
				animatorSet.start();
				
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		getWindow().setNavigationBarColor(Color.parseColor("#D32F2F"));
		android.content.res.Resources resources = getResources();
		android.content.res.Configuration config = new android.content.res.Configuration(resources.getConfiguration());
		// Fixing fontScale at 1.0 on this copied configuration keeps the system font-size setting
		// from enlarging text; updateConfiguration then applies it to this activity's resources.
		config.fontScale = 1.0f;
		createConfigurationContext(config);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
		// Translucent white fill. A 100 px corner radius rounds the small back button into a pill
		// or circle.
		gradientDrawable.setColor(Color.parseColor("#18FFFFFF"));
		gradientDrawable.setCornerRadius(100);
		btn_back.setBackground(gradientDrawable);
		
		_addFAQ("নমুনা শপ কি?", "নমুনা শপ একটি সম্পূর্ণ অটোমেটেড অনলাইন প্রোডাক্ট রিসেলিং বিজনেস এর সহযোগী প্লাটফর্ম।");
		
		// Adds whatever map currently points to. Calling add twice without a new _addFAQ would put
		// the same map object in the list twice.
		questions_map.add(map);
		
		_addFAQ("ডেলিভার চার্জ কত?", "ডেলিভারি চার্জ\u00a0ঢাকার মধ্যে ৮০\u00a0টাকা\u00a0ঢাকার বাইরে ১৩০\u00a0টাকা। ");
		
		questions_map.add(map);
		
		_addFAQ("ডেলিভারি চার্জ কি অগ্রিম দিতে হয়?", "না, আমাদের কোনো প্রডাক্টের ডেলিভারি চার্জ অগ্রিম দিতে হয় না।");
		
		questions_map.add(map);
		
		_addFAQ("রিটার্ন চার্জ দিতে হয় কি?", "না, আমাদের কোন প্রকার রিটার্ন চার্জ নেওয়া হয় না।");
		
		questions_map.add(map);
		
		_addFAQ("অর্ডার করার কত সময় পর বুকিং দেওয়া হয়?", "বিকেল তিনটার মধ্যে\u00a0অর্ডার কনফার্ম করা হলে সন্ধ্যার মধ্যেই বুকিং দেওয়া হয়ে থাকে। তিনটার পরের অর্ডার পরের দিন বুকিং দেওয়া হয়।");
		
		questions_map.add(map);
		
		_addFAQ("এক্সচেঞ্জ অর্ডার এর সুবিধা আছে কি?", "জি, ডেলিভারি ম্যান দাঁড়িয়ে থাকা অবস্থায় প্রোডাক্টটি চেক করে নিতে হবে, প্রোডাক্ট এর কোন ত্রুটি বের হলে আমাদের খরচে আবার আমরা প্রোডাক্ট পাঠিয়ে দেব, ডেলিভারি ম্যান চলে আসার পর এক্সচেঞ্জ করে নিতে চাইলে সে ক্ষেত্রে ডেলিভারি চার্জ আবার দিতে হবে।");
		
		questions_map.add(map);
		
		_addFAQ("প্রফিট কিভাবে এবং কত দিনের মধ্যে দেওয়া হয়?", "আপনার প্রোডাক্টটি ডেলিভারি হয়ে গেলে ঐদিন রাত বারোটার পর আপনার একাউন্টে প্রফিটের টাকা যোগ হয়ে যাবে। প্রফিটের টাকা যোগ হওয়ার সাথে সাথেই আপনি আপনার নগদ অথবা বিকাশে উত্তোলন করে নিতে পারবেন। অ্যাপস থেকে পেমেন্ট রিকোয়েস্ট দেওয়ার\u00a0সর্বোচ্চ ১ ঘণ্টার মধ্যে\u00a0আপনার একাউন্টে টাকা চলে যাবে।");
		
		questions_map.add(map);
		
		_addFAQ("প্রডাক্ট ক্যানসেল চার্জ দিতে হয় কি?", " কাস্টমার অর্ডার ক্যানসেল করলে এবং ডেলিভারি চার্জ পরিশোধ না করলে, নির্ধারিত ডেলিভারি চার্জ তার অ্যাকাউন্ট থেকে কর্তন করা হবে।");
		
		questions_map.add(map);
		
		_addFAQ("একটি ডেলিভারি চার্জে একই ঠিকানায় একাধিক প্রোডাক্ট পাঠানো যাবে?", "জি, আমাদের অ্যাপসে থাকা যেকোনো প্রোডাক্টের সাথে অন্য যেকোনো প্রোডাক্ট এড করে একই ঠিকানায় একটিমাত্র ডেলিভারি চার্জ দিয়েই পাঠাতে পারবেন।");
		
		questions_map.add(map);
		
		// The adapter is set only after all nine entries are in the list, so the first layout
		// shows them all.
		recyclerview1.setAdapter(new Recyclerview1Adapter(questions_map));
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
	}
	
	/**
	 * The keys "title" and "answer" must match what onBindViewHolder reads. A missing key would
	 * make its toString() call throw.
	 */
	public void _addFAQ(final String _question, final String _ans) {
		map = new HashMap<>();
		map.put("title", _question);
		map.put("answer", _ans);
	}
	
	
	public void _clickAnimation(final View _v) {
		// Scales from 0.9 to 1 on both axes around a pivot at half the width and 70% of the
		// height. setFillAfter keeps the final full size once it ends.
		ScaleAnimation scale = new ScaleAnimation((float)0.9, (float)1, (float)0.9, (float)1, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.7);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_v.startAnimation(scale);
	}
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflating with a null parent drops the XML root's layout params, so the next lines
			// set full width and content height explicitly.
			View _v = _inflater.inflate(R.layout.faq_item, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout background = _view.findViewById(R.id.background);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView title = _view.findViewById(R.id.title);
			final ImageView Arrow = _view.findViewById(R.id.Arrow);
			final TextView answer = _view.findViewById(R.id.answer);
			
			title.setText(_data.get(_position).get("title").toString());
			answer.setText(_data.get(_position).get("answer").toString());
			
			// A typeface is created from the asset on every bind, for both the title and the
			// answer.
			title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brareno_medium.ttf"), Typeface.NORMAL);
			answer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brareno_medium.ttf"), Typeface.NORMAL);
			
			// Rows are recycled, so each bind starts collapsed, arrow down. An expanded answer
			// collapses again once its row is rebound.
			linear3.setVisibility(View.GONE);
			Arrow.setImageResource(R.drawable.arrow_down);
			
			// An anonymous GradientDrawable subclass whose getIns sets a 25 px corner radius, a 2
			// px pale stroke and a near-white fill, then returns itself so it can be passed
			// straight to setBackground.
			background.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int _round, int _stroke, int _strokeColor, int _color) {
					this.setCornerRadius(_round);
					this.setStroke(_stroke, _strokeColor);
					this.setColor(_color);
					return this;
				}
			}.getIns(25, 2, 0xFFFFEBEE, 0xFFFAFAFA));
			
			Arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Expanding: the section is made visible first so the animation can be seen. A
					// top pivot with a starting scaleY and alpha of 0 makes it unfold downward and
					// fade in.
					if (linear3.getVisibility() == View.GONE) {
						linear3.setVisibility(View.VISIBLE);
						
						linear3.setPivotY(0f);
						linear3.setScaleY(0f);
						linear3.setAlpha(0f);
						
						linear3.animate()
						.scaleY(1f)
						.alpha(1f)
						.setDuration(300)
						.setInterpolator(new DecelerateInterpolator())
						.setListener(null)
						.start();
						Arrow.setImageResource(R.drawable.arrow_up);
						_clickAnimation(Arrow);
					}
					else {
						// Collapsing shrinks toward the same top edge, so the section folds
						// upward.
						linear3.setPivotY(0f);
						
						linear3.animate()
						.scaleY(0f)
						.alpha(0f)
						.setDuration(300)
						.setInterpolator(new AccelerateInterpolator())
						.setListener(new android.animation.AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(android.animation.Animator animation) {
								// GONE is set only after the shrink ends. Scaling does not change
								// layout size, so without this the invisible section would still
								// take up space.
								linear3.setVisibility(View.GONE);
							}
						})
						.start();
						Arrow.setImageResource(R.drawable.arrow_down);
						_clickAnimation(Arrow);
					}
				}
			});
		}
		
		@Override
		public int getItemCount() {
			// The row count follows the shared list's size, which is nine here.
			return _data.size();
		}
		
		/**
		 * Holds no view references, so onBindViewHolder looks up each child view again on every
		 * bind.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
