/*
 * Builds the PUT request for the facebook action on the session module, with PUBLIC_MODE
 * encryption and location. Profile and device fields are added as given. The Facebook id, token
 * and username are first run through crypto.aes128, so only those three setters can throw the
 * checked cipher exceptions.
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

public class SessionFacebookRequest extends PUTRequest {

    public SessionFacebookRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        // Shares PUBLIC_MODE with login, register, forgot and verify; every other request in these
        // files uses PRIVATE_MODE.
        return Crypto.PUBLIC_MODE;
    }

    @Override
    protected String getModule() {
        return "session";
    }

    @Override
    protected String getAction() {
        return "facebook";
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

    public void setBirthdate(String birthdate) {
        addParameter(SmackParamValue.BIRTHDATE, birthdate);
    }

    public void setGender(String gender) {
        addParameter(SmackParamValue.GENDER, gender);
    }

    /**
     * crypto is an inherited field. The value added is the output of aes128, not the raw id, and
     * if aes128 throws, addParameter is never reached, so no FB_ID parameter is added.
     */
    public void setFBID(String fbID) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.FB_ID, crypto.aes128(fbID));
    }

    public void setFBToken(String fbToken) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.FB_TOKEN, crypto.aes128(fbToken));
    }

    public void setFBUsername(String fbUsername) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        addParameter(SmackParamValue.FB_USERNAME, crypto.aes128(fbUsername));
    }

    public void setDevice(String device) {
        addParameter(SmackParamValue.DEVICE, device);
    }

    public void setDeviceToken(String deviceToken) {
        addParameter(SmackParamValue.DEVICE_TOKEN, deviceToken);
    }

    /**
     * The UDID is added as given, unlike the three Facebook fields.
     */
    public void setUDID(String udid) {
        addParameter(SmackParamValue.UDID, udid);
    }
}
