/*
 * Each key is the property name that events carry; CommonPropertyKey reuses six of these keys by
 * reference, so renaming one here changes both enums.
 */
package constants

/**
 * Keys of the common properties every event carries.
 */
enum class EventProperties(val key: String) {
    ADVERTISEMENT_ID("advertisementId"),
    ANDROID_ID("androidId"),
    APP_VERSION("appVersion"),
    APP_VERSION_CODE("appVersionCode"),
    DEVICE_LOCALE("deviceLocale"),
    DEVICE_MAUFACTURER("deviceManufacturer"),
    DEVICE_MODEL("deviceModel"),
    DEVICE_TIMEZONE("deviceTimezone"),
    EU_USER("euUser"),
    LATITUDE("latitude"),
    LONGITUDE("longitude"),
    NETWORK("network"),
    OS_API_LEVEL("osApiLevel"),
    OS_VERSION("osVersion")
}
