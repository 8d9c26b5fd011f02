/*
 * Bundles app, device, locale and SDK details plus an optional account name into one immutable
 * value. The value is assembled step by step through Builder.
 */
package model

class PlatformInformationDetailModel private constructor(
    val appInfo: ApplicationDetailModel?,
    val deviceInfo: DeviceDetailModel?,
    val localeInfo: DeviceSettingDetailModel?,
    val sdkDetailModel: SdkDetailModel,
    val accountName: String?
) {

    class Builder {
        /**
         * The app, device and locale parts, and the account name, stay null until their setters
         * run.
         */
        private var appInfo: ApplicationDetailModel? = null
        private var deviceInfo: DeviceDetailModel? = null
        private var localeInfo: DeviceSettingDetailModel? = null
        /**
         * The SDK detail is never null. It starts as an SdkDetailModel built with API level 0 and
         * an empty version name, so build() supplies one even if sdkDetail is never called.
         */
        private var sdkDetailModel: SdkDetailModel = SdkDetailModel.builder().build()
        private var accountName: String? = null

        fun applicationDetail(appInfo: ApplicationDetailModel) = apply { this.appInfo = appInfo }

        fun deviceDetail(deviceInfo: DeviceDetailModel) = apply { this.deviceInfo = deviceInfo }

        fun deviceSettingDetail(localeInfo: DeviceSettingDetailModel) = apply { this.localeInfo = localeInfo }

        fun sdkDetail(sdkDetailModel: SdkDetailModel) = apply { this.sdkDetailModel = sdkDetailModel }

        fun accountName(accountName: String) = apply { this.accountName = accountName }

        fun build() = PlatformInformationDetailModel(appInfo, deviceInfo, localeInfo, sdkDetailModel, accountName)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
