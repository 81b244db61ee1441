/*
 * Wraps one private preferences file that holds the app-start count and the test settings:
 * questions per test, questions per page, time limit and level. Each put commits at once, and each
 * get falls back to 0 or an empty string while nothing has been saved.
 */
package com.smart.test.model;

import android.content.Context;
import android.content.SharedPreferences;

public class EnglishTestSharedPreferences {
	private static final String PREFERENCES_NAME = "ENGLISH_TEST_PREFERENCES";
	private static final String COUNT_START_APP = "COUNT_START_APP";
	private static final String NUMBER_OF_QUESTION_IN_A_TESTING = "NUMBER_OF_QUESTION_IN_A_TESTING";
	private static final String NUMBER_IN_A_PAGE = "NUMBER_IN_A_PAGE";
	private static final String TIME_TEST = "TIME_TEST";
	private static final String LEVEL_TEST = "LEVEL_TEST";

	private SharedPreferences preferences;

	public EnglishTestSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 until the first putCountStartApp.
	 */
	public int getCountStartApp() {
		return preferences.getInt(COUNT_START_APP, 0);
	}

	public void putCountStartApp(int count) {
		// commit writes synchronously on the calling thread and returns only once the value is
		// stored.
		preferences.edit().putInt(COUNT_START_APP, count).commit();
	}

	public int getNumber_Of_Question_In_A_Testing() {
		return preferences.getInt(NUMBER_OF_QUESTION_IN_A_TESTING, 0);
	}

	public void putNumber_Of_Question_In_A_Testing(int number) {
		preferences.edit().putInt(NUMBER_OF_QUESTION_IN_A_TESTING, number).commit();
	}

	public int getNumber_In_A_Page() {
		return preferences.getInt(NUMBER_IN_A_PAGE, 0);
	}

	/**
	 * Writes the same key that getNumber_In_A_Page reads, despite the different method name.
	 */
	public void putNumber_Of_A_Page(int number) {
		preferences.edit().putInt(NUMBER_IN_A_PAGE, number).commit();
	}

	/**
	 * The saved text, such as Unlimited or 15 minutes, in the form BaseActivity's convertTimeTest
	 * parses; empty until set.
	 */
	public String getTimeTest() {
		return preferences.getString(TIME_TEST, "");
	}

	public void putTimeTest(String timeTest) {
		preferences.edit().putString(TIME_TEST, timeTest).commit();
	}

	public String getLevelTest() {
		return preferences.getString(LEVEL_TEST, "");
	}

	public void putLevelTest(String level) {
		preferences.edit().putString(LEVEL_TEST, level).commit();
	}
}
