/*
 * Builds the PUT request for email login on the session module, action login, with PUBLIC_MODE
 * encryption and location. Email and device fields are added as given. The password alone goes
 * through crypto.aes128 first, so setPassword is the only setter here that can throw the checked
 * cipher exceptions, and a failure there leaves the password parameter unset.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.PUTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SessionLoginRequest extends PUTRequest {

    public SessionLoginRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PUBLIC_MODE;
    }

    @Override
    protected String getModule() {
        return "session";
    }

    @Override
    protected String getAction() {
        return "login";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setEmail(String email) {
        addParameter(SmackParamValue.EMAIL, email);
    }

    public void setPassword(String password) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.PASSWORD, crypto.aes128(password));
    }

    public void setDevice(String device) {
        addParameter(SmackParamValue.DEVICE, device);
    }

    /**
     * SessionDeviceTokenRequest and SessionFacebookRequest send the same DEVICE_TOKEN key.
     */
    public void setDeviceToken(String deviceToken) {
        addParameter(SmackParamValue.DEVICE_TOKEN, deviceToken);
    }

    public void setUDID(String udid) {
        addParameter(SmackParamValue.UDID, udid);
    }

}
