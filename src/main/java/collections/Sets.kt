package collections

/**
 * Returns an empty set for an empty receiver, a single-element set for a one-element receiver,
 * and the receiver itself otherwise.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> {
    // A one-element set becomes a JVM singleton. Larger sets are returned as they are, not copied.
    return when (size) {
        0 -> emptySet()
        1 -> singletonSet(iterator().next())
        else -> this
    }
}

public fun <T> emptySet(): Set<T> = EmptySet
