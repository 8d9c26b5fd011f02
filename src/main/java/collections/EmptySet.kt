/*
 * One shared instance answers every Set query as empty and, under the Set contract, equals any
 * other empty set.
 */
package collections

import java.io.Serializable

/**
 * The one empty read-only set.
 */
internal object EmptySet : Set<Nothing>, Serializable {
  override val size: Int
    get() = 0

  override fun isEmpty(): Boolean = true
  override fun contains(element: Nothing): Boolean = false
  override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
  override fun iterator(): Iterator<Nothing> = java.util.Collections.emptyIterator()

  override fun equals(other: Any?): Boolean = other is Set<*> && other.isEmpty()
  /**
   * 0 is the Set hash of no elements, since a set's hash is the sum of its elements' hashes; this
   * keeps it consistent with equals.
   */
  override fun hashCode(): Int = 0
  override fun toString(): String = "[]"
}
