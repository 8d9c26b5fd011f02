package seldelix.data

import android.content.Context
import java.io.File
import preferences.GrowthRxPreferenceObject
import gateway.PreferenceGateway

class SeldeLixPreferences(
    private val seldeLixPreferenceObject: GrowthRxPreferenceObject,
    private val context: Context,
) : PreferenceGateway {

    init {
        // The storage directory is created and the preferences loaded as soon as the object is
        // constructed, so all getters see loaded values.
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
        // mkdirs also creates missing parents; its result is not checked, so a failure only shows
        // up when the preferences are loaded.
        if (!file.exists()) file.mkdirs()
    }

    override val isNotificationsSupported: Boolean
        get() = false

    override val isMigrationNeeded: Boolean
        get() = false

    override val isLoggedIn: Boolean
        get() = seldeLixPreferenceObject.isLoggedIn

    override val userId: String
        get() = seldeLixPreferenceObject.userId.orEmpty()

    override fun setUserId(userID: String) {
        // Each setter opens its own edit and commits one value; several values in a row mean
        // several separate commits.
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

    override val retryIntervalDays: Long
        get() = if (seldeLixPreferenceObject.retryIntervalDays > 0L) seldeLixPreferenceObject.retryIntervalDays else 30L

    override val isInstallRecorded: Boolean
        get() = seldeLixPreferenceObject.isInstallRecorded

    override val isSessionActive: Boolean
        get() = seldeLixPreferenceObject.isSessionActive

    /**
     * Does nothing: nothing stored is removed.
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
}
