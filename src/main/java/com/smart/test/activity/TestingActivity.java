/*
 * Runs one timed quiz session. On creation it sizes the pages from the saved preferences, fills
 * the shared static questionList with random questions from the pool for the chosen level, and
 * connects a question-number Gallery to a paged ViewPager so that each one follows the other. A
 * CountDownTimer shows the remaining time and switches the app into review mode when it runs out,
 * while a java.util.Timer counts elapsed seconds for the result screen. It also hosts a drawer
 * WebView that follows connectivity broadcasts, and an AdMob banner that appears only after the
 * app has been started enough times. Both broadcast receivers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.smart.test.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.smart.test.adapter.IndexQuestionAdapter;
import com.smart.test.adapter.QaFragmentPagerAdapter;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.app.TESTApplication;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.object.IndexQuestionObject;
import com.smart.test.object.QuestionObject;
import com.smart.test.utils.Utilitys;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TestingActivity extends BaseActivity {

	/**
	 * Static and shared: it is cleared and refilled in update(), and the same list instance is
	 * handed to both adapters, so they see its contents without being given a new list.
	 */
	public static ArrayList<QuestionObject> questionList = new ArrayList<QuestionObject>();

	private final String TAG = "Testing Activity";

	public Tracker googleTracker;

	private AlertDialog confirmExitDialog;

	/**
	 * Tick interval in milliseconds for the countdown, so onTick fires about once per second.
	 */
	public int timeStep = 1000;
	private CountDownTimer countDownTimeTest;
	private TextView countDownTimeLb;
	private TextView countDownTimeSecondLb;

	private TextView remainTimeInDialog;

	private Timer countTimerDuringTest;

	private RelativeLayout emptyView;

	private Button completeBtn;
	private Button goNetworkSettingBtn;
	private Button finishBtn;

	private TextView reviewLb;

	private ProgressBar progress;

	private String title;

	private Context context;

	private ViewPager pager;
	private Gallery galleryIndexQuestion;
	private QaFragmentPagerAdapter pagerAdapter;

	private IndexQuestionAdapter indexQuestionAdapter;

	private MenuItem timeMenuItem;

	/**
	 * Human-readable remaining time, rebuilt on each countdown tick and cleared when time runs
	 * out.
	 */
	private String remainTimeStr = "";

	/**
	 * Elapsed seconds of this test. The field is never reset in onResume, so time keeps adding up
	 * across pause and resume cycles.
	 */
	private int count = 0;
	private String countingTimeTest = "";

	// webviewDrawerLayout
	private DrawerLayout mDrawerLayout;
	private WebView webviewDrawerLayout;
	private LinearLayout noNetworkLayout;
	private ImageButton openDrawerBtn;

	private LinearLayout layoutAdView;
	private AdView adViewAdmobBanner;

	private ArrayList<IndexQuestionObject> listIndexQuestion;
	/**
	 * Read from preferences in init() before update() uses it as the number of questions to draw.
	 */
	int numberOfQuestion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: init() needs the preferences set up just above, and it also
		// builds the question list that the pager depends on.
		super.onCreate(savedInstanceState);

		requestWindowFeature((long) Window.FEATURE_ACTION_BAR);
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setTitle(R.string.testing);

		setContentView(R.layout.activity_testing);

		reviewLb = (TextView) findViewById(R.id.review_lb);
		emptyView = (RelativeLayout) findViewById(R.id.empty);

		// Any failure here, including an intent with no extras, falls back to the introduction
		// string. The value is later passed to ResultActivity as TYPE_QUESTION.
		try {
			title = getIntent().getExtras().getString("TEST_TYPE");
		} catch (Exception e) {
			title = getString(R.string.introduction);
		}

		actionBar.setTitle(R.string.testing);

		if (GlobalValue.sharePreference == null)
			GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);

		actionBar.setSubtitle(GlobalValue.sharePreference.getLevelTest());

		init();

		initWebviewDrawer();

		regisNetWorkBroadcast();

		initGoogleTracking();

		initAdmobBanner();
	}

	private void initGoogleTracking() {

		// Google Analytics
		googleTracker = ((TESTApplication) getApplication()).getTracker();
		googleTracker.setScreenName("English TEST - Test");
		googleTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Draws size items with replacement by calling getRandomItem, so the same question object can
	 * appear more than once, and setIndex writes a 1-based position straight onto that shared
	 * object. A null or empty pool returns an empty list, which skips getRandomItem and the
	 * exception it would raise.
	 */
	public ArrayList<QuestionObject> getListQuestionRandom(int size, List<QuestionObject> listQuestion) {
		ArrayList<QuestionObject> randomList;

		if ((listQuestion != null) && (listQuestion.size() > 0)) {
			randomList = new ArrayList<QuestionObject>();

			for (int i = 0; i < size; i++) {
				QuestionObject item = getRandomItem(listQuestion);
				item.setIndex(i + 1);

				randomList.add(item);
			}
		} else {
			randomList = new ArrayList<QuestionObject>();
		}

		return randomList;
	}

	/**
	 * Requires a non-empty list, because Random.nextInt(0) throws IllegalArgumentException. A new
	 * Random is created on every call.
	 */
	public QuestionObject getRandomItem(List<QuestionObject> listQuestion) {
		Random random = new Random();
		int index = random.nextInt(listQuestion.size());

		return listQuestion.get(index);
	}

	/**
	 * Chooses the question pool by matching the saved level against levelArray entries 0, 1 and 2,
	 * and uses the full local list for any other level. If the full local list is empty it shows a
	 * toast and calls finish(), but the rest of the method still runs.
	 */
	private void update() {
		if (MainCategoryActivity.listQuestionLocal.size() == 0) {
			Toast.makeText(context, "Data's Error, I'm Sorry !", Toast.LENGTH_LONG).show();
			finish();
		}

		String level = GlobalValue.sharePreference.getLevelTest();

		questionList.clear();

		if (level.equals(IntroductionBeforTestActivity.levelArray[0])) {

			questionList.addAll(getListQuestionRandom(numberOfQuestion, MainCategoryActivity.listQuestionLocal_a));

		} else if (level.equals(IntroductionBeforTestActivity.levelArray[1])) {

			questionList.addAll(getListQuestionRandom(numberOfQuestion, MainCategoryActivity.listQuestionLocal_b));

		} else if (level.equals(IntroductionBeforTestActivity.levelArray[2])) {

			questionList.addAll(getListQuestionRandom(numberOfQuestion, MainCategoryActivity.listQuestionLocal_c));

		} else {

			questionList.addAll(getListQuestionRandom(numberOfQuestion, MainCategoryActivity.listQuestionLocal));

		}
	}

	/**
	 * Must run after setContentView and after GlobalValue.sharePreference exists. It fills
	 * questionList through update() after the gallery adapter has been built on the same list, and
	 * then calls notifyDataSetChanged so the gallery shows the new items.
	 */
	private void init() {
		// -- init question list
		// Local Question List data
		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction(GO_PAGE_ACTION);
		filter.addAction(UPDATE_INDEX_QUESTION_HORIZONTAL);

		registerReceiver(broadcastReceiver, filter);

		int numberInPage = GlobalValue.sharePreference.getNumber_In_A_Page();
		numberOfQuestion = GlobalValue.sharePreference.getNumber_Of_Question_In_A_Testing();

		// Ceiling division: 23 questions at 5 per page gives 4 with remainder 3, so 5 pages. A
		// per-page value of 0 would throw ArithmeticException here.
		int pageCount = numberOfQuestion / numberInPage;
		int remainder = numberOfQuestion % numberInPage;
		if (remainder != 0)
			pageCount++;

		GlobalValue.numberPage = pageCount;

		galleryIndexQuestion = (Gallery) findViewById(R.id.gallery_index_question);

		indexQuestionAdapter = new IndexQuestionAdapter(context, questionList);
		galleryIndexQuestion.setAdapter(indexQuestionAdapter);

		update();
		indexQuestionAdapter.notifyDataSetChanged();

		galleryIndexQuestion.setSelection(0);

		galleryIndexQuestion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Turns a question position into a page and clamps it to the last page. For
				// example, position 7 at 5 per page goes to page 1.
				int p = position / numberInPage;
				if (p >= pagerAdapter.getCount())
					p = pagerAdapter.getCount() - 1;

				try {
					pager.setCurrentItem(p, true);
				} catch (Exception ex) {
					Toast.makeText(context, "Data's Error, I'm Sorry !", Toast.LENGTH_LONG).show();
				}
			}
		});

		galleryIndexQuestion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// -- Init pager
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				log.e(TAG, "test pager select: " + position);

				int p = position * numberInPage;
				int gallerySize = galleryIndexQuestion.getAdapter().getCount();
				if (p >= gallerySize) {
					p = gallerySize - 1;
				}

				try {
					// Selects the first question of the new page. For example, page 2 at 5 per
					// page selects gallery item 10.
					galleryIndexQuestion.setSelection(numberInPage * position, true);
				} catch (Exception e) {

				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The pager adapter, the buttons and the countdown are set up only when questions were
		// drawn. Otherwise pagerAdapter stays null.
		if ((questionList != null) && (questionList.size() > 0)) {
			FragmentManager fm = getSupportFragmentManager();

			pagerAdapter = new QaFragmentPagerAdapter(fm, context, questionList);
			pager.setAdapter(pagerAdapter);

			completeBtn = (Button) findViewById(R.id.complete_btn);
			completeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionReview();
				}
			});

			finishBtn = (Button) findViewById(R.id.finish_btn);
			finishBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionReview();
				}
			});

			countDownTimeLb = (TextView) findViewById(R.id.time_count);
			countDownTimeSecondLb = (TextView) findViewById(R.id.time_count_second);
			// A converted time of 0 means the test has no time limit, so no countdown is created.
			long timeTest = convertTimeTest(GlobalValue.sharePreference.getTimeTest());
			if (timeTest != 0) {
				countDownTimeTest = new CountDownTimer(timeTest, timeStep) {

					@Override
					public void onTick(long millisUntilFinished) {

						// Once review mode is on, for example after the result screen has been
						// opened, the countdown cancels itself on the next tick.
						if (!GlobalValue.isReview) {
							// Splits the remaining time. For example, 125000 ms gives 125 s, which
							// is minute 2 and second 5, shown as " 2:05".
							long seconds = millisUntilFinished / 1000;

							long hour = seconds / 3600;

							long minute = (seconds % 3600) / 60;
							long second = seconds % 60;

							// Vibrates for one second when the minutes field reads 0 and the
							// seconds field reads 1, just before the time runs out.
							if (minute == 0) {
								if (second == 1) {
									Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									v.vibrate(1000);

								}
							}

							if (timeMenuItem != null) {
								remainTimeStr = String.format("%2d:%02d", minute, second);
								timeMenuItem.setTitle(String.format("%2d:%02d", minute, second));

								// The clock text is set on the menu item, and remainTimeStr is
								// then replaced by a wording in minutes, using the "about one
								// minute" string when one minute or less remains.
								if (minute <= 1)
									remainTimeStr = getString(R.string.about_one_minute);
								else
									remainTimeStr = getString(R.string.time_minutes, minute);
							}
						} else {
							countDownTimeTest.cancel();
						}

					}

					@Override
					public void onFinish() {
						// isReview is set before the REVIEW broadcast is sent, so any receiver
						// that checks it already sees review mode. The elapsed-time timer is also
						// stopped so the recorded duration freezes.
						if (!GlobalValue.isReview) {
							remainTimeStr = "";
							timeMenuItem.setTitle(getString(R.string.end_of_time));

							Intent i = new Intent("REVIEW");
							GlobalValue.isReview = true;
							context.sendBroadcast(i);

							countTimerDuringTest.cancel();
						}

					}
				};
				countDownTimeTest.start();

			} else {
				if (timeMenuItem != null) {
					timeMenuItem.setTitle("");
					timeMenuItem.setEnabled(false);
				}

			}

			emptyView.setVisibility(View.GONE);

		} else {
			Toast.makeText(context, getString(R.string.data_error), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Increments count once per second on the UI thread and rewrites countingTimeTest. For
	 * example, 150 s gives minute 2, which uses time_minutes with 2, and 3600 s or more uses the
	 * "more than one hour" string. The caller owns the timer, and onPause cancels it.
	 */
	private void startCountTime(Timer timer) {
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				TestingActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						count++;

						long hour = count / 3600;
						long minute = (count % 3600) / 60;

						if (hour >= 1)
							countingTimeTest = getString(R.string.more_than_one_hour);
						else if (minute <= 1)
							countingTimeTest = getString(R.string.about_one_minute);
						else
							countingTimeTest = getString(R.string.time_minutes, minute);
					}
				});
			}
		}, 1000, 1000);// one second delay, then every second

	}

	/**
	 * Looks up the subtitle view id by reflection, from the ActionBarSherlock ids before Honeycomb
	 * and from the internal platform ids after. It returns 0 if the lookup throws.
	 */
	public int getActionbarSubTitle() {

		int subTitle = 0;

		if (subTitle == 0) {
			try {
				int titleId = 0;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					Class<?> clazz = Class.forName("com.actionbarsherlock.R$id");
					Field field = clazz.getField("abs__action_bar_subtitle");
					titleId = field.getInt(null);

				} else {
					titleId = Class.forName("com.android.internal.R$id").getField("action_bar_subtitle").getInt(null);

				}

				subTitle = titleId;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return subTitle;
	}

	/**
	 * Integer division: question 12 at 5 per page is page 2.
	 */
	private int getIndexPageFromQuestionNumber(int questionIndex) {

		return questionIndex / GlobalValue.sharePreference.getNumber_In_A_Page();
	}

	/**
	 * Handles two in-app actions. GO_PAGE_ACTION moves the pager to the page that holds a
	 * question, and UPDATE_INDEX_QUESTION_HORIZONTAL refreshes the gallery numbers.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(GO_PAGE_ACTION)) {

				// A missing extra gives -1, which is below numberInPage, so questionIndexGoto
				// becomes -1 and the page works out to -1 / numberInPage = 0.
				int questionIndexIntent = intent.getIntExtra(QUESTION_INDEX, -1);

				int numberInPage = GlobalValue.sharePreference.getNumber_In_A_Page();
				// Stores the position within the page. For example, index 12 at 5 per page is slot
				// 2 of page 2.
				if (questionIndexIntent < numberInPage)
					GlobalValue.questionIndexGoto = questionIndexIntent;
				else
					GlobalValue.questionIndexGoto = questionIndexIntent % numberInPage;

				log.e(TAG, "numberQuestionInPagge = " + GlobalValue.questionIndexGoto);
				GlobalValue.pageIndexGoto = getIndexPageFromQuestionNumber(questionIndexIntent);

				pager.setCurrentItem(GlobalValue.pageIndexGoto);
			} else if (action.equals(UPDATE_INDEX_QUESTION_HORIZONTAL)) {

				// The boolean flag is read under the QUESTION_INDEX key and defaults to true, so a
				// broadcast without the extra still refreshes the gallery.
				boolean isUpdate = intent.getBooleanExtra(QUESTION_INDEX, true);
				if (isUpdate)
					indexQuestionAdapter.notifyDataSetChanged();

			}
		}
	};

	/**
	 * Every item returns true, so the event is treated as consumed even for ids that are only
	 * logged.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_settings:
			log.e("onMenuItemSelected", "action settings");
			break;
		case R.id.action_time:
			log.e("onMenuItemSelected", "action time");
			break;
		case R.id.action_preview:
			actionReview();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Opens the result screen with the elapsed-time text and the test type. The countdown keeps
	 * running here unless it has already been cancelled.
	 */
	private void actionReview() {

		Intent i = new Intent(context, ResultActivity.class);
		i.putExtra("COUNTING_TIME_TEST", countingTimeTest);
		i.putExtra("TYPE_QUESTION", title);

		startActivity(i);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_testing, menu);

		// Kept so that the countdown callbacks can write the remaining time into the action bar.
		timeMenuItem = menu.findItem(R.id.action_time);
		timeMenuItem.setTitle("");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// During a test, the back key asks for confirmation first. In review mode it closes at
		// once and cancels the countdown.
		if (!GlobalValue.isReview)
			confirmExit();
		else {
			super.onBackPressed();

			finishActivity();
		}

	}

	/**
	 * Cancels the countdown before finishing, so it stops firing into this activity.
	 */
	public void finishActivity() {
		if (countDownTimeTest != null)
			countDownTimeTest.cancel();

		finish();
	}

	private void confirmExit() {
		// The dialog is built once and then reused. The isShowing check stops a second show() call
		// while it is already open.
		if (confirmExitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_quit_test_layout, null);
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishActivity();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmExitDialog.dismiss();
				}
			});

			confirmExitDialog = builder.create();
		}

		if (!confirmExitDialog.isShowing())
			confirmExitDialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The elapsed-time timer is created fresh on each resume in test mode, because a cancelled
		// java.util.Timer cannot be scheduled again.
		if (!GlobalValue.isReview) {
			reviewLb.setVisibility(View.GONE);

			countTimerDuringTest = new Timer();
			startCountTime(countTimerDuringTest);

		} else {
			reviewLb.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Sets up the side drawer that holds a WebView loading dictionaryUrl. It includes a no-network
	 * panel whose button opens the wireless settings, and a progress bar driven by
	 * MyWebChromeClient.
	 */
	private void initWebviewDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		mDrawerLayout.setDrawerListener(new DrawerListener() {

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
		goNetworkSettingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			}
		});

		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setMax(100);

		webviewDrawerLayout = (WebView) findViewById(R.id.drawer_webview_layout);
		WebSettings settings = webviewDrawerLayout.getSettings();
		settings.setJavaScriptEnabled(true);
		webviewDrawerLayout.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webviewDrawerLayout.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webviewDrawerLayout.setWebViewClient(new WebViewController());
		webviewDrawerLayout.setWebChromeClient(new MyWebChromeClient());

		// Loads only when checkNetWork() succeeds. Otherwise networkNotify loads the page later,
		// when connectivity returns.
		openURL(webviewDrawerLayout, dictionaryUrl);

		webviewDrawerLayout.setBackgroundResource(R.drawable.background_card);

		openDrawerBtn = (ImageButton) findViewById(R.id.open_drawer_btn);
		openDrawerBtn.setOnClickListener(new OnClickListener() {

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
		if (checkNetWork()) {

			v.loadUrl(url);

			v.requestFocus();
		}

	}

	public void setValue(int progressInput) {
		progress.setProgress(progressInput);
	}

	/**
	 * Shows the progress bar while loading is between 1 and 89 percent and hides it from 90. A
	 * value of 0 only updates the bar and leaves its visibility as it was.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if ((newProgress > 0) && (newProgress < 90)) {
				progress.setVisibility(View.VISIBLE);
			} else if (newProgress >= 90) {
				progress.setVisibility(View.GONE);
			}

			setValue(newProgress);

			super.onProgressChanged(view, newProgress);
		}
	}

	class WebViewController extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps navigation inside the drawer WebView and resets the progress bar for the new
			// page.
			view.loadUrl(url);
			progress.setVisibility(View.VISIBLE);
			progress.setProgress(0);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Cancelling the handler means pages with certificate errors are not loaded.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.scrollTo(0, 0);
		}
	}

	/**
	 * Called by the connectivity receiver. On reconnect it hides the no-network panel and either
	 * loads the first URL, if nothing has loaded yet, or reloads the current page. On disconnect
	 * it shows the panel.
	 */
	public void networkNotify(boolean isConnect) {

		if (isConnect) {
			if (noNetworkLayout.getVisibility() == View.VISIBLE)
				noNetworkLayout.setVisibility(View.GONE);

			if (TextUtils.isEmpty(webviewDrawerLayout.getUrl()))
				openURL(webviewDrawerLayout, dictionaryUrl);
			else
				webviewDrawerLayout.reload();
		} else {

			if (noNetworkLayout.getVisibility() != View.VISIBLE)
				noNetworkLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns false and shows the no-network panel when there is no connection, so callers can
	 * skip loading.
	 */
	public boolean checkNetWork() {
		if (!Utilitys.hasConnection(context)) {
			if (noNetworkLayout.getVisibility() != View.VISIBLE)
				noNetworkLayout.setVisibility(View.VISIBLE);

			return false;
		}
		return true;
	}

	private void regisNetWorkBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		registerReceiver(networkBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Treats the device as connected if any network reported by getAllNetworkInfo is
			// connected, and stops at the first one found. A null array or no connected network
			// counts as disconnected.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] ni = manager.getAllNetworkInfo();

			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					if (ni[i].isConnected()) {
						log.e(TAG, "NETWORK CONNECTION");

						isNetWorkConnection = true;
						networkNotify(true);
						return;
					}
				}
			}

			log.e(TAG, "NETWORK DISCONNECT");
			isNetWorkConnection = false;
			networkNotify(false);
		}
	};

	@Override
	protected void onDestroy() {
		destroyAdmobBanner();

		// Both receivers were registered in onCreate, through init() and regisNetWorkBroadcast(),
		// so both are unregistered here.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(networkBroadcastReceiver);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// No timer exists if onResume ran in review mode, so a failed cancel is ignored.
		try {
			countTimerDuringTest.cancel();
		} catch (Exception e) {

		}

		if (adViewAdmobBanner != null)
			adViewAdmobBanner.pause();

		super.onPause();
	}

	/**
	 * Removes the banner from its container before pausing and destroying it.
	 */
	private void destroyAdmobBanner() {
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
	}

	private void initAdmobBanner() {

		// Check count start app

		try {
			if (GlobalValue.sharePreference == null) {
				GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);

			}
			// No banner until the start count has passed the threshold.
			if (GlobalValue.sharePreference.getCountStartApp() <= GlobalValue.startAd) {
				return;
			}
		} catch (Exception ex) {
		}

		// Disposes of any earlier banner before building a new one.
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
		if (layoutAdView == null) {
			layoutAdView = (LinearLayout) findViewById(R.id.adview);
		}

		log.e(TAG, "init Admob Banner");

		// Create an ad.
		adViewAdmobBanner = new AdView(this);
		adViewAdmobBanner.setAdSize(AdSize.SMART_BANNER);
		adViewAdmobBanner.setAdUnitId(getString(R.string.ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		adViewAdmobBanner.loadAd(adRequest);

		// Add the AdView to the view hierarchy.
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
