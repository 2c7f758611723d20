/*
 * Builds the POST request for the users module, action full, with PRIVATE_MODE encryption and
 * location, naming one user by the id given to setId. The id string is added unchanged, and no
 * parameter is added until setId is called.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class UserDetailRequest extends POSTRequest {

    public UserDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "users";
    }

    @Override
    protected String getAction() {
        return "full";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }

}
