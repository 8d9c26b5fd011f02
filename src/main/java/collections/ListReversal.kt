package collections

/**
 * Reverses elements in the list in-place.
 */
public fun <T> MutableList<T>.reverse(): Unit {
    // Uses Collections.reverse, so the list must support set.
    java.util.Collections.reverse(this)
}
