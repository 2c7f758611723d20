/*
 * Creates Typeface objects from font files in the app's assets, given a path such as
 * OPENSANS_LIGHT.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceFactory
{
	public static String OPENSANS_LIGHT = "fonts/OpenSans-Light.ttf";
	
	public static Typeface get(Context context, String typefaceId)
	{
		return Typeface.createFromAsset(context.getAssets(), typefaceId);
	}
}
