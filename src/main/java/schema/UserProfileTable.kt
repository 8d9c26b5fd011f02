/*
 * Encodes and decodes a stored user profile as a 24-slot FlatBuffers table. Slots 0–16 hold
 * seventeen optional strings, 17–18 age and pin code, 19–21 three disabled flags, 22 the custom
 * property vector and 23 birthday. Writers create strings and the property vector first, then call
 * startUserProfile, the add methods and endUserProfile. Readers call fromBuffer, and each getter
 * reads its field from the buffer when called.
 */
package schema

import com.google.flatbuffers.FlatBufferBuilder
import java.nio.ByteBuffer
import java.util.Date

/**
 * A stored user profile. The disabled flags are always written, so a stored false reads back as
 * false and a missing flag as null.
 */
class UserProfileTable : FlatTable() {
    /**
     * Strings read null when absent, unlike the event tables, which fall back to an empty string.
     */
    val userId: String? get() = string(0)
    val email: String? get() = string(1)
    val phone: String? get() = string(2)
    val firstName: String? get() = string(3)
    val lastName: String? get() = string(4)
    val gender: String? get() = string(5)
    val address: String? get() = string(6)
    val street: String? get() = string(7)
    val country: String? get() = string(8)
    val city: String? get() = string(9)
    val timezone: String? get() = string(10)
    val language: String? get() = string(11)
    val locale: String? get() = string(12)
    val deviceModel: String? get() = string(13)
    val osVersion: String? get() = string(14)
    val appVersion: String? get() = string(15)
    val sdkVersion: String? get() = string(16)
    /**
     * Age and pin code read 0 when absent. A 0 passed to addAge or addPinCode is not written, so 0
     * stands for both unset and zero.
     */
    val age: Int get() = int(17)
    val pinCode: Int get() = int(18)
    /**
     * Null means the flag slot is absent; any nonzero stored byte reads as true.
     */
    val smsDisabled: Boolean? get() = bool(19)
    val emailDisabled: Boolean? get() = bool(20)
    val pushDisabled: Boolean? get() = bool(21)
    val propertiesCount: Int get() = vectorLength(22)
    /**
     * Returns a fresh CustomPropertyTable over the shared buffer; index must be below
     * propertiesCount.
     */
    fun properties(index: Int): CustomPropertyTable = tableAt(22, index, CustomPropertyTable())
    /**
     * has(23) tells an absent birthday apart from a stored 0, which would give the epoch start.
     * Date(long) reads the value as epoch milliseconds.
     */
    val birthday: Date? get() = if (has(23)) Date(long(23)) else null

    companion object {
        @JvmStatic fun fromBuffer(buffer: ByteBuffer): UserProfileTable = root(buffer, UserProfileTable())
        /**
         * Opens the table with vtable room for 24 slots, up to slot 23, which the birthday getter
         * checks with has().
         */
        @JvmStatic fun startUserProfile(builder: FlatBufferBuilder) = builder.startTable(24)
        @JvmStatic fun addUserId(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(0, offset, 0)
        @JvmStatic fun addEmail(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(1, offset, 0)
        @JvmStatic fun addPhone(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(2, offset, 0)
        @JvmStatic fun addFirstName(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(3, offset, 0)
        @JvmStatic fun addLastName(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(4, offset, 0)
        @JvmStatic fun addGender(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(5, offset, 0)
        @JvmStatic fun addAddress(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(6, offset, 0)
        @JvmStatic fun addStreet(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(7, offset, 0)
        @JvmStatic fun addCountry(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(8, offset, 0)
        @JvmStatic fun addCity(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(9, offset, 0)
        @JvmStatic fun addTimezone(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(10, offset, 0)
        @JvmStatic fun addLanguage(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(11, offset, 0)
        @JvmStatic fun addLocale(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(12, offset, 0)
        @JvmStatic fun addDeviceModel(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(13, offset, 0)
        @JvmStatic fun addOsVersion(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(14, offset, 0)
        @JvmStatic fun addAppVersion(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(15, offset, 0)
        @JvmStatic fun addSdkVersion(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(16, offset, 0)
        @JvmStatic fun addAge(builder: FlatBufferBuilder, age: Int) = builder.addInt(17, age, 0)
        @JvmStatic fun addPinCode(builder: FlatBufferBuilder, pinCode: Int) = builder.addInt(18, pinCode, 0)
        /**
         * Passing !value as the default means the value never equals it, so addBoolean always
         * writes the flag; e.g. false is written against a default of true.
         */
        @JvmStatic fun addSmsDisabled(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(19, value, !value)
        @JvmStatic fun addEmailDisabled(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(20, value, !value)
        @JvmStatic fun addPushDisabled(builder: FlatBufferBuilder, value: Boolean) = builder.addBoolean(21, value, !value)
        /**
         * The offsets must come from finished CustomPropertyTable entries, built before
         * startUserProfile opens this table.
         */
        @JvmStatic fun createCustomPropertiesVector(builder: FlatBufferBuilder, offsets: IntArray) = offsetVector(builder, offsets)
        @JvmStatic fun addCustomProperties(builder: FlatBufferBuilder, offset: Int) = builder.addOffset(22, offset, 0)
        @JvmStatic fun endUserProfile(builder: FlatBufferBuilder): Int = builder.endTable()
    }
}
