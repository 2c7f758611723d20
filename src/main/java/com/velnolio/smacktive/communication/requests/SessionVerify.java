/*
 * Builds the POST request for the session verify action, which carries just an email address. Like
 * forgot, it uses PUBLIC_MODE and leaves location out; the two differ only in base class, this one
 * being a POST and forgot a PUT.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class SessionVerify extends POSTRequest {

    public SessionVerify(Context context) {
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
        return "verify";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    public void setEmailAddress(String emailAddress) {
        addParameter(SmackParamValue.EMAIL, emailAddress);
    }
}
