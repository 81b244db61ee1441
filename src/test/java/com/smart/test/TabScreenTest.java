/*
 * Robolectric tests of the tab screen opened with a CATEGORY_INDEX extra: four pages titled from
 * their content, a searchable grammar list that opens lesson pages from the app's assets, an
 * exercise list, an online page whose back press goes back inside it, a game button, and a side
 * drawer that loads a dictionary site. The shadow ConnectivityManager's active network is set to
 * null to bring up the offline panel. It is later set back to its saved value before a
 * connectivity broadcast brings the pages online.
 */
package com.smart.test;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.test.activity.GrammarDetailActivity;
import com.smart.test.activity.MainCategoryActivity;
import com.smart.test.activity.TabCategoryActivity;
import com.smart.test.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import uk.co.deanwild.openflappybird.game.OpenFlappyBirdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	/**
	 * The drawer's dictionary page and the page on tab 2, as the screen is expected to load them.
	 */
	private static final String DICTIONARY_URL = "https://dictionary.cambridge.org/dictionary/english/";
	private static final String VOA_URL = "https://learningenglish.voanews.com/";
	private ConnectivityManager connectivity;

	@Before
	public void setUp() {
		AppTestSupport.reset();
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Opens the tab screen on page index the way the main screen's buttons do, then idles the main
	 * looper so posted work has run before the asserts.
	 */
	private TabCategoryActivity openTab(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabCategoryActivity.class);
		intent.putExtra(MainCategoryActivity.CATEGORY_INDEX, index);
		TabCategoryActivity activity = Robolectric.buildActivity(TabCategoryActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Gets the pager's page at index through its adapter; instantiateItem gives the fragment for
	 * that position, and its view carries the page's widgets.
	 */
	private static View page(TabCategoryActivity activity, int index) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
	}

	/**
	 * The online page's WebView is the first child of page 2's root.
	 */
	private static WebView voaPage(TabCategoryActivity activity) {
		return (WebView) ((ViewGroup) page(activity, 2)).getChildAt(0);
	}

	@Test
	public void tabsAreTitledFromThePagesAndATapSelectsItsPage() {
		TabCategoryActivity activity = openTab(2);
		// The tab strip's first child holds one TextView per page, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		String[] titles = { "Grammar", "Exercise", "VOA English", "Relax game" };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}

	@Test
	public void grammarListFiltersAndATapShowsTheLessonPage() {
		TabCategoryActivity activity = openTab(0);
		View grammarPage = page(activity, 0);
		ListView list = (ListView) grammarPage.findViewById(R.id.category_list);
		EditText search = (EditText) grammarPage.findViewById(R.id.search_edt);
		assertEquals(3, list.getAdapter().getCount());

		// Filtering ignores case: ART keeps 1 of the 3 lessons, a text matching none empties the
		// list, and clearing the text brings back all 3.
		search.setText("ART");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("no such lesson");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());

		// Position 0 refers to the filtered list, whose one item is Articles.
		search.setText("art");
		shadowOf(list).performItemClick(0);
		Intent lesson = shadowOf(activity).getNextStartedActivity();
		assertEquals("Articles", lesson.getStringExtra(GrammarDetailActivity.GRAMMAR_DETAIL_TITLE));

		GrammarDetailActivity detail = Robolectric.buildActivity(GrammarDetailActivity.class, lesson).setup().get();
		WebView content = (WebView) detail.findViewById(R.id.content_webview);
		// The lesson page loads its .htm file from the app's assets, named as the lesson's title.
		assertEquals("file:///android_asset/English/grammar/Articles.htm", shadowOf(content).getLastLoadedUrl());
		assertEquals("Articles", detail.getSupportActionBar().getTitle());
	}

	@Test
	public void exerciseListShowsTheExercisePages() {
		TabCategoryActivity activity = openTab(1);
		ListView list = (ListView) page(activity, 1).findViewById(R.id.category_list);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 of the two exercises opens the second exercise page, passed in the
		// GRAMMAR_DATA_PATH extra.
		shadowOf(list).performItemClick(1);
		assertEquals("file:///android_asset/English/exercise/exercise2.htm", shadowOf(activity)
				.getNextStartedActivity().getStringExtra(GrammarDetailActivity.GRAMMAR_DATA_PATH));
	}

	@Test
	public void voaPageLoadsOnlineAndBackGoesBackInsideIt() {
		TabCategoryActivity activity = openTab(2);
		WebView voa = voaPage(activity);
		assertEquals(VOA_URL, shadowOf(voa).getLastLoadedUrl());

		// With history to go back to, back calls goBack on the page once and leaves the screen
		// open.
		shadowOf(voa).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(voa).getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void relaxButtonStartsTheGame() {
		TabCategoryActivity activity = openTab(3);
		// The play button sits on page 3 and starts the game activity.
		page(activity, 3).findViewById(R.id.play_btn).performClick();
		assertEquals(OpenFlappyBirdActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void drawerLoadsTheDictionaryOnlineAndOfflineShowsItsNoNetworkPanel() {
		TabCategoryActivity online = openTab(0);
		assertEquals(DICTIONARY_URL, shadowOf((WebView) online.findViewById(R.id.drawer_webview_layout))
				.getLastLoadedUrl());
		assertEquals(View.GONE, online.findViewById(R.id.no_network_layout).getVisibility());

		// Saved so the network can be put back later; the null makes the next screen start
		// offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TabCategoryActivity offline = openTab(2);
		WebView drawer = (WebView) offline.findViewById(R.id.drawer_webview_layout);
		// Offline, neither the drawer nor the page on tab 2 loads a URL, and the panel's button
		// opens the wireless settings.
		assertEquals(View.VISIBLE, offline.findViewById(R.id.no_network_layout).getVisibility());
		assertNull(shadowOf(drawer).getLastLoadedUrl());
		assertNull(shadowOf(voaPage(offline)).getLastLoadedUrl());
		offline.findViewById(R.id.go_network_btn).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());

		// Back online: the connectivity broadcast loads the drawer and the VOA page.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		offline.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, offline.findViewById(R.id.no_network_layout).getVisibility());
		assertEquals(DICTIONARY_URL, shadowOf(drawer).getLastLoadedUrl());
		assertEquals(VOA_URL, shadowOf(voaPage(offline)).getLastLoadedUrl());
	}
}
