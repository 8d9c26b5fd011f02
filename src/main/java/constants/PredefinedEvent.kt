package constants

/**
 * Auto-collected events with a fixed name.
 */
enum class PredefinedEvent(val eventName: String) {
    /**
     * EventBuilder.predefinedEvent copies eventName into the event.
     */
    INSTALL("app_install"), APP_UPDATED("app_updated")
}
