/*
 * Encodes and decodes one queued event as a 13-slot FlatBuffers table. Slots 0–8 hold nine
 * strings, slot 9 the property vector, and slots 10–12 createdAt, source and uuid. Writers create
 * all strings and the properties vector first, then call start, the add methods and endEvent.
 * Readers get an instance from fromBuffer, and each getter reads its field from the shared buffer
 * when called.
 */
package schema

import com.google.flatbuffers.FlatBufferBuilder
import java.nio.ByteBuffer

/**
 * One queued event as the encoder writes it.
 */
class EventTable : FlatTable() {
    /**
     * Missing strings read as an empty string; only label reads null when absent.
     */
    val eventName: String get() = string(0) ?: ""
    val eventId: String get() = string(1) ?: ""
    val screenName: String get() = string(2) ?: ""
    val category: String get() = string(3) ?: ""
    val pageName: String get() = string(4) ?: ""
    val sessionId: String get() = string(5) ?: ""
    val userId: String get() = string(6) ?: ""
    val deviceId: String get() = string(7) ?: ""
    val label: String? get() = string(8)
    val propertiesCount: Int get() = vectorLength(9)
    /**
     * Each call returns a fresh EventPropertyTable over the same buffer. index must stay below
     * propertiesCount.
     */
    fun properties(index: Int): EventPropertyTable = tableAt(9, index, EventPropertyTable())
    /**
     * Absent numbers read 0, so a stored 0 and a missing value look the same.
     */
    val createdAt: Long get() = long(10)
    val source: Int get() = int(11)
    val uuid: Long get() = long(12)

    companion object {
        // Switches the given buffer to little-endian; its current position marks where the root
        // offset is read.
        @JvmStatic fun fromBuffer(buffer: ByteBuffer): EventTable = root(buffer, EventTable())
        @JvmStatic fun start(builder: FlatBufferBuilder) = builder.startTable(13)
        @JvmStatic fun addEventName(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(0, offset, 0)
        @JvmStatic fun addEventId(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(1, offset, 0)
        @JvmStatic fun addScreenName(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(2, offset, 0)
        @JvmStatic fun addCategory(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(3, offset, 0)
        @JvmStatic fun addPageName(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(4, offset, 0)
        @JvmStatic fun addSessionId(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(5, offset, 0)
        @JvmStatic fun addUserId(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(6, offset, 0)
        @JvmStatic fun addDeviceId(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(7, offset, 0)
        @JvmStatic fun addLabel(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(8, offset, 0)
        @JvmStatic fun createPropertiesVector(builder: FlatBufferBuilder, offsets: IntArray) = offsetVector(builder, offsets)
        @JvmStatic fun addProperties(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(9, offset, 0)
        // A value equal to the 0 default is not written, which readers see as 0 anyway.
        @JvmStatic fun addCreatedAt(builder: FlatBufferBuilder, createdAt: Long) = builder.addLong(10, createdAt, 0L)
        @JvmStatic fun addSource(builder: FlatBufferBuilder, source: Int) = builder.addInt(11, source, 0)
        @JvmStatic fun addUuid(builder: FlatBufferBuilder, uuid: Long) = builder.addLong(12, uuid, 0L)
        @JvmStatic fun endEvent(builder: FlatBufferBuilder): Int = builder.endTable()
    }
}
