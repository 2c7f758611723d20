/*
 * Extends POSTRequest, keeping what it inherits, and overrides only getRequestObject so the
 * entity-enclosing request it returns reports PUT instead of POST.
 */
package com.velnolio.smacktive.communication;

import android.content.Context;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * <p/>
 * Subclass of {@link BaseRequest} for PUT calls.
 * <p/>
 */
public abstract class PUTRequest extends POSTRequest {

	public PUTRequest(Context context) {
		super(context);
	}

	@Override
	protected HttpEntityEnclosingRequestBase getRequestObject() throws ServerRequestException {
		return new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return "PUT";
			}
		};
	}

}
