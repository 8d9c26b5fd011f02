/*
 * Wraps a sequence so it can be iterated only once. The first iterator() call atomically takes the
 * stored sequence and clears the reference, so any later call throws IllegalStateException, even
 * from another thread.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicReference

class ConstrainedOnceSequence<out T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequence = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequenceRef = sequence.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequenceRef.iterator()
    }
}
