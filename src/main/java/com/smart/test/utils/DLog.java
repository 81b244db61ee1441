/*
 * A thin wrapper over android.util.Log. e without a tag uses the app tag, and error behaves
 * exactly like e(tag, msg).
 */
package com.smart.test.utils;

import android.util.Log;

public class DLog {
	private static final String TAG = "English Test";

	public void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
