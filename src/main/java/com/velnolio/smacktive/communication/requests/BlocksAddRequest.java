/*
 * Sends a POST to module block, action add, in PRIVATE_MODE. Unlike BlockRemoveRequest,
 * includeLocation returns true here. setId supplies the int id of the user to block.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Add a Block to a user
 */
public class BlocksAddRequest extends POSTRequest {

    public BlocksAddRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "block";
    }

    @Override
    protected String getAction() {
        return "add";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setId(int id) {
        addParameter(SmackParamValue.ID, id);
    }
}
