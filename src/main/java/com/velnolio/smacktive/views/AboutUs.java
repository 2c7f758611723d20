/*
 * A screen that shows the activity_about_us layout and reports the about-us screen tag to
 * LocalyticsHandler when it is created.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.os.Bundle;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.LocalyticsHandler;

/**
 * Who makes the app.
 */
public class AboutUs extends Activity {
	private static final String TAG = AboutUs.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_ABOUT_US);
	}
}
