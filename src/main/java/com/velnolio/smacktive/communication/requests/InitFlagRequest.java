package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Retrieve total of flags, alerts, messages and profile views.
 *
 * <p>
 *     This route is used to get the total amount of all flags, alerts, messages and profile views.
 * </p>
 */
public class InitFlagRequest extends POSTRequest {
    /**
     * Init module with action flag; it takes no parameters and sends no location.
     */
    public InitFlagRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "init";
    }

    @Override
    protected String getAction() {
        return "flag";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }
}
