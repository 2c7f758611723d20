/*
 * Takes an email address and sends either a password-reset request or a verification-resend
 * request, chosen by the "function" intent extra. The send button checks the sanitized address,
 * getBaseRequest builds the matching request, and the listener shows the server's message when the
 * status is 0 or a check-your-email note otherwise. A loading dialog covers the call. A screen tag
 * is registered with LocalyticsHandler when the activity is created.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SessionForgot;
import com.velnolio.smacktive.communication.requests.SessionVerify;
import com.velnolio.smacktive.utilities.DataHandler;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends SmacktivityView {
    private static final String TAG = ForgotPassword.class.getCanonicalName();
    /**
     * Intent extra key whose int value picks the request. getBaseRequest tests only for 1, so any
     * other nonzero value, such as 2 or 5, sends a verification resend.
     */
    public static String FUNCTION = "function";
    public static int FORGOT_PASSWORD = 1;
    public static int RESEND_VERIFICATION = 2;
    private SmackDialog dialog;
    private SmackLoading loading;
    private EditText txtEmailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        dialog = new SmackDialog(this);
        loading = new SmackLoading(this);
        loading.setHeader("Please Wait");

        txtEmailAddress = (EditText) findViewById(R.id.txt_email_address);
        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is sanitized here for the check, and getBaseRequest reads and
                // sanitizes it again for the request body.
                String emailAddress = DataHandler.getSanitizedText(txtEmailAddress);
                if (!DataHandler.isValidEmail(emailAddress)) {
                    dialog.setMessage("Invalid Email.");
                    dialog.show();
                } else {
                    BaseRequest request = getBaseRequest();
                    request.setRequestListener(new RequestListener() {
                        @Override
                        public void processResponse(String response) {
                            // Dismissed first so that the loading dialog closes on both the
                            // success path and the parse-failure path.
                            loading.dismiss();
                            Log.d(TAG, response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only status 0 counts as failure and shows the server's text. A
                                // missing status or any other value counts as sent. If status is 0
                                // but "message" is missing, getString throws and the
                                // unexpected-error text is shown.
                                if ((object.has("status")) && (object.getInt("status") == 0)) {
                                    dialog.setMessage(object.getString("message"));
                                } else {
                                    dialog.setMessage("Please Check Your Email");
                                }
                                dialog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.setMessage(R.string.unexpected_error);
                                dialog.show();
                            }
                        }

                    });
                    request.execute();
                    loading.show();
                }
            }
        });

        LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_FORGOT_PASSWORD);
    }

    /**
     * Builds a new request on each send. A value of 1 yields SessionForgot and any other nonzero
     * value yields SessionVerify; both take the sanitized email from the field.
     */
    private BaseRequest getBaseRequest() {
        POSTRequest request = null;
        Intent intent = getIntent();
        int function = intent.getIntExtra(FUNCTION, 0);
        if (function != 0) {
            if (function == FORGOT_PASSWORD) {
                request = new SessionForgot(this);
                ((SessionForgot) request).setEmailAddress(DataHandler.getSanitizedText(this.txtEmailAddress));
            } else {
                request = new SessionVerify(this);
                ((SessionVerify) request).setEmailAddress(DataHandler.getSanitizedText(this.txtEmailAddress));
            }
        }

        return request;
    }

    @Override
    protected boolean showNotification(Bundle bundle) {
        // Returns false for every bundle.
        return false;
    }

    @Override
    protected Activity getActivity() {
        // The class is itself the Activity, so it returns this.
        return this;
    }
}
