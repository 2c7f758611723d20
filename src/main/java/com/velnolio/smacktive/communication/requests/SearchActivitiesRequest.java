/*
 * Builds the POST request for the mongo/activities search, with PRIVATE_MODE encryption and
 * location. The constructor fills six filter parameters from the stored Settings, so every
 * instance starts with the user's saved filters, and setQuery then adds the free-text term.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.POSTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.models.Settings;

public class SearchActivitiesRequest extends POSTRequest {

    public SearchActivitiesRequest(Context context) {
        super(context);

        // storageHandler is inherited, and Java guarantees that super(context) has run before this
        // line. If getSettings returns null, the first getter below throws NullPointerException.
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
        return "activities";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setQuery(String query) {
        addParameter(SmackParamValue.QUERY, query);
    }
}
