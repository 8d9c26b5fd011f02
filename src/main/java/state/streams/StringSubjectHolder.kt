/*
 * Shares a PublishSubject of strings; late subscribers miss earlier messages.
 */
package state.streams

class StringSubjectHolder {
    val messageSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()
}
