/*
 * Wraps the Android log levels. Each method writes only when isDebugging is true. Appending ""
 * turns null tags or messages into the text "null".
 */
package com.ixbevan.services;

import android.util.Log;

public class Logger {
	private static boolean isDebugging;
    public static void logV(String tag, String msg) {
        if (isDebugging) Log.v(tag + "", msg + "");
    }
    public static void logD(String tag, String msg) {
        if (isDebugging) Log.d(tag + "", msg + "");
    }
    public static void logI(String tag, String msg) {
        if (isDebugging) Log.i(tag + "", msg + "");
    }
    public static void logW(String tag, String msg) {
        if (isDebugging) Log.w(tag + "", msg + "");
    }
    public static void logE(String tag, String msg) {
        if (isDebugging) Log.e(tag + "", msg + "");
    }
}
