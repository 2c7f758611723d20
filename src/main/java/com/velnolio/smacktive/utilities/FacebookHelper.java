/*
 * The static callFacebookLogout ends the active Facebook session. An instance, given a user id and
 * a listener, downloads that user's profile picture on a background thread. It hands the decoded
 * bitmap, or null, to the listener on the UI thread. Both setters must run before execute.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;
import com.facebook.widget.ImageRequest;

import java.io.InputStream;

/**
 * Facebook helpers: the logout, and the download of a user's profile picture in the background,
 * handed to the Listener (null when it can't be had).
 */
public class FacebookHelper extends AsyncTask<Void, Void, Bitmap> {

	private static final String TAG = FacebookHelper.class.getCanonicalName();

	private String userId;
	private Listener listener;

	/**
	 * Closes the active Facebook session and clears its token.
	 */
	public static void callFacebookLogout(Context context) {
		Session session = Session.getActiveSession();
		if (session != null) {
			// Without an active session, nothing happens.
			session.closeAndClearTokenInformation();
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// Asks for a 200 by 200 picture. The stream is closed in the finally block even when
			// decoding fails.
			InputStream in = ImageRequest.getProfilePictureUrl(userId, 200, 200).toURL().openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to get the Facebook picture", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		listener.onImageObtained(bitmap);
	}

	public static abstract class Listener {
		public abstract void onImageObtained(Bitmap bitmap);
	}
}
