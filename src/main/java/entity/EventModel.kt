/*
 * An immutable snapshot of a builder: the constructor reads each builder field once, so changing
 * or reusing the builder afterwards leaves built models as they were. The alias getters read those
 * copied fields instead of storing their own.
 */
package entity

/**
 * One event as it is queued and uploaded. eventId is the unique id, category the event category
 * and createdAt the timestamp; the screen, page, label, source and uuid fields of the wire format
 * are not filled by this SDK.
 */
class EventModel private constructor(b: Builder) {
    val platform = b.platform
    val sdkVersionCode = b.sdkVersionCode
    val sdkVersion = b.sdkVersion
    val projectId = b.projectId
    val userId = b.userId
    val eventName = b.eventName
    val eventType = b.eventType
    val eventFlag = b.eventFlag
    val eventUserId = b.eventUserId
    val randomId = b.randomId
    val uniqueId = b.uniqueId
    val sessionId = b.sessionId
    val timestamp = b.timestamp
    val appVersion = b.appVersion
    val deviceId = b.deviceId
    val predefinedEvent = b.predefinedEvent
    val isAutoCollected = b.isAutoCollected
    val eventCategory = b.eventCategory
    /**
     * toMutableMap makes a new map, so each model owns its properties; a builder whose properties
     * are still null gives a null map, not an empty one.
     */
    val properties: MutableMap<String, Any?>? = b.properties?.toMutableMap()

    /**
     * Because these are getters, not stored values, they always agree with uniqueId, eventCategory
     * and timestamp.
     */
    val eventId: String
        get() = uniqueId
    val category: String
        get() = eventCategory
    val createdAt: Long
        get() = timestamp
    /**
     * These are the same for every model: empty screen and page names, a null label, and zero for
     * source and uuid.
     */
    val screenName = ""
    val pageName = ""
    val label: String? = null
    val source = 0
    val uuid = 0L

    /**
     * Shows only the name, type, project, session and properties; the ids and the device id do not
     * appear.
     */
    override fun toString() = "EventModel($eventName, $eventType, $projectId, $sessionId, $properties)"

    class Builder {
        internal var platform = ""
        internal var sdkVersionCode = 0
        internal var sdkVersion = ""
        internal var projectId = ""
        internal var userId = ""
        internal var eventName = ""
        internal var eventType = ""
        internal var eventFlag = false
        internal var eventUserId: String? = null
        internal var randomId = ""
        internal var uniqueId = ""
        internal var sessionId = ""
        /**
         * Defaults to the time the builder is created, not when build is called; call timestamp to
         * give the event its own time.
         */
        internal var timestamp = System.currentTimeMillis()
        internal var appVersion = ""
        internal var deviceId = ""
        internal var predefinedEvent = ""
        internal var isAutoCollected = false
        internal var eventCategory = ""
        /**
         * Holds the caller's map as given until build; the copy is made in the constructor.
         */
        internal var properties: Map<String, Any?>? = null

        fun platform(platform: String) = apply { this.platform = platform }
        fun sdkVersionCode(sdkVersionCode: Int) = apply { this.sdkVersionCode = sdkVersionCode }
        fun sdkVersion(sdkVersion: String) = apply { this.sdkVersion = sdkVersion }
        fun projectId(projectId: String) = apply { this.projectId = projectId }
        fun userId(userId: String) = apply { this.userId = userId }
        fun eventName(eventName: String) = apply { this.eventName = eventName }
        fun eventType(eventType: String) = apply { this.eventType = eventType }
        fun eventFlag(eventFlag: Boolean) = apply { this.eventFlag = eventFlag }
        fun eventUserId(eventUserId: String?) = apply { this.eventUserId = eventUserId }
        fun randomId(randomId: String) = apply { this.randomId = randomId }
        fun uniqueId(uniqueId: String) = apply { this.uniqueId = uniqueId }
        fun sessionId(sessionId: String) = apply { this.sessionId = sessionId }
        fun timestamp(timestamp: Long) = apply { this.timestamp = timestamp }
        fun appVersion(appVersion: String) = apply { this.appVersion = appVersion }
        fun deviceId(deviceId: String) = apply { this.deviceId = deviceId }
        fun predefinedEvent(predefinedEvent: String) = apply { this.predefinedEvent = predefinedEvent }
        fun isAutoCollected(isAutoCollected: Boolean) = apply { this.isAutoCollected = isAutoCollected }
        fun eventCategory(eventCategory: String) = apply { this.eventCategory = eventCategory }
        fun properties(properties: Map<String, Any?>?) = apply { this.properties = properties }
        /**
         * Each call makes a new model from the builder's current values.
         */
        fun build() = EventModel(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
