package constants

/**
 * The kind of a queued event; value is what EventModel carries.
 */
enum class EventType(val value: String) {
    /**
     * value is the lower-case string that EventModel.eventType holds.
     */
    EVENT("event"), PROFILE("profile"), DEDUPE("dedupe")
}
