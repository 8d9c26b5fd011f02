/*
 * Stores serialized profiles in a tape QueueFile inside the app's private SeldeLix directory, with
 * an in-memory size counter kept beside it. count returns that counter without touching the file,
 * while enqueue, discardFirst and readAll adjust it as they go. Any IOException deletes the queue
 * file and starts an empty one, dropping all stored entries.
 */
package seldelix.data2

import android.content.Context
import com.squareup.tape.QueueFile
import gateway.ProfileInQueueGateway
import java.io.File
import java.io.IOException
import java.io.InputStream

public class QueueProfileBuffer(private val context: Context): ProfileInQueueGateway {

    companion object {
        private const val PROFILE_QUEUE_NAME = "profileQueue"
    }

    private lateinit var queueFile: QueueFile
    private var size: Int = 0

    init {
        try {
            queueFile = QueueFile(getQueueFile())
            size = queueFile.size()
        } catch (e: IOException) {
            e.printStackTrace()
            resetQueue()
        }
    }

    override fun count(): Int {
        return size
    }

    override fun enqueue(content: ByteArray) {
        try {
            // The counter rises before the write; if the add fails, resetQueue sets it back to
            // zero.
            size++
            queueFile.add(content)
        } catch (e: IOException) {
            e.printStackTrace()
            resetQueue()
        }
    }

    override fun discardFirst(count: Int) {

        if (count > 0) {
            try {
                // An error partway through goes to resetQueue, so every entry is lost, not only
                // the remaining heads.
                for (i in 1..count) {
                    removeHead()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                resetQueue()
            }
        }
    }

    override fun readAll(): ArrayList<ByteArray> {
        val bytesArrayList: ArrayList<ByteArray> = ArrayList()
        try {
            // Reading leaves the file unchanged; the counter is rebuilt from zero, one per entry
            // read, bringing it back in line with the file.
            size = 0
            queueFile.forEach(object : QueueFile.ElementReader {
                override fun read(inputStream: InputStream, length: Int) {
                    readEntryBytes(bytesArrayList, inputStream)
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            // Partial results are dropped, so a failed read returns an empty list.
            bytesArrayList.clear()
            resetQueue()
        }
        return bytesArrayList
    }

    @Throws(IOException::class)
    private fun removeHead() {
        queueFile.remove()
        size--
    }

    @Throws(IOException::class)
    private fun readEntryBytes(bytesArrayList: ArrayList<ByteArray>, inputStream: InputStream){
        size++
        bytesArrayList.add(inputStream.readBytes())
    }


    private fun getQueueDir(): File {
        return context.getDir("SeldeLix", Context.MODE_PRIVATE)
    }

    private fun getQueueFile(): File {
        return File(getQueueDir(), PROFILE_QUEUE_NAME)
    }

    private fun deleteQueueFile(){
        val file = getQueueFile()
        if (file.exists()) {
            file.delete()
        }
    }


    // drops the unreadable queue file and starts over with an empty one
    private fun resetQueue(){
        deleteQueueFile()
        queueFile = QueueFile(getQueueFile())
        size = 0
    }

}
