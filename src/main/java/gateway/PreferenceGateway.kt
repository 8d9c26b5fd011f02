/*
 * Declares the stored settings and state that the SDK reads and writes. These cover user and
 * session identity, event and session timing, install and update tracking, consent and opt-out
 * flags, and cached ids and tokens. Values come as read-only properties, as properties paired with
 * a setter, or as get/save and fetch/save method pairs. A caller reads the last stored value and
 * replaces it through the matching writer.
 */
package gateway

/**
 * The SDK's stored settings and state.
 */
interface PreferenceGateway {
    val isNotificationsSupported: Boolean
    val isMigrationNeeded: Boolean
    val isLoggedIn: Boolean
    val userId: String
    fun setUserId(userID: String)
    val sessionId: String
    fun setSessionId(sessionID: String)
    val lastEventTime: Long
    fun setLastEventTime(lastEventTime: Long)
    /**
     * Push, paused and tracking flags can only be written through this interface; nothing here
     * reads them back.
     */
    fun setPushEnabled(isPushEnabled: Boolean)
    fun setEventsPaused(isEventsPaused: Boolean)
    fun setTrackingEnabled(isTrackingEnabled: Boolean)
    val appVersionName: String
    fun setAppVersionName(appVersionName: String)
    val isOptedOut: Boolean
    fun setLastSyncTime(lastSyncTime: Long)
    val retryIntervalDays: Long
    val isInstallRecorded: Boolean
    val isSessionActive: Boolean
    fun clear()
    fun setFirstSeenTime(firstSeenTime: Long)
    fun setUpdateTimestamp(updateTimestamp: Long)
    fun setEventPending(isEventPending: Boolean)
    val lastSessionTime: Long
    fun saveLastSessionTime(lastSessionTime: Long)
    val installTimestamp: Long

    fun fetchSessionTimestamp(): Long
    fun saveSessionTimeStamp(timestamp: Long)
    /** In minutes. */
    fun fetchSessionExpiryInterval(): Long
    fun getSessionCount(): Int
    fun saveSessionCount(count: Int)

    fun fetchAutoCollectEnabledInfo(): Boolean
    fun fetchEventDisabledInfo(): Boolean
    /** In milliseconds. */
    fun fetchUploadInterval(): Long
    val isEuUser: Boolean
    fun isGdprEnabled(): Boolean

    fun getSavedVersion(): String
    fun saveVersion(version: String)
    fun isUpdateTracked(): Boolean
    fun setUpdateTracked(tracked: Boolean)
    fun setInstallTracked(tracked: Boolean)

    fun isPrefsMigrated(): Boolean
    /**
     * Takes no argument, so through this interface migration can only be marked done, never
     * undone.
     */
    fun setPrefsMigrated()
    fun getAdvertisingId(): String
    fun saveAdvertisingId(advertisingId: String)
    fun getPushToken(): String
    fun savePushToken(pushToken: String)
    fun getInstallTime(): Long
    fun saveInstallTime(installTime: Long)
    fun getDeviceId(): String
    fun saveDeviceId(deviceId: String)
    fun getUserProfile(): String
    fun saveUserProfile(userProfile: String)
}
