/*
 * An event interactor that hands each project event to processUserInitiatedEvent, passing all its
 * constructor dependencies on to SeldeLixBaseEventInteractor.
 */
package projectevent

import app.seldelix.interactor.EventBuilder
import app.seldelix.interactor.EventQueueInteractor
import app.seldelix.interactor.SeldeLixBaseEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import com.seldelix.entity.tracker.SeldeLixProjectEvent

class ProjectEventSender(
        scheduler: io.reactivex.Scheduler,
        settingsValidationInteractor:SettingsValidationInteractor,
        eventInQueueInteractor:EventQueueInteractor,
        eventCommonDataInteractor:EventBuilder
) : SeldeLixBaseEventInteractor(scheduler,settingsValidationInteractor,eventInQueueInteractor,eventCommonDataInteractor){


    override fun handleEvent(seldeLixProjectEvent: SeldeLixProjectEvent){
        processUserInitiatedEvent(seldeLixProjectEvent)
    }

}
