/*
 * Turns each session-start notification into an auto-collected "app_launch" event and stores it
 * through the shared base interactor pipeline. At construction it subscribes to the
 * SessionProjectIdHolder stream on the given scheduler. Every SessionProjectIdModel received
 * builds one event for that model's project ID. The event skips the base class's subject and goes
 * straight to handleEvent, which routes it by its auto-collected flag, so it is queued only when
 * auto collection is allowed.
 */
package app.seldelix.interactor

import state.streams.SessionProjectIdHolder
import io.reactivex.Scheduler
import app.observer.StubObserver
import app.model.SessionProjectIdModel
import entity.EventFactory
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import constants.EventType
import logging.Logger

class AppLaunchEventInteractor constructor(
    private val scheduler: Scheduler,
    settingsValidationInteractor: SettingsValidationInteractor,
    eventInQueueInteractor: EventQueueInteractor,
    eventCommonDataInteractor: EventBuilder,
    private val sessionIdCreationCommunicator: SessionProjectIdHolder
) : SeldeLixBaseEventInteractor(
    scheduler,
    settingsValidationInteractor,
    eventInQueueInteractor,
    eventCommonDataInteractor
) {

    init {
        subscribeToSessionProjectId()
    }


    private fun createAppLaunchEvent(sessionProjectIdModel: SessionProjectIdModel) {
        Logger.debug("SeldeLixEvent", "created App launch event")

        // Because the event is marked auto-collected, handleEvent sends it down
        // processAutoCollectedEvent, where the auto-collection setting decides whether it is
        // saved.
        val seldelixBaseEvent = EventFactory.builder()
            .setEventName("app_launch")
            .setAutoCollected(true)
            .setNotificationEvent(false)
            .build()

        val seldeLixProjectEvent = SeldeLixProjectEvent.create(
            sessionProjectIdModel.projectID(), seldelixBaseEvent, EventType.EVENT
        )
        handleEvent(seldeLixProjectEvent)
    }

    private fun subscribeToSessionProjectId() {
        Logger.debug("SeldeLixEvent", "subscribed App launch event")
        val observer = object : StubObserver<SessionProjectIdModel>() {
            override fun onNext(sessionProjectIdModel: SessionProjectIdModel) {
                Logger.debug("SeldeLixEvent", "received App launch event")
                createAppLaunchEvent(sessionProjectIdModel)
            }
        }
        sessionIdCreationCommunicator.getSessionProjectIdStream()
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .subscribe(observer)
    }

    /**
     * Routing depends only on the auto-collected flag; eventType matters only on the user path,
     * where DEDUPE events use the dedupe builder.
     */
    override fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        val seldelixBaseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        if (seldelixBaseEvent.isAutoCollected) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
