/*
 * Deactivates the user's profile with a DELETE to module my/profile, action update/deactivate, in
 * PRIVATE_MODE and without location. It adds no parameters of its own, so no setter needs calling.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.DELRequest;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [DELETE] Deactivate my profile
 *
 * <p>
 *     This request deactivates a user's profile.
 * </p>
 */
public class MyProfileUpdateDeactivateRequest extends DELRequest {
    public MyProfileUpdateDeactivateRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "my/profile";
    }

    @Override
    protected String getAction() {
        return "update/deactivate";
    }

    @Override
    protected boolean includeLocation() {
        return false;
    }
}
