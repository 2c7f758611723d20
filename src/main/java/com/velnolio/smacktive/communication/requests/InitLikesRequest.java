package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Retrieve recent likes.
 *
 * <p>
 *     This request is used to get the list of all likes.
 * </p>
 */
public class InitLikesRequest extends POSTRequest {
    /**
     * Init module with action likes; no parameters and no location.
     */
    public InitLikesRequest(Context context) {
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
        return "likes";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }
}
