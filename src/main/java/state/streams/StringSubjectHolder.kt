package state.streams

/**
 * Holds the shared subject through which string messages are exchanged.
 */
class StringSubjectHolder {
    val messageSubject: a9.b_2<String> = a9.b_2.t()
}
