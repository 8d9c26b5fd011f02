package state.streams

import constants.TrackerState

/**
 * Holds the shared stream of tracker states that producers and consumers both use.
 */
class TrackerStateHolder {
    val trackerStates: a9.a_2<TrackerState> = a9.a_2.t()
}
