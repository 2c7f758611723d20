/*
 * Builds the POST request for the mongo/tinder search, with PRIVATE_MODE encryption and location.
 * As in the activities search, the constructor copies six filters from the stored Settings when
 * the request is created. Page, size and query are added afterwards by their setters.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.models.Settings;

public class SearchTinderRequest extends POSTRequest {



    public SearchTinderRequest(Context context) {
        super(context);

        // The filters are read once, here; if getSettings returns null, the first getter throws
        // NullPointerException.
        Settings settings = storageHandler.getSettings();

        addParameter(SmackParamValue.MILES, settings.getDistance());
        addParameter(SmackParamValue.GENDER, settings.getGender());
        addParameter(SmackParamValue.AGE_FROM, settings.getAgeFrom());
        addParameter(SmackParamValue.AGE_TO, settings.getAgeTo());
        addParameter(SmackParamValue.STATUS, settings.getStatus());
        addParameter(SmackParamValue.VERIFIED, settings.getVerified());
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "mongo";
    }

    @Override
    protected String getAction() {
        return "tinder";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    /**
     * Page and size are ints with no range check, so zero or negative values are added as given;
     * SearchUsersRequest inherits these setters.
     */
    public void setPage(int page) {
        addParameter(SmackParamValue.PAGE, page);
    }

    public void setSize(int size) {
        addParameter(SmackParamValue.SIZE, size);
    }

    public void setQuery(String query) {
        addParameter(SmackParamValue.QUERY, query);
    }
}
