/*
 * Turns a map of changed profile properties into a "Profile" event and wraps it in a successful
 * ResponseModel. createProfileEvent is the only public entry point. It first rejects an empty
 * change set unless the incoming event was auto collected. Otherwise it seeds a builder from the
 * incoming base event, writes each property through a type-specific putProperty overload, builds
 * the event, and wraps it in a new PROFILE project event under the same project ID.
 */
package profile.sync

import entity.EventFactory
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import constants.EventType
import model.ResponseModel

class ProfileEventBuilder {

    /**
     * Only the auto-collected flag, timestamp and user id are copied from the source base event,
     * and the event name is fixed; no other field of the incoming event reaches the builder.
     */
    private fun newEventBuilder(seldeLixProjectEvent: SeldeLixProjectEvent): EventFactory.EventBuilder {
        return EventFactory.builder()
            .setEventName("Profile")
            .setAutoCollected(seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollected)
            .setTimestamp(seldeLixProjectEvent.seldeLixBaseEvent.timestamp)
            .setUserId(
                seldeLixProjectEvent.seldeLixBaseEvent.userId
            )
    }

    @Suppress("UNCHECKED_CAST")
    private fun applyProperties(builder: EventFactory.EventBuilder, updatedProperties: HashMap<String, Any?>) {
        for (property in updatedProperties) {
            // Dispatch is on the runtime type, so only Boolean, Int, String and List values keep
            // their value. A Long, a Double or an explicit null all reach the else branch and are
            // written as a null String, which clears the key instead of omitting it.
            when (property.value) {
                is Boolean -> {
                    builder.putProperty(property.key, property.value as Boolean)
                }
                is Int -> {
                    builder.putProperty(property.key, property.value as Int)
                }
                is String -> {
                    builder.putProperty(property.key, property.value as String)
                }
                is List<*> -> {
                    addStringList(property.key, builder, property.value as List<*>)
                }

                else -> {
                    // The cast gives the bare null a static type, so the String overload of
                    // putProperty is chosen.
                    builder.putProperty(property.key, null as String?)
                }

            }
        }
    }

    // Only lists made entirely of strings are sent; any other list clears the property
    private fun addStringList(key: String, builder: EventFactory.EventBuilder, value: List<*>) {
        // Example: ["a", 1] yields stringList ["a"], whose size 1 differs from 2, so the key is
        // cleared; an empty list matches at size 0 and is sent as an empty list.
        val stringList = arrayListOf<String>()
        for (item in value) {
            if (item is String) {
                stringList.add(item)
            }
        }
        (if (stringList.size != value.size) null else stringList)
            .also {
                if (it != null) {
                    builder.putProperty(key, it)
                } else {
                    builder.putProperty(key, null as String?)
                }
            }
    }

    private fun createResponse(
        seldeLixProjectEvent: SeldeLixProjectEvent,
        seldeLixUserEvent: EventFactory
    ): ResponseModel<SeldeLixProjectEvent> {
        // The built EventFactory becomes the base event of a fresh PROFILE project event, and only
        // the projectID carries over from the input.
        val seldeLixEvent = SeldeLixProjectEvent.create(
            seldeLixProjectEvent.projectID, seldeLixUserEvent,
            EventType.PROFILE
        )
        // This path always reports success with no error attached; the failure response comes only
        // from the early return in createProfileEvent.
        return ResponseModel.createResponse(true, seldeLixEvent, null)
    }

    fun createProfileEvent(
        seldeLixProjectEvent: SeldeLixProjectEvent,
        properties: HashMap<String, Any?>
    ): ResponseModel<SeldeLixProjectEvent> {
        // An unchanged profile is only sent when the event was auto collected
        if (properties.size <= 0 && !seldeLixProjectEvent.seldeLixBaseEvent.isAutoCollected) {
            // Example: an empty map on an auto-collected event continues and produces an event
            // with no properties, while the same map on a manual event returns this failed
            // response with a null payload.
            return ResponseModel.createResponse(false, null, Exception("No change in profile"))
        }
        val builder = newEventBuilder(seldeLixProjectEvent)
        applyProperties(builder, properties)
        // build runs only after every property is applied, so the built event holds the full
        // change set.
        val userEvent = builder.build()

        return createResponse(seldeLixProjectEvent, userEvent)
    }

}
