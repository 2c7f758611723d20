/*
 * Builds the PUT request for the register action on the session module, with PUBLIC_MODE
 * encryption and location. Profile fields are added unchanged, while the password and its repeat
 * are each run through crypto.aes128 before being added. This class does not check that the two
 * passwords match; each setter only processes and adds its own value.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.PUTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SessionRegisterRequest extends PUTRequest {

    public SessionRegisterRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PUBLIC_MODE;
    }

    @Override
    protected String getModule() {
        return "session";
    }

    @Override
    protected String getAction() {
        return "register";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setEmail(String email) {
        addParameter(SmackParamValue.EMAIL, email);
    }

    public void setFirstName(String firstName) {
        addParameter(SmackParamValue.FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        addParameter(SmackParamValue.LAST_NAME, lastName);
    }

    public void setBirthDate(String birthDate) {
        addParameter(SmackParamValue.BIRTHDATE, birthDate);
    }

    public void setGender(String gender) {
        addParameter(SmackParamValue.GENDER, gender);
    }

    /**
     * aes128 may throw one of the five checked cipher exceptions. If it does, addParameter is
     * skipped and PASSWORD stays unset on this request.
     */
    public void setPassword(String password) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.PASSWORD, crypto.aes128(password));
    }

    /**
     * REPEAT_PASSWORD goes through the same aes128 step as PASSWORD, so both are sent in the same
     * form.
     */
    public void setRepeatPassword(String repeatPassword) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.REPEAT_PASSWORD, crypto.aes128(repeatPassword));
    }
}
