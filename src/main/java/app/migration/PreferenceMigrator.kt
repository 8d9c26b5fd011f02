/*
 * Copies stored values from an old preference gateway into a new one, at most once. A call to
 * migrate checks the new gateway's migrated flag and the old user id, and either copies each field
 * in turn or only logs that nothing is needed.
 */
package app.migration

import logging.Logger
import gateway.PreferenceGateway

class PreferenceMigrator(
    private val newPreferenceGateway: PreferenceGateway,
    private val oldPreferenceGateway: PreferenceGateway
) {
    private fun isMigrationDone(): Boolean {
        // Migration counts as done when the new store is already flagged, or when the old store
        // has an empty user id and so nothing to carry over.
        return newPreferenceGateway.isPrefsMigrated() || oldPreferenceGateway.userId.isEmpty()
    }

    fun migrate() {
        if (isMigrationDone().not()) {
            Logger.log("SeldeLix", "Prefs migration started")
            newPreferenceGateway.setUserId(oldPreferenceGateway.userId)
            newPreferenceGateway.setSessionId(oldPreferenceGateway.sessionId)
            newPreferenceGateway.saveSessionCount(oldPreferenceGateway.getSessionCount())
            newPreferenceGateway.saveLastSessionTime(oldPreferenceGateway.lastSessionTime)
            newPreferenceGateway.setAppVersionName(oldPreferenceGateway.appVersionName)
            newPreferenceGateway.saveAdvertisingId(oldPreferenceGateway.getAdvertisingId())
            newPreferenceGateway.savePushToken(oldPreferenceGateway.getPushToken())
            newPreferenceGateway.saveInstallTime(oldPreferenceGateway.getInstallTime())
            newPreferenceGateway.saveDeviceId(oldPreferenceGateway.getDeviceId())
            newPreferenceGateway.setLastEventTime(oldPreferenceGateway.lastEventTime)
            newPreferenceGateway.saveUserProfile(oldPreferenceGateway.getUserProfile())
            // The flag is set only after every copy. If a copy throws first, the flag stays unset
            // and the next migrate() repeats the whole copy.
            newPreferenceGateway.setPrefsMigrated()
        } else {
            Logger.log("SeldeLix", "Prefs migration done already")
        }
    }
}
