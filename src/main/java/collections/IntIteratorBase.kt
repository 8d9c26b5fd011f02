/*
 * Iterator base whose subclasses yield primitive ints through nextInt, which next delegates to.
 */
package collections

public abstract class IntIteratorBase : Iterator<Int> {
  final override fun next() = this.nextInt()

  public abstract fun nextInt(): Int
}
