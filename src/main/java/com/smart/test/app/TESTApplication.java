/*
 * Sets up the image loader once at process start and hands out a single analytics tracker, created
 * the first time it is requested.
 */
package com.smart.test.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TESTApplication extends Application {
	private static final String TRACKING_ID = "UA-00000000-0";
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Default image loader setup, run once before any screen of the process is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * synchronized so that two threads asking at the same moment cannot each create a tracker.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return tracker;
	}
}
