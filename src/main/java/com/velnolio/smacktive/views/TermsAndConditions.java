/*
 * Shows a bundled HTML page in a WebView and records a screen view with Localytics.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.LocalyticsHandler;

/**
 * The terms and conditions and the privacy policy, from the app's assets.
 */
public class TermsAndConditions extends Activity {
	private static final String TAG = TermsAndConditions.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_conditions);
		((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/terms_and_conditions.html");
		// loadUrl does not block, so the screen tag is recorded without waiting for the page to
		// finish loading.
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_TERMS_AND_CONDITIONS);
	}
}
