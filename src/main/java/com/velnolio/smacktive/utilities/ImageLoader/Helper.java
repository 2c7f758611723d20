/*
 * getUDID returns the id StorageHandler reports. If there is none, it makes a random UUID and
 * stores it under DEVICE_UDID with commit, a synchronous write, so later calls get the same value.
 */
package com.velnolio.smacktive.utilities.ImageLoader;

import android.content.Context;

import com.velnolio.smacktive.utilities.StorageHandler;

import java.util.UUID;

/**
 * Device helpers.
 */
public class Helper {

	/**
	 * A stable id for this installation, made once and kept under StorageHandler.DEVICE_UDID.
	 */
	public static String getUDID(Context context) {
		StorageHandler storageHandler = new StorageHandler(context);
		String udid = storageHandler.getDeviceUDID();
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			storageHandler.getSharedPreferences().edit().putString(StorageHandler.DEVICE_UDID, udid).commit();
		}
		return udid;
	}
}
