/*
 * A single shared, serializable empty read-only map: every lookup misses, and the key, value and
 * entry views are the empty set and list.
 */
package collections

import java.io.Serializable

internal object EmptyMapObject : Map<Any?, Nothing>, Serializable {
  override val size: Int
    get() = 0

  override fun isEmpty(): Boolean = true

  override fun containsKey(key: Any?): Boolean = false

  override fun containsValue(value: Nothing): Boolean = false

  override fun get(key: Any?): Nothing?  = null

  override val keys: Set<Any?>
    get() = EmptySet

  override val values: Collection<Nothing>
    get() = EmptyList

  override val entries: Set<Map.Entry<Any?, Nothing>>
    get() = EmptySet

  /**
   * Any empty map of any key and value types counts as equal.
   */
  override fun equals(other: Any?) = other is Map<*, *> && other.isEmpty()

  /**
   * Zero matches the hash of any empty map, so equals and hashCode stay consistent.
   */
  override fun hashCode(): Int = 0

  override fun toString(): String = "{}"
}
