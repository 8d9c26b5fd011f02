/*
 * Removes personal profile fields such as name, email, phone and address from property maps.
 */
package gdpr

import constants.ProfileProperties

class GdprProfilePropertyFilter {

    private val restrictedKeys: Array<String> = arrayOf(
              ProfileProperties.FIRST_NAME.value,
              ProfileProperties.LAST_NAME.value,
              ProfileProperties.EMAIL_ID.value,
              ProfileProperties.MOBILE_NUMBER.value,
              ProfileProperties.ADDRESS.value
    )

    // Keeps only the properties whose key matches no restricted key, ignoring case
    fun filterProperties(properties:MutableMap<String, Any?>):MutableMap<String, Any?>{
        // The result is a fresh insertion-ordered map, and null values under allowed keys are
        // kept.
        val propertyMap = mutableMapOf<String, Any?>()

        properties.entries.forEach { property->
            if(restrictedKeys.none { it.equals(property.key, true) }){
                propertyMap.put(property.key, property.value)
            }
        }

        return propertyMap
    }

}
