package collections

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): List<T> = EmptyList

/**
 * Returns a new read-only list of given elements.
 */
public fun <T> listOf(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

/**
 * If this list is empty returns an empty list, or if it is a single-element list returns a list containing only the single
 * element, otherwise returns this list.
 */
public fun <T> List<T>.optimizeReadOnlyList() : List<T> {
    // A single element becomes a singleton list. Two or more return this list itself, so later
    // changes to it still show.
    return when (size) {
        0 -> emptyList()
        1 -> singletonList(this[0])
        else -> this
    }
}


/**
 * Throws an [ArithmeticException] signalling that an index has overflowed.
 */
public fun indexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}
