/*
 * Immutable locale and time zone strings made through Builder. Any field left unset becomes an
 * empty string, not null.
 */
package model

class DeviceSettingDetailModel private constructor(val locale: String, val timeZone: String) {

    class Builder {
        private var locale = ""
        private var timeZone = ""

        fun locale(locale: String) = apply { this.locale = locale }

        fun timeZone(timeZone: String) = apply { this.timeZone = timeZone }

        fun build() = DeviceSettingDetailModel(locale, timeZone)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
