/*
 * Takes project events from the base event interactor and runs them through profile processing.
 * Events that pass are filtered for GDPR when that preference is on, then routed by origin.
 */
package profile.sync

import app.seldelix.interactor.EventBuilder
import app.seldelix.interactor.EventQueueInteractor
import app.seldelix.interactor.SeldeLixBaseEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import gdpr.GdprProjectEventFilter
import gateway.PreferenceGateway
import io.reactivex.Scheduler

class EventHandler(
        scheduler: Scheduler,
        settingsValidationInteractor: SettingsValidationInteractor,
        eventInQueueInteractor: EventQueueInteractor,
        private val profileEventHandler: ProfileEventHandler,
        private val preferenceGateway: PreferenceGateway,
        private val gdprProjectEventFilter: GdprProjectEventFilter,
        eventCommonDataInteractor: EventBuilder
) : SeldeLixBaseEventInteractor(scheduler, settingsValidationInteractor, eventInQueueInteractor, eventCommonDataInteractor) {

    /**
     * The event goes on only when the profile handler reports success. On success, data is taken
     * as non-null through !!, and a null there would throw.
     */
    override fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        val profileEventResponse = profileEventHandler.processProfileEvent(seldeLixProjectEvent)
        if (profileEventResponse.isSuccess()) {
            // The GDPR setting is read for each event, so a change applies to the next event
            // handled.
            if (preferenceGateway.isGdprEnabled()) {
                routeEvent(gdprProjectEventFilter.filterProjectEventModel(profileEventResponse.data!!))
            } else {
                routeEvent(profileEventResponse.data!!)
            }
        }
    }

    private fun routeEvent(seldeLixProjectEvent: SeldeLixProjectEvent) {
        val seldeLixBaseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        // The auto-collected flag on the base event picks the path, and both paths are handled by
        // methods of the base class.
        if (seldeLixBaseEvent.isAutoCollected) {
            processAutoCollectedEvent(seldeLixProjectEvent)
        } else {
            processUserInitiatedEvent(seldeLixProjectEvent)
        }
    }
}
