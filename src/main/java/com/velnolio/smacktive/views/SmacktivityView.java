/*
 * While in the foreground, listens for push messages and lets each subclass decide whether to show
 * one as a tappable banner that opens a chat with the sender. Resuming also redirects away when
 * there is no network connection or location cannot be obtained. The receiver registration and the
 * analytics session are opened in onResume and closed in onPause, so those two callbacks must stay
 * paired.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.utilities.ConnectivityHandler;
import com.velnolio.smacktive.utilities.GPSTracker;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.LocalyticsHandler;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class SmacktivityView extends Activity {

	private static final String TAG = SmacktivityView.class.getCanonicalName();

	/**
	 * Reads the keys fullname, user1, message and avatar from the push extras; user1 becomes the
	 * chat partner's id when the banner is tapped.
	 */
	private WakefulBroadcastReceiver broadcastReceiver = new WakefulBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// The subclass decides from the extras; when it returns false, nothing is inflated or
			// shown.
			if (showNotification(bundle)) {
				LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
				View customView = inflater.inflate(R.layout.inapp_notification_message, null);

				if (customView != null) {
					final String username = bundle.getString("fullname");
					final String userid = bundle.getString("user1");
					String message = bundle.getString("message");
					String avatar = bundle.getString("avatar");

					TextView title = (TextView) customView.findViewById(R.id.notification_user);
					if (title != null) {
						title.setText(username);
					}

					TextView msg = (TextView) customView.findViewById(R.id.notification_message);
					if (msg != null) {
						msg.setText(message);
					}

					ImageView notificationImage = (ImageView) customView.findViewById(R.id.notification_image);
					ImageComponent ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(avatar));
					ImageLoader imageLoader = new ImageLoader(getActivity());
					imageLoader.DisplayImage(ic, notificationImage, new ImageLoaderListener() {
						@Override
						public void onLoadComplete() {
						}
					});

					customView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_CHAT_FROM_NOTIFICATION_VIEW);
							Intent i = new Intent(getActivity(), Chat.class);
							i.putExtra(Chat.CHAT_USER_ID, userid);
							startActivity(i);
						}
					});

					Crouton crouton = Crouton.make(getActivity(), customView);
					crouton.show();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Connectivity is checked before location, so with neither available the no-connection
		// screen wins.
		if (!ConnectivityHandler.isConnected(this)) {
			startActivity(new Intent(this, NoInternetConnection.class));
			finish();
		} else {
			final GPSTracker gps = new GPSTracker(this);
			if (!gps.canGetLocation()) {
				startActivity(new Intent(this, Splash.class));
				finish();
			}
		}

		// Only senders holding the c2dm SEND permission can deliver to this receiver; it is
		// registered even after a redirect above, and onPause unregisters it.
		registerReceiver(broadcastReceiver, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"),
				"com.google.android.c2dm.permission.SEND", null);
		Localytics.openSession();
		Localytics.upload();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Must mirror the registration in onResume, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
		Localytics.closeSession();
		Localytics.upload();
	}

	/**
	 * Called for each received push; returning true shows the in-app banner.
	 */
	protected abstract boolean showNotification(Bundle bundle);

	/**
	 * Used as the Context for inflating, image loading and starting Chat from inside the receiver.
	 */
	protected abstract Activity getActivity();

}
