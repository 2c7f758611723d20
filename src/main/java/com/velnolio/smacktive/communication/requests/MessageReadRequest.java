package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Read conversation messages list.
 *
 * <p>
 *     This request is used to get the conversation messages from an user.
 * </p>
 */
public class MessageReadRequest extends POSTRequest {
    /**
     * Same module as MessagePushRequest with action read. The id selects the conversation
     * returned.
     */
    public MessageReadRequest(Context context) {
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
        return "read";
    }

    @Override
    protected boolean includeLocation() {
        // Location is sent with this call.
        return true;
    }

    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }
}
