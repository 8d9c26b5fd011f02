package state.streams

/**
 * Holds the shared subject through which integer counts are exchanged.
 */
class IntegerSubjectHolder {
    val countSubject: a9.b_2<Int> = a9.b_2.t()
}
