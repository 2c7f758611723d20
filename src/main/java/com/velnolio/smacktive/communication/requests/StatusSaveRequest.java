/*
 * Builds the POST request that saves a status on the status module, action save, with PRIVATE_MODE
 * encryption and location. Each setter adds the from, to, timezone or text field as a plain
 * string. None is parsed or validated here, so their format is left to the caller.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class StatusSaveRequest extends POSTRequest {

    public StatusSaveRequest(Context context) {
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
        return "save";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setFrom(String from) {
        addParameter(SmackParamValue.FROM, from);
    }

    public void setTo(String to) {
        addParameter(SmackParamValue.TO, to);
    }

    public void setTimezone(String timezone) {
        addParameter(SmackParamValue.TIMEZONE, timezone);
    }

    public void setText(String text) {
        addParameter(SmackParamValue.TEXT, text);
    }
}
