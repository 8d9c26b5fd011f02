package entity

/**
 * What every tracked event has: a name, whether the SDK collected it by itself, the user id the
 * app gave it and when it happened. eventFlag marks events that must not extend the session.
 */
abstract class BaseEvent(
    val eventName: String,
    val isAutoCollected: Boolean,
    val userId: String?,
    val timestamp: Long?
) {
    /**
     * This stays false unless a subclass overrides it. EventFactory takes it from
     * setNotificationEvent.
     */
    open val eventFlag: Boolean
        get() = false
}
