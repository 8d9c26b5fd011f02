/*
 * Maps each PreferenceGateway member to one key of a private SharedPreferences file, using six
 * small read and write helpers. An absent key reads as an empty string, zero, false or a stated
 * default. Writes use apply(), so they update memory at once and reach disk asynchronously.
 * Several members share a key, so writing through one changes what another reads.
 */
package app.preferences

import android.content.Context
import gateway.PreferenceGateway

/**
 * The settings as earlier SDK versions kept them, in SharedPreferences. PreferenceMigrator reads
 * them once into the SDK's own store; an empty user id here means there is nothing to migrate.
 */
class SharePreferenceGatewayImpl(context: Context) : PreferenceGateway {
    private val prefs = context.getSharedPreferences("SeldeLixPrefs", Context.MODE_PRIVATE)

    /**
     * orEmpty turns a null result into an empty string, so every string getter returns a non-null
     * value.
     */
    private fun string(key: String) = prefs.getString(key, "").orEmpty()
    private fun long(key: String, default: Long = 0L) = prefs.getLong(key, default)
    private fun flag(key: String) = prefs.getBoolean(key, false)
    /**
     * Each write opens and applies its own editor, so a run of setters makes several separate
     * commits rather than one.
     */
    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
    private fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override val isNotificationsSupported get() = flag("notificationsSupported")
    /**
     * True as soon as any non-empty user id is stored: "abc" gives true and "" gives false. No
     * other key is checked.
     */
    override val isMigrationNeeded get() = userId.isNotEmpty()
    override val isLoggedIn get() = flag("loggedIn")
    override val userId get() = string("userId")
    override fun setUserId(userID: String) = put("userId", userID)
    override val sessionId get() = string("sessionId")
    override fun setSessionId(sessionID: String) = put("sessionId", sessionID)
    override val lastEventTime get() = long("lastEventTime")
    override fun setLastEventTime(lastEventTime: Long) = put("lastEventTime", lastEventTime)
    override fun setPushEnabled(isPushEnabled: Boolean) = put("pushEnabled", isPushEnabled)
    override fun setEventsPaused(isEventsPaused: Boolean) = put("eventsPaused", isEventsPaused)
    override fun setTrackingEnabled(isTrackingEnabled: Boolean) = put("trackingEnabled", isTrackingEnabled)
    override val appVersionName get() = string("appVersion")
    override fun setAppVersionName(appVersionName: String) = put("appVersion", appVersionName)
    override val isOptedOut get() = flag("optedOut")
    override fun setLastSyncTime(lastSyncTime: Long) = put("lastSyncTime", lastSyncTime)
    /**
     * An absent key reads as 30, not 0.
     */
    override val retryIntervalDays get() = long("retryIntervalDays", 30L)
    override val isInstallRecorded get() = flag("installRecorded")
    override val isSessionActive get() = flag("sessionActive")
    /**
     * Removes every key, prefsMigrated and userId included, so afterwards isPrefsMigrated and
     * isMigrationNeeded both read false.
     */
    override fun clear() = prefs.edit().clear().apply()
    override fun setFirstSeenTime(firstSeenTime: Long) = put("firstSeenTime", firstSeenTime)
    /**
     * Writes installTimestamp, the same key the installTimestamp getter reads.
     */
    override fun setUpdateTimestamp(updateTimestamp: Long) = put("installTimestamp", updateTimestamp)
    override fun setEventPending(isEventPending: Boolean) = put("eventPending", isEventPending)
    override val lastSessionTime get() = long("lastSessionTime")
    override fun saveLastSessionTime(lastSessionTime: Long) = put("lastSessionTime", lastSessionTime)
    override val installTimestamp get() = long("installTimestamp")
    override fun fetchSessionTimestamp() = long("sessionTimestamp")
    override fun saveSessionTimeStamp(timestamp: Long) = put("sessionTimestamp", timestamp)
    /**
     * An absent key reads as 30.
     */
    override fun fetchSessionExpiryInterval() = long("sessionExpiryMinutes", 30L)
    /**
     * The session count is stored as an Int, unlike the Long timestamps; SharedPreferences throws
     * ClassCastException when a key is read with a type other than the one it was written with.
     */
    override fun getSessionCount() = prefs.getInt("sessionCount", 0)
    override fun saveSessionCount(count: Int) = prefs.edit().putInt("sessionCount", count).apply()
    /**
     * Defaults to true, unlike the other flags, so a store that was never written reports
     * auto-collection as on.
     */
    override fun fetchAutoCollectEnabledInfo() = prefs.getBoolean("autoCollectInfo", true)
    /**
     * Reads the same eventsPaused key that setEventsPaused writes.
     */
    override fun fetchEventDisabledInfo() = flag("eventsPaused")
    override fun fetchUploadInterval() = long("uploadInterval")
    override val isEuUser get() = flag("euUser")
    override fun isGdprEnabled() = flag("gdprEnabled")
    /**
     * The version goes through appVersionName, so saveVersion, setAppVersionName and
     * getSavedVersion all share the appVersion key.
     */
    override fun getSavedVersion() = appVersionName
    override fun saveVersion(version: String) = setAppVersionName(version)
    override fun isUpdateTracked() = flag("updateTracked")
    override fun setUpdateTracked(tracked: Boolean) = put("updateTracked", tracked)
    /**
     * Writes installRecorded, the key that isInstallRecorded reads.
     */
    override fun setInstallTracked(tracked: Boolean) = put("installRecorded", tracked)
    override fun isPrefsMigrated() = flag("prefsMigrated")
    override fun setPrefsMigrated() = put("prefsMigrated", true)
    override fun getAdvertisingId() = string("advertisingId")
    override fun saveAdvertisingId(advertisingId: String) = put("advertisingId", advertisingId)
    override fun getPushToken() = string("pushToken")
    override fun savePushToken(pushToken: String) = put("pushToken", pushToken)
    override fun getInstallTime() = long("installTime")
    override fun saveInstallTime(installTime: Long) = put("installTime", installTime)
    override fun getDeviceId() = string("deviceId")
    override fun saveDeviceId(deviceId: String) = put("deviceId", deviceId)
    override fun getUserProfile() = string("userProfile")
    override fun saveUserProfile(userProfile: String) = put("userProfile", userProfile)
}
