package com.velnolio.smacktive.communication;

import android.content.Context;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * <p/>
 * Subclass of BaseRequest that gets the POST HTTP method for it's request.
 * <p/>
 */
public abstract class POSTRequest extends BaseRequest {

    private static String TAG = POSTRequest.class.getCanonicalName();

	public POSTRequest(Context context) {
		super(context);
	}

    @Override
    protected HttpEntityEnclosingRequestBase getRequestObject() throws ServerRequestException {
        // Returns a new request object on each call. PUTRequest and DELRequest override only this
        // to change the method name.
        return new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return "POST";
            }
        };
    }
}
