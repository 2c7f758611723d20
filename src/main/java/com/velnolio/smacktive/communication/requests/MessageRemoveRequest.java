/*
 * Sends a DELETE to module message, action remove, in PRIVATE_MODE and without location. setId
 * adds the String id under key "id" before the request is sent.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.DELRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class MessageRemoveRequest extends DELRequest {
    public MessageRemoveRequest(Context context) {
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
        return "remove";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    /**
     * Uses the same key as MessagePushRequest's setId, and both take the id as a String.
     */
    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }
}
