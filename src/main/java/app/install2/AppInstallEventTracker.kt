/*
 * Turns each project code passed to publishProjectCode into at most one automatic install or
 * update analytics event. Codes go through a PublishSubject and are handled on the injected
 * scheduler. For each code, processAppStatus checks the auto-collection setting and reads the
 * install status from the gateway. Install and update paths write their flags and version to
 * preferences before building the event. Both paths end in sendEvent, which hands the event to the
 * launch interactor under that project code.
 */
package app.install2

import app.seldelix.interactor.AppLaunchEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import app.observer.StubObserver
import constants.CommonPropertyKey
import constants.EventType
import constants.PredefinedEvent
import entity.EventFactory
import io.reactivex.subjects.PublishSubject
import gateway.AppInstallationStatusGateway
import gateway.PreferenceGateway
import logging.Logger

class AppInstallEventTracker(
        private val scheduler: io.reactivex.Scheduler,
        private val appLaunchEventInteractor: AppLaunchEventInteractor,
        private val settingsValidationInteractor: SettingsValidationInteractor,
        private val appInstallationStatusGateway: AppInstallationStatusGateway,
        private val preferenceGateway: PreferenceGateway)  {

    /**
     * A PublishSubject does not replay, so only codes published after the init subscription are
     * handled; because init runs in the constructor, that covers every call to publishProjectCode.
     */
    private val projectCodeSubject: PublishSubject<String> = PublishSubject.create()

    init{
        subscribeToProjectCodes()
    }

    private fun processAppStatus(projectCode: String) {
        if (settingsValidationInteractor.isAutoCollectionAllowed()) {
            val status = appInstallationStatusGateway.appEvent
            // The two values are compared by enum name; APP_STATUS_EVENT_NA or any other status
            // sends nothing.
            if (status.name == AppStatusEvent.APP_INSTALL.name) {
                trackAppInstall(projectCode)
            } else if (status.name == AppStatusEvent.APP_UPDATE.name) {
                trackAppUpdate(projectCode)
            }
        }
    }

    private fun trackAppUpdate(projectCode: String) {
        // Once the update flag is set, later updates are never reported. Example: saved "1.0",
        // current "1.1" sets the flag, saves "1.1" and sends old 1.0, new 1.1. An empty or
        // unchanged version sends nothing and leaves the flag unset.
        if (!isUpdateTracked()) {
            val savedVersion = preferenceGateway.getSavedVersion()
            val currentVersion = appInstallationStatusGateway.versionName
            if (!currentVersion.isEmpty() && currentVersion != savedVersion) {
                // Flag and version are stored before the event is sent, so they are recorded even
                // if sending fails.
                preferenceGateway.setUpdateTracked(true)
                preferenceGateway.saveVersion(currentVersion)
                sendEvent(buildAppUpdatedEvent(savedVersion, currentVersion), projectCode)
            }
        }
    }


    private fun buildAppUpdatedEvent(oldVersion: String, newVersion: String): EventFactory {
        val builder = EventFactory.builder()
                .setAutoCollected(true)
                .predefinedEvent(PredefinedEvent.APP_UPDATED)
                .putProperty(CommonPropertyKey.NEW_VERSION_NAME.value, newVersion)
        // An empty saved version leaves the old-version property out, and the event carries only
        // the new version.
        if (!oldVersion.isEmpty()) {
            builder.putProperty(CommonPropertyKey.OLD_VERSION_NAME.value, oldVersion)
        }
        return builder.build()
    }
    private fun buildPredefinedEvent(predefinedEvent:PredefinedEvent): EventFactory {
        return EventFactory.builder()
                .setAutoCollected(true)
                .predefinedEvent(predefinedEvent)
                .build()
    }
    private fun isUpdateTracked(): Boolean {
        return preferenceGateway.isUpdateTracked()
    }

    private fun subscribeToProjectCodes() {
        projectCodeSubject.observeOn(scheduler)
                .subscribe(object :StubObserver<String>() {
                    override fun onNext(projectCode: String) {
                        processAppStatus(projectCode)
                    }
                })
    }

    private fun trackAppInstall(projectCode:String) {
        // There is no already-tracked check here, so an install event is sent each time the status
        // reads as install.
        preferenceGateway.setInstallTracked(true)
        val version = appInstallationStatusGateway.versionName
        // An empty version name is not saved, and the previously saved version stays in place for
        // later update comparisons.
        if (!version.isEmpty()) {
            preferenceGateway.saveVersion(version)
        }
        sendEvent(buildPredefinedEvent(PredefinedEvent.INSTALL), projectCode)
    }

    private fun sendEvent(event: EventFactory, projectCode: String) {
        Logger.debug("SeldeLixEvent", "AppInstalltion: " + event.eventName + " projectID: " + projectCode)
        appLaunchEventInteractor.trackEvent(projectCode, event, EventType.EVENT)
    }

    /**
     * Returns at once; the status check and sending run later on the scheduler.
     */
    fun publishProjectCode(projectCode: String) {
        projectCodeSubject.onNext(projectCode)
    }

}
