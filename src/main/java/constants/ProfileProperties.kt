package constants

import java.util.Locale

/**
 * The predefined user profile properties; key names them in a profile's property map. value is
 * the same name in capitals: the GDPR filter matches it ignoring case, while the stored profile
 * keeps the entries under their keys, so a stored property is compared and not sent again.
 */
enum class ProfileProperties(val key: String) {
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    GENDER("gender"),
    DATE_OF_BIRTH("dateOfBirth"),
    AGE("age"),
    ADDRESS("address"),
    PIN_CODE("pinCode"),
    GCM_ID("gcmId"),
    FCM_ID("fcmId"),
    UA_CHANNEL_ID("uaChannelId"),
    DISABLE_PUSH("disablePush"),
    DISABLE_EMAIL("disableEmail"),
    DISABLE_SMS("disableSms"),
    EMAIL_ID("emailId"),
    MOBILE_NUMBER("mobileNumber"),
    ACQUISITION_SOURCE("acquisitionSource"),
    APP_STORE("appStore"),
    CARRIER("carrier"),
    UTM_SOURCE("utmSource"),
    UTM_MEDIUM("utmMedium"),
    UTM_CAMPAIGN("utmCampaign"),
    UTM_CONTENT("utmContent");

    val value: String
        get() = key.uppercase(Locale.ROOT)
}
