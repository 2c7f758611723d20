/*
 * Builds a read-only view of a SystemNotification passed as a serializable argument. Three text
 * fields are filled directly, and the avatar is loaded through ImageLoader into the profile image.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.models.SystemNotification;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;

/**
 * One system alert: its title, date, text and picture, from the "notification" argument.
 */
public class SystemAlert extends Fragment {
	private static final String TAG = SystemAlert.class.getCanonicalName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_system_notification, container, false);
		// Requires arguments holding a SystemNotification under "notification"; there is no
		// fallback view when it is absent.
		SystemNotification notification = (SystemNotification) getArguments().getSerializable("notification");

		((TextView) view.findViewById(R.id.txt_title)).setText(notification.getTitle());
		((TextView) view.findViewById(R.id.txt_date)).setText(notification.getDate());
		((TextView) view.findViewById(R.id.txt_text)).setText(notification.getContent());

		// BaseRequest turns the avatar name into a large profile image address. The empty listener
		// means nothing waits for the load, and the view is returned at once.
		ImageComponent ic = new ImageComponent(BaseRequest.getLargeImageProfile(notification.getAvatar()));
		new ImageLoader(getActivity()).DisplayImage(ic, (ImageView) view.findViewById(R.id.profile_image), new ImageLoaderListener() {
			@Override
			public void onLoadComplete() {
			}
		});
		return view;
	}
}
