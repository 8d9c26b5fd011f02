/*
 * Uploads queued events to the network gateway one batch at a time. Uploads are triggered both by
 * a periodic timer and by count notifications from an IntegerSubjectHolder. Timer ticks are
 * relayed through uploadTimerSubject, so both triggers reach startUploadProcess on the background
 * scheduler. A batch starts only while the tracker is running, no request is in flight and the
 * queue is non-empty. On a successful response the uploaded events are removed from the queue, and
 * a request that arrived during the upload starts the next batch at once.
 */
package app.seldelix.interactor

import java.util.ArrayList
import java.util.concurrent.TimeUnit
import state.streams.IntegerSubjectHolder
import state.streams.TrackerStateHolder
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import model.NetworkResponse
import app.observer.StubObserver
import constants.TrackerState
import gateway.NetworkGateway
import gateway.PreferenceGateway
import logging.Logger

class NetworkInteractor constructor(
    private val backgroundScheduler: Scheduler,
    private val networkGateway: NetworkGateway,
    private val eventInQueueInteractor: EventQueueInteractor,
    eventNetworkCommunicator: IntegerSubjectHolder,
    trackerStateHolder: TrackerStateHolder,
    preferenceGateway: PreferenceGateway
) {

    /**
     * Set by count notifications and cleared when a request is sent, so it records whether more
     * work arrived while an upload was in flight.
     */
    private var uploadRequested = false
    /**
     * False from the moment a batch is taken until its response is processed; this is what keeps
     * two uploads from overlapping.
     */
    private var idle = true
    private val uploadTimerSubject = PublishSubject.create<Int>()
    /**
     * Starts false, so nothing is uploaded until a STARTED tracker state has been received.
     */
    private var isRunning = false

    private val uploadInterval = preferenceGateway.fetchUploadInterval()

    /**
     * The first tick comes after 10 seconds, then one tick every getMinimumUploadGap milliseconds.
     */
    private val networkRequestTimer = Observable
        .interval(10000, getMinimumUploadGap(), TimeUnit.MILLISECONDS)



    /**
     * The timer subscription must come after networkRequestTimer and uploadInterval are set,
     * which the declaration order above ensures.
     */
    init {
        subscribeToNetworkRequestTimer()
        subscribeToTrackerState(trackerStateHolder)
        subscribeToNetworkUploadRequests(eventNetworkCommunicator)
        subscribeToTimerUploads()
    }

    fun clear() {

    }

    /**
     * Clamps the period to at least 10000 ms: an upload interval of 5000 gives 10000, while one of
     * 30000 gives 30000.
     */
    private fun getMinimumUploadGap(): Long {
        var uploadGap = 10000L
        if (uploadInterval > 10000) {
            uploadGap = uploadInterval
        }
        return uploadGap
    }


    private fun makeNetworkRequest(events: ArrayList<ByteArray>) {
        Logger.debug("SeldeLixEvent", "NetworkInteractor: makeNetworkRequest")
        // Cleared before sending so that any notification arriving during the upload sets it again
        // and triggers a follow-up in processNetworkResponse.
        uploadRequested = false
        networkGateway.upload(events)
            .observeOn(backgroundScheduler)
            .subscribe(object : StubObserver<NetworkResponse>() {
                override fun onNext(networkResponse: NetworkResponse) {
                    Logger.debug("SeldeLixEvent", "NetworkInteractor: makeNetworkRequest response")
                    processNetworkResponse(networkResponse)
                    // one response per request, so this observer is done
                    dispose()
                }
            })
    }

    private fun subscribeToNetworkRequestTimer(): StubObserver<Long> {
        return object : StubObserver<Long>() {
            override fun onNext(aLong: Long) {
                uploadTimerSubject.onNext(0)
            }
        }.also { networkRequestTimer.subscribe(it) }
    }


    private fun subscribeToNetworkUploadRequests(eventNetworkCommunicator: IntegerSubjectHolder) {
        eventNetworkCommunicator
            .countSubject
            .observeOn(backgroundScheduler)
            .subscribe(object : StubObserver<Int>() {
                override fun onNext(integer: Int) {
                    Logger.debug("SeldeLixEvent", "NetworkInteractor: observeNetworkUploadRequest")
                    uploadRequested = true
                    startUploadProcess()
                }
            })
    }

    private fun subscribeToTimerUploads() {
        uploadTimerSubject.observeOn(backgroundScheduler)
            .subscribe(object : StubObserver<Int>() {
                override fun onNext(t: Int) {
                    Logger.debug("SeldeLixEvent", "NetworkInteractor: timerUploadRequest")
                    startUploadProcess()
                }
            })
    }

    private fun subscribeToTrackerState(trackerStateHolder: TrackerStateHolder) {
        trackerStateHolder
            .trackerStates
            .subscribe(object : StubObserver<TrackerState>() {
                override fun onNext(trackerState: TrackerState) {
                    Logger.debug("SeldeLixEvent", "NetworkInteractor: trackerState")
                    // Only STARTED and STOPPED change isRunning; any other state leaves it as it
                    // was. There is no observeOn here, so this runs on the emitting thread.
                    if (trackerState == TrackerState.STARTED) {
                        isRunning = true
                    } else if (trackerState == TrackerState.STOPPED) {
                        isRunning = false
                    }
                }
            })
    }

    private fun processNetworkResponse(networkResponse: NetworkResponse) {
        Logger.debug(
            "SeldeLixEvent",
            "NetworkInteractor: makeNetworkRequest processNetworkResponse: " + networkResponse.isUploadSuccess
        )
        // A failed upload leaves the events in the queue, so they are sent again on a later tick
        // or request.
        if (networkResponse.isUploadSuccess) {
            eventInQueueInteractor.removeEvent(networkResponse.events)
        }
        idle = true
        // Only count notifications set uploadRequested, so only they cause an immediate follow-up;
        // timer-driven work waits for the next tick.
        if (uploadRequested) startUploadProcess()
    }

    private fun startUploadProcess() {
        Logger.debug("SeldeLixEvent", "NetworkInteractor: startUploadProcess")
        if (idle && eventInQueueInteractor.getEventCount() > 0 && isRunning) {
            Logger.debug("SeldeLixEvent", "NetworkInteractor: startUploadProcess started")
            idle = false
            val events = eventInQueueInteractor.getEvents()
            // If getEvents yields nothing despite the positive count, idle is restored so later
            // triggers are not blocked.
            if (events.size > 0) {
                makeNetworkRequest(events)
            } else {
                idle = true
            }
        }
    }

}
