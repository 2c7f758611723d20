/*
 * Makes a BaseRequest use DELETE by returning an entity-enclosing request whose getMethod reports
 * DELETE, so the call can still carry a body.
 */
package com.velnolio.smacktive.communication;

import android.content.Context;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * <p/>
 * Subclass of {@link com.velnolio.smacktive.communication.BaseRequest} that handles DELETE
 * requests.
 * <p/>
 */
public abstract class DELRequest extends BaseRequest {

	public DELRequest(Context context) {
		super(context);
	}

	@Override
	protected HttpEntityEnclosingRequestBase getRequestObject() throws ServerRequestException {
		return new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return "DELETE";
			}
		};
	}
}
