/*
 * Turns an iterator into a single-pass sequence, wrapping sequences in ConstrainedOnceSequence
 * unless they already are one.
 */
package app.sequence

fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    return if (this is ConstrainedOnceSequence<T>) this else ConstrainedOnceSequence<T>(this)
}
