/*
 * Iterates an Int progression from first towards last by step; an empty progression throws on its
 * first nextInt.
 */
package app.range

import java.util.NoSuchElementException

/** An iterator over a progression of values of type `Int`. */
internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
	private val finalElement = last
	private var hasNext: Boolean = if (step > 0) first <= last else first >= last
	private var next = if (hasNext) first else finalElement

	override fun hasNext(): Boolean = hasNext

	override fun nextInt(): Int {
		val value = next
		// Reaching finalElement ends iteration, e.g. 1, 5, step 2 yields 1, 3, 5; when empty, next
		// already equals finalElement.
		if (value == finalElement) {
			if (!hasNext) throw NoSuchElementException()
			hasNext = false
		} else {
			next += step
		}
		return value
	}
}
