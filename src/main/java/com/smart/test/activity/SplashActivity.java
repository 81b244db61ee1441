/*
 * Entry screen that adds one to the stored app start count, which ResultActivity compares with
 * GlobalValue.startAd before showing ads. After 1.5 seconds it opens MainCategoryActivity and
 * finishes itself with a slide animation.
 */
package com.smart.test.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.utils.DLog;

public class SplashActivity extends BaseActivity {
	private static final String SCREEN_LABEL = "Compass Start";
	private Context context;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.splash);
		
		// A fresh preferences object replaces any existing one in GlobalValue.
		GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);
		// Read then write, so each launch adds exactly one to the count.
		GlobalValue.sharePreference.putCountStartApp(GlobalValue.sharePreference.getCountStartApp() + 1);
		
		DLog log = new DLog();
		log.e(SCREEN_LABEL, "COUNT START APP = " + GlobalValue.sharePreference.getCountStartApp());
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(context, MainCategoryActivity.class);
				context.startActivity(intent);
				finish();
				// Called right after finish so the slide animation applies to this switch of
				// screens.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		}, 1500);
		
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends cancels the main screen it would open.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
