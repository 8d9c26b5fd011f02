package gateway

/**
 * A persistent first-in first-out queue of serialised profile updates.
 */
interface ProfileInQueueGateway {
    fun count(): Int

    fun enqueue(content: ByteArray)

    /**
     * This drops the first count entries, which are the oldest ones that readAll returns.
     */
    fun discardFirst(count: Int)

    fun readAll(): ArrayList<ByteArray>
}
