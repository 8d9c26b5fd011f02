/*
 * Exposes the app's current installation status event and version name.
 */
package gateway

import app.install2.AppStatusEvent

interface AppInstallationStatusGateway {
    val appEvent: AppStatusEvent

    val versionName: String
}
