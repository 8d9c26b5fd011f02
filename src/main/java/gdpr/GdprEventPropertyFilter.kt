/*
 * Strips location, device-identifier, locale, timezone and source properties from event property
 * maps.
 */
package gdpr

import constants.CommonPropertyKey

class GdprEventPropertyFilter {

    /**
     * Holds the enum values of the restricted keys. A property is dropped if its key matches any
     * of them, ignoring case.
     */
    private val restrictedKeys: Array<String> = arrayOf(
                CommonPropertyKey.ADVERTISEMENT_ID.value,
                CommonPropertyKey.ANDROID_ID.value,
                CommonPropertyKey.CITY.value,
                CommonPropertyKey.COUNTRY.value,
                CommonPropertyKey.DEVICE_LOCALE.value,
                CommonPropertyKey.DEVICE_TIMEZONE.value,
                CommonPropertyKey.LATITUDE.value,
                CommonPropertyKey.LONGITUDE.value,
                CommonPropertyKey.REGION.value,
                CommonPropertyKey.SOURCE.value
    )

    // Keeps only the properties whose key matches no restricted key, ignoring case
    fun filterProperties(properties:MutableMap<String, Any?>):MutableMap<String, Any?>{
        // A new map is returned and the input is not changed. Kept entries retain null values and
        // their original insertion order.
        val propertyMap = mutableMapOf<String, Any?>()

        properties.entries.forEach { property->
            if(restrictedKeys.none { it.equals(property.key, true) }){
                propertyMap.put(property.key, property.value)
            }
        }

        return propertyMap
    }

}
