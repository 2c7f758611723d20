/*
 * Flags a user with a POST to module flag, action add, in PRIVATE_MODE and without location. setId
 * adds the target id as a String, and setWhy adds the reason under key "why".
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Add a Flag to a user
 *
 * <p>
 *     This request adds a flag to a user.
 * </p>
 */
public class FlagAddRequest extends POSTRequest {
    public FlagAddRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "flag";
    }

    @Override
    protected String getAction() {
        return "add";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }

    /**
     * Takes the id as a String, unlike the int setters in the block and alert requests.
     */
    public void setId(String id) {
        addParameter(SmackParamValue.ID, id);
    }

    public void setWhy(String why) {
        addParameter(SmackParamValue.WHY, why);
    }
}
