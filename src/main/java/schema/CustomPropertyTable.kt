/*
 * Reads and writes one profile property as a six-slot FlatBuffers table. The getters read slots 0
 * to 5 through FlatTable. The companion writes them between start and end. The key, string value
 * and list vector from createListValues must be created before start, because FlatBuffers requires
 * nested objects to be finished before a table opens.
 */
package schema

import com.google.flatbuffers.FlatBufferBuilder

/**
 * One stored profile property: key, value type (0 string, 1 boolean, 2 int, 3 list of strings,
 * 4 no value) and the value.
 */
class CustomPropertyTable : FlatTable() {
    /**
     * A missing key reads as an empty string.
     */
    val key: String get() = string(0) ?: ""
    fun valueType(): Byte = byte(1)
    val stringValue: String? get() = string(2)
    val intValue: Int get() = int(3)
    val boolValue: Boolean get() = bool(4) ?: false
    val listSize: Int get() = vectorLength(5)
    fun listItem(index: Int): String = stringAt(5, index)

    companion object {
        @JvmStatic fun start(builder: FlatBufferBuilder) = builder.startTable(6)
        @JvmStatic fun addKey(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(0, offset, 0)
        @JvmStatic fun addValueType(builder: FlatBufferBuilder, type: Byte) = builder.addByte(1, type, 0)
        @JvmStatic fun addStringValue(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(2, offset, 0)
        @JvmStatic fun addIntValue(builder: FlatBufferBuilder, value: Int) = builder.addInt(3, value, 0)
        // A false value equals the default and is left out of the buffer; boolValue still reads it
        // back as false through its fallback.
        @JvmStatic fun addBoolValue(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(4, value, false)
        @JvmStatic fun createListValues(builder: FlatBufferBuilder, offsets: IntArray) = offsetVector(builder, offsets)
        @JvmStatic fun addListValues(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(5, offset, 0)
        @JvmStatic fun end(builder: FlatBufferBuilder): Int = builder.endTable()
    }
}
