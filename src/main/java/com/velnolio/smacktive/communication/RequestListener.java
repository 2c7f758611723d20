package com.velnolio.smacktive.communication;

/**
 * <p/>
 * A listener that is called when a request on the server finished.
 * <p/>
 */
public abstract class RequestListener {
	/**
	 * Receives the raw response text; parsing is up to the implementer.
	 */
	public abstract void processResponse(String response);
}
