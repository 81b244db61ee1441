package com.smart.test.app;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.smart.test.utils.DLog;

/**
 * Base of every screen: the logger, the action bar, the network state and the dictionary page the
 * drawers load, and the broadcasts the test screens send one another.
 */
public class BaseActivity extends SherlockFragmentActivity {
	/**
	 * TestingFragmentPager listens for this and then scrolls to the question held in GlobalValue.
	 */
	public static final String GO_PAGE_ACTION = "com.smart.test.GO_PAGE_ACTION";
	public static final String UPDATE_INDEX_QUESTION_HORIZONTAL = "com.smart.test.UPDATE_INDEX_QUESTION_HORIZONTAL";
	public static final String QUESTION_INDEX = "QUESTION_INDEX";

	protected DLog log = new DLog();
	protected ActionBar actionBar;
	protected boolean isNetWorkConnection;
	protected String dictionaryUrl = "https://dictionary.cambridge.org/dictionary/english/";
	protected int currentColor;

	/**
	 * "Unlimited" gives 0 (no countdown); "N minutes" gives N minutes in milliseconds.
	 */
	protected long convertTimeTest(String timeTest) {
		// timeTest must not be null. Any other text must start with a whole number before the
		// first space, or parseLong throws. For example, "15 minutes" gives 15 * 60 * 1000 =
		// 900000.
		if (timeTest.equals("Unlimited")) {
			return 0;
		}
		return Long.parseLong(timeTest.split(" ")[0]) * 60 * 1000;
	}
}
