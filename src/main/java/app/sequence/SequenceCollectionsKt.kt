/*
 * Gathers a sequence into collections: toList and toMutableList both fill a new ArrayList through
 * toCollection, and toList then copies that into a read-only list.
 */
package app.sequence

fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

fun <T> Sequence<T>.toList(): List<T> {
    return this.toMutableList().toList()
}

fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
