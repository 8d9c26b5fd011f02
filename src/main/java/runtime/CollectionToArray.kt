/*
 * Copies a collection into an array by walking its iterator. The array is sized from size(), but
 * the copy grows or trims it if the iterator yields more or fewer elements.
 */
package runtime

/**
 * One shared zero-length array is returned for every empty result.
 */
private val EMPTY = arrayOfNulls<Any?>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY
    val it = iterator()
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check for comodification
            if (!it.hasNext()) return result
            // Growth is about 1.5 times, e.g. i = 10 gives (31 ushr 1) = 15.
            var newSize = (i * 3 + 1) ushr 1
            // A newSize no larger than i means the arithmetic overflowed, so growth stops at
            // Int.MAX_VALUE - 2.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            return result.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        // When there is nothing to copy, a non-empty caller array gets null at index 0.
        if (array.size > 0) array[0] = null as T
        return array
    }
    val it = iterator() as Iterator<T>
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null as T
        return array
    }
    var result: Array<T>
    // The caller's array is reused when size() fits in it. Otherwise a new array of the same
    // component type is made by reflection.
    if (size <= array.size) {
        result = array
    } else {
        result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
    }
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check for comodification
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize) as Array<T>
        } else if (!it.hasNext()) {
            if (result === array) {
                // When the elements end short of the caller's array length, the slot after the
                // last element is set to null.
                array[i] = null as T // null terminate
                return array
            } else {
                return result.copyOf(i) as Array<T>
            }
        }
    }
}
