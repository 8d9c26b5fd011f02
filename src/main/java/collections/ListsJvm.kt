package collections

/**
 * Returns an immutable list containing only the specified object [element].
 *
 * The returned list is serializable (JVM).
 */
public fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)
