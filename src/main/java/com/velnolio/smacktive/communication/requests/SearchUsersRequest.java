/*
 * Reuses all of the tinder search, including the six Settings filters, the paging and query
 * setters, the encryption mode and the location flag, but targets module search and action users.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

public class SearchUsersRequest extends SearchTinderRequest {

    public SearchUsersRequest(Context context) {
        super(context);
    }

    @Override
    protected String getModule() {
        return "search";
    }

    @Override
    protected String getAction() {
        return "users";
    }
}
