/*
 * Marks an alert as read with a POST to module alerts, action read, in PRIVATE_MODE with
 * includeLocation false. setID must be called first so that the request carries the alert id.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Set an alert as read
 *
 * <p>
 *     This request sets an alert as read.
 * </p>
 */
public class AlertReadRequest extends POSTRequest {
    public AlertReadRequest(Context context) {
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
        return "read";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    /**
     * Stores the int id under the key named by SmackParamValue.ID.
     */
    public void setID(int id) {
        addParameter(SmackParamValue.ID, id);
    }

}
