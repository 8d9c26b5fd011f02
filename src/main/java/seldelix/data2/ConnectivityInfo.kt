/*
 * Reports the current connection as one label: "Unknown", "Offline", "WIFI", or a cellular
 * generation from "2g" to "5g". resolveConnectionType checks two permissions. It then asks
 * isNetworkConnected whether a usable network exists. Only then does resolveActiveTransport pick
 * Wi-Fi or fall through to the telephony mapping. Each step branches on SDK level. Nothing is
 * cached, so every call queries the system services again.
 */
package seldelix.data2

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import gateway.NetworkInformationGateway
import permission.PermissionChecker

class ConnectivityInfo(private val context: Context) : NetworkInformationGateway {

    fun resolveConnectionType(): String {
        var result = "Unknown"
        // Both permissions are required; missing either one skips every system query, and the
        // result stays "Unknown".
        if (PermissionChecker.isPermissionGranted(context, Manifest.permission.ACCESS_NETWORK_STATE) &&
                PermissionChecker.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            result = if (isNetworkConnected(connectivityManager)) resolveActiveTransport(connectivityManager) else "Offline"
        }
        return result
    }

    /**
     * Only Wi-Fi is checked here; any other active transport, Ethernet included, falls through to
     * the telephony mapping, whose default is also "WIFI".
     */
    fun resolveActiveTransport(connectivityManager: ConnectivityManager): String = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            val capability = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capability != null && capability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "WIFI" else getCellularGeneration()
        }
        else -> when (connectivityManager.activeNetworkInfo?.type) {
            // WiMAX counts as Wi-Fi here; a null activeNetworkInfo or any other type goes to the
            // telephony mapping.
            ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX -> "WIFI"
            else -> getCellularGeneration()
        }
    }

    fun getCellularGeneration(): String {
        return when {
            // From Nougat the data network type is read; earlier releases fall back to the general
            // networkType.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> mapNetworkTypeToGeneration((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).dataNetworkType)
            else -> mapNetworkTypeToGeneration((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType)
        }
    }

    /**
     * On Marshmallow and later a network counts as connected only if its capabilities include
     * cellular, Ethernet or Wi-Fi; other transports give false.
     */
    fun isNetworkConnected(connectivityManager: ConnectivityManager) = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Reached only below Marshmallow, since the first branch matches whenever the SDK check
        // passes.
        connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected -> true
        else -> false
    }

    /**
     * IWLAN is grouped with LTE as "4g"; every type not listed, such as NETWORK_TYPE_UNKNOWN, maps
     * to "WIFI".
     */
    fun mapNetworkTypeToGeneration(networkType: Int): String = when (networkType) {
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
        TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
        TelephonyManager.NETWORK_TYPE_NR -> "5g"
        else -> "WIFI"
    }

    override fun getConnectionType(): String {
        return resolveConnectionType()
    }
}
