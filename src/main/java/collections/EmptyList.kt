/*
 * One shared instance serves as the empty list. Every query answers as an empty list would, and
 * element access throws. Equality follows the List contract, so it equals any other empty list.
 * Index 0 is the only position accepted for a sub-list or a list iterator.
 */
package collections

import java.io.Serializable

/**
 * The one empty read-only list.
 */
internal object EmptyList : List<Nothing>, Serializable, RandomAccess {
  override val size: Int
    get() = 0

  override fun isEmpty(): Boolean = true
  override fun contains(element: Nothing): Boolean = false
  override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
  override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
  override fun indexOf(element: Nothing): Int = -1
  override fun lastIndexOf(element: Nothing): Int = -1
  override fun iterator(): Iterator<Nothing> = java.util.Collections.emptyIterator()
  override fun listIterator(): ListIterator<Nothing> = java.util.Collections.emptyListIterator()
  override fun listIterator(index: Int): ListIterator<Nothing> {
    if (index != 0) throw IndexOutOfBoundsException("Index: $index")
    return listIterator()
  }
  override fun subList(fromIndex: Int, toIndex: Int): List<Nothing> {
    // Only the range 0 to 0 is valid here; any other range, even an empty one such as 1 to 1,
    // throws.
    if (fromIndex == 0 && toIndex == 0) return this
    throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex")
  }

  override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()
  /**
   * 1 is the List hash of no elements, so it matches the hash of any other empty list, as equals
   * requires.
   */
  override fun hashCode(): Int = 1
  override fun toString(): String = "[]"
}
