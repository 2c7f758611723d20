/*
 * Subclasses choose the module, the action, the request type, the mode and whether location is
 * sent. The constructor preloads the session and location parameters, callers add their own
 * through addParameter, and execute runs the request. In the background, createHash signs the
 * current parameters, then the request is addressed and filled with all parameters, the hash
 * included. The response body, or an empty string on failure, reaches the RequestListener on the
 * UI thread.
 */
package com.velnolio.smacktive.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.models.SmacktiveException;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.DateHelper;
import com.velnolio.smacktive.utilities.GPSTracker;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p/>
 * Base of every request to the server. It sends the parameters as a form body to
 * {base}/{module}/{action} in the background and hands the response body to the RequestListener.
 * The base is the endpoint given by init, or the server_url resource before init has answered.
 * <p/>
 * Private mode adds the stored session (e-mail, token and timezone), includeLocation adds the
 * device's coordinates, and every request is signed with a hash of its sorted parameters.
 * <p/>
 */
public abstract class BaseRequest extends AsyncTask<String, Void, String> {

    private static final String TAG = BaseRequest.class.getCanonicalName();

    /**
     * addParameter keeps the names unique. Insertion order is the order of the form body, while
     * the hash uses a sorted copy.
     */
    protected ArrayList<SmackParamValue> parameters = new ArrayList<>();
    protected Crypto crypto = new Crypto();
    protected StorageHandler storageHandler;

    private Context context;
    private RequestListener requestListener;

    public BaseRequest(Context context) {
        this.context = context;
        storageHandler = new StorageHandler(context);

        // getEncryptMode and includeLocation run here, before the subclass constructor body, so
        // their overrides must not read subclass fields.
        if (getEncryptMode() == Crypto.PRIVATE_MODE) {
            User user = storageHandler.getUser();
            // With no stored user, the e-mail is sent as a null value.
            addParameter(SmackParamValue.SES_EMAIL, user != null ? user.getEmail() : null);
            addParameter(SmackParamValue.SES_TOKEN, storageHandler.getServerToken());
            addParameter(SmackParamValue.SES_TIMEZONE, DateHelper.getTimeZone());
        }
        if (includeLocation()) {
            GPSTracker gps = new GPSTracker(context);
            addParameter(SmackParamValue.LATITUDE, gps.getLatitude());
            addParameter(SmackParamValue.LONGITUDE, gps.getLongitude());
        }
    }

    protected abstract int getEncryptMode();

    protected abstract String getModule();

    protected abstract String getAction();

    protected abstract boolean includeLocation();

    protected abstract HttpEntityEnclosingRequestBase getRequestObject() throws ServerRequestException;

    /**
     * Adds a parameter, replacing any earlier one of the same name.
     */
    public void addParameter(String name, Object value) {
        SmackParamValue param = new SmackParamValue(name, value);
        parameters.remove(param);
        parameters.add(param);
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    protected String getCompleteURL() {
        // The endpoint is used as a plain prefix, so it must end with a slash. For example, module
        // user and action login give the endpoint followed by user/login.
        String endPoint = InitManager.getInstance().getEndPoint();
        if (endPoint == null) {
            endPoint = context.getString(R.string.server_url);
        }
        return endPoint + getModule() + "/" + getAction();
    }

    /**
     * Adds the hash parameter: SHA-1 of the sorted name=value pairs, followed by the api key in
     * private mode.
     */
    protected void createHash() throws SmacktiveException {
        // Dropping any earlier hash keeps it out of its own input, so createHash can run again and
        // still match the other parameters.
        parameters.remove(new SmackParamValue(SmackParamValue.HASH, null));
        ArrayList<SmackParamValue> sorted = new ArrayList<>(parameters);
        // Sorting a copy leaves the send order unchanged, and makes the digest independent of the
        // order in which parameters were added.
        Collections.sort(sorted);

        StringBuilder plain = new StringBuilder();
        for (SmackParamValue p : sorted) {
            // Each pair ends in an ampersand: in sorted order, a=1 and b=2 give a=1&b=2&, with the
            // api key appended after it in private mode.
            plain.append(p.getName()).append('=').append(p.getValue()).append('&');
        }
        if (getEncryptMode() == Crypto.PRIVATE_MODE) {
            plain.append(storageHandler.getServerApikey());
        }

        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(plain.toString().getBytes(Charset.forName("UTF-8")));
            // BigInteger drops leading zero bytes, so %040x pads the result back to the full 40
            // hex digits of a 20-byte SHA-1 digest.
            addParameter(SmackParamValue.HASH, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new SmacktiveException("Unable to sign the request", e);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The hash is made first so that it is among the parameters copied into the form body
            // below.
            createHash();
            HttpEntityEnclosingRequestBase request = getRequestObject();
            request.setURI(URI.create(getCompleteURL()));
            request.setHeader("SMACK_ENVIROMENT", "android");
            request.setHeader("SMACK_HASH_CLEAN", "android_hash_clean");

            ArrayList<NameValuePair> pairs = new ArrayList<>();
            for (SmackParamValue p : parameters) {
                pairs.add(new BasicNameValuePair(p.getName().toString(), p.getValue() == null ? null : p.getValue().toString()));
            }
            request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            // BasicResponseHandler returns the body as a string and throws for a status of 300 or
            // above. That exception is an IOException, so the catch below turns it into the empty
            // result.
            return new DefaultHttpClient().execute(request, new BasicResponseHandler());
        } catch (IOException | SmacktiveException | ServerRequestException e) {
            Log.e(TAG, "Request to " + getModule() + "/" + getAction() + " failed", e);
        }
        // An empty body: the listeners' JSONException branches show their own error.
        return "";
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the UI thread. With no listener, the response is dropped.
        if (requestListener != null) {
            requestListener.processResponse(response);
        }
    }

    public static String getThumbnailImageProfile(String avatar) {
        // These are plain concatenations, so the profile and assets paths from InitManager must
        // end with a slash.
        return InitManager.getInstance().getProfilePath() + "thumbnail/" + avatar;
    }

    public static String getLargeImageProfile(String avatar) {
        return InitManager.getInstance().getProfilePath() + "large/" + avatar;
    }

    public static String getAssetImage(String name) {
        return InitManager.getInstance().getAssetsPath() + name;
    }
}
