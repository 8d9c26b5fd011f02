package com.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps device-wide values, such as the push token, in a preference store of their own.
 */
public class DeviceResourceManager {
	private static final String PREF_NAME = "device_resource";
	private final SharedPreferences mPreferences;

	public DeviceResourceManager(Context context) {
		// MODE_PRIVATE: only this app can read the file.
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void addToSharedPref(String key, String value) {
		// apply updates memory at once and writes to disk in the background.
		mPreferences.edit().putString(key, value).apply();
	}
}
