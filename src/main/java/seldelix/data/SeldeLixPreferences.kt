/*
 * Implements PreferenceGateway over a GrowthRxPreferenceObject whose storage sits in a directory
 * under the app's private files directory. Construction runs initStorage, which creates that
 * directory, gives its path to the preference object and then loads it, all before any member can
 * be used. Every setter opens an editor, writes one value and commits right away. The put helper
 * does the same for key-based values, and the long, flag and string helpers read them with
 * defaults of 0, false and an empty string. Several getters swap null or non-positive stored
 * values for fixed fallbacks.
 */
package seldelix.data

import android.content.Context
import java.io.File
import preferences.GrowthRxPreferenceObject
import gateway.PreferenceGateway

class SeldeLixPreferences(
    private val seldeLixPreferenceObject: GrowthRxPreferenceObject,
    private val context: Context,
) : PreferenceGateway {

    /**
     * initStorage is also public, so a later call repeats the directory check, sets the path again
     * and loads again.
     */
    init {
        initStorage()
    }

    fun initStorage() {
        val path = storagePath
        ensureDirectory(path)
        seldeLixPreferenceObject.setStoragePath(path)
        seldeLixPreferenceObject.load()
    }

    private val storagePath: String
        get() {
            val parent = context.filesDir
            // Storage lives under the app's private files directory, for example
            // "<filesDir>/SeldeLix".
            return "${parent.absolutePath}/SeldeLix"
        }

    private fun ensureDirectory(path: String) {
        val file = File(path)
        // mkdirs also creates any missing parent directories; an existing directory is left as it
        // is.
        if (!file.exists()) file.mkdirs()
    }

    /**
     * Fixed answers: this store reports no notification support and no pending migration, whatever
     * is stored.
     */
    override val isNotificationsSupported: Boolean
        get() = false

    override val isMigrationNeeded: Boolean
        get() = false

    override val isLoggedIn: Boolean
        get() = seldeLixPreferenceObject.isLoggedIn

    /**
     * A null stored ID reads as an empty string; sessionId and appVersionName follow the same
     * rule.
     */
    override val userId: String
        get() = seldeLixPreferenceObject.userId.orEmpty()

    /**
     * Each setter commits right after its single put instead of batching several writes into one
     * edit.
     */
    override fun setUserId(userID: String) {
        seldeLixPreferenceObject.edit().apply {
            putUserId(userID)
            commit()
        }
    }

    override fun setSessionId(sessionID: String) {
        seldeLixPreferenceObject.edit().apply {
            putSessionId(sessionID)
            commit()
        }
    }

    override fun setLastEventTime(lastEventTime: Long) {
        seldeLixPreferenceObject.edit().apply {
            putLastEventTime(lastEventTime)
            commit()
        }
    }

    override fun setPushEnabled(isPushEnabled: Boolean) {
        seldeLixPreferenceObject.edit().apply {
            putPushEnabled(isPushEnabled)
            commit()
        }
    }

    override fun setEventsPaused(isEventsPaused: Boolean) {
        seldeLixPreferenceObject.edit().apply {
            putEventsPaused(isEventsPaused)
            commit()
        }
    }

    override fun setTrackingEnabled(isTrackingEnabled: Boolean) {
        seldeLixPreferenceObject.edit().apply {
            putTrackingEnabled(isTrackingEnabled)
            commit()
        }
    }

    override fun setAppVersionName(appVersionName: String) {
        seldeLixPreferenceObject.edit().apply {
            putAppVersionName(appVersionName)
            commit()
        }
    }

    override val isOptedOut: Boolean
        get() = seldeLixPreferenceObject.isOptedOut

    override val sessionId: String
        get() = seldeLixPreferenceObject.sessionId.orEmpty()

    override val lastEventTime: Long
        get() = seldeLixPreferenceObject.lastEventTime

    override fun setLastSyncTime(lastSyncTime: Long) {
        seldeLixPreferenceObject.edit().apply {
            putLastSyncTime(lastSyncTime)
            commit()
        }
    }

    /**
     * A stored value of zero or less falls back to 30 days: 0 gives 30, while 7 gives 7.
     */
    override val retryIntervalDays: Long
        get() = if (seldeLixPreferenceObject.retryIntervalDays > 0L) seldeLixPreferenceObject.retryIntervalDays else 30L

    override val isInstallRecorded: Boolean
        get() = seldeLixPreferenceObject.isInstallRecorded

    override val isSessionActive: Boolean
        get() = seldeLixPreferenceObject.isSessionActive

    /**
     * Nothing is removed here; stored values stay in place after clear.
     */
    override fun clear() {}

    override fun setFirstSeenTime(firstSeenTime: Long) {
        seldeLixPreferenceObject.edit().apply {
            putFirstSeenTime(firstSeenTime)
            commit()
        }
    }

    override fun setUpdateTimestamp(updateTimestamp: Long) {
        seldeLixPreferenceObject.edit().apply {
            putUpdateTimestamp(updateTimestamp)
            commit()
        }
    }

    override fun setEventPending(isEventPending: Boolean) {
        seldeLixPreferenceObject.edit().apply {
            putEventPending(isEventPending)
            commit()
        }
    }

    override val lastSessionTime: Long
        get() = if (seldeLixPreferenceObject.lastSessionTime <= 0) 0L else seldeLixPreferenceObject.lastSessionTime

    override val installTimestamp: Long
        get() = seldeLixPreferenceObject.installTimestamp

    override val appVersionName: String
        get() = seldeLixPreferenceObject.appVersionName.orEmpty()

    /**
     * Shared write path for the key-based setters below: block runs against one editor, and the
     * edit is committed once afterwards.
     */
    private fun put(block: GrowthRxPreferenceObject.Editor.() -> Unit) {
        seldeLixPreferenceObject.edit().apply {
            block()
            commit()
        }
    }

    /**
     * A missing key reads as default, which is 0 unless the caller passes another value.
     */
    private fun long(key: String, default: Long = 0L) = seldeLixPreferenceObject.getLong(key, default)

    private fun flag(key: String) = seldeLixPreferenceObject.getBoolean(key, false)

    private fun string(key: String) = seldeLixPreferenceObject.getString(key).orEmpty()

    override fun saveLastSessionTime(lastSessionTime: Long) =
        put { putLong(GrowthRxPreferenceObject.LAST_SESSION_TIME, lastSessionTime) }

    override fun fetchSessionTimestamp() = long(SESSION_TIMESTAMP)

    override fun saveSessionTimeStamp(timestamp: Long) = put { putLong(SESSION_TIMESTAMP, timestamp) }

    /**
     * With no stored setting, the expiry interval reads as 30.
     */
    override fun fetchSessionExpiryInterval() = long(SESSION_EXPIRY_MINUTES, 30L)

    /**
     * The count is kept as a Long and narrowed with toInt when read.
     */
    override fun getSessionCount() = long(SESSION_COUNT).toInt()

    override fun saveSessionCount(count: Int) = put { putLong(SESSION_COUNT, count.toLong()) }

    /** Auto-collection is enabled until the stored flag says otherwise. */
    override fun fetchAutoCollectEnabledInfo() = seldeLixPreferenceObject.getBoolean(AUTO_COLLECT_INFO, true)

    /** Events are disabled while they are paused (setEventsPaused). */
    override fun fetchEventDisabledInfo() = flag(GrowthRxPreferenceObject.EVENTS_PAUSED)

    override fun fetchUploadInterval() = long(UPLOAD_INTERVAL)

    /**
     * Missing EU_USER and GDPR_ENABLED flags read as false.
     */
    override val isEuUser: Boolean
        get() = flag(EU_USER)

    override fun isGdprEnabled() = flag(GDPR_ENABLED)

    /**
     * Version reads and writes share storage with appVersionName and setAppVersionName, so an
     * unset version reads as an empty string.
     */
    override fun getSavedVersion() = appVersionName

    override fun saveVersion(version: String) = setAppVersionName(version)

    override fun isUpdateTracked() = flag(UPDATE_TRACKED)

    override fun setUpdateTracked(tracked: Boolean) = put { putBoolean(UPDATE_TRACKED, tracked) }

    /** Recorded under the flag that isInstallRecorded reads. */
    override fun setInstallTracked(tracked: Boolean) = put { putBoolean(GrowthRxPreferenceObject.INSTALL_RECORDED, tracked) }

    override fun isPrefsMigrated() = flag(PREFS_MIGRATED)

    override fun setPrefsMigrated() = put { putBoolean(PREFS_MIGRATED, true) }

    override fun getAdvertisingId() = string(ADVERTISING_ID)

    override fun saveAdvertisingId(advertisingId: String) = put { putString(ADVERTISING_ID, advertisingId) }

    override fun getPushToken() = string(PUSH_TOKEN)

    override fun savePushToken(pushToken: String) = put { putString(PUSH_TOKEN, pushToken) }

    override fun getInstallTime() = long(INSTALL_TIME)

    override fun saveInstallTime(installTime: Long) = put { putLong(INSTALL_TIME, installTime) }

    override fun getDeviceId() = string(DEVICE_ID)

    override fun saveDeviceId(deviceId: String) = put { putString(DEVICE_ID, deviceId) }

    override fun getUserProfile() = string(USER_PROFILE)

    override fun saveUserProfile(userProfile: String) = put { putString(USER_PROFILE, userProfile) }

    /**
     * Keys for values reached through put, long, flag and string. Last session time, paused events
     * and the install flag use keys from GrowthRxPreferenceObject instead.
     */
    companion object {
        const val SESSION_TIMESTAMP = "sessionTimestamp"
        const val SESSION_EXPIRY_MINUTES = "sessionExpiryMinutes"
        const val SESSION_COUNT = "sessionCount"
        const val AUTO_COLLECT_INFO = "autoCollectInfo"
        const val UPLOAD_INTERVAL = "uploadInterval"
        const val EU_USER = "euUser"
        const val GDPR_ENABLED = "gdprEnabled"
        const val UPDATE_TRACKED = "updateTracked"
        const val PREFS_MIGRATED = "prefsMigrated"
        const val ADVERTISING_ID = "advertisingId"
        const val PUSH_TOKEN = "pushToken"
        const val INSTALL_TIME = "installTime"
        const val DEVICE_ID = "deviceId"
        const val USER_PROFILE = "userProfile"
    }
}
