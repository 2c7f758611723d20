/*
 * Parses a server reply string into a JSONObject and accepts it only when its status field equals
 * 1. Otherwise it throws ServerResponseException carrying the server's status and message.
 * Subclasses hook in through initialize, called before parsing, and process, called only after a
 * successful status.
 */
package com.velnolio.smacktive.communication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * The base class of every response made to the server.
 * <p/>
 */
public abstract class BaseResponse {
	private static String TAG = BaseResponse.class.getCanonicalName();

    protected JSONObject response;
	protected int status;
	protected String message;

	public BaseResponse(String response) throws ServerResponseException {
		try {
			// Runs before response is assigned, so an override cannot read the JSON here.
			initialize();
			this.response = new JSONObject(response);
			preProcess();
			if (status == 1) {
				process();
			} else {
				throw new ServerResponseException(status, message);
			}
		} catch (JSONException e) {
			throw new ServerResponseException(ServerResponseException.JSON_FORMAT_EXCEPTION);
		}
	}

	protected abstract void initialize();
	protected abstract void process();

	private void preProcess() throws JSONException {
		if (this.response.has("status")) {
			this.status = this.response.getInt("status");
		} else {
			// A missing status counts as 0, which then fails the check against 1 and throws.
			this.status = 0;
		}
		if (this.response.has("message")) {
			this.message = this.response.getString("message");
		} else {
			this.message = null;
		}
	}
}
