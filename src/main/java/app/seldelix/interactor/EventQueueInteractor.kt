package app.seldelix.interactor

import java.util.ArrayList
import state.streams.IntegerSubjectHolder
import entity.EventModel
import gateway.EventSerializer
import gateway.EventInQueueGateway
import logging.Logger

class EventQueueInteractor(
    private val eventInQueueGateway: EventInQueueGateway,
    private val eventNetworkCommunicator: IntegerSubjectHolder,
    private val eventSerializer: EventSerializer
) {

  fun saveEvent(seldeLixEventDetailModel: EventModel) {
    Logger.log("AnalyticsEvent", "EventInQueueInteractor: saveEvent $seldeLixEventDetailModel");
    // Events are stored as byte arrays, so a later reader must decode them with the same format.
    eventInQueueGateway.saveEvent(eventSerializer.serialize(seldeLixEventDetailModel))
    // Example: the count is published at 10, 20, 30 stored events, but not at 9 or 11.
    if(isFlushDue()) {
      eventNetworkCommunicator.countSubject.onNext(eventInQueueGateway.getEventCount())
    }
  }

  fun getEventCount(): Int = eventInQueueGateway.getEventCount()

  fun getEvents(): ArrayList<ByteArray> = eventInQueueGateway.getEvents()

  /**
   * Drops this many of the oldest events, the ones the last upload carried.
   */
  fun removeEvent(count: Int) {
    eventInQueueGateway.removeEvent(count)
  }

  // The queue count is published on every tenth stored event.
  private fun isFlushDue() = getEventCount() % 10 == 0
}
