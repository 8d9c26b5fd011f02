/*
 * Immutable device description holding maker, model, OS API level and release, and device id. Its
 * private constructor means every instance comes from builder().
 */
package model

/**
 * androidId is the device id given to the builder, osVersion the release and osApiLevel the SDK
 * level.
 */
class DeviceDetailModel private constructor(
    val manufacturer: String,
    val model: String,
    val osApiLevel: Int,
    val osVersion: String,
    val androidId: String?
) {

    /**
     * Unset fields default to empty strings, API level 0 and a null device id, so build() never
     * fails.
     */
    class Builder {
        private var manufacturer = ""
        private var model = ""
        private var sdkVersion = 0
        private var releaseVersion = ""
        private var deviceId: String? = null

        fun manufacturer(manufacturer: String) = apply { this.manufacturer = manufacturer }

        fun model(model: String) = apply { this.model = model }

        fun sdkVersion(sdkVersion: Int) = apply { this.sdkVersion = sdkVersion }

        fun releaseVersion(releaseVersion: String) = apply { this.releaseVersion = releaseVersion }

        fun deviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        fun build() = DeviceDetailModel(manufacturer, model, sdkVersion, releaseVersion, deviceId)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
