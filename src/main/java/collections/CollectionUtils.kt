/*
 * Adds every element from an iterable, using the bulk add for collections and reporting whether
 * anything changed.
 */
package collections

public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
  if (elements is Collection) return this.addAll(elements)
  var result = false
  for (item in elements)
    if (this.add(item))
      result = true
  return result
}
