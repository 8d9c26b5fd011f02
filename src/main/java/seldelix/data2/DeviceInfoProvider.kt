/*
 * Gathers app version, device, locale and account details into one PlatformInformationDetailModel
 * through getPlatformInformation, the only public entry point. Each private helper builds one
 * sub-model, is called once per request and reads fresh values, so nothing is cached. Failures
 * while reading the package info or accounts are caught and logged. The helpers then fall back to
 * empty or zero defaults, so the aggregate model is still built.
 */
package seldelix.data2

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import gateway.PlatformInformationGateway
import model.ApplicationDetailModel
import model.DeviceDetailModel
import model.DeviceSettingDetailModel
import model.PlatformInformationDetailModel
import model.SdkDetailModel
import permission.PermissionChecker
import java.util.Locale
import java.util.TimeZone

class DeviceInfoProvider(private val context: Context) : PlatformInformationGateway {

    private fun getAppDetails(): ApplicationDetailModel {
        var versionName = ""
        var versionCode = 0
        // If getPackageInfo throws, the fields keep their defaults, so the model carries
        // versionName "" and versionCode "0".
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName.orEmpty()
            versionCode = pInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // the model is always built, with whatever values were read before a failure
            return ApplicationDetailModel.builder()
                    .versionName(versionName)
                    .versionCode(versionCode.toString())
                    .build()
        }
    }

    private fun getDeviceDetails(): DeviceDetailModel {
        // ANDROID_ID is read without a permission check and passed straight to the builder.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return DeviceDetailModel.builder()
                .manufacturer(Build.MANUFACTURER)
                .model(Build.MODEL)
                .sdkVersion(Build.VERSION.SDK_INT)
                .releaseVersion(Build.VERSION.RELEASE)
                .deviceId(deviceId)
                .build()
    }

    private fun getDeviceSettings(): DeviceSettingDetailModel {
        // Locale.toString gives forms like "en_US", and TimeZone ids look like "Europe/Berlin".
        return DeviceSettingDetailModel.builder().locale(Locale.getDefault().toString())
                .timeZone(TimeZone.getDefault().id)
                .build()
    }

    /**
     * Lint's permission check is suppressed; GET_ACCOUNTS is instead checked at runtime through
     * PermissionChecker below.
     */
    @SuppressLint("MissingPermission")
    private fun getAccountName(): String {
        var accountName = ""
        if (PermissionChecker.isPermissionGranted(context, Manifest.permission.GET_ACCOUNTS)) {
            try {
                val accountManager = AccountManager.get(context)
                // Only the first account of type "com.google" is used; with no accounts, no
                // permission or an exception, the name stays empty.
                val accounts = accountManager.getAccountsByType("com.google")
                if (accounts.size > 0) {
                    accountName = accounts[0].name
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return accountName
    }

    private fun getSdkDetails(): SdkDetailModel {
        // These are fixed values, not read from the device, so they change only when this code
        // changes.
        return SdkDetailModel.builder()
                .apiLevel(28)
                .versionName("1.0.23")
                .build()
    }

    override fun getPlatformInformation(): PlatformInformationDetailModel {
         return PlatformInformationDetailModel.builder()
                .applicationDetail(getAppDetails())
                 .deviceDetail(getDeviceDetails())
                 .deviceSettingDetail(getDeviceSettings())
                 .sdkDetail(getSdkDetails())
                 .accountName(getAccountName())
                .build()
    }
}
