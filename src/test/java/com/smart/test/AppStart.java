package com.smart.test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.test.activity.MainCategoryActivity;
import com.smart.test.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches SplashActivity as Android would, lets its 1.5 s pass, follows it into
 * the main screen, lets the loading finish and prints what that screen shows. Not a test; run it
 * with mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppTestSupport.reset();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash waits 1.5 s, and MainScreenTest shows nothing starts at 1.4 s, so less than
		// this finds no next screen.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The next screen is built from the splash's own intent by class name, so a change of
		// target is followed here as well.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Without this the bank load stays queued, and the count reads the 0 that reset left.
		AppTestSupport.finishTasks();
		System.out.println("Screen: " + main.getClass().getSimpleName() + ", questions loaded: "
				+ MainCategoryActivity.listQuestionLocal.size());
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
