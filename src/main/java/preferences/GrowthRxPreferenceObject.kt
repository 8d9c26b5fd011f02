/*
 * Keeps SDK settings as string key-value pairs in a java.util.Properties map mirrored to a file.
 * setStoragePath must run before load() and commit() touch disk; until then both act only in
 * memory. Typed getters parse stored strings and fall back to defaults. Writes are staged in an
 * Editor and reach the map only at commit(). Reads and commits lock the same object.
 */
package preferences

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties

/**
 * The SDK's key-value store: one properties file in the storage directory, read by load() and
 * rewritten by each Editor.commit().
 */
class GrowthRxPreferenceObject {
    /**
     * Every value is held as text; numbers and booleans go in as their toString form.
     */
    private val values = Properties()
    /**
     * Null until setStoragePath runs; while null, load() and commit() skip disk access.
     */
    private var file: File? = null

    fun setStoragePath(path: String) {
        // The file name is fixed, so each directory holds one store. Calling this again points
        // later loads and commits at the new file without reloading.
        file = File(path, "preferences")
    }

    @Synchronized
    fun load() {
        // Clearing first means keys gone from the file also vanish from memory; a missing file
        // leaves the map empty.
        values.clear()
        file?.takeIf { it.exists() }?.let { f -> FileInputStream(f).use { values.load(it) } }
    }

    @Synchronized
    fun getString(key: String): String? = values.getProperty(key)

    /**
     * A missing or non-numeric value returns the default; e.g. "42" gives 42, while "12x" gives
     * the default.
     */
    fun getLong(key: String, default: Long): Long = getString(key)?.toLongOrNull() ?: default

    /**
     * toBoolean is true only for "true" in any case, so other stored text reads as false, not the
     * default. Only a missing key yields the default.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = getString(key)?.toBoolean() ?: default

    val isLoggedIn get() = getBoolean(LOGGED_IN, false)
    /**
     * userId, sessionId and appVersionName are null when never stored.
     */
    val userId get() = getString(USER_ID)
    val isOptedOut get() = getBoolean(OPTED_OUT, false)
    val sessionId get() = getString(SESSION_ID)
    /**
     * Stored times and the retry interval read 0 when absent.
     */
    val lastEventTime get() = getLong(LAST_EVENT_TIME, 0L)
    val retryIntervalDays get() = getLong(RETRY_INTERVAL_DAYS, 0L)
    val isInstallRecorded get() = getBoolean(INSTALL_RECORDED, false)
    val isSessionActive get() = getBoolean(SESSION_ACTIVE, false)
    val lastSessionTime get() = getLong(LAST_SESSION_TIME, 0L)
    val installTimestamp get() = getLong(INSTALL_TIMESTAMP, 0L)
    val appVersionName get() = getString(APP_VERSION_NAME)

    fun edit() = Editor()

    inner class Editor {
        // Changes staged here are invisible to reads until commit(); putting the same key twice
        // keeps the last value.
        private val changes = HashMap<String, String>()

        fun putString(key: String, value: String) = apply { changes[key] = value }
        fun putLong(key: String, value: Long) = putString(key, value.toString())
        fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())

        fun putUserId(userId: String) = putString(USER_ID, userId)
        fun putSessionId(sessionId: String) = putString(SESSION_ID, sessionId)
        fun putLastEventTime(time: Long) = putLong(LAST_EVENT_TIME, time)
        fun putPushEnabled(enabled: Boolean) = putBoolean(PUSH_ENABLED, enabled)
        fun putEventsPaused(paused: Boolean) = putBoolean(EVENTS_PAUSED, paused)
        fun putTrackingEnabled(enabled: Boolean) = putBoolean(TRACKING_ENABLED, enabled)
        fun putAppVersionName(versionName: String) = putString(APP_VERSION_NAME, versionName)
        fun putLastSyncTime(time: Long) = putLong(LAST_SYNC_TIME, time)
        fun putFirstSeenTime(time: Long) = putLong(FIRST_SEEN_TIME, time)
        /** The last update time seen, which installTimestamp reads back. */
        fun putUpdateTimestamp(time: Long) = putLong(INSTALL_TIMESTAMP, time)
        fun putEventPending(pending: Boolean) = putBoolean(EVENT_PENDING, pending)

        // Merges the staged changes into the shared map, then rewrites the whole file under the
        // store's lock, so concurrent commits cannot interleave. If writing throws, the in-memory
        // map already holds the changes. The Editor keeps its changes after committing, so
        // committing it again re-applies them.
        fun commit() {
            synchronized(this@GrowthRxPreferenceObject) {
                values.putAll(changes)
                file?.let { f -> FileOutputStream(f).use { values.store(it, null) } }
            }
        }
    }

    /**
     * Key names as written to the file; renaming one leaves values stored under the old name
     * unread.
     */
    companion object {
        const val USER_ID = "userId"
        const val SESSION_ID = "sessionId"
        const val LOGGED_IN = "loggedIn"
        const val OPTED_OUT = "optedOut"
        const val LAST_EVENT_TIME = "lastEventTime"
        const val RETRY_INTERVAL_DAYS = "retryIntervalDays"
        const val INSTALL_RECORDED = "installRecorded"
        const val SESSION_ACTIVE = "sessionActive"
        const val LAST_SESSION_TIME = "lastSessionTime"
        const val INSTALL_TIMESTAMP = "installTimestamp"
        const val APP_VERSION_NAME = "appVersionName"
        const val PUSH_ENABLED = "pushEnabled"
        const val EVENTS_PAUSED = "eventsPaused"
        const val TRACKING_ENABLED = "trackingEnabled"
        const val LAST_SYNC_TIME = "lastSyncTime"
        const val FIRST_SEEN_TIME = "firstSeenTime"
        const val EVENT_PENDING = "eventPending"
    }
}
