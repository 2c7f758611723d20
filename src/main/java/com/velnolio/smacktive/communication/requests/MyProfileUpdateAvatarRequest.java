/*
 * Uploads the avatar file as a multipart POST to module my/profile, action update/avatar, in
 * PRIVATE_MODE with location. Unlike the other requests, it overrides doInBackground and builds
 * the call itself with a DefaultHttpClient. The file comes from FileManagerHandler, createHash
 * runs, and then every entry in the inherited parameters list becomes a text part next to the
 * file.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.models.SmacktiveException;
import com.velnolio.smacktive.utilities.FileManagerHandler;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * [POST] Update my avatar
 *
 * <p>
 *     This request updates the user avatar.
 * </p>
 */
public class MyProfileUpdateAvatarRequest extends POSTRequest {

    private static final String TAG = MyProfileUpdateAvatarRequest.class.getCanonicalName();

    /**
     * Built in the constructor from the same Context and read in doInBackground to find the avatar
     * file.
     */
    FileManagerHandler fileManagerHandler;

    public MyProfileUpdateAvatarRequest(Context context) {
        super(context);

        fileManagerHandler = new FileManagerHandler(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "my/profile";
    }

    @Override
    protected String getAction() {
        return "update/avatar";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    /**
     * Builds and sends the multipart POST directly. Returns the response body, or an empty body when
     * sending fails.
     */
    @Override
    protected String doInBackground(String... strings) {
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            HttpPost request = new HttpPost();
            request.setURI(URI.create(getCompleteURL()));
            // Fixed headers are set here because this override never calls the inherited
            // doInBackground.
            request.setHeader("SMACK_ENVIROMENT", "android");
            request.setHeader("SMACK_HASH_CLEAN", "android_hash_clean");

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // Uses browser-compatible multipart mode, matching how browsers encode form uploads.
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            File file = this.fileManagerHandler.getAvatarFile();
            FileBody cbFile = new FileBody(file);
            // The file goes in under form field "avatar", before any text parts.
            builder.addPart("avatar", cbFile);

            // Runs before the parameters are copied into the body, so any change it makes to them
            // is sent.
            createHash();

            for (SmackParamValue p : parameters) {
                // Both name and value go through toString, e.g. an int id 42 is sent as the text
                // "42"; every value must be non-null, since toString on null throws
                // NullPointerException, which neither catch handles.
                builder.addPart(p.getName().toString(), new StringBody(p.getValue().toString(), ContentType.DEFAULT_TEXT));
            }

            request.setEntity(builder.build());

            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws for status 300 and above. That lands in the IOException
            // catch, so the method returns an empty body.
            return client.execute(request, responseHandler);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SmacktiveException se) {
            se.printStackTrace();
        }
        // An empty body: the listeners' JSONException branches show their own error.
        return "";
    }
}
