/*
 * Settings screen with three actions: contact support by mail through a chooser, open
 * TermsAndConditions for the privacy policy, and deactivate the account. Deactivation goes through
 * a confirm dialog. Its OK handler sends MyProfileUpdateDeactivateRequest and shows the loading
 * overlay. The response handler then either logs out of Facebook, clears stored login data and
 * opens Login, or shows the server's or the parser's message in the plain dialog.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateDeactivateRequest;
import com.velnolio.smacktive.utilities.FacebookHelper;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsView extends SmacktivityView {
    private final static String TAG = SettingsView.class.getCanonicalName();

    // Views
    private SmackDialog dialog;
    /**
     * Second dialog, built with the extra true argument, used only to confirm deactivation; dialog
     * shows errors.
     */
    private SmackDialog confirm;
    private SmackLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Main View
        setContentView(R.layout.activity_settings);

        // Infrastructure
        dialog = new SmackDialog(getActivity());
        confirm = new SmackDialog(getActivity(), true);
        loading = new SmackLoading(getActivity());
        loading.setHeader("Please Wait ...");

        // Contact Support
        RelativeLayout btnSupport = (RelativeLayout) findViewById(R.id.btn_support);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses ACTION_SEND with a plain text type and a prefilled recipient and subject.
                // The chooser, which has an empty title, lets the user pick the app that sends it.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@app-support.example" });
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Smacktive Support");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        // Privacy Policy
        RelativeLayout btnPrivacyPolicy = (RelativeLayout) findViewById(R.id.btn_privacy_policy);
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TermsAndConditions.class));
            }
        });

        // Deactivate Account
        RelativeLayout btnDeactivateAccount = (RelativeLayout) findViewById(R.id.btn_deactivate_account);
        btnDeactivateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message and the OK listener are set on each click, just before
                // confirm.show() at the end of this handler.
                confirm.setMessage("Are You Sure You Want To Deactivate Your Account?");
                confirm.setOnOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog closes first; the request is then built and sent
                        // inside runOnUiThread.
                        confirm.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tags the deactivation screen in analytics each time the user
                                // confirms, before the request is sent.
                                LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_DEACTIVATE_ACCOUNT);
                                MyProfileUpdateDeactivateRequest myProfileUpdateDeactivateRequest = new MyProfileUpdateDeactivateRequest(getActivity());
                                myProfileUpdateDeactivateRequest.setRequestListener(new RequestListener() {
                                    @Override
                                    public void processResponse(final String response) {
                                        try {
                                            // Dismissed before parsing, so every outcome,
                                            // including malformed JSON, clears the overlay.
                                            loading.dismiss();

                                            final JSONObject obj = new JSONObject(response);

                                            // Success needs "status" present and equal to 1. Any
                                            // other value shows "message"; if that key is missing,
                                            // the catch shows the parser's own message.
                                            if(obj.has("status") && (obj.getInt("status") == 1)) {
                                                // Logout from Facebook if needed
                                                FacebookHelper.callFacebookLogout(getActivity());

                                                // Delete Local Data and Return To Login
                                                StorageHandler storageHandler = new StorageHandler(getActivity());
                                                // Local login data is cleared only after the server
                                                // confirms, so a failed request leaves the stored
                                                // login in place.
                                                storageHandler.cleanLoginData();

                                                startActivity(new Intent(getActivity(), Login.class));
                                                // Login is started without task flags; finish()
                                                // removes this screen from the back stack.
                                                finish();
                                            } else {
                                                dialog.setMessage(obj.getString("message"));
                                                dialog.show();
                                            }
                                        } catch (JSONException e) {
                                            dialog.setMessage(e.getMessage());
                                            dialog.show();
                                        }
                                    }
                                });
                                myProfileUpdateDeactivateRequest.execute();
                                // The overlay is shown after execute(); the response handler
                                // dismisses it.
                                loading.show();
                            }
                        });
                    }
                });
                confirm.show();
            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected boolean showNotification(Bundle bundle) {
        // Returns true here, unlike the sign-in and selection screens.
        return true;
    }
}
