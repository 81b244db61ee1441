/*
 * Robolectric tests of the splash and main screens: the launch count and timed hand-off, filling
 * the question bank from the packaged asset and splitting it by level, the loading dialog, the
 * downloaded more-apps feed and its stored copy, and the category buttons. setUp clears the app's
 * statics and points the feed at a loopback port where nothing listens, so the download fails in
 * tests that start no server of their own. AppTestSupport.startMainScreen runs the screen's
 * background loads to the end before the asserts.
 */
package com.smart.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.smart.test.activity.IntroductionBeforTestActivity;
import com.smart.test.activity.MainCategoryActivity;
import com.smart.test.activity.SplashActivity;
import com.smart.test.activity.TabCategoryActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.MyDatabase;
import com.smart.test.object.ExtendAppObject;
import com.smart.test.object.QuestionObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Parallel arrays: entry i of each is the view and the install label of feed slot i.
	 */
	private static final int[] APP_VIEWS = { R.id.app_0_view, R.id.app_1_view, R.id.app_2_view, R.id.app_3_view };
	private static final int[] INSTALL_LABELS = { R.id.app_1_lb, R.id.compss_map_install_lb, R.id.story_install_lb,
			R.id.wiki_install_lb };

	@Before
	public void setUp() {
		AppTestSupport.reset();
		GlobalValue.extendAppUrl = "http://127.0.0.1:1/extend_app.json";
	}

	@Test
	public void splashCountsTheStartAndOpensTheMainScreenAfterAMoment() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(1, GlobalValue.sharePreference.getCountStartApp());

		// The hand-off is due at 1500 ms: nothing has started at 1400 ms, and the next 100 ms
		// start the main screen.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainCategoryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent()
				.getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void emptyBankIsFilledFromTheAssetAndSplitByLevel() throws Exception {
		AppTestSupport.startMainScreen();

		// The asset holds 12 questions, 4 at each of levels a, b and c.
		assertEquals(12, MainCategoryActivity.listQuestionLocal.size());
		String[] levels = { "a", "b", "c" };
		ArrayList<?>[] lists = { MainCategoryActivity.listQuestionLocal_a, MainCategoryActivity.listQuestionLocal_b,
				MainCategoryActivity.listQuestionLocal_c };
		for (int i = 0; i < 3; i++) {
			assertEquals(4, lists[i].size());
			for (Object question : lists[i]) {
				assertEquals(levels[i], ((QuestionObject) question).getLevel());
			}
		}
		// The latest dialog is the loading dialog, closed once the load is done.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void closingTheMainScreenWhileTheBankLoadsTakesItsDialogAlong() throws Exception {
		final ArrayList<Runnable> loads = new ArrayList<Runnable>();
		// Holds each AsyncTask instead of running it, so the bank is still loading when the screen
		// is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable load) {
				loads.add(load);
			}
		});
		ActivityController<MainCategoryActivity> main = Robolectric.buildActivity(MainCategoryActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		main.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// Running the held loads after the destroy still fills the bank, and the main-looper idle
		// delivers what they post.
		for (Runnable load : loads) {
			load.run();
		}
		ShadowLooper.idleMainLooper();
		assertEquals(12, MainCategoryActivity.listQuestionLocal.size());
	}

	@Test
	public void answerOutsideAToDDropsOnlyThatQuestion() throws Exception {
		// Stored first, so the bank is not empty and the asset is not used; the JSON uses single
		// quotes. Answer e lies outside a to d, while uppercase B is taken as the second choice.
		new MyDatabase(RuntimeEnvironment.getApplication()).insertQuestionData("["
				+ "{'stt':1,'question_content':'Kept','a':'1','b':'2','c':'3','d':'4','answer':'B','level_question':'b'},"
				+ "{'stt':2,'question_content':'Dropped','a':'1','b':'2','c':'3','d':'4','answer':'e','level_question':'b'}]");
		AppTestSupport.startMainScreen();

		assertEquals(1, MainCategoryActivity.listQuestionLocal.size());
		QuestionObject kept = MainCategoryActivity.listQuestionLocal_b.get(0);
		assertEquals("Kept", kept.getQuestionContent());
		assertTrue(kept.getListChoiseContent().get(1).isTrue());
		assertFalse(kept.getListChoiseContent().get(0).isTrue());
	}

	@Test
	public void feedShowsFourAppsToInstallAndATapAsksForItsStorePage() throws Exception {
		// Serves the feed on a free loopback port; the finally block stops the server so no later
		// test meets it.
		HttpServer server = AppTestSupport.serveExtendApp();
		try {
			Activity main = AppTestSupport.startMainScreen().get();

			for (int i = 0; i < 4; i++) {
				assertEquals(View.VISIBLE, main.findViewById(APP_VIEWS[i]).getVisibility());
				TextView install = (TextView) main.findViewById(INSTALL_LABELS[i]);
				assertEquals(View.VISIBLE, install.getVisibility());
				assertEquals("Install", install.getText().toString());
			}
			main.findViewById(R.id.app_2_view).performClick();
			Intent store = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// app_2_view is the third feed slot; its package comes from the served feed.
			assertEquals("market://details?id=com.example.storyreader", store.getDataString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedDownloadKeepsTheStoredAppsWhichShowOffline() throws Exception {
		// Four entries with ids 0 to 3 and packages ending in 0 to 3.
		ArrayList<ExtendAppObject> stored = new ArrayList<ExtendAppObject>();
		for (int i = 0; i < 4; i++) {
			stored.add(new ExtendAppObject(i, "App " + i, "", "com.example.stored" + i, ""));
		}
		MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
		db.insertExtendAppData(stored);

		AppTestSupport.startMainScreen();
		// The first start's download fails against the dead port, and the four stored rows are
		// still there.
		assertEquals(4, db.getExtendAppData().getCount());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the second start shows the stored apps, and slot 3 holds the
		// fourth stored package.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainCategoryActivity main = AppTestSupport.startMainScreen().get();
		assertEquals("com.example.stored3", main.listExtendApp.get(3).getPackageName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.app_3_view).getVisibility());
	}

	@Test
	public void categoryButtonsOpenTheTestSetupAndTheTabs() throws Exception {
		Activity main = AppTestSupport.startMainScreen().get();

		main.findViewById(R.id.first_action).performClick();
		assertEquals(IntroductionBeforTestActivity.class.getName(), shadowOf(main).getNextStartedActivity()
				.getComponent().getClassName());
		int[] buttons = { R.id.second_action, R.id.third_action, R.id.four_action };
		// Buttons two to four open the tabs screen at tabs 0, 2 and 3; the first button opens the
		// test setup instead.
		int[] tabs = { 0, 2, 3 };
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(TabCategoryActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(tabs[i], intent.getIntExtra(MainCategoryActivity.CATEGORY_INDEX, -1));
		}
	}
}
