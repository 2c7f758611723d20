/*
 * Builds the PUT request that sends the user's profile fields under module my/profile and action
 * update/index, with PRIVATE_MODE encryption and location included. Callers construct it with a
 * Context and then call any of the four setters, each of which adds one named parameter, so a
 * field whose setter is never called is not added.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.PUTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

public class MyProfileUpdateIndexRequest extends PUTRequest {

    public MyProfileUpdateIndexRequest(Context context) {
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
        return "update/index";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setFirstName(String firstName) {
        addParameter(SmackParamValue.FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        addParameter(SmackParamValue.LAST_NAME, lastName);
    }

    /**
     * No date format is checked here; the string is added exactly as given.
     */
    public void setBirthDate(String birthDate) {
        addParameter(SmackParamValue.BIRTHDATE, birthDate);
    }

    public void setGender(String gender) {
        addParameter(SmackParamValue.GENDER, gender);
    }
}
