/*
 * Collects a new account's name, birth date, gender, email and password, checks them on the
 * device, and submits a registration request. Birth date and gender are chosen through pop-up
 * pickers that write the choice back into their text views, and the signup handler reads those
 * views later. A successful registration either asks the user to verify by email and returns to
 * sign-in, or starts a login request right away. That login's token, API key and user are stored
 * before the profile picture screen opens. Validation, server and parsing failures are all shown
 * in one shared dialog.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SessionLoginRequest;
import com.velnolio.smacktive.communication.requests.SessionRegisterRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.DataHandler;
import com.velnolio.smacktive.utilities.ImageLoader.Helper;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDatePicker;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;
import com.velnolio.smacktive.widgets.SmackOptionGroup;
import com.mobileapptracker.MobileAppTracker;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends SmacktivityView {

	private static final String TAG = Signup.class.getCanonicalName();

	/**
	 * Progress view shown while the register request, and any login that follows it, is in flight;
	 * each response path dismisses it before showing a dialog or leaving.
	 */
	private SmackLoading loading;

	/**
	 * One message dialog reused for validation errors, server messages and the verification
	 * notice; its header is the app name.
	 */
	private SmackDialog dialog;

	private StorageHandler storageHandler;

	private EditText txtFirstName;
	private EditText txtLastName;
	private TextView txtBirthDate;
	private TextView txtGender;
	private EditText txtEmailAddress;
	private EditText txtPassword;
	private EditText txtConfirmPassword;

	/**
	 * Choices offered by the gender picker; getGender sends only the first character, so each
	 * entry must start with a different letter.
	 */
	private ArrayList<String> options;

	/**
	 * Null until the user picks a date; the signup handler treats null as no birthday chosen,
	 * while the request sends the formatted text from txtBirthDate.
	 */
	private Calendar birthDate;

	/**
	 * Filled from the login response's user object just before it is saved to storage.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signup);

		storageHandler = new StorageHandler(getActivity());

		dialog = new SmackDialog(getActivity());
		dialog.setHeader(R.string.app_name);

		loading = new SmackLoading(getActivity());
		loading.setHeader("Please Wait ... ");

		this.txtFirstName = (EditText) findViewById(R.id.txt_first_name);

		this.txtLastName = (EditText) findViewById(R.id.txt_last_name);

		this.txtEmailAddress = (EditText) findViewById(R.id.txt_email_address);

		this.txtPassword = (EditText) findViewById(R.id.txt_password);

		this.txtConfirmPassword = (EditText) findViewById(R.id.txt_confirm_password);

		this.txtBirthDate = (TextView) findViewById(R.id.txt_birth_date);
		this.txtBirthDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new picker is built on each tap and preloaded with the earlier choice, so
				// reopening it does not reset to the default date.
				final SmackDatePicker datePicker = new SmackDatePicker(getActivity());
				if (birthDate != null) {
					datePicker.setDate(birthDate);
				}
				datePicker.setListener(new SmackDatePicker.SmackDatePickerListener() {
					@Override
					public void onDateChanged(Calendar calendar) {
						birthDate = calendar;

						// Formats as month-day-year, e.g. 5 March 1990 becomes 03-05-1990; this
						// text is what the register request sends as the birth date.
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
						String date = sdf.format(new Date(birthDate.getTimeInMillis()));
						txtBirthDate.setText(date);
					}
				});
				datePicker.show();
			}
		});

		this.options = new ArrayList<String>();
		this.options.add("Male");
		this.options.add("Female");

		this.txtGender = (TextView) findViewById(R.id.txt_gender);
		this.txtGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final SmackOptionGroup smackOptionGroup = new SmackOptionGroup(getActivity(), options);

				// Pre-checks the current choice so the picker reflects it; on first open the field
				// is empty and nothing is checked.
				if (!txtGender.getText().toString().isEmpty()) {
					smackOptionGroup.setChecked(txtGender.getText().toString());
				}

				smackOptionGroup.setListener(new SmackOptionGroup.SmackOptionGroupListener() {
					@Override
					public void onOptionSelected(String option) {
						txtGender.setText(option);
					}
				});

				smackOptionGroup.show();
			}

		});

		final TextView txtTermsAndConditions = (TextView) findViewById(R.id.txt_terms_and_conditions);
		txtTermsAndConditions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Signup.this, TermsAndConditions.class));
			}
		});

		Button signup = (Button) findViewById(R.id.btn_signup);
		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Values are read at click time, so edits made after an earlier failed attempt are
				// picked up.
				String firstName = DataHandler.getSanitizedText(txtFirstName);
				String lastName = DataHandler.getSanitizedText(txtLastName);
				final String emailAddress = DataHandler.getSanitizedText(txtEmailAddress);
				final String password = DataHandler.getSanitizedText(txtPassword);
				String confirmPassword = DataHandler.getSanitizedText(txtConfirmPassword);
				String gender = getGender();

				String error = "";

				// Checks run in screen order and only the first failure is reported, e.g. a
				// missing last name hides an invalid email until it is filled in.
				if (firstName.isEmpty()) {
					error = "Enter First Name.";
				} else if (lastName.isEmpty()) {
					error = "Enter Last Name.";
				} else if (birthDate == null) {
					error = "Birthday Not Selected.";
				} else if (gender == null) {
					error = "Gender Not Selected.";
				} else if (!DataHandler.isValidEmail(emailAddress)) {
					error = "Invalid Email.";
				} else if (password.isEmpty() || password.length() < 8) {
					error = "Password Must Be At Least 8 Characters Long.";
				} else if (!password.equals(confirmPassword)) {
					error = "Passwords Do Not Match.";
				}

				if (!error.isEmpty()) {
					dialog.setMessage(error);
					dialog.show();
				} else {

					final SessionRegisterRequest sessionRegisterRequest = new SessionRegisterRequest(getActivity());
					sessionRegisterRequest.setEmail(emailAddress);
					sessionRegisterRequest.setFirstName(firstName);
					sessionRegisterRequest.setLastName(lastName);
					sessionRegisterRequest.setBirthDate(txtBirthDate.getText().toString());
					sessionRegisterRequest.setGender(gender);

					// The password setters declare cipher exceptions; if either one throws, the
					// user sees a generic error and no request is sent.
					try {
						sessionRegisterRequest.setPassword(password);
						sessionRegisterRequest.setRepeatPassword(confirmPassword);
					} catch (IllegalBlockSizeException | InvalidKeyException | BadPaddingException
							| NoSuchAlgorithmException | NoSuchPaddingException e1) {
						dialog.setMessage(R.string.unexpected_error);
						dialog.show();
						return;
					}

					// Shown only after both setters succeed, so the early return above never
					// leaves the progress view open.
					loading.show();
					sessionRegisterRequest.setRequestListener(new RequestListener() {
						@Override
						public void processResponse(String response) {
							Log.d(TAG, response);

							try {
								final JSONObject r = new JSONObject(response);
								// A status of 1 means success; a missing or different status goes
								// to the else branch and shows the server's message.
								if (r.has("status") && r.getInt("status") == 1) {

									// Reports the registration to the app tracker with the
									// submitted email and the id the server gave the new user.
									if (r.has("user")) {
										JSONObject jsonUSER = r.getJSONObject("user");
										MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
										mobileAppTracker.setUserEmail(emailAddress);
										mobileAppTracker.setUserId(jsonUSER.getString("id"));
										mobileAppTracker.measureEvent("registration");
									}

									// When verify is 1 the user is not logged in here;
									// acknowledging the dialog opens sign-in and closes this
									// screen.
									if (r.has("verify") && r.getInt("verify") == 1) {
										loading.dismiss();
										dialog.setMessage("Please check your email to verify your account");
										dialog.setOnOKListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												startActivity(new Intent(Signup.this, Signin.class));
												finish();
											}
										});
										dialog.show();
									} else {
										// Otherwise the same email and password are used to log in
										// at once; an empty string is sent when no device token
										// has been stored.
										String tokenID = storageHandler.getSharedPreferences().getString(
												StorageHandler.DEVICE_TOKEN, "");
										String udid = Helper.getUDID(getActivity());

										final SessionLoginRequest request = new SessionLoginRequest(getActivity());
										request.setEmail(emailAddress);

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

										// Device label made of android/, then the manufacturer, an
										// underscore and the product name.
										request.setDevice("android/" + Build.MANUFACTURER + "_" + Build.PRODUCT);
										request.setDeviceToken(tokenID);
										request.setUDID(udid);

										request.setRequestListener(new RequestListener() {
											@Override
											public void processResponse(String response) {
												// Dismissed first, so both the error dialog and the
												// move to the next screen happen without the
												// progress view.
												loading.dismiss();

												String token;
												String apikey;
												// The token, apikey and user must all be present; if
												// any is missing, nothing is saved and the user
												// stays on this screen.
												try {
													final JSONObject r = new JSONObject(response);
													token = r.getString("token");
													apikey = r.getString("apikey");

													final JSONObject o = r.getJSONObject("user");
													user = new User(o);

												} catch (JSONException e) {
													dialog.setMessage("Unable To Initiate Session In Smacktive Server Right Now. Please Try Again Later");
													dialog.show();
													return;
												}

												storageHandler.saveUser(user);

												SharedPreferences.Editor editor = storageHandler
														.getSharedPreferences().edit();
												editor.putString(StorageHandler.SERVER_TOKEN, token);
												editor.putString(StorageHandler.SERVER_APIKEY, apikey);
												// commit writes synchronously, so the credentials
												// are stored before the next screen starts.
												editor.commit();

												LocalyticsHandler.registerCreateAccount();

												// NEW_TASK together with CLEAR_TASK replaces the
												// whole task, so Back from the profile picture
												// screen cannot return to signup.
												Intent i = new Intent(getActivity(), ChooseProfilePicture.class);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(i);
												finish();
											}
										});
										request.execute();
									}

								} else {
									loading.dismiss();
									// If the failure response has no message, getString throws and
									// the catch below shows the generic error instead.
									dialog.setMessage(r.getString("message"));
									dialog.show();
								}
							} catch (JSONException e) {
								loading.dismiss();
								dialog.setMessage(R.string.unexpected_error);
								dialog.show();
							}

						}
					});

					sessionRegisterRequest.execute();
				}
			}
		});

		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_REGISTER_VIEW);
	}

	/**
	 * Returns null for an empty or whitespace-only field, so callers can treat that as no
	 * selection.
	 */
	private String getFullGender() {
		String gender = txtGender.getText().toString();
		if (gender.trim().equals("")) {
			return null;
		}
		return gender;
	}

	/**
	 * Sends only the first letter, e.g. Male becomes M and Female becomes F.
	 */
	private String getGender() {
		String gender = getFullGender();
		if (gender != null) {
			gender = gender.substring(0, 1);
		}
		return gender;
	}

	/**
	 * Returning false means incoming push messages never show an in-app banner on this screen.
	 */
	@Override
	protected boolean showNotification(Bundle bundle) {
		return false;
	}

	/**
	 * Returns the activity itself, so the anonymous listeners and the base class get a Context
	 * rather than the listener object.
	 */
	@Override
	protected Activity getActivity() {
		return Signup.this;
	}
}
