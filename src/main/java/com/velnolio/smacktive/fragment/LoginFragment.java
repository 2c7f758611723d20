package com.velnolio.smacktive.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateAvatarRequest;
import com.velnolio.smacktive.communication.requests.SessionFacebookRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.DateHelper;
import com.velnolio.smacktive.utilities.FacebookHelper;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.ImageLoader.Helper;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.SelectSmacktivities;
import com.velnolio.smacktive.views.Signin;
import com.velnolio.smacktive.views.Signup;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
The core goal of this class is to login the user via facebook or to create a new
account in the smacktive server, in order to do it, it retrieves the information of the user.
*/
public class LoginFragment extends Fragment {

    private UiLifecycleHelper uiHelper; // Helper class to handle all the session logic of fb
    private static final String TAG = LoginFragment.class.getCanonicalName();
    private SmackLoading loading; // Loading message to block the user while working
    private StorageHandler storageHandler; // Used to access the shared preference data
    /**
     * Set on entering loginWithFacebook, so later session callbacks (from onResume and from the
     * SDK) do not start a second login.
     */
    private boolean loginInprogress; // Flag used to detect if there is one single login in progress

    // Function executed when the view is created
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);

        LoginButton authButton = (LoginButton) view.findViewById(R.id.authButton);
        // Binding the button to this fragment makes the login result come back through this
        // fragment's onActivityResult, which passes it to uiHelper.
        authButton.setFragment(this);
        // Email and birthday are read from the Graph user later, so both read permissions are
        // needed here.
        authButton.setReadPermissions("email", "user_birthday");

        // To redirect to the create account activity
        Button btnCreateAccount = (Button) view.findViewById(R.id.btn_create_account);
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Signup.class));
            }
        });

        // To redirect to the sign in activity
        Button btnSignin = (Button) view.findViewById(R.id.btn_signin);
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Signin.class));
            }
        });

        // Cleared each time the view is built, so a recreated view can start a login again.
        loginInprogress = false;

        storageHandler = new StorageHandler(getActivity());

        LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_SPLASH_LOGIN);

        return view;
    }

    // Default callback, it will be used by the facebook SDK
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    // Function executed when this object is created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every lifecycle method below forwards to uiHelper, so it must be created here, before
        // any of them run.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);

        loading = new SmackLoading(getActivity());
        loading.setHeader("Logging In");
    }

    // Function called every time that this object is resumed
    @Override
    public void onResume() {
        super.onResume();

        // Catches a session that opened or closed while the fragment was not resumed. This can
        // repeat a state the SDK callback also reports, which is why loginInprogress is checked
        // before logging in.
        Session session = Session.getActiveSession();
        if (session != null &&
                (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }

        uiHelper.onResume();
    }

    // Function called when a started activity returns a result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK never learns the result of the login activity and the
        // session does not open.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    // Function called every time that this object is paused
    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    // Function called every time that this object is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    // Function called every time that this object saves a instance
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    // Function called every time that the current session of the user changes
    // When the session is opened, the user info is requested and used to log in the current user
    private void onSessionStateChange(final Session ses, SessionState state, Exception exception) {
        // Only opened states do anything; closing the session leaves the screen as it is.
        if (state.isOpened()) {

            Request.newMeRequest(ses, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser u, Response response) {
                    if (u != null) {
                        if (!loginInprogress)
                            loginWithFacebook(ses, u);
                    } else {
                        // If there is no user to retrieve info, just hide the loading message
                        loading.dismiss();
                    }
                }
            }).executeAsync();

            // The Graph callback is delivered later on the main thread, so this show always comes
            // before the dismiss in that callback.
            loading.show();
        }
    }

    // Helper function that checks whether every element of subset is contained in superset
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    // Function that tries to log in the user using facebook, if fails, will prevent the user
    // to login
    private void loginWithFacebook(Session session, final GraphUser user) {

        // Set before the checks below, so any call that reaches here blocks later calls.
        loginInprogress = true;

        // An empty string is the default when no "registration_id" is stored; in that case no
        // server request is sent.
        String tokenID = storageHandler.getSharedPreferences().getString(StorageHandler.DEVICE_TOKEN, "");
        if (tokenID.equals("")) {
            // Stop the registry if there is not registration id
            return;
        }

        // Stop the registry if there is not facebook email or gender
        if (user == null || user.getProperty("email") == null
                || user.getProperty("gender") == null) {
            showErrorMessageAndFinish("Cannot retrieve your information from facebook right now. Please try again later.");
            return;
        }

        // Both properties were checked non-null above, so these toString calls cannot hit a null.
        String email = user.getProperty("email").toString();
        String gender = user.getProperty("gender").toString();

        // Get the device identifier
        String udid = Helper.getUDID(getActivity());

        // User information to be added the server
        SessionFacebookRequest request = new SessionFacebookRequest(getActivity());
        request.setEmail(email);
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setBirthdate(user.getBirthday());
        request.setGender(gender);

        try {
            // These setters declare cipher exceptions. On any of them only the stack trace is
            // printed and the request is still sent.
            request.setFBID(user.getId());
            request.setFBToken(session.getAccessToken());
            request.setFBUsername(user.getName());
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

        // For example, manufacturer "acme" and product "x1" give "android/acme_x1".
        request.setDevice("android/" + Build.MANUFACTURER + "_" + Build.PRODUCT);
        request.setDeviceToken(tokenID);
        request.setUDID(udid);
        request.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {

                try {
                    // If the information was successful, store it in the database
                    JSONObject r = new JSONObject(response);
                    // The response must hold "token", "apikey" and "user". A missing key throws
                    // before anything is stored, so a failed response saves nothing.
                    String token = r.getString("token");
                    String apikey = r.getString("apikey");
                    JSONObject o = r.getJSONObject("user");
                    final User u = new User(o);

                    // Register the user as conversion using mobile app tracker
                    MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                    mobileAppTracker.setUserEmail(u.getEmail());
                    mobileAppTracker.setUserId(u.getId());
                    mobileAppTracker.measureEvent("registration");


                    // The user is saved before the avatar step because the avatar callback reads
                    // it back with getUser to set its image.
                    storageHandler.saveUser(u);
                    SharedPreferences.Editor editor = storageHandler.getSharedPreferences().edit();
                    editor.putString(StorageHandler.SERVER_TOKEN, token);
                    editor.putString(StorageHandler.SERVER_APIKEY, apikey);
                    // The Facebook id comes from the Graph user, not from the server response.
                    editor.putString(StorageHandler.FACEBOOK_ID, user.getId());
                    editor.commit();

                } catch (JSONException e) {
                    // Unable to initiate session in server
                    showErrorMessageAndFinish("Unable To Initiate Session In Smacktive Server Right Now. Please Try Again Later");
                    return;
                }

                // The profile picture is only fetched after the server session succeeded, since
                // every earlier failure returns above.
                FacebookHelper facebookProfilePicture = new FacebookHelper();
                facebookProfilePicture.setUserId(user.getId());
                facebookProfilePicture.setListener(new FacebookHelper.Listener() {
                    @Override
                    public void onImageObtained(Bitmap bitmap) {
                        // A null bitmap means the picture could not be obtained; the login is then
                        // undone.
                        if (bitmap == null) {
                            showErrorMessageAndFinish("Unable retrieve Your Facebook Image. Please Check Your Network Connectivity And Account And Try Again Later");
                        } else {

                            FileManagerHandler fileManagerHandler = new FileManagerHandler(getActivity().getApplicationContext());
                            try {
                                fileManagerHandler.saveProfileImage(bitmap);
                            } catch (IOException e) {
                                showErrorMessageAndFinish("Unable To Save The Image In Your Device. Please Check If You Have Enough Space And Try Again!");
                                return;
                            }

                            // Send the image to the server
                            MyProfileUpdateAvatarRequest myProfileUpdateAvatarRequest = new MyProfileUpdateAvatarRequest(getActivity());
                            myProfileUpdateAvatarRequest.setRequestListener(new RequestListener() {
                                @Override
                                public void processResponse(String avatarUpdateResponse) {
                                    try {

                                        JSONObject o = new JSONObject(avatarUpdateResponse);
                                        // Only an explicit status of 0 counts as failure. A
                                        // response with no "status" is taken as success and must
                                        // then hold "path".
                                        if (o.has("status") && o.getInt("status") == 0) {
                                            showErrorMessageAndFinish("Unable retrieve Your Facebook Image. Please Check Your Network Connectivity And Account And Try Again Later");
                                            return;
                                        } else {
                                            // The fragment may be detached by the time the avatar
                                            // response arrives; in that case the result is dropped
                                            // and no navigation happens.
                                            if (getActivity() != null) {

                                                // Store the new image path of the user
                                                User u = storageHandler.getUser();
                                                u.setImage(o.getString("path"));
                                                storageHandler.saveUser(u);

                                                loading.dismiss();

                                                // Used to register the user when it has been successfully logged in
                                                LocalyticsHandler.registerLogin(LocalyticsHandler.LOGIN_FACEBOOK);
                                                // The birthday is parsed as MM/dd/yyyy, for example
                                                // "04/15/1990".
                                                LocalyticsHandler.registerDemographicAge(
                                                        String.valueOf(DateHelper.getAge(DateHelper.getCalendar(user.getBirthday(),
                                                                "MM/dd/yyyy"))));
                                                // Only "F" and "M" are mapped; any other value is
                                                // sent as an empty string.
                                                String gender = "";
                                                if (user.getProperty("gender").toString()
                                                        .equals("F")) {
                                                    gender = "Female";
                                                } else if (user.getProperty("gender").toString()
                                                        .equals("M")) {
                                                    gender = "Male";
                                                }
                                                LocalyticsHandler.registerDemographicSex(gender);

                                                // The new activity clears the task, so Back cannot
                                                // return to the login screen. Users without a valid
                                                // activities count go to SelectSmacktivities first.
                                                if (u.hasValidActivitiesCount()) {
                                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(i);
                                                    getActivity().finish();
                                                } else {
                                                    Intent i = new Intent(getActivity(), SelectSmacktivities.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(i);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // An invalid server response ends the login like a failed update
                                        showErrorMessageAndFinish("Unable retrieve Your Facebook Image. Please Check Your Network Connectivity And Account And Try Again Later");
                                    }
                                }
                            });
                            myProfileUpdateAvatarRequest.execute();
                        }
                    }
                });
                facebookProfilePicture.execute();

            }
        });


        request.execute();

    }

    // Helper function to finish the activity
	/*
	On error, will end calling this function and will send some custom message
	to set the user to logout
	 */
    private void showErrorMessageAndFinish(String message) {
        // Stored login data and the Facebook session are both cleared, so the next attempt starts
        // from a logged-out state.
        loading.dismiss();
        FacebookHelper.callFacebookLogout(getActivity());
        storageHandler.cleanLoginData();
        final SmackDialog opt = new SmackDialog(getActivity());
        opt.setMessage(message);
        opt.setHeader("Smacktive");
        opt.setOnOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opt.dismiss();
                getActivity().finish();
            }
        });
        opt.show();
    }

}
