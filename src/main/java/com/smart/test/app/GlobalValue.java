package com.smart.test.app;

import com.smart.test.model.EnglishTestSharedPreferences;

/**
 * Static fields shared by every screen. TestingFragmentPager reads pageIndexGoto and
 * questionIndexGoto.
 */
public class GlobalValue {
	public static EnglishTestSharedPreferences sharePreference;
	// The more-apps feed; stubs/extend-app serves it on this machine (see README).
	public static String extendAppUrl = "http://127.0.0.1:8089/extend_app.json";
	// Banners wait until the app has been started more often than this.
	public static int startAd = 3;
	public static boolean isReview = false;
	public static int numberPage;
	public static int questionIndexGoto;
	public static int pageIndexGoto;
}
