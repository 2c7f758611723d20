/*
 * Sends a POST to module init with an empty action string, in PRIVATE_MODE with includeLocation
 * true. The constructor reads the stored device token from StorageHandler and adds it as a
 * parameter right away, so every instance carries it without a setter.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.utilities.StorageHandler;

/**
 * [POST] Initialize the app
 *
 * <p>
 *     This request initialize the app by loading the user information.
 * </p>
 */
public class InitRequest extends POSTRequest {
    public InitRequest(Context context) {
        super(context);

        addParameter(SmackParamValue.DEVICE_TOKEN, new StorageHandler(context).getDeviceToken());
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    @Override
    protected String getModule() {
        return "init";
    }

    /**
     * Returns an empty action, unlike the other init requests, which name one such as flag or
     * likes.
     */
    @Override
    protected String getAction() {
        return "";
    }
}
