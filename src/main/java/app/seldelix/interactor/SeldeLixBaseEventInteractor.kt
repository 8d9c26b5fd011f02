/*
 * Shared pipeline that turns tracked events into stored queue entries, subject to the user's
 * collection settings. trackEvent wraps its inputs in a SeldeLixProjectEvent and publishes it on a
 * PublishSubject. That subject is observed on the given scheduler and handed to the subclass's
 * handleEvent. Subclasses choose the route and call processAutoCollectedEvent or
 * processUserInitiatedEvent. Each checks its matching setting, builds the stored model with
 * EventBuilder and saves it through EventQueueInteractor.
 */
package app.seldelix.interactor

import constants.EventType
import entity.BaseEvent
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import logging.Logger
import app.observer.StubObserver
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

abstract class SeldeLixBaseEventInteractor(private val scheduler: Scheduler,
                                           private val settingsValidationInteractor: SettingsValidationInteractor,
                                           private val eventInQueueInteractor: EventQueueInteractor,
                                           private val eventCommonDataInteractor: EventBuilder) {



    /**
     * Subscribed in init, before any caller can reach trackEvent, so no published event is lost
     * for lack of a subscriber.
     */
    private val projectEventSubject:PublishSubject<SeldeLixProjectEvent> = PublishSubject.create()


    init {
        subscribeToProjectEvents()
    }


    /**
     * Runs on the scheduler for events coming from trackEvent; subclasses may also call it
     * directly, as AppLaunchEventInteractor does.
     */
    protected abstract fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent)

    private fun subscribeToProjectEvents() {
        val observer = object : StubObserver<SeldeLixProjectEvent>() {
            override fun onNext(seldeLixProjectEvent: SeldeLixProjectEvent) {
                Logger.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: onNext"+seldeLixProjectEvent.seldeLixBaseEvent.eventName)
                handleEvent(seldeLixProjectEvent)
            }
        }
        projectEventSubject.observeOn(scheduler).subscribe(observer)
    }



    private fun enqueueDedupeEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        val seldeLixEventModel = eventCommonDataInteractor.createDedupeEvent(seldeLixProjectEvent)
        eventInQueueInteractor.saveEvent(seldeLixEventModel)
    }

    /**
     * Returns right after publishing; filtering and saving happen later on the scheduler, so the
     * event is not yet queued when this returns.
     */
    fun trackEvent(projectId: String, seldeLixBaseEvent: BaseEvent, eventType: EventType) {
        Logger.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: "+seldeLixBaseEvent.eventName+     " projectID: "+projectId)
        projectEventSubject.onNext(SeldeLixProjectEvent.create(projectId, seldeLixBaseEvent, eventType))
    }

    protected fun processAutoCollectedEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        Logger.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: processAutoCollectedEvent"+seldeLixProjectEvent.seldeLixBaseEvent.eventName)
        // The auto-collected path ignores eventType, so even a DEDUPE event here is built with
        // createEvent.
        if (settingsValidationInteractor.isAutoCollectionAllowed()) {
            val seldeLixEventModel = eventCommonDataInteractor.createEvent(seldeLixProjectEvent)
            eventInQueueInteractor.saveEvent(seldeLixEventModel)
        }
    }


    protected fun processUserInitiatedEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        Logger.debug("SeldeLixEvent", "SeldeLixBaseEventInteractor: processUserInitiatedEvent"+seldeLixProjectEvent.seldeLixBaseEvent.eventName)
        if (settingsValidationInteractor.isUserEventAllowed()) {
            // Only user events of type DEDUPE use createDedupeEvent; every other type goes through
            // createEvent.
            if (seldeLixProjectEvent.eventType == EventType.DEDUPE) {
                enqueueDedupeEvent(seldeLixProjectEvent)
            } else {
                val seldeLixEventModel = eventCommonDataInteractor.createEvent(seldeLixProjectEvent)
                eventInQueueInteractor.saveEvent(seldeLixEventModel)
            }
        }
    }



}
