/*
 * Turns queued FlatBuffers-encoded events into plain EventData values.
 * transformByteArrayToEventModel wraps each byte array, reads it as an EventTable root and passes
 * it to decode. decode copies the scalar fields and rebuilds the property map. An entry whose
 * reading throws is dropped instead of failing the whole batch.
 */
package entity

import schema.EventTable
import java.nio.ByteBuffer

/**
 * Queued events decoded back from their FlatBuffers form, ready to be sent as JSON.
 */
class EventModelBatch private constructor(val dataList: List<EventData>) {

    class EventData(
        val eventName: String,
        val eventId: String,
        val screenName: String,
        val category: String,
        val pageName: String,
        val sessionId: String,
        val userId: String,
        val deviceId: String,
        val label: String?,
        val createdAt: Long,
        val source: Int,
        val uuid: Long,
        val properties: Map<String, Any?>
    )

    companion object {
        /**
         * Entries that cannot be decoded are left out of the batch.
         */
        @JvmStatic
        fun transformByteArrayToEventModel(events: ArrayList<ByteArray>): EventModelBatch? {
            // An exception while reading one entry yields null, which mapNotNull leaves out; e.g.
            // three entries with a corrupt second one give a two-item batch.
            val dataList = events.mapNotNull {
                try {
                    decode(EventTable.fromBuffer(ByteBuffer.wrap(it)))
                } catch (e: Exception) {
                    null
                }
            }
            return EventModelBatch(dataList)
        }

        private fun decode(table: EventTable): EventData {
            // Keeps the stored property order; a repeated key keeps its last value.
            val properties = LinkedHashMap<String, Any?>()
            for (i in 0 until table.propertiesCount) {
                val property = table.properties(i)
                // value types: 0 string, 1 list of strings, 2 no value
                properties[property.key] = when (property.valueType().toInt()) {
                    0 -> property.stringValue
                    1 -> (0 until property.listSize).map { property.listItem(it) }
                    else -> null
                }
            }
            return EventData(
                table.eventName, table.eventId, table.screenName, table.category, table.pageName,
                table.sessionId, table.userId, table.deviceId, table.label, table.createdAt,
                table.source, table.uuid, properties
            )
        }
    }
}
