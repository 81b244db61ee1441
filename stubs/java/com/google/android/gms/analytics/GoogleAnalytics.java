package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics: it hands out trackers that send nothing anywhere. */
public class GoogleAnalytics {

	private GoogleAnalytics() {
	}

	/**
	 * Not a singleton here, unlike the library.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
