/*
 * Sends a message to a user as a POST to module message, action push, in PRIVATE_MODE with
 * location. Its four setters add the message text, timezone, date and target id as String
 * parameters, each under its SmackParamValue key.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Push a message to an user.
 */
public class MessagePushRequest extends POSTRequest {
    public MessagePushRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "message";
    }

    @Override
    protected String getAction() {
        return "push";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setMessage(String message) {
        addParameter(SmackParamValue.MESSAGE, message);
    }

    public void setTimezone(String timezone) {
        addParameter(SmackParamValue.TIMEZONE, timezone);
    }

    /**
     * The date string is passed on as given; no format is checked here.
     */
    public void setDate(String date) {
        addParameter(SmackParamValue.DATE, date);
    }

    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }
}
