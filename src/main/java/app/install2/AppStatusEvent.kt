/*
 * Install states that AppInstallEventTracker matches against by name.
 */
package app.install2

enum class AppStatusEvent {
    APP_INSTALL, APP_UPDATE, APP_STATUS_EVENT_NA
}
