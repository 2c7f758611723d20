/*
 * Builds the POST request that sends a device token to the session module under action
 * devicetoken, with PRIVATE_MODE encryption and location. After construction, setDeviceToken adds
 * the single DEVICE_TOKEN parameter; if it is never called, this class adds no token.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class SessionDeviceTokenRequest extends POSTRequest {

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "session";
    }

    @Override
    protected String getAction() {
        return "devicetoken";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public SessionDeviceTokenRequest(Context context) {
        super(context);
    }

    public void setDeviceToken(String deviceToken) {
        addParameter(SmackParamValue.DEVICE_TOKEN, deviceToken);
    }
}
