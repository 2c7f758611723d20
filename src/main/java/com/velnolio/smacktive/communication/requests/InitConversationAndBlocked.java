package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [POST] Retrieve recent conversations, unread messages and blocked list
 *
 * <p>
 *     This request is used to get the recent conversations, unread messages and blocked list
 *     information.
 * </p>
 */
public class InitConversationAndBlocked extends POSTRequest {
    /**
     * Same module as InitRequest, with action conversations. It takes no parameters of its own.
     */
    public InitConversationAndBlocked(Context context) {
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
        return "conversations";
    }

    @Override
    protected boolean includeLocation() {
        // One of the init calls that sends location.
        return true;
    }
}
