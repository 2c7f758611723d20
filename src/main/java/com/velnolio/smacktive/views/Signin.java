/*
 * Signs a user in by email and password. The Sign In handler validates the input, then sends
 * SessionLoginRequest with the device label, the stored device token and the UDID. The response
 * handler saves the user, the server token and apikey, any active smack status and the analytics
 * demographics. It then routes to MainActivity, SelectSmacktivities or ChooseProfilePicture. Any
 * JSON error clears stored login data and shows a retry message, while the two text links open
 * ForgotPassword with a FUNCTION extra that chooses between password reset and resending
 * verification.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SessionLoginRequest;
import com.velnolio.smacktive.models.SmackStatus;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.DataHandler;
import com.velnolio.smacktive.utilities.ImageLoader.Helper;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends SmacktivityView {
	private static final String TAG = Signin.class.getCanonicalName();
	
	// Views
    private EditText txtEmailAddress;
    private EditText txtPassword;
    private SmackDialog dialog;
    private SmackLoading loading;
	   
	/**
	 * Set from the login response and read to choose the next screen.
	 */
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);

		txtEmailAddress = (EditText) findViewById(R.id.txt_email_address);
		txtPassword = (EditText) findViewById(R.id.txt_password);
		loading = new SmackLoading(this);
		loading.setHeader("Please Wait ...");
		dialog = new SmackDialog(this);
		
		// Forgot Password
		TextView txtForgotPassword = (TextView) findViewById(R.id.txt_forgot_password);
		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Signin.this, ForgotPassword.class);
                // The same ForgotPassword screen serves both links; FUNCTION picks its mode.
                i.putExtra(ForgotPassword.FUNCTION, ForgotPassword.FORGOT_PASSWORD);
                startActivity(i);
            }
        });
		
		// Resend Verification Email
		TextView txtResendVerification = (TextView) findViewById(R.id.txt_resend_verification);
		txtResendVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Signin.this, ForgotPassword.class);
                i.putExtra(ForgotPassword.FUNCTION, ForgotPassword.RESEND_VERIFICATION);
                startActivity(i);
            }
        });
		
		// Sign In Button
		Button signin = (Button) findViewById(R.id.btn_signin);
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                StorageHandler storageHandler = new StorageHandler(Signin.this);
                // Device token read from shared preferences, defaulting to an empty string when
                // none was stored.
                String tokenID = storageHandler.getSharedPreferences().getString(StorageHandler.DEVICE_TOKEN, "");
                String udid = Helper.getUDID(getActivity());

				String emailAddress = DataHandler.getSanitizedText(txtEmailAddress);
				String password = DataHandler.getSanitizedText(txtPassword);

				// Check values
				String error = "";
				// The email is checked first, so only one message appears. For example, an invalid
				// email with a short password reports only "Invalid Email.".
				if(!DataHandler.isValidEmail(emailAddress)) {
					error = "Invalid Email.";
				} else if(password.isEmpty() || (password.length() < 8)) {
					error = "Password Must Be At Least 8 Characters Long.";
				} 
				
				// An empty error string means both checks passed.
				if(!error.isEmpty()) {
					dialog.setMessage(error);
					dialog.show();
				} else {                    
					// Login request
					SessionLoginRequest request = new SessionLoginRequest(getActivity());
					request.setEmail(emailAddress);
                    // setPassword declares cryptographic exceptions. They are only printed, and
                    // the request is still built and sent.
                    try {
                        request.setPassword(password);
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    }
                    // The device label is "android/" followed by the manufacturer and product
                    // joined by an underscore.
                    request.setDevice("android/" + Build.MANUFACTURER + "_" + Build.PRODUCT);
                    request.setDeviceToken(tokenID);
                    request.setUDID(udid);
					
					// Login response
					request.setRequestListener(new RequestListener() {						
						@Override
						public void processResponse(String response) {
							try {
								JSONObject r = new JSONObject(response);
								// Only status 0 counts as a login error. A response with no
								// status, or with any other value, goes on to read token and
								// apikey; a missing key there lands in the catch.
								if(r.has("status") && (r.getInt("status") == 0)) {
									loading.dismiss();
									// Login error
									dialog.setMessage(r.getString("message"));
									dialog.show();
									return;
								}

                                final String token = r.getString("token");
                                final String apikey = r.getString("apikey");

								// Saving User
								JSONObject o = r.getJSONObject("user");
								user = new User(o);
                                // Uses the StorageHandler created at click time; the user is saved
                                // before the credentials.
                                storageHandler.saveUser(user);

                                // Save Authentication
                                SharedPreferences.Editor editor = new StorageHandler(Signin.this).getSharedPreferences().edit();
                                editor.putString(StorageHandler.SERVER_TOKEN, token);
                                editor.putString(StorageHandler.SERVER_APIKEY, apikey);
                                editor.commit();

								// Localytics Demographics
								LocalyticsHandler.registerDemographicAge(o.getString("age"));
								LocalyticsHandler.registerDemographicSex(o.getString("gender"));

                                // Save User's status     
                                if(r.has("smack")) {                             	
                                	JSONObject smack = r.getJSONObject("smack");
                                	
                                	if(smack.has("status") && (smack.getInt("status") == 1)) {
                                		SmackStatus smackStatus = new SmackStatus();
                                		smackStatus.setId(smack.getString("id"));
	                                	smackStatus.setSmackText(smack.getString("text"));
	                                	smackStatus.setSmackFrom(smack.getString("date_from"));
	                                	smackStatus.setSmackTo(smack.getString("date_to"));
	                                	storageHandler.saveSmackStatus(smackStatus);                               		
                                	}                                	
                                }                                

								// Set next screen
								if(o.has("avatar") && (!o.getString("avatar").isEmpty()) && (!o.getString("avatar").equals("null"))) {
									LocalyticsHandler.registerLogin(LocalyticsHandler.LOGIN_SMACKTIVE);
									loading.dismiss();
									
									if(user.hasValidActivitiesCount()) {
										Intent i = new Intent(Signin.this, MainActivity.class);
						                // The flags make the next screen the root of a new task,
						                // so Back cannot return to sign-in.
						                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
										finish();
									} else {
										Intent i = new Intent(getActivity(), SelectSmacktivities.class);
						                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
										getActivity().finish();
									}
								} else {
									Intent i = new Intent(Signin.this, ChooseProfilePicture.class);
					                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
									loading.dismiss();
									finish();
								}
							} catch (JSONException e) {
                                // Any parse failure calls cleanLoginData before showing the retry
                                // message, including failures after the user was saved.
                                storageHandler.cleanLoginData();

								loading.dismiss();
								dialog.setMessage("Unable To Initiate Session In Smacktive Server Right Now. Please Try Again Later");
								dialog.show();
							}
						}		
					});	
					request.execute();
					// Shown after execute(). Each error path and each path to the next screen
					// dismiss it.
					loading.show();
				}				
			}
		});
		
		// The sign-in screen is tagged once per onCreate.
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_LOGIN_VIEW);
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}

    @Override
    protected boolean showNotification(Bundle bundle) {
        // Returns false, as SelectSmacktivities does.
        return false;
    }
}
