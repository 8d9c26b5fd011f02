/*
 * Reads and writes one event property as a four-slot FlatBuffers table, with no int or boolean
 * slots. Writers create the key, the string value and the list vector first. They then call
 * startProperty, the add methods and endProperty, whose returned offset goes into the event's
 * properties vector.
 */
package schema

import com.google.flatbuffers.FlatBufferBuilder

/**
 * One event property: key, value type (0 string, 1 list of strings, 2 no value) and the value.
 */
class EventPropertyTable : FlatTable() {
    /**
     * A missing key reads as an empty string rather than null.
     */
    val key: String get() = string(0) ?: ""
    fun valueType(): Byte = byte(1)
    val stringValue: String? get() = string(2)
    val listSize: Int get() = vectorLength(3)
    fun listItem(index: Int): String = stringAt(3, index)

    companion object {
        @JvmStatic fun startProperty(builder: FlatBufferBuilder) = builder.startTable(4)
        @JvmStatic fun addKey(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(0, offset, 0)
        @JvmStatic fun addValueType(builder: FlatBufferBuilder, type: Byte) = builder.addByte(1, type, 0)
        @JvmStatic fun addStringValue(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(2, offset, 0)
        @JvmStatic fun createListValues(builder: FlatBufferBuilder, offsets: IntArray) = offsetVector(builder, offsets)
        @JvmStatic fun addListValues(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(3, offset, 0)
        @JvmStatic fun endProperty(builder: FlatBufferBuilder): Int = builder.endTable()
    }
}
