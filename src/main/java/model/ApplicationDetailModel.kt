/*
 * Immutable pair of app version name and version code, both nullable strings. It is made only
 * through Builder, where any field never set stays null.
 */
package model

class ApplicationDetailModel private constructor(val versionName: String?, val versionCode: String?) {

    class Builder {
        private var versionName: String? = null
        private var versionCode: String? = null

        fun versionName(versionName: String?) = apply { this.versionName = versionName }

        fun versionCode(versionCode: String?) = apply { this.versionCode = versionCode }

        fun build() = ApplicationDetailModel(versionName, versionCode)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
