package constants

/**
 * Uploads run only while a tracker is STARTED.
 */
enum class TrackerState {
    /**
     * There are only two states, so a tracker that is not STARTED is STOPPED.
     */
    STARTED, STOPPED
}
