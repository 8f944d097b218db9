/*
 * Builds a NetworkInfo snapshot from Android system services. SIM serial and carrier name come
 * from TelephonyManager, which is consulted only when READ_PHONE_STATE is granted to this process.
 * The connection type comes from ConnectivityManager's active network, and the APN name comes from
 * the preferred-APN content provider. Each lookup falls back to an empty string or NONE when its
 * data is unavailable. The class holds no state beyond the context, so getNetworkInfo can be
 * called repeatedly.
 */
package br.com.calnolio.selvetix.hal.api.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Process
import android.telephony.TelephonyManager
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_3G
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_4G
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_GPRS
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.NONE
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.WIFI

class NetworkInfoManager(private val context: Context) {

    companion object {
        private const val APN_AUTHORITY = "telephony/carriers/preferapn"
        private const val EMPTY_FIELD = ""
    }

    fun getNetworkInfo(): NetworkInfo =
        NetworkInfo(
            simSerialNumber = getSimSerialNumber(),
            carrierName = getCarrierName(),
            connectionType = getConnectionType(),
            apnName = getApnName()
        )

    /**
     * Empty when the permission is missing or the manager returns null.
     */
    private fun getSimSerialNumber(): String = getTelephonyManager()?.simSerialNumber
        ?: EMPTY_FIELD

    private fun hasPermissionReadPhoneState(): Boolean = context.checkPermission(
        Manifest.permission.READ_PHONE_STATE,
        Process.myPid(),
        Process.myUid()
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns null without the permission, so callers never reach telephony getters that need it.
     */
    private fun getTelephonyManager(): TelephonyManager? {
        return if (hasPermissionReadPhoneState()) context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        else null
    }

    private fun getCarrierName(): String = getTelephonyManager()?.networkOperatorName
        ?: EMPTY_FIELD

    /**
     * Maps the active network's type and subtype, e.g. TYPE_MOBILE with NETWORK_TYPE_HSPA gives
     * MOBILE_3G. No active network, an unlisted subtype or any other type gives NONE.
     */
    private fun getConnectionType(): NetworkConnectionType {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo?.run {
            when (this.type) {
                ConnectivityManager.TYPE_WIFI -> return WIFI
                ConnectivityManager.TYPE_MOBILE -> {
                    when (this.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS -> return MOBILE_GPRS
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EHRPD -> return MOBILE_3G
                        TelephonyManager.NETWORK_TYPE_LTE -> return MOBILE_4G
                        else -> return NONE
                    }
                }
                else -> return NONE
            }
        }
        return NONE
    }

    private fun getApnName(): String {
        // Reads the name column from the first row, and use closes the cursor. A null cursor or no
        // rows yields an empty string.
        context.contentResolver.query(Uri.parse("content://$APN_AUTHORITY"), null, null, null, null)?.run {
            use {
                return if (it.moveToFirst()) {
                    val index = it.getColumnIndex("name")
                    it.getString(index)
                } else {
                    EMPTY_FIELD
                }
            }
        } ?: return EMPTY_FIELD
    }
}
