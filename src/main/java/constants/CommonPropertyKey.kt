package constants

/**
 * Property keys of auto-collected events and of the GDPR filter; the ones shared with
 * EventProperties are the same strings, so the filter removes what the common properties add.
 */
enum class CommonPropertyKey(val value: String) {
    NEW_VERSION_NAME("newVersionName"),
    OLD_VERSION_NAME("oldVersionName"),
    /**
     * These take their strings from EventProperties, so changing a key there changes it here too.
     * CITY and COUNTRY are written out here.
     */
    ADVERTISEMENT_ID(EventProperties.ADVERTISEMENT_ID.key),
    ANDROID_ID(EventProperties.ANDROID_ID.key),
    CITY("city"),
    COUNTRY("country"),
    DEVICE_LOCALE(EventProperties.DEVICE_LOCALE.key),
    DEVICE_TIMEZONE(EventProperties.DEVICE_TIMEZONE.key),
    LATITUDE(EventProperties.LATITUDE.key),
    LONGITUDE(EventProperties.LONGITUDE.key),
    REGION("region"),
    SOURCE("source")
}
