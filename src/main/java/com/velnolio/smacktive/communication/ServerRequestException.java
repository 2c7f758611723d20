/*
 * A ServerResponseException with a code and a message, thrown while a request is being built
 * rather than after a response arrives.
 */
package com.velnolio.smacktive.communication;

/**
 * <p/>
 * Represents an error while building a request, with the same codes as a server response error.
 * <p/>
 */
public class ServerRequestException extends ServerResponseException {

	public ServerRequestException(int code, String message) {
		super(code, message);
	}
}
