/*
 * Shows a grammar lesson page in a WebView and, once the app's launch count passes a threshold, an
 * AdMob banner below it. onCreate reads the title and the page URL from the launching intent's
 * extras, and falls back to a fixed title when there are no extras. init configures the WebView,
 * and onResume loads the URL each time the activity comes to the foreground. The banner is built
 * once in initAdmobBanner, and it is added to the layout only after an ad has loaded; the pause,
 * resume and destroy paths act on it only when it exists.
 */
package com.smart.test.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;

public class GrammarDetailActivity extends BaseActivity {

	/**
	 * Extra keys the caller sets: the action bar title and the URL loaded into the WebView.
	 * GRAMMAR_DETAIL is the title used when there are no extras at all.
	 */
	public static final String GRAMMAR_DETAIL_TITLE = "GRAMMAR_DETAIL_TITLE";
	public static final String GRAMMAR_DETAIL = "GRAMMAR DETAIL";
	public static final String GRAMMAR_DATA_PATH = "GRAMMAR_DATA_PATH";

	private ActionBar actionBar;
	private String titleStr;
	private TextView contentLb;

	/**
	 * Stays empty without extras, or becomes null if the extras lack the key; onResume's
	 * TextUtils.isEmpty check skips loading in both cases.
	 */
	private String dataPath = "";
	private WebView  webView;
	private Context context;
	private LinearLayout layoutAdView;


	private AdView adViewAdmobBanner;

	
	private final String TAG = "GrammarDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar feature must be requested before setContentView, which is called below.
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR);

		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_grammar_detail);
		this.context = this;
		Bundle bun = getIntent().getExtras();

		if (bun != null) {
			titleStr = bun.getString(GRAMMAR_DETAIL_TITLE);
		} else {
			titleStr = GRAMMAR_DETAIL;
		}

		actionBar.setTitle(titleStr);

		if (bun != null) {
			dataPath = bun.getString(GRAMMAR_DATA_PATH);

		}

		init();
		initAdmobBanner();
		currentColor = getResources().getColor(R.color.grammar_item);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {

		webView = (WebView)findViewById(R.id.content_webview);
		
		WebSettings webSettings = webView.getSettings();
		// Pages may run scripts, and pinch zoom is available through the built-in zoom support.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// setDisplayZoomControls only exists from Honeycomb on, hence the version check and
		// @TargetApi; it hides the on-screen zoom buttons while pinch zoom keeps working.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreate means the page is reloaded every time the activity
		// resumes.
		if (!TextUtils.isEmpty(dataPath)) {
			log.e(TAG, "html path: "+ dataPath);
			webView.loadUrl(dataPath);
		}
		
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.resume();
		}
	}

	

	public void onColorClicked(View view) {

		Color.parseColor(view.getTag().toString());
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {

		case android.R.id.home:

			this.onBackPressed();
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// The banner is torn down before the activity itself is destroyed.
		destroyAdmobBanner();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.pause();
		}
		super.onPause();
	}
	
	private void destroyAdmobBanner() {
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
		
	}



	private void initAdmobBanner() {
		// Any exception while reading the launch count is caught and ignored, and execution goes
		// on to build the banner.
		try {
			// The shared preferences wrapper is global and created lazily by whichever screen
			// needs it first.
			if (GlobalValue.sharePreference == null) {
				GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);
				
			}
			// Until the launch count passes the threshold, returning here skips the banner
			// entirely, so adViewAdmobBanner stays null and the pause, resume and destroy paths
			// do nothing.
			if (GlobalValue.sharePreference.getCountStartApp() <= GlobalValue.startAd) {
				return;
			}
		} catch (Exception e) {
		}

		
		// If a banner already exists, it is removed and destroyed before a new one is created.
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}

		// The container view is looked up once and then reused.
		if (layoutAdView == null) {
			layoutAdView = (LinearLayout) findViewById(R.id.adview);
		}
		log.e(TAG, "init Admob Banner");
		adViewAdmobBanner = new AdView(this);
		adViewAdmobBanner.setAdSize(AdSize.SMART_BANNER);
		adViewAdmobBanner.setAdUnitId(getString(R.string.ad_unit_id));
		adViewAdmobBanner.loadAd(new AdRequest.Builder().build());
		// The banner is not placed in the layout until an ad has loaded. Clearing the container on
		// every load event keeps the banner view from being added twice.
		adViewAdmobBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
					layoutAdView.removeAllViews();
					layoutAdView.addView(adViewAdmobBanner);
				
			}
		});

	}

}
