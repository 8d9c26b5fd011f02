/*
 * Supplies generated unique id strings and timestamps as long values.
 */
package gateway

interface RandomUniqueIdGateway {
    fun generateUuid(): String

    fun getTimestamp(): Long
}
