/*
 * Classifies the app's current state as a fresh install, an update or neither, by comparing the
 * package's first-install and last-update times with timestamps held through the preference
 * gateway. appEvent and versionName both query the package manager on every read. If that lookup
 * throws, the exception is printed and they fall back to APP_STATUS_EVENT_NA and an empty string.
 */
package app.install

import android.content.Context
import android.content.pm.PackageInfo
import app.install2.AppStatusEvent
import gateway.AppInstallationStatusGateway
import gateway.PreferenceGateway

class AppInstallEvents(
    private val context: Context,
    private val preferenceGateway: PreferenceGateway,
) : AppInstallationStatusGateway {

    override val appEvent: AppStatusEvent
        get() = currentEvent

    val currentEvent: AppStatusEvent
        get() {
            packageInfo?.let { info ->
                return determineEvent(info)
            }
            return AppStatusEvent.APP_STATUS_EVENT_NA
        }

    override val versionName: String
        get() {
            packageInfo?.let { info ->
                return info.versionName.orEmpty()
            }
            return ""
        }

    private val packageInfo: PackageInfo?
        get() {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    private fun determineEvent(info: PackageInfo): AppStatusEvent {
        val lastUpdateTime = info.lastUpdateTime
        val installed = info.firstInstallTime
        val recordedUpdateTime = preferenceGateway.installTimestamp
        // For example, both times at 1000 with no install recorded give APP_INSTALL. A last update
        // of 2000 against a stored installTimestamp of 1000 gives APP_UPDATE and saves 2000, so
        // reading appEvent can write preferences.
        if (lastUpdateTime == installed && !isInstallRecorded()) return AppStatusEvent.APP_INSTALL
        if (lastUpdateTime != installed && lastUpdateTime != recordedUpdateTime) {
            recordUpdateTime(lastUpdateTime)
            return AppStatusEvent.APP_UPDATE
        }
        return AppStatusEvent.APP_STATUS_EVENT_NA
    }

    private fun recordUpdateTime(updateTime: Long) {
        preferenceGateway.setUpdateTimestamp(updateTime)
        preferenceGateway.setEventPending(false)
    }

    private fun isInstallRecorded() = preferenceGateway.isInstallRecorded
}
