/*
 * Builds immutable profile snapshots: the builder collects properties in one insertion-ordered map
 * and device details in another, and build copies both, so later builder calls leave a built
 * profile untouched. Predefined and custom properties share one key space, so a custom property
 * with a predefined key replaces that property and is read back through the typed getter. The
 * typed getters use safe casts, so a missing value or a value of another type reads as null.
 */
package com.seldelix.entity.tracker

import constants.Gender
import constants.ProfileProperties
import entity.BaseEvent

/**
 * A user profile update. The predefined properties and the app's own ones live in one map, keyed
 * by ProfileProperties.key for the predefined ones; the typed getters read that map. The device
 * details (street ... sdkVersion) are kept beside it.
 */
class SeldeLixUserProfile private constructor(
    isAutoCollected: Boolean,
    userId: String?,
    timestamp: Long?,
    val isBackGroundEvent: Boolean,
    val customPropertiesMap: Map<String, Any>,
    private val details: Map<String, String?>
) : BaseEvent("Profile", isAutoCollected, userId, timestamp) {

    /**
     * as? turns a value of the wrong type into null: after addCustomProperty("age", "30") the age
     * getter returns null, because "30" is a String, not an Int.
     */
    private fun string(property: ProfileProperties) = customPropertiesMap[property.key] as? String
    private fun int(property: ProfileProperties) = customPropertiesMap[property.key] as? Int
    private fun bool(property: ProfileProperties) = customPropertiesMap[property.key] as? Boolean

    val firstName get() = string(ProfileProperties.FIRST_NAME)
    val lastName get() = string(ProfileProperties.LAST_NAME)
    val gender get() = string(ProfileProperties.GENDER)
    val dateOfBirth get() = string(ProfileProperties.DATE_OF_BIRTH)
    val age get() = int(ProfileProperties.AGE)
    /**
     * address, gcmId, uaChannelId, acquisitionSource, appStore, carrier and the utm getters have
     * no builder setter of their own; only a custom property under the same key fills them.
     */
    val address get() = string(ProfileProperties.ADDRESS)
    val pinCode get() = int(ProfileProperties.PIN_CODE)
    val gcmId get() = string(ProfileProperties.GCM_ID)
    val fcmId get() = string(ProfileProperties.FCM_ID)
    val uaChannelId get() = string(ProfileProperties.UA_CHANNEL_ID)
    val disablePush get() = bool(ProfileProperties.DISABLE_PUSH)
    val disableEmail get() = bool(ProfileProperties.DISABLE_EMAIL)
    val disableSms get() = bool(ProfileProperties.DISABLE_SMS)
    val emailId get() = string(ProfileProperties.EMAIL_ID)
    val mobileNumber get() = string(ProfileProperties.MOBILE_NUMBER)
    val acquisitionSource get() = string(ProfileProperties.ACQUISITION_SOURCE)
    val appStore get() = string(ProfileProperties.APP_STORE)
    val carrier get() = string(ProfileProperties.CARRIER)
    val utmSource get() = string(ProfileProperties.UTM_SOURCE)
    val utmMedium get() = string(ProfileProperties.UTM_MEDIUM)
    val utmCampaign get() = string(ProfileProperties.UTM_CAMPAIGN)
    val utmContent get() = string(ProfileProperties.UTM_CONTENT)

    /**
     * A detail getter returns null both for a detail set to null and for one never set, because
     * the details map keeps null values.
     */
    val street get() = details["street"]
    val country get() = details["country"]
    val city get() = details["city"]
    val timezone get() = details["timezone"]
    val language get() = details["language"]
    val locale get() = details["locale"]
    val deviceModel get() = details["deviceModel"]
    val osVersion get() = details["osVersion"]
    val appVersion get() = details["appVersion"]
    val sdkVersion get() = details["sdkVersion"]

    class SeldeLixUserProfileBuilder {
        private var isAutoCollected = false
        private var isBackGroundEvent = false
        private var userId: String? = null
        /**
         * Insertion order is kept: setting a key that is already present updates its value in
         * place, while a key that was removed and is then added again goes to the end.
         */
        private val properties = LinkedHashMap<String, Any>()
        private val details = HashMap<String, String?>()

        /** A null value removes the property. */
        private fun put(key: String?, value: Any?) = apply {
            if (key != null) {
                // Unlike detail, a null value here removes the entry, so firstName(null) after
                // firstName("x") leaves no first name at all.
                if (value == null) properties.remove(key) else properties[key] = value
            }
        }

        private fun detail(key: String, value: String?) = apply { details[key] = value }

        fun setAutoCollected(isAutoCollected: Boolean) = apply { this.isAutoCollected = isAutoCollected }
        fun setBackGroundEvent(isBackGroundEvent: Boolean) = apply { this.isBackGroundEvent = isBackGroundEvent }
        fun userId(userId: String?) = apply { this.userId = userId }

        fun setFcmToken(token: String?) = put(ProfileProperties.FCM_ID.key, token)
        /**
         * Stores the inverse: setNotificationEnabled(true) writes false under the disablePush key.
         * This setter and disablePush write the same entry, so the last call wins.
         */
        fun setNotificationEnabled(enabled: Boolean) = put(ProfileProperties.DISABLE_PUSH.key, !enabled)
        fun firstName(firstName: String?) = put(ProfileProperties.FIRST_NAME.key, firstName)
        fun lastName(lastName: String?) = put(ProfileProperties.LAST_NAME.key, lastName)
        fun gender(gender: Gender?) = put(ProfileProperties.GENDER.key, gender?.value)
        fun birthday(dateOfBirth: String?) = put(ProfileProperties.DATE_OF_BIRTH.key, dateOfBirth)
        /**
         * age and pinCode take a non-null Int, so unlike the nullable setters they cannot remove
         * their entry.
         */
        fun age(age: Int) = put(ProfileProperties.AGE.key, age)
        fun pinCode(pinCode: Int) = put(ProfileProperties.PIN_CODE.key, pinCode)
        fun emailId(emailId: String?) = put(ProfileProperties.EMAIL_ID.key, emailId)
        fun mobileNumber(mobileNumber: String?) = put(ProfileProperties.MOBILE_NUMBER.key, mobileNumber)
        fun disableSms(disableSms: Boolean?) = put(ProfileProperties.DISABLE_SMS.key, disableSms)
        fun disableEmail(disableEmail: Boolean?) = put(ProfileProperties.DISABLE_EMAIL.key, disableEmail)
        fun disablePush(disablePush: Boolean?) = put(ProfileProperties.DISABLE_PUSH.key, disablePush)

        fun street(street: String?) = detail("street", street)
        fun country(country: String?) = detail("country", country)
        fun city(city: String?) = detail("city", city)
        fun timezone(timezone: String?) = detail("timezone", timezone)
        fun language(language: String?) = detail("language", language)
        fun locale(locale: String?) = detail("locale", locale)
        fun deviceModel(deviceModel: String?) = detail("deviceModel", deviceModel)
        fun osVersion(osVersion: String?) = detail("osVersion", osVersion)
        fun appVersion(appVersion: String?) = detail("appVersion", appVersion)
        fun sdkVersion(sdkVersion: String?) = detail("sdkVersion", sdkVersion)

        fun addCustomProperty(key: String?, value: String?) = put(key, value)
        fun addCustomBooleanProperty(key: String?, value: Boolean) = put(key, value)
        fun addCustomIntProperty(key: String?, value: Int) = put(key, value)
        fun addCustomListProperty(key: String?, value: List<String>) = put(key, value)

        /**
         * The timestamp is taken at build time, and both maps are copied, so one builder can
         * produce several independent profiles.
         */
        fun build() = SeldeLixUserProfile(
            isAutoCollected, userId, System.currentTimeMillis(), isBackGroundEvent,
            LinkedHashMap(properties), HashMap(details)
        )
    }

    companion object {
        @JvmStatic
        fun builder() = SeldeLixUserProfileBuilder()
    }
}
