package seldelix.data2

import android.content.Context
import com.squareup.tape.QueueFile
import gateway.EventInQueueGateway
import java.io.File
import java.io.IOException

/**
 * The event queue, a Tape QueueFile in the SDK's private directory, so queued events outlive the
 * process until an upload succeeds.
 */
class SaveEventInQueueGatewayImpl(private val context: Context) : EventInQueueGateway {
    private var queueFile: QueueFile = openQueue()

    private fun getQueueFile() = File(context.getDir("SeldeLix", Context.MODE_PRIVATE), "eventQueue")

    /**
     * If the retry also fails, the IOException escapes the constructor.
     */
    private fun openQueue(): QueueFile = try {
        QueueFile(getQueueFile())
    } catch (e: IOException) {
        // an unreadable queue file is replaced by an empty one
        getQueueFile().delete()
        QueueFile(getQueueFile())
    }

    @Synchronized
    override fun saveEvent(event: ByteArray) {
        try {
            // A failed add is only logged, and that event is lost.
            queueFile.add(event)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    override fun getEventCount(): Int = queueFile.size()

    @Synchronized
    override fun getEvents(): ArrayList<ByteArray> {
        val events = ArrayList<ByteArray>()
        try {
            // The queue is read oldest first. After a read failure the list is emptied, so a
            // caller never gets a partial batch.
            queueFile.forEach { inputStream, _ -> events.add(inputStream.readBytes()) }
        } catch (e: IOException) {
            e.printStackTrace()
            events.clear()
        }
        return events
    }

    @Synchronized
    override fun removeEvent(count: Int) {
        try {
            // Removal is from the head, which drops the oldest events first, the same ones
            // getEvents() lists first. The count is capped at size, so asking for more never
            // empties past the end.
            repeat(minOf(count, queueFile.size())) { queueFile.remove() }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
