/*
 * Provides a static updateNotification method that takes a View and has an empty body.
 */
package com.velnolio.smacktive.utilities;

import android.view.View;

public class UIUpdater
{
	
	public static void updateNotification(View v)
	{
	}
	
}
