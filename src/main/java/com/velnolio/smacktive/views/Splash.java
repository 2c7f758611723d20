/*
 * Decides where the app starts. Each onResume checks connectivity, then location, and starts push
 * registration only when both pass. Registration runs in the background, and its id is compared
 * with the stored token: a new id is saved and, for a logged user, sent to the server.
 * openNextScreen then picks Login, a Chat (after InitManager has refreshed) or MainActivity, and
 * finishes this screen so back does not return to it.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.requests.SessionDeviceTokenRequest;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.utilities.ConnectivityHandler;
import com.velnolio.smacktive.utilities.GPSTracker;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;

import java.io.IOException;

/**
 * The launcher. It checks the connection and the location, registers the device for push
 * notifications, and then opens the main screen (or the chat a push was about) for a logged user,
 * or Login.
 */
public class Splash extends Activity {
	private static final String TAG = Splash.class.getCanonicalName();
	// Project number the push registration is made for.
	private static final String SENDER_ID = "870311256412";

	/**
	 * Created in onCreate, so it is ready before onResume and before the background task's
	 * callback uses it.
	 */
	private StorageHandler storageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		storageHandler = new StorageHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The checks run in order: without a connection, location is not asked for, and
		// registration starts only when both checks pass.
		if (!ConnectivityHandler.isConnected(this)) {
			startActivity(new Intent(this, NoInternetConnection.class));
			finish();
		} else if (!new GPSTracker(this).canGetLocation()) {
			// Asks for the location, which every search needs; this screen checks again on return.
			final SmackDialog dialog = new SmackDialog(this);
			dialog.setMessage("Please Turn On Your Location To Find People Nearby.");
			dialog.setOnOKListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
			dialog.show();
		} else {
			registerForPush();
		}
	}

	/**
	 * Gets the push registration id in the background and stores it, then opens the next screen.
	 */
	private void registerForPush() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(Splash.this).register(SENDER_ID);
				} catch (IOException e) {
					Log.e(TAG, "Unable to register for push notifications", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String registrationId) {
				// A failed registration (null) skips storing and still moves on. An id equal to
				// the stored one is neither saved nor sent again, so the server hears only new
				// ids.
				if (registrationId != null && !registrationId.equals(storageHandler.getDeviceToken())) {
					storageHandler.getSharedPreferences().edit().putString(StorageHandler.DEVICE_TOKEN, registrationId).commit();
					if (storageHandler.isProperlyLogged()) {
						SessionDeviceTokenRequest request = new SessionDeviceTokenRequest(Splash.this);
						request.setDeviceToken(registrationId);
						request.execute();
					}
				}
				// Runs whether or not registration worked, so a push failure never blocks startup.
				openNextScreen();
			}
		}.execute();
	}

	private void openNextScreen() {
		Intent intent;
		if (!storageHandler.isProperlyLogged()) {
			intent = new Intent(this, Login.class);
		} else if (getIntent().hasExtra(Chat.CHAT_USER_ID)) {
			final Intent chat = new Intent(this, Chat.class);
			chat.putExtra(Chat.CHAT_USER_ID, getIntent().getStringExtra(Chat.CHAT_USER_ID));
			chat.putExtra(Chat.CHAT_OPEN_FROM_SPLASH, true);
			// The chat needs init's channel and addresses, so it opens once init has answered.
			InitManager.getInstance().setListener(new InitManager.Listener() {
				@Override
				public void onError(String message, int code) {
					// An init error still opens the chat, so the user is not left on this screen.
					onUpdateDone();
				}

				@Override
				public void onUpdateDone() {
					startActivity(chat);
					finish();
				}
			});
			InitManager.getInstance().update(this, true);
			// Returns without finishing; the listener finishes this screen once init answers.
			return;
		} else {
			intent = new Intent(this, MainActivity.class);
			// Only the presence of the extra is checked, so it is forwarded as true.
			if (getIntent().hasExtra(Notifications.OPEN_FROM_PUSH)) {
				intent.putExtra(Notifications.OPEN_FROM_PUSH, true);
			}
		}
		startActivity(intent);
		finish();
	}
}
