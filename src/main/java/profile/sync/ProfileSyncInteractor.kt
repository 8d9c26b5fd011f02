package profile.sync

import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile
import state.streams.StringSubjectHolder
import constants.EventTypes
import gateway.ProfileInQueueGateway
import gateway.ProfileToByteArrayGateway
import interactor.EventCommonDataInteractor
import app.seldelix.interactor.EventQueueInteractor
import app.seldelix.interactor.SeldeLixBaseEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import java.util.concurrent.TimeUnit
import l8.b_2
import l8.e_2
import logger.Logger2
import app.observer.StubObserver

internal class ProfileSyncInteractor(
    private val scheduler: e_2,
    private val addProfileEventInteractor: EventHandler,
    private val profileInQueueGateway: ProfileInQueueGateway,
    private val profileToByteArrayGateway: ProfileToByteArrayGateway,
    private val mergeQueuedProfileEventsToSingleEventInteractor: SavedProfileEventMerger,
    private val userIdCreationCommunicator: StringSubjectHolder,
    settingsValidationInteractor: SettingsValidationInteractor,
    eventInQueueInteractor: EventQueueInteractor,
    eventCommonDataInteractor: EventCommonDataInteractor,
) : SeldeLixBaseEventInteractor(
    scheduler, settingsValidationInteractor,
    eventInQueueInteractor,
    eventCommonDataInteractor
) {
    private var syncTimerDisposable: StubObserver<Long>? = null

    /**
     * The timer must start before any event arrives, so a queue left from earlier is merged one
     * second after construction.
     */
    init {
        startSyncTimer()
        observeUserIdCreation()
    }

    private fun createProfileAutoEvent(projectID: String) {
        Logger2.debug(TAG, "createProfileAutoEvent")
        val builder = SeldeLixUserProfile.builder()
            .setAutoCollected(true)
        val event = SeldeLixProjectEvent.createProjectEvent(projectID, builder.build(), EventTypes.PROFILE)
        handleEvent(event)
    }

    /**
     * Only disposes when not already disposed; safe to call with no timer started.
     */
    private fun disposeSyncTimer() {
        syncTimerDisposable?.let {
            if (!it.b())
                it.i()
        }
    }

    // Restarted on every profile event, so queued profiles are merged one second after the latest one
    private fun startSyncTimer() {
        disposeSyncTimer()
        syncTimerDisposable = (b_2.r(1, TimeUnit.SECONDS, scheduler))
            .q(object : StubObserver<Long>() {
                override fun e(t: Long) {
                    Logger2.debug("observeProfileSync", "state: $t")
                    // One-shot: the timer is disposed on its first tick, and only the next profile
                    // event starts another.
                    disposeSyncTimer()
                    if (profileInQueueGateway.getProfileCount() > 0) {
                        readProfilesFromFileAndMerge()
                    }
                }
            })
    }

    private fun observeUserIdCreation() {
        Logger2.debug(TAG, "observerUserIdCreation")
        // Each project code emitted on the user-id subject creates an empty auto-collected
        // profile, which goes through the same save-and-merge path as other events.
        userIdCreationCommunicator.getMessageSubject().p(scheduler).k(scheduler)
            .b(object : StubObserver<String>() {
                override fun e(projectCode: String) {
                    createProfileAutoEvent(projectCode)
                }
            })
    }

    private fun readProfilesFromFileAndMerge() {
        Logger2.debug(TAG, "QueueProfileInteractor: readProfilesFromFileAndMerge ")
        // Profiles are removed by count rather than identity, so only the ones just read and
        // merged are dropped.
        val profileObjects = profileInQueueGateway.readProfiles()
        val mergedProfileEvents = mergeQueuedProfileEventsToSingleEventInteractor.merge(profileObjects)
        // Removal happens before the merged events are processed, so a failure while processing
        // cannot cause a retry of these profiles.
        profileInQueueGateway.removeProfiles(profileObjects.size)
        Logger2.debug(TAG, "QueueProfileInteractor: readProfilesFromFileAndMerge size: " + mergedProfileEvents.size)
        for (event in mergedProfileEvents) {
            addProfileEventInteractor.processEvent(
                event.projectID,
                event.seldeLixBaseEvent, EventTypes.PROFILE
            )
        }
    }

    private fun saveProfileToFile(originalEvent: SeldeLixProjectEvent) {
        Logger2.debug(
            TAG,
            "QueueProfileInteractor: saveProfileToFile " + (originalEvent.seldeLixBaseEvent as SeldeLixUserProfile).firstName + " projectID: " + originalEvent.projectID
        )
        val projectID = originalEvent.projectID
        val event: ByteArray = profileToByteArrayGateway.toByteArray(
            originalEvent.seldeLixBaseEvent as SeldeLixUserProfile,
            projectID
        )
        profileInQueueGateway.saveProfile(event)
    }

    companion object {
        const val TAG = "SeldeLixEvent"
    }

    /**
     * Profiles are not sent directly: each is written to the queue and the timer is restarted, so
     * bursts of updates are merged into fewer events.
     */
    override fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        startSyncTimer()
        saveProfileToFile(seldeLixProjectEvent)
    }
}
