/*
 * Shows the locally stored user's profile card and lets the user switch it into an editing state,
 * check the edited values and send the whole profile to the server. onCreateView wires three
 * buttons. The edit button calls activeEditMode, which shows accept and cancel and hides itself.
 * Cancel reverses that. Accept checks the input, builds and runs the update request, and on a
 * status-1 reply carrying a "user" object saves that user through StorageHandler and returns the
 * card to view mode. A delayed runnable opens edit mode automatically when the fragment arguments
 * hold OPEN_IN_EDIT_MODE, and onResume reloads the avatar from the stored user.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateFullRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.BaseballCardView;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Fragment {
    /**
     * Only the presence of this argument key is checked; its value is never read, so any value
     * stored under it opens edit mode.
     */
    public static String OPEN_IN_EDIT_MODE = "OPEN_IN_EDIT_MODE";
    private static final String TAG = EditProfile.class.getCanonicalName();
    private BaseballCardView baseBallCard;
    private ImageButton btnAccept;
    private ImageButton btnCancel;
    private ImageButton btnEnterEditMode;
    /**
     * One dialog serves both check failures and server replies, so each setMessage replaces the
     * previous text before show.
     */
    private SmackDialog dialog;
    private SmackLoading loading;
    /**
     * Supplies the user first shown on the card and the avatar image; it is rewritten only after a
     * successful update that returns a user.
     */
    private StorageHandler storageHandler;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_edit_profile, container, false);

        dialog = new SmackDialog(getActivity());
        loading = new SmackLoading(getActivity());
        loading.setHeader("Please Wait ...");

        storageHandler = new StorageHandler(getActivity());
        baseBallCard = (BaseballCardView) view.findViewById(R.id.scroll_viewport);
        // The card starts from the user saved on the device, not from a fresh server copy.
        baseBallCard.setData(storageHandler.getUser(), true);

        title = (TextView) view.findViewById(R.id.my_profile_title);

        btnAccept = (ImageButton) view.findViewById(R.id.btn_edit_accept);
        // Accept and cancel start hidden and only activeEditMode shows them, so the screen always
        // opens in view mode.
        btnAccept.setVisibility(View.GONE);
        btnCancel = (ImageButton) view.findViewById(R.id.btn_edit_cancel);
        btnCancel.setVisibility(View.GONE);
        btnEnterEditMode = (ImageButton) view.findViewById(R.id.btn_edit_profile);
        btnEnterEditMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeEditMode();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are trimmed before both the empty check and sending, so "  " counts as
                // empty and "Ann " is sent as "Ann".
                User u = baseBallCard.getUserToSave();
                String firstName = u.getFirstName().trim();
                String lastName = u.getLastName().trim();

                // An empty string means every check passed. The checks stop at the first failure,
                // so a missing first name is reported even when the last name and activities are
                // also missing.
                String error = "";
                if (firstName.isEmpty()) {
                    error = "Enter First Name.";
                } else if (lastName.isEmpty()) {
                    error = "Enter Last Name.";
                } else if (!u.hasValidActivitiesCount()) {
                    error = "You should select at least 3 activities.";
                }

                if (!error.isEmpty()) {
                    EditProfile.this.dialog.setMessage(error);
                    EditProfile.this.dialog.show();
                } else {
                    MyProfileUpdateFullRequest myProfileUpdateFullRequest = new MyProfileUpdateFullRequest(getActivity());

                    myProfileUpdateFullRequest.setFirstName(firstName);
                    myProfileUpdateFullRequest.setLastName(lastName);
                    myProfileUpdateFullRequest.setBirthDate(u.getFormattedBirthdate());
                    myProfileUpdateFullRequest.setGender(u.getSimpleGender());

                    // Day, night and notification values are set only when they are non-blank
                    // after trimming, so an empty selection leaves that field out of the request
                    // instead of sending an empty value.
                    String dayAct = u.getActivitiesDayString();
                    if (!dayAct.trim().equals("")) {
                        myProfileUpdateFullRequest.setActivitiesDay(dayAct);
                    }

                    String nightAct = u.getActivitiesNightString();
                    if (!nightAct.trim().equals("")) {
                        myProfileUpdateFullRequest.setActivitiesNight(nightAct);
                    }

                    String notificationsAct = u.getNotificationsAlert();
                    if (!notificationsAct.trim().equals("")) {
                        myProfileUpdateFullRequest.setNotifications(notificationsAct);
                    }

                    myProfileUpdateFullRequest.setRequestListener(new RequestListener() {
                        @Override
                        public void processResponse(String response) {
                            try {
                                // The loading dialog is dismissed before parsing, so it closes
                                // even when the reply is not valid JSON.
                                loading.dismiss();
                                JSONObject obj = new JSONObject(response);
                                // Success needs "status" present and equal to 1. Any other status,
                                // or none, shows the server's "message"; if that key is absent,
                                // getString throws, the exception is caught and no dialog appears.
                                if ((obj.has("status")) && (obj.getInt("status") == 1)) {
                                    dialog.setMessage("Profile Updated Successful");
                                    dialog.show();

                                    // A success reply without "user" still shows the success
                                    // message, but the stored user is not replaced and the buttons
                                    // stay in edit mode.
                                    if (obj.has("user")) {
                                        JSONObject user = obj.getJSONObject("user");
                                        // This u is the server's copy and shadows the edited user
                                        // from the click handler.
                                        User u = new User(user);
                                        storageHandler.saveUser(u);

                                        btnAccept.setVisibility(View.GONE);
                                        btnCancel.setVisibility(View.GONE);
                                        btnEnterEditMode.setVisibility(View.VISIBLE);
                                        title.setText(R.string.my_profile);
                                        baseBallCard.setInEditMode(false);
                                        // setUser comes before refresh so that the card redraws
                                        // the values the server returned.
                                        baseBallCard.setUser(u);
                                        baseBallCard.refresh();
                                    }
                                } else {
                                    dialog.setMessage(obj.getString("message"));
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The loading dialog is shown right after the request starts, and
                    // processResponse dismisses it.
                    myProfileUpdateFullRequest.execute();
                    loading.show();
                }
            }
        });

        // Cancel sends nothing and never calls setUser. It only turns edit mode off and refreshes
        // the card.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAccept.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnEnterEditMode.setVisibility(View.VISIBLE);
                title.setText(R.string.my_profile);
                baseBallCard.setInEditMode(false);
                baseBallCard.refresh();
            }
        });

        // The Handler is created on the UI thread in onCreateView, so the runnable also runs
        // there, about 500 ms after the view is built.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // getArguments is null when the fragment was created without a bundle, so the null
                // check keeps the screen in view mode.
                Bundle args = getArguments();
                if (args != null) {
                    if (args.containsKey(OPEN_IN_EDIT_MODE)) {
                        activeEditMode();
                    }
                }
            }
        }, 500);

        return view;
    }

    /**
     * Used by both the edit button and the delayed runnable; the cancel handler undoes the same
     * steps.
     */
    private void activeEditMode() {
        baseBallCard.setInEditMode(true);
        btnAccept.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnEnterEditMode.setVisibility(View.GONE);
        title.setText(R.string.edit_profile);
    }

    /**
     * Uses getView, so it needs a created view; calling it from onResume meets that. The large
     * image URL is built from the stored user's image value, and the completion listener does
     * nothing.
     */
    public void updateAvatarPicture() {
        ImageLoader imageLoader = new ImageLoader(getActivity());
        ImageView avatar = (ImageView) getView().findViewById(R.id.edit_profile_bg);
        ImageComponent ic = new ImageComponent(BaseRequest.getLargeImageProfile(storageHandler.getUser().getImage()), true);
        imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
            public void onLoadComplete() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar follows the latest stored user image.
        updateAvatarPicture();
    }
}
