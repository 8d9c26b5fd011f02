/*
 * Shares a BehaviorSubject, so each new subscriber first receives the latest tracker state, if
 * any.
 */
package state.streams

import constants.TrackerState
import io.reactivex.subjects.BehaviorSubject

class TrackerStateHolder {
    val trackerStates: BehaviorSubject<TrackerState> = BehaviorSubject.create()
}
