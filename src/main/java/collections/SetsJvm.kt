package collections

/**
 * Returns a set containing only the specified object [element].
 *
 * The returned set is serializable (JVM).
 */
public fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
