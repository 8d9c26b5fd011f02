/*
 * Shares a PublishSubject of integers; subscribers get only values emitted after they subscribe.
 */
package state.streams

class IntegerSubjectHolder {
    val countSubject: io.reactivex.subjects.PublishSubject<Int> = io.reactivex.subjects.PublishSubject.create()
}
