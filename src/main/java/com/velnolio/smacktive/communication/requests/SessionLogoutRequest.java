/*
 * Builds the DELRequest for the session logout action, with PRIVATE_MODE encryption and no
 * location. It adds no parameters of its own.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.DELRequest;
import com.velnolio.smacktive.cryptography.Crypto;

public class SessionLogoutRequest extends DELRequest {

    @Override
    protected String getModule() {
        return "session";
    }

    @Override
    protected String getAction() {
        return "logout";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    public SessionLogoutRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }
}
