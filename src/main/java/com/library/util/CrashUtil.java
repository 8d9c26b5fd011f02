/*
 * Registers crash reporting through CrashReporter, with a given app ID or with
 * AppConstants.HOCKEY_APP_ID.
 */
package com.library.util;

import android.content.Context;

import com.library.constants.AppConstants;

import crashreporting.CrashReporter;

public class CrashUtil {

	public static void checkCrashesByHockey(final Context pContext,
			final String pAppId) {
			CrashReporter.register(pContext, pAppId);
		}
	
	public static void checkCrashesByHockey(final Context pContext) {
		// A null or blank configured ID skips registration.
		if (AppConstants.HOCKEY_APP_ID!=null && AppConstants.HOCKEY_APP_ID.trim().length()>0) {
			CrashReporter.register(pContext, AppConstants.HOCKEY_APP_ID);
		}
	}
	

}
