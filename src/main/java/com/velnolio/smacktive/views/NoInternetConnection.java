/*
 * Shows a fixed no-connection layout and, each time the screen comes to the front, checks the
 * connection again and restarts at Splash once it is back.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.ConnectivityHandler;

/**
 * Shown while the device has no connection; once it has one again, the app starts over from
 * Splash.
 */
public class NoInternetConnection extends Activity {
	private static final String TAG = NoInternetConnection.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_internet_connection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume, so returning from elsewhere retries; finish() keeps this screen off
		// the back stack.
		if (ConnectivityHandler.isConnected(this)) {
			startActivity(new Intent(this, Splash.class));
			finish();
		}
	}
}
