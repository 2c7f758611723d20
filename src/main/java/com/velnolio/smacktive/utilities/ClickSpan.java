/*
 * A container for OnClickListener, a callback with no arguments that runs when a span is clicked.
 */
package com.velnolio.smacktive.utilities;

/**
 * Clickable pieces of text: the listener that a clicked span calls.
 */
public class ClickSpan {

	public static abstract class OnClickListener {
		public abstract void onClick();
	}
}
