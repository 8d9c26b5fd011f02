/*
 * Queues profile events in persistent storage and flushes them in batches once no new event has
 * arrived for one second. handleEvent overrides the base interactor: it restarts the timer,
 * serializes the profile and enqueues it. When the timer fires, all queued entries are read,
 * merged by savedProfileEventMerger, removed from the queue and passed one by one to eventHandler
 * as PROFILE events. Each project code emitted by userIdCreationCommunicator triggers an empty
 * auto-collected profile event that goes through the same queue. The timer and that subscription
 * run on the injected scheduler.
 */
package profile.sync

import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile
import state.streams.StringSubjectHolder
import constants.EventType
import gateway.ProfileInQueueGateway
import gateway.ProfileToByteArrayGateway
import app.seldelix.interactor.EventBuilder
import app.seldelix.interactor.EventQueueInteractor
import app.seldelix.interactor.SeldeLixBaseEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Scheduler
import logging.Logger
import app.observer.StubObserver

class ProfileSyncInteractor(
    private val scheduler: Scheduler,
    private val eventHandler: EventHandler,
    private val profileInQueueGateway: ProfileInQueueGateway,
    private val profileToByteArrayGateway: ProfileToByteArrayGateway,
    private val savedProfileEventMerger: SavedProfileEventMerger,
    private val userIdCreationCommunicator: StringSubjectHolder,
    settingsValidationInteractor: SettingsValidationInteractor,
    eventInQueueInteractor: EventQueueInteractor,
    eventCommonDataInteractor: EventBuilder,
) : SeldeLixBaseEventInteractor(
    scheduler, settingsValidationInteractor,
    eventInQueueInteractor,
    eventCommonDataInteractor
) {
    /**
     * Holds the current one-shot timer; it is replaced on each restart and disposed once it fires.
     */
    private var syncTimerDisposable: StubObserver<Long>? = null

    init {
        // The timer starts before any event arrives, so entries already in the queue are flushed
        // about one second after construction even if no new profile comes in.
        startSyncTimer()
        observeUserIdCreation()
    }

    private fun createProfileAutoEvent(projectID: String) {
        Logger.debug(TAG, "createProfileAutoEvent")
        // Only the auto-collected flag is set, which lets ProfileEventBuilder accept this event
        // even when it carries no changed properties.
        val builder = SeldeLixUserProfile.builder()
            .setAutoCollected(true)
        val event = SeldeLixProjectEvent.create(projectID, builder.build(), EventType.PROFILE)
        handleEvent(event)
    }

    private fun disposeSyncTimer() {
        // Safe to call before any timer exists or after one has already been disposed.
        syncTimerDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    // Restarted on every profile event, so queued profiles are merged one second after the latest one
    private fun startSyncTimer() {
        disposeSyncTimer()
        syncTimerDisposable = (Observable.timer(1, TimeUnit.SECONDS, scheduler))
            .subscribeWith(object : StubObserver<Long>() {
                override fun onNext(t: Long) {
                    Logger.debug("observeProfileSync", "state: $t")
                    // The timer disposes itself after its single tick, so a later startSyncTimer
                    // begins from a clean state.
                    disposeSyncTimer()
                    if (profileInQueueGateway.count() > 0) {
                        readProfilesFromFileAndMerge()
                    }
                }
            })
    }

    private fun observeUserIdCreation() {
        Logger.debug(TAG, "observerUserIdCreation")
        userIdCreationCommunicator.messageSubject.subscribeOn(scheduler).observeOn(scheduler)
            .subscribe(object : StubObserver<String>() {
                override fun onNext(projectCode: String) {
                    createProfileAutoEvent(projectCode)
                }
            })
    }

    private fun readProfilesFromFileAndMerge() {
        Logger.debug(TAG, "QueueProfileInteractor: readProfilesFromFileAndMerge ")
        val profileObjects = profileInQueueGateway.readAll()
        val mergedProfileEvents = savedProfileEventMerger.restoreSavedEvents(profileObjects)
        // Exactly the number of entries read is discarded, and only after merging. If
        // restoreSavedEvents throws, this line is never reached and the entries stay queued.
        profileInQueueGateway.discardFirst(profileObjects.size)
        Logger.debug(TAG, "QueueProfileInteractor: readProfilesFromFileAndMerge size: " + mergedProfileEvents.size)
        for (event in mergedProfileEvents) {
            // Each merged event is forwarded with its own projectID, so profiles from different
            // projects in one batch are kept apart.
            eventHandler.trackEvent(
                event.projectID,
                event.seldeLixBaseEvent, EventType.PROFILE
            )
        }
    }

    private fun saveProfileToFile(originalEvent: SeldeLixProjectEvent) {
        Logger.debug(
            TAG,
            "QueueProfileInteractor: saveProfileToFile " + (originalEvent.seldeLixBaseEvent as SeldeLixUserProfile).firstName + " projectID: " + originalEvent.projectID
        )
        val projectID = originalEvent.projectID
        val event: ByteArray = profileToByteArrayGateway.serializeProfile(
            originalEvent.seldeLixBaseEvent as SeldeLixUserProfile,
            projectID
        )
        profileInQueueGateway.enqueue(event)
    }

    companion object {
        const val TAG = "SeldeLixEvent"
    }

    override fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        // Example: events at 0 s, 0.5 s and 0.9 s each reset the timer, so a single flush runs
        // near 1.9 s and processes all three queued entries.
        startSyncTimer()
        saveProfileToFile(seldeLixProjectEvent)
    }
}
