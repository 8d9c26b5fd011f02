package projectevent

import app.interactor.EventBuilder
import app.seldelix.interactor.EventQueueInteractor
import app.interactor.BaseEventInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import model.ProjectEvent

/**
 * Sends project events through the shared base pipeline, which needs the scheduler, settings
 * check, queue and builder.
 */
class ProjectEventSender(
        scheduler: l8.e_2,
        settingsValidationInteractor:SettingsValidationInteractor,
        eventInQueueInteractor:EventQueueInteractor,
        eventCommonDataInteractor:EventBuilder
) : BaseEventInteractor(scheduler,settingsValidationInteractor,eventInQueueInteractor,eventCommonDataInteractor){


    /**
     * Every project event is routed down the user-initiated path, never the auto-collected one.
     */
    override fun handleEvent(seldeLixProjectEvent: ProjectEvent){
        processUserInitiatedEvent(seldeLixProjectEvent)
    }

}
