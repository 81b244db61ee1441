/*
 * Static helpers around an Android Context: whether a package is installed, opening a package's
 * market: details page, whether a network is connected, and two rounding helpers for doubles.
 */
package com.smart.test.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Utilitys {

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception becomes false.
	 */
	public static boolean appInstalledOrNot(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void getAppFromGoogleMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		context.startActivity(intent);
	}

	public static boolean hasConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/** Rounds half up to one decimal, e.g. 66.66 gives 66.7. */
	public static double roundOneDigit(double number) {
		// Math.round rounds halves toward positive infinity, so -0.25 becomes -2.5, then -2, then
		// -0.2.
		return Math.round(number * 10) / 10.0;
	}

	/** The part after the decimal point, e.g. 66.7 gives about 0.7 and 60.0 gives 0. */
	public static double getNumberAfterDot(double number) {
		// Math.floor makes negative inputs come out positive: -1.3 minus -2 gives about 0.7.
		return number - Math.floor(number);
	}
}
