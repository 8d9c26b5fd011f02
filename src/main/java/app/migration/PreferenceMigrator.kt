package app.migration

import logging.Logger2
import preferences.PreferenceGateway

class PreferenceMigrator(
    private val newPreferenceGateway: PreferenceGateway,
    private val oldPreferenceGateway: PreferenceGateway
) {
    private fun isMigrationDone(): Boolean {
        // An empty old user id counts as done, so a fresh install copies nothing.
        return newPreferenceGateway.isPrefsMigrated() || oldPreferenceGateway.getUserId().isEmpty()
    }

    fun migrate() {
        if (isMigrationDone().not()) {
            Logger2.log("SeldeLix", "Prefs migration started")
            // All values are copied before the flag is set, so a failure part way leaves migration
            // undone and it runs again in full next time.
            newPreferenceGateway.saveUserId(oldPreferenceGateway.getUserId())
            newPreferenceGateway.saveSessionId(oldPreferenceGateway.getSessionId())
            newPreferenceGateway.saveSessionCount(oldPreferenceGateway.getSessionCount())
            newPreferenceGateway.saveLastSessionTime(oldPreferenceGateway.getLastSessionTime())
            newPreferenceGateway.saveAppVersion(oldPreferenceGateway.getAppVersion())
            newPreferenceGateway.saveAdvertisingId(oldPreferenceGateway.getAdvertisingId())
            newPreferenceGateway.savePushToken(oldPreferenceGateway.getPushToken())
            newPreferenceGateway.saveInstallTime(oldPreferenceGateway.getInstallTime())
            newPreferenceGateway.saveDeviceId(oldPreferenceGateway.getDeviceId())
            newPreferenceGateway.saveLastEventTime(oldPreferenceGateway.getLastEventTime())
            newPreferenceGateway.saveUserProfile(oldPreferenceGateway.getUserProfile())
            // Set last so the flag only marks a finished copy.
            newPreferenceGateway.setPrefsMigrated()
        } else {
            Logger2.log("SeldeLix", "Prefs migration done already")
        }
    }
}
