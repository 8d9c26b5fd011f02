package app.seldelix.interactor

import state.streams.SessionProjectIdHolder
import io.reactivex.Scheduler
import app.observer.StubObserver
import app.model.SessionProjectIdModel
import app.entity.EventFactory
import app.entity.GrowthRxProjectEvent
import app.constants.SeldeLixEventTypes
import app.logger.Logger

/**
 * Emits an auto-collected "app_launch" event each time a session project id is published.
 */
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

        // Marked auto-collected so handleEvent routes it through the auto-collection setting.
        val seldelixBaseEvent = EventFactory.createEventBuilder()
            .eventName("app_launch")
            .autoCollected(true)
            .forceEvent(false)
            .build()

        val seldeLixProjectEvent = GrowthRxProjectEvent.create(
            sessionProjectIdModel.projectID(), seldelixBaseEvent, SeldeLixEventTypes.EVENT
        )
        // Calls handleEvent directly rather than trackEvent; the event is already on the scheduler
        // via the session stream.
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
        sessionIdCreationCommunicator.sessionIdStream
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .subscribe(observer)
    }

    /**
     * Routing depends only on isAutoCollected: auto events check auto collection, others the user
     * event setting and the DEDUPE type.
     */
    override fun handleEvent(seldeLixProjectEvent: GrowthRxProjectEvent) {
        val seldelixBaseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        if (seldelixBaseEvent.isAutoCollected) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
