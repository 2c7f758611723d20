package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Get unread alerts
 *
 * <p>
 *     This request is used to get the list of all unread alerts and it's information.
 * </p>
 */
public class AlertIndexRequest extends POSTRequest {
    /**
     * Sends no parameters of its own; module alerts with action index selects the unread alerts.
     */
    public AlertIndexRequest(Context context) {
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
        return "index";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }
}
