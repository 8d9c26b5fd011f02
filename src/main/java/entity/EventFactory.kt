/*
 * Builds custom events whose name, flags and properties are fixed at build time; eventFlag
 * overrides BaseEvent's default of false, so notification events report true.
 */
package entity

import constants.PredefinedEvent

/**
 * A custom event: a name, flags and a property map. Built with builder().
 */
class EventFactory private constructor(
    eventName: String,
    isAutoCollected: Boolean,
    userId: String?,
    timestamp: Long?,
    override val eventFlag: Boolean,
    val sessionId: String?,
    val properties: MutableMap<String, Any?>?
) : BaseEvent(eventName, isAutoCollected, userId, timestamp) {

    class EventBuilder {
        private var eventName = ""
        private var isAutoCollected = false
        private var eventFlag = false
        private var userId: String? = null
        private var sessionId: String? = null
        private var timestamp: Long? = null
        private val properties = LinkedHashMap<String, Any?>()

        /**
         * setEventName and predefinedEvent write the same field, so whichever is called last sets
         * the name.
         */
        fun setEventName(eventName: String) = apply { this.eventName = eventName }

        /** A predefined event takes that event's name. */
        fun predefinedEvent(predefinedEvent: PredefinedEvent) = apply { eventName = predefinedEvent.eventName }

        fun setAutoCollected(isAutoCollected: Boolean) = apply { this.isAutoCollected = isAutoCollected }

        /** Notification events get an empty session id, so they do not extend the session. */
        fun setNotificationEvent(eventFlag: Boolean) = apply { this.eventFlag = eventFlag }

        fun setUserId(userId: String?) = apply { this.userId = userId }

        fun setSessionId(sessionId: String?) = apply { this.sessionId = sessionId }

        fun setTimestamp(timestamp: Long?) = apply { this.timestamp = timestamp }

        /**
         * A null String is stored as a null entry, not removed, so the key still appears in
         * properties.
         */
        fun putProperty(key: String, value: String?) = apply { properties[key] = value }

        fun putProperty(key: String, value: Int) = apply { properties[key] = value }

        fun putProperty(key: String, value: Boolean) = apply { properties[key] = value }

        fun putProperty(key: String, value: List<String>) = apply { properties[key] = value }

        /**
         * A null timestamp becomes the current time at build. The properties are copied, so later
         * putProperty calls do not reach events that are already built.
         */
        fun build() = EventFactory(
            eventName, isAutoCollected, userId, timestamp ?: System.currentTimeMillis(), eventFlag, sessionId,
            LinkedHashMap(properties)
        )
    }

    companion object {
        @JvmStatic
        fun builder() = EventBuilder()
    }
}
