package com.velnolio.smacktive.communication;

/**
 * <p/>
 * Represents an server response error. This class has the same codes as the server response.
 * <p/>
 */
public class ServerResponseException extends Exception {
	public static int JSON_FORMAT_EXCEPTION = 500;

	private String message;
	private int code;

	public ServerResponseException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Only JSON_FORMAT_EXCEPTION gets a preset message; other codes leave the message null.
	 */
	public ServerResponseException(int code) {
		this.code = code;
		if (code == JSON_FORMAT_EXCEPTION) {
			message = "JSON_FORMAT_EXCEPTION";
		}
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		// Never returns null: a missing message is replaced by a placeholder.
		return (message == null) ? "NO_ERROR_MESSAGE_AVAILABLE" : message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
