package model

/**
 * The SDK's own platform, version code (its API level) and version name.
 */
class SdkDetailModel private constructor(val sdkVersionCode: Int, val sdkVersion: String) {

    /**
     * This is always "android", computed on each read and never stored.
     */
    val platform: String
        get() = "android"

    class Builder {
        private var apiLevel = 0
        private var versionName = ""

        fun apiLevel(apiLevel: Int) = apply { this.apiLevel = apiLevel }

        fun versionName(versionName: String) = apply { this.versionName = versionName }

        /**
         * apiLevel becomes sdkVersionCode and versionName becomes sdkVersion.
         */
        fun build() = SdkDetailModel(apiLevel, versionName)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
