/*
 * Computes which profile properties differ between an updated profile and the previously saved
 * one, returning a map of key to new value. buildChangedProperties walks the updated profile's
 * customPropertiesMap. Each predefined key is compared against the matching typed field of the old
 * profile through three key dispatchers that share putIfDifferent. All other keys are then
 * compared against the old profile's customPropertiesMap by collectCustomProperties. List values
 * are compared by size and membership. Any value compared with a null old profile counts as new.
 */
package profile.sync

import com.seldelix.entity.tracker.SeldeLixUserProfile
import constants.ProfileProperties
import gateway.PreferenceGateway
import java.util.Locale

class ProfilePropertyMapper(private val preferenceGateway: PreferenceGateway) {


    /**
     * Adds the key only when the value changed. Strings are compared case-insensitively, so
     * "Alice" against "alice" is skipped, while "Bob" against "alice" stores "Bob" with its
     * original case. When the types differ, for example a String current value against an Int old
     * value, nothing is added. A null current value against a non-null old value stores null to
     * clear it.
     */
    private fun putIfDifferent(key: String, currentValue: Any?, oldValue: Any?, mapToAdd: HashMap<String, Any?>) {
        if (oldValue != null) {
            if (currentValue is String) {
                if (oldValue is String) {
                    if (currentValue.lowercase(Locale.ROOT) != oldValue.lowercase(Locale.ROOT)) {
                        mapToAdd[key] = currentValue
                    }
                }
            } else if (currentValue is Int) {
                if (oldValue is Int) {
                    if (currentValue != oldValue)
                        mapToAdd[key] = currentValue
                }
            } else if (currentValue is Boolean) {
                if (oldValue is Boolean) {
                    if (currentValue != oldValue)
                        mapToAdd[key] = currentValue
                }
            } else if (currentValue == null) {
                mapToAdd[key] = null
            }
        } else {
            // With no old value, only a non-null current value is added, so null replacing null
            // never produces a change.
            currentValue?.let {
                mapToAdd[key] = currentValue
            }
        }
    }

    /**
     * A null old value, or an old value that is not a list, always counts as a change. Two lists
     * of equal size are checked with sameElements.
     */
    private fun putIfListDifferent(key: String, currentValue: List<*>, oldValue: Any?, mapToAdd: HashMap<String, Any?>) {
        if (oldValue == null) {
            mapToAdd[key] = currentValue
        } else if (oldValue is List<*>) {
            if (oldValue.size != currentValue.size) {
                mapToAdd[key] = currentValue
            } else if (!sameElements(oldValue, currentValue)) {
                mapToAdd[key] = currentValue
            }
        } else {
            mapToAdd[key] = currentValue
        }
    }

    private fun putAttributionProperty(
        key: String,
        map: HashMap<String, Any?>,
        currentValue: Any?,
        oldProfile: SeldeLixUserProfile?
    ) {
        // A key that matches none of the branches leaves the map untouched, which lets
        // buildChangedProperties call all three dispatchers on every entry.
        when (key) {
            ProfileProperties.ACQUISITION_SOURCE.key -> {
                putIfDifferent(key, currentValue, oldProfile?.acquisitionSource, map)
            }
            ProfileProperties.APP_STORE.key -> {
                putIfDifferent(key, currentValue, oldProfile?.appStore, map)
            }
            ProfileProperties.UTM_SOURCE.key -> {
                putIfDifferent(key, currentValue, oldProfile?.utmSource, map)
            }
            ProfileProperties.UTM_MEDIUM.key -> {
                putIfDifferent(key, currentValue, oldProfile?.utmMedium, map)
            }
            ProfileProperties.UTM_CAMPAIGN.key -> {
                putIfDifferent(key, currentValue, oldProfile?.utmCampaign, map)
            }
            ProfileProperties.UTM_CONTENT.key -> {
                putIfDifferent(key, currentValue, oldProfile?.utmContent, map)
            }
        }
    }

    /**
     * Works like the attribution dispatcher, comparing each matched key against the matching typed
     * field of the old profile, which is null when there is no old profile.
     */
    private fun putNotificationProperty(
        key: String,
        map: HashMap<String, Any?>,
        currentValue: Any?,
        oldProfile: SeldeLixUserProfile?
    ) {
        when (key) {
            ProfileProperties.DISABLE_SMS.key -> {
                putIfDifferent(key, currentValue, oldProfile?.disableSms, map)
            }
            ProfileProperties.DISABLE_EMAIL.key -> {
                putIfDifferent(key, currentValue, oldProfile?.disableEmail, map)
            }
            ProfileProperties.DISABLE_PUSH.key -> {
                putIfDifferent(key, currentValue, oldProfile?.disablePush, map)
            }
            ProfileProperties.GCM_ID.key -> {
                putIfDifferent(key, currentValue, oldProfile?.gcmId, map)
            }
            ProfileProperties.FCM_ID.key -> {
                putIfDifferent(key, currentValue, oldProfile?.fcmId, map)
            }
            ProfileProperties.UA_CHANNEL_ID.key -> {
                putIfDifferent(key, currentValue, oldProfile?.uaChannelId, map)
            }
            ProfileProperties.CARRIER.key -> {
                putIfDifferent(key, currentValue, oldProfile?.carrier, map)
            }

        }
    }

    /**
     * The personal fields follow the same pattern; any key not listed here is left for the other
     * dispatchers or for the custom property pass.
     */
    private fun putPersonalProperty(
        key: String,
        map: HashMap<String, Any?>,
        currentValue: Any?,
        oldProfile: SeldeLixUserProfile?
    ) {
        when (key) {
            ProfileProperties.FIRST_NAME.key -> {
                putIfDifferent(key, currentValue, oldProfile?.firstName, map)
            }

            ProfileProperties.LAST_NAME.key -> {
                putIfDifferent(key, currentValue, oldProfile?.lastName, map)
            }

            ProfileProperties.GENDER.key -> {
                putIfDifferent(key, currentValue, oldProfile?.gender, map)
            }

            ProfileProperties.DATE_OF_BIRTH.key -> {
                putIfDifferent(ProfileProperties.DATE_OF_BIRTH.key, currentValue, oldProfile?.dateOfBirth, map)
            }

            ProfileProperties.AGE.key -> {
                putIfDifferent(key, currentValue, oldProfile?.age, map)
            }

            ProfileProperties.ADDRESS.key -> {
                putIfDifferent(key, currentValue, oldProfile?.address, map)
            }

            ProfileProperties.PIN_CODE.key -> {
                putIfDifferent(key, currentValue, oldProfile?.pinCode, map)
            }

            ProfileProperties.EMAIL_ID.key -> {
                putIfDifferent(ProfileProperties.EMAIL_ID.key, currentValue, oldProfile?.emailId, map)
            }

            ProfileProperties.MOBILE_NUMBER.key -> {
                putIfDifferent(ProfileProperties.MOBILE_NUMBER.key, currentValue, oldProfile?.mobileNumber, map)
            }

        }
    }

    /**
     * The returned map excludes every predefined key, so adding it after the predefined pass
     * cannot overwrite those results.
     */
    private fun collectCustomProperties(
        seldeLixUpdatedUserProfile: SeldeLixUserProfile,
        oldProfile: SeldeLixUserProfile?
    ): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (entry in seldeLixUpdatedUserProfile.customPropertiesMap) {
            // If the old profile has a custom map that lacks this key, the value is treated as new
            // and stored directly, even when it is null.
            if (oldProfile != null && oldProfile.customPropertiesMap != null && !oldProfile.customPropertiesMap.containsKey(
                    entry.key
                )
            ) {
                map[entry.key] = entry.value
                continue
            }
            // Without an old profile, oldValue is null. A list is then always added, and a
            // non-list value is added only when it is not null.
            val oldValue = oldProfile?.customPropertiesMap?.get(entry.key)
            if (entry.value is List<*>) {
                putIfListDifferent(entry.key, entry.value as List<*>, oldValue, map)
            } else if (entry.value != oldValue) {
                map[entry.key] = entry.value
            }
        }
        // Predefined profile keys are compared separately, so they are not sent as custom properties
        for (property in ProfileProperties.values()) {
            if (map.containsKey(property.key)) {
                map.remove(property.key)
            }
        }
        return map
    }

    fun buildChangedProperties(
        seldeLixUpdatedUserProfile: SeldeLixUserProfile,
        oldProfile: SeldeLixUserProfile?
    ): HashMap<String, Any?> {
        // Predefined keys are resolved first and the custom results are merged afterwards; the
        // custom map never contains predefined keys, so the two sets never collide.
        val map = HashMap<String, Any?>()
        for (entry in seldeLixUpdatedUserProfile.customPropertiesMap) {
            putPersonalProperty(entry.key, map, entry.value, oldProfile)
            putAttributionProperty(entry.key, map, entry.value, oldProfile)
            putNotificationProperty(entry.key, map, entry.value, oldProfile)
        }
        map.putAll(collectCustomProperties(seldeLixUpdatedUserProfile, oldProfile))
        return map
    }

    /**
     * Only membership is checked, so order and repeat counts are ignored. For example, [a, a, b]
     * against [a, b, b] counts as the same list because both have size 3 and every old item
     * appears in the current list.
     */
    private fun sameElements(oldValue: List<*>, currentValue: List<*>): Boolean {
        return if (oldValue.size == currentValue.size) {
            oldValue.all { oldValue ->
                currentValue.contains(oldValue)
            }
        } else false
    }
}
