/*
 * Serializes an EventModel into a FlatBuffers byte array. serialize first creates every string,
 * the optional label and the property vector, and only then starts the event table and adds
 * fields, because a FlatBuffers table must not be open while other objects are being created.
 * Int.MIN_VALUE marks an optional offset that was never created, and the matching field is then
 * left out. Each property becomes an EventPropertyTable whose value type code tells a reader which
 * field holds the value: 0 for a string, 1 for a list of strings and 2 for no value.
 */
package seldelix.data

import android.text.TextUtils
import com.google.flatbuffers.FlatBufferBuilder
import entity.EventModel
import schema.EventPropertyTable
import schema.EventTable
import gateway.EventSerializer

class SeldeLixEventEncoder : EventSerializer {

    override fun serialize(seldeLixEventDetailModel: EventModel): ByteArray {
        val builder = FlatBufferBuilder(0)

        val nameOffset = builder.createString(seldeLixEventDetailModel.eventName)
        val eventIdOffset = builder.createString(seldeLixEventDetailModel.eventId)
        val screenNameOffset = builder.createString(seldeLixEventDetailModel.screenName)
        val categoryOffset = builder.createString(seldeLixEventDetailModel.category)
        val pageNameOffset = builder.createString(seldeLixEventDetailModel.pageName)
        val sessionOffset = builder.createString(seldeLixEventDetailModel.sessionId)
        val userOffset = builder.createString(seldeLixEventDetailModel.userId)
        val deviceOffset = builder.createString(seldeLixEventDetailModel.deviceId)
        // A null or empty label keeps the Int.MIN_VALUE marker, so no label field is written.
        var labelOffset = Int.MIN_VALUE
        if (!TextUtils.isEmpty(seldeLixEventDetailModel.label)) {
            labelOffset = builder.createString(seldeLixEventDetailModel.label)
        }

        // Properties
        var propertiesMapKeyValueOffset = Int.MIN_VALUE
        // Null or empty properties produce no vector. Entries are copied into a HashMap, whose
        // iteration order sets the order of entries in the vector.
        seldeLixEventDetailModel.properties
            ?.takeIf { it.isNotEmpty() }
            ?.let { HashMap<String, Any?>(it) }
            ?.also { map ->
                val keyValueOffsets =
                    encodeMapProperties(builder, map)
                propertiesMapKeyValueOffset =
                    EventTable.createPropertiesVector(builder, keyValueOffsets)
            }

        EventTable.start(builder)
        EventTable.addEventName(builder, nameOffset)
        EventTable.addCreatedAt(builder, seldeLixEventDetailModel.createdAt)
        EventTable.addEventId(builder, eventIdOffset)
        EventTable.addScreenName(builder, screenNameOffset)
        EventTable.addCategory(builder, categoryOffset)
        EventTable.addPageName(builder, pageNameOffset)
        EventTable.addSource(builder, seldeLixEventDetailModel.source)
        if (propertiesMapKeyValueOffset != Int.MIN_VALUE) {
            EventTable.addProperties(builder, propertiesMapKeyValueOffset)
        }
        if (labelOffset != Int.MIN_VALUE) {
            EventTable.addLabel(builder, labelOffset)
        }
        EventTable.addSessionId(builder, sessionOffset)
        EventTable.addUserId(builder, userOffset)
        EventTable.addDeviceId(builder, deviceOffset)
        EventTable.addUuid(builder, seldeLixEventDetailModel.uuid)

        builder.finish(EventTable.endEvent(builder))

        // sizedByteArray returns only the finished bytes, not the builder's whole backing buffer.
        return builder.sizedByteArray()
    }

    private fun encodeMapProperties(
        builder: FlatBufferBuilder,
        properties: HashMap<String, Any?>
    ): IntArray {
        val offsets = IntArray(properties.size)
        var idx = 0
        for (entry in properties.entries) {
            val key = entry.key
            // The key string is created as an argument, before encodeValue opens a property table.
            offsets[idx++] = encodeValue(
                entry.value,
                builder,
                builder.createString(key)
            )
        }
        return offsets
    }

    private fun encodeValue(value: Any?, builder: FlatBufferBuilder, keyOffset: Int): Int {
        // Ints and Booleans are stored as text with type 0, so 42 becomes "42" and true becomes
        // "true". Null and any other type, such as a Long, become a type 2 entry carrying only its
        // key.
        return when (value) {
            is String -> encodeStringProperty(builder, value, keyOffset)
            is List<*> -> encodeListValue(builder, keyOffset, value)
            is Int -> encodeStringProperty(builder, value.toString(), keyOffset)
            is Boolean -> encodeStringProperty(builder, value.toString(), keyOffset)
            else -> encodeEmptyProperty(builder, keyOffset)
        }
    }

    private fun encodeListValue(
        builder: FlatBufferBuilder,
        keyOffset: Int,
        value: List<*>
    ): Int {
        // A list is written only when every element is a String. [a, b] is kept, while [a, 1] or
        // [a, null] has fewer String elements than entries and becomes a type 2 entry.
        val stringValues = value.filterIsInstance<String>()
        return if (stringValues.size == value.size) {
            @Suppress("UNCHECKED_CAST")
            encodeStringListProperty(builder, keyOffset, value as List<String>)
        } else {
            encodeEmptyProperty(builder, keyOffset)
        }
    }

    private fun encodeStringListProperty(
        builder: FlatBufferBuilder,
        keyOffset: Int,
        values: List<String>
    ): Int {
        // All element strings and the vector are built before startProperty, for the same reason
        // as in serialize.
        val stringIndexes = encodeStringIndexes(builder, values)
        val vec = EventPropertyTable.createListValues(builder, stringIndexes)

        EventPropertyTable.startProperty(builder)
        EventPropertyTable.addKey(builder, keyOffset)
        // value type 1: list of strings
        EventPropertyTable.addValueType(builder, 1)
        if (vec != Int.MIN_VALUE) {
            EventPropertyTable.addListValues(builder, vec)
        }
        return EventPropertyTable.endProperty(builder)
    }

    private fun encodeStringIndexes(
        builder: FlatBufferBuilder,
        values: List<String>
    ): IntArray {
        val stringIndexes = IntArray(values.size)
        for (i in values.indices) {
            stringIndexes[i] = builder.createString(values[i])
        }
        return stringIndexes
    }

    private fun encodeEmptyProperty(builder: FlatBufferBuilder, keyOffset: Int): Int {
        EventPropertyTable.startProperty(builder)
        EventPropertyTable.addKey(builder, keyOffset)
        // value type 2: no value
        EventPropertyTable.addValueType(builder, 2)
        return EventPropertyTable.endProperty(builder)
    }

    private fun encodeStringProperty(builder: FlatBufferBuilder, value: String, keyOffset: Int): Int {
        // The value string is created before startProperty; creating it afterwards would put an
        // object inside the open table.
        val valueStringIndex = builder.createString(value)
        EventPropertyTable.startProperty(builder)
        EventPropertyTable.addKey(builder, keyOffset)
        // value type 0: string
        EventPropertyTable.addValueType(builder, 0)
        EventPropertyTable.addStringValue(builder, valueStringIndex)
        return EventPropertyTable.endProperty(builder)
    }
}
