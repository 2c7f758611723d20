/*
 * Sends a POST to module alerts, action delete, in PRIVATE_MODE and without location, to delete an
 * alert. setID must be called before the request runs so that it carries the alert id.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Delete an alert
 *
 * <p>
 *     This request deletes an alert.
 * </p>
 */
public class AlertDeleteRequest extends POSTRequest {
    public AlertDeleteRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "alerts";
    }

    @Override
    protected String getAction() {
        return "delete";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    /**
     * Stores the int id as the parameter named by SmackParamValue.ID.
     */
    public void setID(int id) {
        addParameter(SmackParamValue.ID, id);
    }
}
