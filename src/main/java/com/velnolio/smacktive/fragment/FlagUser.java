package com.velnolio.smacktive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.FlagAddRequest;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Dialog for flagging a user
 */
public class FlagUser extends Dialog {

    // Tag for debugging
    private static final String TAG = FlagUser.class.getCanonicalName();
    /**
     * The loading dialog for display
     */
    private SmackLoading loading;
    /**
     * A message dialog for display
     */
    private SmackDialog dialog;
    /**
     * An confirmation dialog for display
     */
    private SmackDialog confirm;
    /**
     * The user id to flag
     */
    private String userID;
    /**
     * The radio buttons for the different reasons for flagging the user
     */
    private ArrayList<RadioButton> reasons;

    /**
     * Class constructor
     *
     * @param context the context it is called from
     * @param uName   The users name to flag
     * @param uID     The users id to flag
     * @param uImage  The user image
     */
    public FlagUser(final Context context, String uName, String uID, String uImage) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable(Color.BLACK);
        // An alpha of 130 out of 255 makes the black backdrop roughly half opaque, so the screen
        // behind shows through dimmed.
        d.setAlpha(130);
        getWindow().setBackgroundDrawable(d);
        setContentView(R.layout.widget_flag_user);

        // Get the user id
        userID = uID;

        // Get the first name of the user
        TextView txtFlagName = (TextView) this.findViewById(R.id.txt_flag_name);
        // Only the first space-separated word of the name is used. For example, "Jane Doe" appends
        // " Jane?" to the layout's prompt text.
        String[] firstName = uName.split(" ");
        String currentText = txtFlagName.getText().toString();
        currentText = currentText + " " + firstName[0] + "?";
        txtFlagName.setText(currentText);

        // Setup up the loading dialog
        loading = new SmackLoading(context);
        loading.setHeader("Please Wait ... ");

        // Setup the confirm dialog
        confirm = new SmackDialog(context, true);
        confirm.setMessage("Are You Sure You Want To Flag This User?");

        // Create the dialog
        dialog = new SmackDialog(context);

        // Setup the user image in the UI
        ImageView avatar = (ImageView) findViewById(R.id.profile_image);
        ImageComponent ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(uImage));
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
            @Override
            public void onLoadComplete() {

            }
        });

        // Get the reasons
        ArrayList<String> sReasons = InitManager.getInstance().getFlagReasons();
        // The buttons are kept in the same order as sReasons so the checked button's text can be
        // read back on confirm.
        reasons = new ArrayList<RadioButton>();

        // Setup all of the radio buttons
        RadioGroup options = (RadioGroup) findViewById(R.id.options);
        // There is one button per reason. An empty reason list leaves option as "", so confirming
        // always shows the select-a-reason message.
        for (int i = 0; i < sReasons.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(sReasons.get(i));
            radioButton.setTextColor(Color.BLACK);
            radioButton.setPadding(10, 20, 10, 20);
            radioButton.setButtonDrawable(R.drawable.radio_button);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            radioButton.setLayoutParams(params);
            options.addView(radioButton);
            reasons.add(radioButton);
        }

        // Set on click for the flag button
        Button btnFlaguser = (Button) findViewById(R.id.btn_flag);
        // The reason is checked only after the user presses OK on the confirmation.
        btnFlaguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the confirmation dialog
                confirm.show();
                // When confirmed, check if the user has selected a flag option
                confirm.setOnOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty string means no reason is checked. The first checked button
                        // wins.
                        String option = "";
                        // Get the option that was checked
                        for (int i = 0; i < reasons.size(); i++) {
                            if (reasons.get(i).isChecked()) {
                                option = reasons.get(i).getText().toString();
                                break;
                            }
                        }

                        // If not found, let the user know they must check an option
                        if (option.equals("")) {
                            confirm.dismiss();
                            dialog.setMessage("Please Select A Reason");
                            dialog.show();
                        } else {
                            // if it was found, call the server
                            confirm.dismiss();
                            FlagAddRequest flagAddRequest = new FlagAddRequest(context);
                            flagAddRequest.setId(userID);
                            // The reason is sent as the button's visible text, not an index.
                            flagAddRequest.setWhy(option);
                            flagAddRequest.setRequestListener(new RequestListener() {
                                @Override
                                public void processResponse(String response) {
                                    // Get the response from the server
                                    loading.dismiss();
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // Only a status of 1 counts as success. Any other value,
                                        // or a missing status, shows the server's "message".
                                        if (obj.has("status") && obj.getInt("status") == 1) {
                                            // Success, register the event
                                            LocalyticsHandler.registerFlagUser();
                                            dialog.setMessage("The Administrators Received Your Notifications.");
                                            dialog.show();
                                            // Only success closes the flag dialog. On failure it
                                            // stays open so another reason can be sent.
                                            dismiss();
                                        } else {
                                            // Failed, show the message from the server
                                            dialog.setMessage(obj.getString("message"));
                                            dialog.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dialog.setMessage(R.string.unexpected_error);
                                        dialog.show();
                                    }
                                }
                            });
                            // Execute the request
                            flagAddRequest.execute();
                            // The response handler dismisses the loading dialog before it parses
                            // the reply.
                            loading.show();
                        }
                    }
                });
            }
        });

        LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_FLAG_USER);
    }
}
