/*
 * Hosts a four-tab pager of learning screens, a side drawer holding a WebView, and a banner ad
 * that follows network state and the on-screen keyboard. onCreate builds the tabs, registers a
 * connectivity receiver, sets up the drawer and sends one analytics screen view, in that order.
 * The receiver drives networkNotify, the optional VOA listener and banner rebuilding, while
 * checkNetWork and networkNotify share the no-network overlay. A global layout listener hides and
 * pauses the banner while the keyboard is up, and the lifecycle callbacks pause, resume and
 * destroy that same AdView.
 */
package com.smart.test.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.smart.test.adapter.NetworkConnectionInterface;
import com.smart.test.adapter.PagerSlidingTabStrip;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.app.TESTApplication;
import com.smart.test.fragment.CategoryExerciseFragment;
import com.smart.test.fragment.CategoryGrammarFragment;
import com.smart.test.fragment.CategoryRelaxFragment;
import com.smart.test.fragment.CategoryStatisticFragment;
import com.smart.test.fragment.SuperAwesomeCardFragment;
import com.smart.test.fragment.VOAFragment;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.utils.Utilitys;

import uk.co.deanwild.openflappybird.game.OpenFlappyBirdActivity;

public class TabCategoryActivity extends BaseActivity implements
		PagerSlidingTabStrip.OnPagerChange {

	/**
	 * Supplies one fragment per tab. The pager asks for positions below getCount, which is
	 * TITLES.length (4), so only cases 0 to 3 are reached through the pager. The grammar and
	 * exercise fragments are also kept in public fields of the activity.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Resolved through the enclosing activity's resources when the adapter is constructed. A
		 * tab's position indexes this array, so the order here must match the cases in getItem.
		 */
		private final String[] TITLES = { getString(R.string.grammar),
				getString(R.string.exercise), getString(R.string.voa_english),
				getString(R.string.relax_game) };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public int getItemPosition(Object object) {
			log.e("asdf" + super.getItemPosition(object));
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
			// for that position, so the two stored fields are assigned only when one of these
			// cases actually runs.
			switch (position) {
			case 0:
				categoryGrammarFragment = CategoryGrammarFragment
						.newInstance(position);
				return categoryGrammarFragment;
			case 1:
				categoryExerciseFragment = CategoryExerciseFragment
						.newInstance(position);
				return categoryExerciseFragment;
			case 2:
				return VOAFragment.newInstance(position);
				
			case 3:
				return CategoryRelaxFragment.newInstance(position);
				
			case 4:
				return CategoryStatisticFragment.newInstance(position);

			default:
				return SuperAwesomeCardFragment.newInstance(position);
			}

		}

	}

	private AdView adViewAdmobBanner;
	private LinearLayout layoutAdView;
	private LinearLayout noNetworkLayout;
	private Button goNetworkSettingBtn;
	private Context context;
	private MyPagerAdapter adapter;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;

	/**
	 * Tab opened first, taken from the CATEGORY_INDEX extra, or 0 when the intent carries no
	 * extras.
	 */
	private int categoryIndex;
	private WebView voaWebView;
	private ImageButton openDrawerBtn;

	public CategoryGrammarFragment categoryGrammarFragment;
	public CategoryExerciseFragment categoryExerciseFragment;
	private final String TAG = "English TEST - learn";

	public Tracker googleTracker;

	/**
	 * Handed to the tab strip in init; onResume switches the strip's flag to true one second after
	 * each resume.
	 */
	private boolean userTouchPage = false;
	private WebView webviewDrawerLayout;
	private ProgressBar progress;
	private DrawerLayout mDrawerLayout;
	/**
	 * Set through setVOANetworkInterface and null until then, so the receiver checks it before
	 * each notify.
	 */
	public NetworkConnectionInterface voaNetworkInterface;
	/**
	 * Registered in onCreate and unregistered in onDestroy. The first connected network found wins
	 * and returns early; only when none is connected (or getAllNetworkInfo gives null) is the
	 * disconnected path taken. Each connected event rebuilds the banner through initAdmobBanner.
	 */
	private BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent) {
		    ConnectivityManager connectivity = (ConnectivityManager) context
		            .getSystemService(Context.CONNECTIVITY_SERVICE);
		    // A null array is treated the same as no connected network and falls through to the
		    // disconnected path.
		    NetworkInfo[] info = connectivity.getAllNetworkInfo();
		    if (info != null) {
		        for (int i = 0; i < info.length; i++) {
		            if (info[i].isConnected()) 
		            {
		            	log.e(TAG,"NETWORK CONNECTION");
		            	
		            	isNetWorkConnection = true;
		            	networkNotify(true);
		            	
		            	if (voaNetworkInterface != null) {
		            		voaNetworkInterface.networkNotify(true);
		            	}
		            	
		            	initAdmobBanner();
		            	
		                return;
		            }
		        }
		    }
		    
		    log.e(TAG,"NETWORK DISCONNECT");
		    isNetWorkConnection = false;
		    
		    
		    if (voaNetworkInterface != null) {
		    	voaNetworkInterface.networkNotify(false);
		    }
		    
		    networkNotify(false);
		    
		    // On disconnect the banner view is only detached; the AdView object is kept until
		    // initAdmobBanner gets past its start-count gate and destroys it before building a new
		    // one.
		    if (layoutAdView != null) {
				layoutAdView.removeAllViews();
			}
		    
		}
	};

	

	public void setVOANetworkInterface(NetworkConnectionInterface voaNetworkInterface) {
		this.voaNetworkInterface = voaNetworkInterface;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR);

		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.actionbar_color)));
		
		actionBar.setTitle(getResources().getString(R.string.english_grammar_exercise));

		setContentView(R.layout.activity_tab_category);
		context = TabCategoryActivity.this;
		// Without extras the index falls back to 0 and userTouchPage keeps its field default of
		// false.
		Bundle bundler = getIntent().getExtras();
		if (bundler != null) {
			categoryIndex = bundler.getInt("CATEGORY_INDEX");
			userTouchPage = false;
		} else {
			categoryIndex = 0;
		}

		init();

		// The receiver is registered before the drawer views exist. This works because onReceive
		// is dispatched on the main thread after onCreate returns, and by then initWebviewDrawer
		// has assigned the noNetworkLayout and webviewDrawerLayout that networkNotify uses.
		regisNetWorkBroadcast();

		initWebviewDrawer();

		initGoogleTracking();

	}
	
	/**
	 * Last keyboard state seen by the layout listener, so the banner is paused or resumed only
	 * when that state changes, not on every layout pass.
	 */
	public boolean isKeyboardShowing = false;
	private void init() {
		layoutAdView = (LinearLayout) findViewById(R.id.adview);

		// Get the ViewPager and set it's PagerAdapter so that it can display
		// items
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setOnPagerChange(this);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		// A limit of 3 on each side covers every other page from any of the four tabs, so once the
		// pager is set up no tab fragment is torn down while switching.
		pager.setOffscreenPageLimit(3);

		pager.setCurrentItem(categoryIndex);
		tabs.setUserTouchPage(userTouchPage);
		log.e(TAG, "Tab index = " + categoryIndex);
		// Bind the tabs to the ViewPager
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		// 4 dp converted to pixels for the screen density, for example 8 px at density 2.0.
		pager.setPageMargin(pageMargin);

		// Bound after the adapter and the starting page are set, so the strip sees the final pager
		// state.
		tabs.setViewPager(pager);

	}
	
	/**
	 * Uses the application's shared tracker, names the screen with TAG and sends one view hit each
	 * time onCreate runs.
	 */
	private void initGoogleTracking() {
		googleTracker = ((TESTApplication) getApplication()).getTracker();
		googleTracker.setScreenName(TAG);
		googleTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private void initWebviewDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		
		final View activityRootView = mDrawerLayout;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
			    new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			            Rect r = new Rect();
			            activityRootView.getWindowVisibleDisplayFrame(r);
			            // Root height minus the visible frame height. For example, a root of 1920
			            // with a frame from 75 to 1000 gives 1920 - 925 = 995, which is above 150,
			            // so the keyboard counts as showing.
			            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
			            
			            if (heightDiff > 150) { // if more than 150 pixels, its probably a keyboard...
			            	
			            	// Returns when the state has not changed, so repeated layout passes
			            	// with the keyboard open do nothing.
			            	if (isKeyboardShowing) {
			            		return;
			            	} else {
			            		isKeyboardShowing = true;
			            	}
			            	
			            	
			            	// The banner exists only after initAdmobBanner has built one, so both
			            	// references are checked before touching them.
			            	if (adViewAdmobBanner != null && layoutAdView != null) {
				            	adViewAdmobBanner.pause();
								
								layoutAdView.setVisibility(View.GONE);
			            	}
			            } else {
			            	if (!isKeyboardShowing) {
			            		return;
			            	} else {
			            		isKeyboardShowing = false;
			            	}
			            	
			            	if (adViewAdmobBanner != null && layoutAdView != null) {
				            	adViewAdmobBanner.resume();
								
								layoutAdView.setVisibility(View.VISIBLE);
			            	}
			            }
			            
				    	Log.e(TAG, "isKeyboardShowing = " + isKeyboardShowing + " " + heightDiff);
				    	
			        }
			     });

		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});

		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		goNetworkSettingBtn = (Button) findViewById(R.id.go_network_btn);
		// Opens the system wireless settings screen from the no-network overlay.
		goNetworkSettingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			}
		});

		progress = (ProgressBar) findViewById(R.id.progressBar);
		// The range is 0 to 100, the same scale that WebChromeClient reports progress in.
		progress.setMax(100);

		webviewDrawerLayout = (WebView) findViewById(R.id.drawer_webview_layout);
		webviewDrawerLayout.getSettings().setJavaScriptEnabled(true);
		webviewDrawerLayout.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webviewDrawerLayout.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webviewDrawerLayout.setWebViewClient(new WebViewController());
		webviewDrawerLayout.setWebChromeClient(new MyWebChromeClient());
		// Loads only when checkNetWork passes. Otherwise the overlay is shown and the WebView
		// keeps an empty URL, which networkNotify later uses to choose a first load over a reload.
		openURL(webviewDrawerLayout, dictionaryUrl);
		webviewDrawerLayout.setBackgroundResource(R.drawable.background_card);

		openDrawerBtn = (ImageButton) findViewById(R.id.open_drawer_btn);
		openDrawerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDrawer();
			}
		});
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	private void openURL(WebView v, String url) {
		// checkNetWork also shows the overlay when offline, so a failed open leaves the user on
		// the no-network screen.
		if (checkNetWork()) {
			v.loadUrl(url);
			v.requestFocus();
		}
	}

	public void setValue(int progress) {
		this.progress.setProgress(progress);
	}

	/**
	 * On connect it hides the overlay, then either loads dictionaryUrl if nothing has loaded yet
	 * or reloads the current page. On disconnect it only shows the overlay, leaving the page as it
	 * is.
	 */
	public void networkNotify(boolean isConnect) {
		
		if (isConnect) {
			if (noNetworkLayout.getVisibility() == View.VISIBLE) {
				noNetworkLayout.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(webviewDrawerLayout.getUrl())) {
				openURL(webviewDrawerLayout, dictionaryUrl);
			} else {
				webviewDrawerLayout.reload();
			}
		} else {
			if (noNetworkLayout.getVisibility() != View.VISIBLE) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public Tracker getTracker() {
		return googleTracker;
	}

	@Override
	protected void onResume() {
		log.e(TAG, "onResume");
		super.onResume();
		
		// For the first second after each resume the strip keeps the flag set in init, then it
		// treats page changes as user touches.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run() {
				tabs.setUserTouchPage(true);
			}
		}, 1000 );
		
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.resume();
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Always reports the item as handled. Home finishes with a slide-out animation, settings
		// only logs, and any other item is ignored.
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();

			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			break;
		}
		case R.id.action_settings: {
			log.e("onMenuItemSelected", "action_settings");
			break;
		}
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void setWebView(WebView webview) {
		this.voaWebView = webview;
	}

	@Override
	public void onBackPressed() {
		// With the drawer open, back first steps through the drawer WebView's history and closes
		// the drawer only when there is nothing left to go back to.
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {

			if (webviewDrawerLayout.canGoBack()) {
				webviewDrawerLayout.goBack();
			} else {
				mDrawerLayout.closeDrawers();
			}

		} else {

			// On the third tab, the VOA WebView steps back while VOAFragment.canGoBack reports
			// history; otherwise normal back handling runs.
			if (pager.getCurrentItem() == 2) {
				if (voaWebView != null) {
					if (VOAFragment.canGoBack()) {
						voaWebView.goBack();
						return;
					} else {
						super.onBackPressed();
					}
				}
			} else {
				super.onBackPressed();
			}
			// Applied after super.onBackPressed so that a finishing activity leaves with the
			// slide-out-right animation.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void regisNetWorkBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcastReceiver, intentFilter);
	}

	/**
	 * Returns true when connected. Otherwise it shows a long toast and returns false, without
	 * touching the overlay.
	 */
	public boolean checkNetWork_toast() {

		boolean ret = true;
		if (!Utilitys.hasConnection(this)) {

			Toast.makeText(this, getString(R.string.network_unavailable),
					Toast.LENGTH_LONG).show();
			ret = false;
		}
		return ret;
	}

	/**
	 * Shows the overlay when offline but never hides it; hiding is left to networkNotify when a
	 * connection arrives.
	 */
	public boolean checkNetWork() {

		boolean ret = false;
		if (!Utilitys.hasConnection(context)) {

			if (noNetworkLayout.getVisibility() != View.VISIBLE) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration done in onCreate through regisNetWorkBroadcast.
		unregisterReceiver(networkBroadcastReceiver);
		destroyAdmobBanner();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		log.e(TAG, "onPause");
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.pause();
		}
		super.onPause();
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The progress bar is shown while loading and hidden once
			// progress reaches 90%
			if ((newProgress > 0) && (newProgress < 90)) {
				progress.setVisibility(View.VISIBLE);
			} else if (newProgress >= 90) {
				progress.setVisibility(View.GONE);
			}
			// The value is pushed after visibility is chosen; a progress of 0 updates the bar
			// without changing whether it is shown.
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	class WebViewController extends WebViewClient {
		/**
		 * Every link loads inside the same drawer WebView, with the bar reset to 0 and shown.
		 * Returning true tells the WebView that the host has already handled the URL.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			progress.setVisibility(View.VISIBLE);
			progress.setProgress(0);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler,
				SslError error) {
			// Any certificate error aborts that load instead of proceeding.
			handler.cancel();
		}

		public void onPageFinished(WebView view, String url) {
		}
	}

	
	/**
	 * The view is detached from its container before the AdView is paused and destroyed.
	 */
	private void destroyAdmobBanner() {
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
	}
	
	private void initAdmobBanner() {
		try {
			if (GlobalValue.sharePreference == null) {
				GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);
			}
			// Every call is gated by the start count. Any exception from the preference setup is
			// swallowed and the banner is still built.
			if (GlobalValue.sharePreference.getCountStartApp() <= GlobalValue.startAd) {
				return;
			}
		} catch (Exception e) {
		}

		// The previous banner is detached and destroyed before a replacement is created, so only
		// one AdView is live at a time.
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
		
		
		// Looked up again if it is null, so the container reference is available before a new
		// banner is built.
		if (layoutAdView == null) {
			layoutAdView = (LinearLayout) findViewById(R.id.adview);
		}
		
		// No banner is created while OpenFlappyBirdActivity.fullAdShow is true; any old banner has
		// already been removed above.
		if (!OpenFlappyBirdActivity.fullAdShow) {
			
		
		log.e(TAG, "init Admob Banner");
		adViewAdmobBanner = new AdView(this);
		adViewAdmobBanner.setAdSize(AdSize.SMART_BANNER);
		adViewAdmobBanner.setAdUnitId(getString(R.string.ad_unit_id));

		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adViewAdmobBanner.loadAd(adRequestBanner);

		// The view is added only when an ad loads, replacing whatever the container held, so a
		// failed load leaves the container empty.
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

	/**
	 * Page changes reported by the tab strip are only logged.
	 */
	@Override
	public void onPagerSelected(int position) {
		log.e(TAG, "onpage change = " + position);
	}
}
