/*
 * Converts a SeldeLixUserProfile into a FlatBuffers byte array and reads such bytes back into a
 * profile builder. encode creates every optional string and the custom property vector before
 * opening the UserProfileTable. It then adds only the fields that are present, with Int.MIN_VALUE
 * from encodeOptionalString marking an absent string and Kotlin null checks guarding numbers and
 * booleans. Each custom property becomes a CustomPropertyTable tagged with a value type code (0
 * string, 1 boolean, 2 int, 3 list of strings, 4 no value), and decodeProperties reads the same
 * codes to choose the builder method. decode treats an age or pin code of zero or less as absent.
 */
package seldelix.data

import java.nio.ByteBuffer
import com.google.flatbuffers.FlatBufferBuilder
import app.date.DateFormatter
import constants.Gender
import constants.ProfileProperties
import com.seldelix.entity.tracker.SeldeLixUserProfile
import schema.CustomPropertyTable
import schema.UserProfileTable
import gateway.ProfileSerializer

class UserProfileCodec : ProfileSerializer {

    override fun encode(seldeLixUserProfile: SeldeLixUserProfile): ByteArray {
        val builder = FlatBufferBuilder(0)

        // A null value yields Int.MIN_VALUE and no string; an empty string is still written and
        // its field added.
        val userIdOffset = encodeOptionalString(builder, seldeLixUserProfile.userId)
        val emailOffset = encodeOptionalString(builder, seldeLixUserProfile.emailId)
        val phoneOffset = encodeOptionalString(builder, seldeLixUserProfile.mobileNumber)
        val firstNameOffset = encodeOptionalString(builder, seldeLixUserProfile.firstName)
        val lastNameOffset = encodeOptionalString(builder, seldeLixUserProfile.lastName)
        val genderOffset = encodeOptionalString(builder, seldeLixUserProfile.gender)
        val addressOffset = encodeOptionalString(builder, seldeLixUserProfile.address)
        val streetOffset = encodeOptionalString(builder, seldeLixUserProfile.street)
        val countryOffset = encodeOptionalString(builder, seldeLixUserProfile.country)
        val cityOffset = encodeOptionalString(builder, seldeLixUserProfile.city)
        val timezoneOffset = encodeOptionalString(builder, seldeLixUserProfile.timezone)
        val languageOffset = encodeOptionalString(builder, seldeLixUserProfile.language)
        val localeOffset = encodeOptionalString(builder, seldeLixUserProfile.locale)
        val deviceModelOffset = encodeOptionalString(builder, seldeLixUserProfile.deviceModel)
        val osVersionOffset = encodeOptionalString(builder, seldeLixUserProfile.osVersion)
        val appVersionOffset = encodeOptionalString(builder, seldeLixUserProfile.appVersion)
        val sdkVersionOffset = encodeOptionalString(builder, seldeLixUserProfile.sdkVersion)

        var propertiesOffset = Int.MIN_VALUE
        // A null or empty map yields no vector. The copy is edited, not the caller's map: each key
        // equal to a ProfileProperties entry's value is removed. The emptiness check runs before
        // removal, so a map holding only such keys still produces an empty vector that is added to
        // the table.
        seldeLixUserProfile.customPropertiesMap?.takeIf { it.isNotEmpty() }?.let { HashMap<String, Any?>(it) }
            ?.apply {
                ProfileProperties.entries.forEach { property -> if (containsKey(property.value)) remove(property.value) }
            }
            ?.also {
                val keyValueOffsets = encodeCustomProperties(builder, it)
                propertiesOffset = UserProfileTable.createCustomPropertiesVector(builder, keyValueOffsets)
            }

        // From here to endUserProfile nothing else may be created on the builder, which is why
        // every string and the vector were built above.
        UserProfileTable.startUserProfile(builder)

        if (userIdOffset != Int.MIN_VALUE) {
            UserProfileTable.addUserId(builder, userIdOffset)
        }

        if (emailOffset != Int.MIN_VALUE) {
            UserProfileTable.addEmail(builder, emailOffset)
        }
        if (phoneOffset != Int.MIN_VALUE) {
            UserProfileTable.addPhone(builder, phoneOffset)
        }
        if (firstNameOffset != Int.MIN_VALUE) {
            UserProfileTable.addFirstName(builder, firstNameOffset)
        }

        // Numeric fields are added only when non-null; a null age or pin code leaves the field out
        // of the table.
        seldeLixUserProfile.age?.let { UserProfileTable.addAge(builder, it) }
        seldeLixUserProfile.pinCode?.let { UserProfileTable.addPinCode(builder, it) }

        if (lastNameOffset != Int.MIN_VALUE) {
            UserProfileTable.addLastName(builder, lastNameOffset)
        }
        if (genderOffset != Int.MIN_VALUE) {
            UserProfileTable.addGender(builder, genderOffset)
        }
        if (addressOffset != Int.MIN_VALUE) {
            UserProfileTable.addAddress(builder, addressOffset)
        }
        if (streetOffset != Int.MIN_VALUE) {
            UserProfileTable.addStreet(builder, streetOffset)
        }
        if (countryOffset != Int.MIN_VALUE) {
            UserProfileTable.addCountry(builder, countryOffset)
        }
        if (cityOffset != Int.MIN_VALUE) {
            UserProfileTable.addCity(builder, cityOffset)
        }
        if (timezoneOffset != Int.MIN_VALUE) {
            UserProfileTable.addTimezone(builder, timezoneOffset)
        }
        if (languageOffset != Int.MIN_VALUE) {
            UserProfileTable.addLanguage(builder, languageOffset)
        }
        if (localeOffset != Int.MIN_VALUE) {
            UserProfileTable.addLocale(builder, localeOffset)
        }
        if (deviceModelOffset != Int.MIN_VALUE) {
            UserProfileTable.addDeviceModel(builder, deviceModelOffset)
        }
        if (osVersionOffset != Int.MIN_VALUE) {
            UserProfileTable.addOsVersion(builder, osVersionOffset)
        }
        if (appVersionOffset != Int.MIN_VALUE) {
            UserProfileTable.addAppVersion(builder, appVersionOffset)
        }
        if (sdkVersionOffset != Int.MIN_VALUE) {
            UserProfileTable.addSdkVersion(builder, sdkVersionOffset)
        }

        // The three opt-out flags follow the same rule: null omits the field, while false is
        // written.
        seldeLixUserProfile.disableSms?.let { UserProfileTable.addSmsDisabled(builder, it) }
        seldeLixUserProfile.disableEmail?.let { UserProfileTable.addEmailDisabled(builder, it) }
        seldeLixUserProfile.disablePush?.let { UserProfileTable.addPushDisabled(builder, it) }

        if (propertiesOffset != Int.MIN_VALUE) {
            UserProfileTable.addCustomProperties(builder, propertiesOffset)
        }

        builder.finish(UserProfileTable.endUserProfile(builder))

        return builder.sizedByteArray()
    }

    override fun decode(byteArray: ByteArray): SeldeLixUserProfile.SeldeLixUserProfileBuilder {
        // ByteBuffer.wrap shares byteArray instead of copying it, so the table reads straight from
        // the caller's array.
        val buffer = ByteBuffer.wrap(byteArray)

        val profileTable: UserProfileTable = UserProfileTable.fromBuffer(buffer)

        // Strings are passed through as read. Gender is mapped by parseGender, and birthday is
        // passed to DateFormatter.format with the yyyy-MM-dd pattern.
        val profileBuilder = SeldeLixUserProfile.builder()
            .userId(profileTable.userId)
            .emailId(profileTable.email)
            .gender(parseGender(profileTable.gender))
            .firstName(profileTable.firstName)
            .lastName(profileTable.lastName)
            .mobileNumber(profileTable.phone)
            .street(profileTable.street)
            .birthday(DateFormatter.format(profileTable.birthday, DISPLAY_BIRTHDAY_FORMAT))
            .country(profileTable.country)
            .city(profileTable.city)
            .timezone(profileTable.timezone)
            .language(profileTable.language)
            .locale(profileTable.locale)
            .deviceModel(profileTable.deviceModel)
            .osVersion(profileTable.osVersion)
            .appVersion(profileTable.appVersion)
            .sdkVersion(profileTable.sdkVersion)
            .disableSms(profileTable.smsDisabled)
            .disableEmail(profileTable.emailDisabled)
            .disablePush(profileTable.pushDisabled)

        // Zero or negative values are skipped, so a stored age of 0 and a missing age both leave
        // age() uncalled; pin code is handled the same way.
        val age: Int = profileTable.age
        if (age > 0) {
            profileBuilder.age(age)
        }

        val pinCode: Int = profileTable.pinCode
        if (pinCode > 0) {
            profileBuilder.pinCode(pinCode)
        }

        val propertiesCount = profileTable.propertiesCount
        if (propertiesCount > 0) {
            decodeProperties(profileTable, profileBuilder)
        }

        return profileBuilder
    }

    /**
     * Only exact matches of the MALE and FEMALE value strings map to an enum; null or any other
     * text, including a different letter case, gives null.
     */
    private fun parseGender(gender: String?): Gender? {
        return when (gender) {
            Gender.MALE.value -> Gender.MALE
            Gender.FEMALE.value -> Gender.FEMALE
            else -> null
        }
    }


    private fun decodeProperties(profileTable: UserProfileTable, profileBuilder: SeldeLixUserProfile.SeldeLixUserProfileBuilder) {
        val propertyCount = profileTable.propertiesCount
        for (i in 0 until propertyCount) {
            val customPropertyTable = profileTable.properties(i)
            // value types: 0 string, 1 boolean, 2 int, 3 list of strings, 4 no value
            when (customPropertyTable.valueType().toInt()) {
                0 -> profileBuilder.addCustomProperty(customPropertyTable.key, customPropertyTable.stringValue)
                1 -> profileBuilder.addCustomBooleanProperty(customPropertyTable.key, customPropertyTable.boolValue)
                2 -> profileBuilder.addCustomIntProperty(customPropertyTable.key, customPropertyTable.intValue)
                3 -> profileBuilder.addCustomListProperty(customPropertyTable.key, readStringList(customPropertyTable))
                // Type 4 is still added, with a null value, so the key survives decoding.
                4 -> profileBuilder.addCustomProperty(customPropertyTable.key, null)
            }
        }
    }

    /**
     * Items are read in index order, so the list keeps the element order written by
     * encodeStringArray.
     */
    private fun readStringList(table: CustomPropertyTable): List<String> {
        val values = mutableListOf<String>()
        val size = table.listSize
        for (i in 0 until size) {
            val value: String = table.listItem(i)
            values.add(value)
        }
        return values
    }

    private fun encodeOptionalString(builder: FlatBufferBuilder, value: String?): Int {
        return if (value != null) builder.createString(value) else Int.MIN_VALUE
    }

    /**
     * Each key string is created before encodeProperty opens its table; entry order follows
     * HashMap iteration order.
     */
    private fun encodeCustomProperties(builder: FlatBufferBuilder, properties: HashMap<String, Any?>): IntArray {
        val values = IntArray(properties.size)
        var index = 0
        for ((key, value) in properties) {
            val keyVal = builder.createString(key)
            values[index++] = encodeProperty(value, builder, keyVal)
        }
        return values
    }

    /**
     * Ints and Booleans keep their own types here, unlike in the event encoder: 7 becomes type 2
     * holding 7, and true becomes type 1. Null and other types, such as a Long 7L or a Double,
     * become type 4 with only the key.
     */
    private fun encodeProperty(value: Any?, builder: FlatBufferBuilder, keyOffset: Int): Int {
        return when (value) {
            is String -> encodeStringProperty(builder, value, keyOffset)
            is Int -> encodeIntProperty(builder, keyOffset, value)
            is Boolean -> encodeBooleanProperty(builder, keyOffset, value)
            is List<*> -> encodeListValueForList(builder, keyOffset, value)
            else -> encodeEmptyProperty(builder, keyOffset)
        }
    }


    private fun encodeStringProperty(
        builder: FlatBufferBuilder,
        value: String,
        keyOffset: Int
    ): Int {
        // The value string must be created before start, while no table is open.
        val valueStringIndex = builder.createString(value)
        CustomPropertyTable.start(builder)
        CustomPropertyTable.addKey(builder, keyOffset)
        // value type 0: string
        CustomPropertyTable.addValueType(builder, 0)
        CustomPropertyTable.addStringValue(builder, valueStringIndex)
        return CustomPropertyTable.end(builder)
    }

    private fun encodeIntProperty(builder: FlatBufferBuilder, keyOffset: Int, value: Int): Int {
        CustomPropertyTable.start(builder)
        CustomPropertyTable.addKey(builder, keyOffset)
        // value type 2: int
        CustomPropertyTable.addValueType(builder, 2)
        CustomPropertyTable.addIntValue(builder, value)
        return CustomPropertyTable.end(builder)
    }

    private fun encodeBooleanProperty(builder: FlatBufferBuilder, keyOffset: Int, value: Boolean): Int {
        CustomPropertyTable.start(builder)
        CustomPropertyTable.addKey(builder, keyOffset)
        // value type 1: boolean
        CustomPropertyTable.addValueType(builder, 1)
        CustomPropertyTable.addBoolValue(builder, value)
        return CustomPropertyTable.end(builder)
    }

    /**
     * A list is kept only when every element is a String; [x, null] has one String among two
     * elements and becomes type 4.
     */
    private fun encodeListValueForList(builder: FlatBufferBuilder, keyOffset: Int, value: List<*>): Int {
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
        // Element strings and their vector are built before start, for the same reason as the
        // value string in encodeStringProperty.
        val stringIndexes = encodeStringArray(builder, values)
        val vec = CustomPropertyTable.createListValues(builder, stringIndexes)
        CustomPropertyTable.start(builder)
        CustomPropertyTable.addKey(builder, keyOffset)
        // value type 3: list of strings
        CustomPropertyTable.addValueType(builder, 3)
        if (vec != Int.MIN_VALUE) {
            CustomPropertyTable.addListValues(builder, vec)
        }
        return CustomPropertyTable.end(builder)
    }

    /**
     * Writes only the key and type 4, with no value field. It is used for nulls, unsupported types
     * and mixed lists.
     */
    private fun encodeEmptyProperty(builder: FlatBufferBuilder, keyOffset: Int): Int {
        CustomPropertyTable.start(builder)
        CustomPropertyTable.addKey(builder, keyOffset)
        // value type 4: no value
        CustomPropertyTable.addValueType(builder, 4)
        return CustomPropertyTable.end(builder)
    }


    private fun encodeStringArray(
        builder: FlatBufferBuilder,
        values: List<String>
    ): IntArray {
        val stringIndexes = IntArray(values.size)
        for (i in values.indices) {
            stringIndexes[i] = builder.createString(values[i])
        }
        return stringIndexes
    }

    private companion object {
        /**
         * Pattern handed to DateFormatter.format when decode fills in the birthday.
         */
        private const val DISPLAY_BIRTHDAY_FORMAT = "yyyy-MM-dd"
    }
}
