/*
 * Lifts a block with a DELETE to module block, action remove, in PRIVATE_MODE and without
 * location. The blocked user's id goes in through setId.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.DELRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [DELETE] Remove a Block from a user
 *
 * <p>
 *     This request removes a block.
 * </p>
 */
public class BlockRemoveRequest extends DELRequest {

    public BlockRemoveRequest(Context context) {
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
        return "remove";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    /**
     * Adds the int id under the key named by SmackParamValue.ID; here the id is an int, while
     * FlagAddRequest takes a String.
     */
    public void setId(int id) {
        addParameter(SmackParamValue.ID, id);
    }
}
