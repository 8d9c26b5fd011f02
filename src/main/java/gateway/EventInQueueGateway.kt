package gateway

/**
 * A persistent first-in first-out queue of encoded events.
 */
interface EventInQueueGateway {
    fun saveEvent(event: ByteArray)

    fun getEventCount(): Int

    /**
     * Events come back oldest first, the same end that removeEvent drops from.
     */
    fun getEvents(): ArrayList<ByteArray>

    /** Drops the given number of oldest events. */
    fun removeEvent(count: Int)
}
