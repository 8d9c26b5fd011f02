package logging

import android.util.Log

/**
 * The SDK's log: writes to logcat only while enabled (off by default).
 */
object Logger {
    @JvmField
    var enabled = false

    @JvmStatic
    fun log(tag: String, message: String) {
        if (enabled) Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }
}
