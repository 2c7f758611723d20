/*
 * Shows another user's profile read-only. The user comes either from a serialized User stored
 * under "user" in the arguments, or is fetched by the id stored under "userID" through
 * UserDetailRequest. Both paths end in completeFormData, which fills the name, age, avatar,
 * verification badge and baseball card, registers a screen tag and passes the user to the hosting
 * MainActivity. While the fetch is pending, the root view is hidden and a loading dialog is shown.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.UserDetailRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.widgets.BaseballCardView;
import com.velnolio.smacktive.widgets.SmackLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenProfile extends Fragment {
    private static final String TAG = FullScreenProfile.class.getCanonicalName();
    public static String PROFILE_SHOW_CHAT = "profile_show_chat";
    private SmackLoading loading;
    private User user;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_full_screen_profile, container, false);
        Bundle args = getArguments();
        // "user" takes precedence when both keys are present. With neither key, the inflated
        // layout is returned with no data filled in.
        if (args.containsKey("user")) {
            user = (User) args.getSerializable("user");
            completeFormData();
        } else if (args.containsKey("userID")) {
            String userID = args.getString("userID");
            loading = new SmackLoading(getActivity());
            // The root view stays hidden until the response handler makes it visible again.
            view.setVisibility(View.GONE);
            Log.d(TAG, userID);

            UserDetailRequest userDetailRequest = new UserDetailRequest(getActivity());
            userDetailRequest.setId(userID);
            userDetailRequest.setRequestListener(new RequestListener() {
                @Override
                public void processResponse(String response) {
                    // The answer is of no use once the user has left the screen.
                    if (!isAdded()) {
                        return;
                    }
                    Log.d(TAG, response);
                    try {
                        JSONObject data = new JSONObject(response);
                        // The reply must contain a "user" object. On a parse failure the exception
                        // is only logged, yet the code below still shows the view, with its fields
                        // unfilled, and dismisses the dialog.
                        user = new User(data.getJSONObject("user"));
                        completeFormData();
                    } catch (JSONException e) {
                        Log.d(TAG, e.getMessage());
                    }
                    view.setVisibility(View.VISIBLE);
                    loading.dismiss();
                }
            });
            // The header is set before show, and both follow the start of the request.
            userDetailRequest.execute();
            loading.setHeader("Loading User Information...");
            loading.show();
        }
        return view;
    }

    /**
     * Needs both view and user to be set. Its last step casts the host to MainActivity, so any
     * other host activity throws ClassCastException.
     */
    private void completeFormData() {
        TextView profileName = (TextView) view.findViewById(R.id.profile_name);
        profileName.setText(user.getName());
        TextView profileAge = (TextView) view.findViewById(R.id.profile_age);
        profileAge.setText(user.getAge());
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);

        ImageLoader imageLoader = new ImageLoader(getActivity());
        ImageComponent ic = new ImageComponent(BaseRequest.getLargeImageProfile(user.getImage()), true);
        imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
            public void onLoadComplete() {
            }
        });

        ImageView iconVerified = (ImageView) view.findViewById(R.id.img_verified);
        TextView textVerified = (TextView) view.findViewById(R.id.txt_verified);
        // The badge views are made visible only for verified users; otherwise they stay as the
        // layout defines them.
        if (user.isVerified()) {
            iconVerified.setVisibility(View.VISIBLE);
            textVerified.setVisibility(View.VISIBLE);
            textVerified.setText(user.getTextVerified());
            // The badge icon comes from an asset URL, unlike the avatar, which uses the large
            // profile-image URL.
            ImageComponent imgVerif = new ImageComponent(BaseRequest.getAssetImage(user.getImgVerified()), true);
            imageLoader.DisplayImage(imgVerif, iconVerified, new ImageLoaderListener() {
                public void onLoadComplete() {
                }
            });
        }

        // Registered inside completeFormData, so the tag is recorded only once data is shown,
        // after the fetch on the id path.
        LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_VIEW_PROFILE);

        BaseballCardView baseBallCard = (BaseballCardView) view.findViewById(R.id.scroll_viewport);
        // The false flag is passed here where the edit screen passes true.
        baseBallCard.setData(user, false);

        ((MainActivity) getActivity()).setCurrentUserProfileView(user);
    }
}
