/*
 * Rebuilds a project event with restricted profile properties removed and each remaining value
 * narrowed to a supported type. filterProjectEventModel delegates to filterProjectEvent. That
 * method copies four base fields into a new EventFactory builder, filters the properties and
 * re-puts them by type. It then wraps the result with the original project id and timestamp.
 */
package gdpr

import entity.EventFactory
import com.seldelix.entity.tracker.SeldeLixProjectEvent

class GdprProjectEventFilter(private val gdprProfilePropertiesFilterInteractor:GdprProfilePropertyFilter) {

    private fun putListProperty(key:String, eventBuilder: EventFactory.EventBuilder, value:List<*>){
        //Have to check strictly; if a string list, allow the same
        //Failing these, add null
        val stringList:List<String> = value.mapNotNull { (it as? String) }
        // Example: ["a","b"] is kept as is. ["a",1] or ["a",null] maps to one string against two
        // elements, so null is stored under the key.
        if(stringList.size == value.size){
            eventBuilder.putProperty(key, stringList)
        }else{
            eventBuilder.putProperty(key, null as String?)
        }

    }

    private fun filterProjectEvent(event: SeldeLixProjectEvent):SeldeLixProjectEvent{
        var builder = SeldeLixProjectEvent.builder()

        // Throws ClassCastException if the base event is not an EventFactory.
        var sourceEvent = event.seldeLixBaseEvent as EventFactory

        // Only auto-collected, session id, event name and user id carry over; other source fields
        // are not set on the new event.
        val filteredEventBuilder =  EventFactory.builder()
                .setAutoCollected(sourceEvent.isAutoCollected)
                .setSessionId(sourceEvent.sessionId)
                .setEventName(sourceEvent.eventName)
                .setUserId(sourceEvent.userId)

        // Values of other types, such as Long or Double, fall to the else branch and are stored as
        // null under their key.
        sourceEvent.properties?.let {
            gdprProfilePropertiesFilterInteractor.filterProperties(it).forEach { (key, value) ->
                when (value) {
                    is String -> filteredEventBuilder.putProperty(key, value)
                    is Int -> filteredEventBuilder.putProperty(key, value)
                    is List<*> -> {
                        putListProperty(key,filteredEventBuilder, value)
                    }
                    is Boolean -> filteredEventBuilder.putProperty(key, value)
                    else -> filteredEventBuilder.putProperty(key, null as String?)
                }
            }
        }

        var filteredEvent = filteredEventBuilder.build()

        return builder.projectId(event.projectID)
                .timestamp(event.timestamp)
                .event(filteredEvent)
                .build()
    }

    fun filterProjectEventModel(seldeLixProjectEvent: SeldeLixProjectEvent):SeldeLixProjectEvent{
        return filterProjectEvent(seldeLixProjectEvent)
    }
}
