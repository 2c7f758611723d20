/*
 * Static helpers for form input: trimmed field text, and an e-mail check against the platform's
 * address pattern.
 */
package com.velnolio.smacktive.utilities;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Reads and checks what the user types.
 */
public class DataHandler {

	/**
	 * The field's text without surrounding white space.
	 */
	public static String getSanitizedText(EditText field) {
		return field.getText().toString().trim();
	}

	public static boolean isValidEmail(String email) {
		// Null gives false, and the whole string must match the pattern.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
