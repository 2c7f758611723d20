/*
 * Sends a POST to module alerts, action viewall, in PRIVATE_MODE and without location. It adds no
 * parameters of its own, so there is no setter to call.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.cryptography.Crypto;

public class AlertViewAll extends POSTRequest {
    public AlertViewAll(Context context) {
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
        return "viewall";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }
}
