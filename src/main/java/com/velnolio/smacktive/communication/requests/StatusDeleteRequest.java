/*
 * Builds the DELRequest for the status module, action delete, with PRIVATE_MODE encryption and no
 * location. Its only parameter is the id passed to setId, which is added as given with no null or
 * empty check in this class.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.DELRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class StatusDeleteRequest extends DELRequest {

    public StatusDeleteRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "status";
    }

    @Override
    protected String getAction() {
        return "delete";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }

}
