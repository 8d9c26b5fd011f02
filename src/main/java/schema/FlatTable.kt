/*
 * Gives the schema tables typed reads by slot number over a FlatBuffers buffer. It also has
 * helpers to open a root table and to build offset vectors. Subclasses map named getters to slot
 * numbers. They get instances through root or tableAt, each of which points a table at a position
 * in the shared buffer.
 */
package schema

import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Field access by slot number for the hand-written FlatBuffers tables of this package; slot n
 * sits at vtable offset 4 + 2n, as flatc lays it out.
 */
abstract class FlatTable : Table() {

    internal fun init(position: Int, buffer: ByteBuffer) = apply { __reset(position, buffer) }

    /**
     * Returns the field's offset within the table, or 0 when the vtable omits the slot; e.g. slot
     * 3 reads vtable entry 10.
     */
    private fun field(slot: Int) = __offset(4 + 2 * slot)

    protected fun string(slot: Int): String? = field(slot).let { if (it != 0) __string(it + bb_pos) else null }

    protected fun int(slot: Int): Int = field(slot).let { if (it != 0) bb.getInt(it + bb_pos) else 0 }

    protected fun long(slot: Int): Long = field(slot).let { if (it != 0) bb.getLong(it + bb_pos) else 0L }

    protected fun byte(slot: Int): Byte = field(slot).let { if (it != 0) bb.get(it + bb_pos) else 0 }

    /**
     * Returns null rather than false when the slot is absent, so each caller picks its own
     * default.
     */
    protected fun bool(slot: Int): Boolean? = field(slot).let { if (it != 0) bb.get(it + bb_pos).toInt() != 0 else null }

    protected fun has(slot: Int) = field(slot) != 0

    protected fun vectorLength(slot: Int): Int = field(slot).let { if (it != 0) __vector_len(it) else 0 }

    /**
     * A vector of tables holds 4-byte relative offsets, so element i sits at the vector start plus
     * 4i, and __indirect follows it to the table. index must be below vectorLength(slot).
     */
    protected fun <T : FlatTable> tableAt(slot: Int, index: Int, table: T): T =
        table.init(__indirect(__vector(field(slot)) + index * 4), bb) as T

    /**
     * Same 4-byte stepping as tableAt, but each element leads to a string; index must be below
     * vectorLength(slot).
     */
    protected fun stringAt(slot: Int, index: Int): String = __string(__vector(field(slot)) + index * 4)

    companion object {
        internal fun <T : FlatTable> root(buffer: ByteBuffer, table: T): T {
            // Changes the caller's buffer to little-endian, as FlatBuffers data is stored. The int
            // at the position is the root table's offset from that position.
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            @Suppress("UNCHECKED_CAST")
            return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer) as T
        }

        internal fun offsetVector(builder: FlatBufferBuilder, offsets: IntArray): Int {
            // Element size and alignment are both 4 bytes. Offsets go in last to first because
            // FlatBufferBuilder writes back to front, which leaves element 0 first in the finished
            // vector.
            builder.startVector(4, offsets.size, 4)
            for (i in offsets.indices.reversed()) builder.addOffset(offsets[i])
            return builder.endVector()
        }
    }
}
