/*
 * Builds the PUT request for the session forgot action, which sends only an email address. It uses
 * PUBLIC_MODE and is one of four requests in these files whose includeLocation returns false.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.PUTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class SessionForgot extends PUTRequest {

    public SessionForgot(Context context) {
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
        return "forgot";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    public void setEmailAddress(String emailAddress) {
        addParameter(SmackParamValue.EMAIL, emailAddress);
    }
}
