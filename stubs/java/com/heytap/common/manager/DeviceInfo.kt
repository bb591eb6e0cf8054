// Working replacement for the common library's device information, read from Android's
// telephony and connectivity services (the network state needs ACCESS_NETWORK_STATE).
@file:Suppress("DEPRECATION")

package com.heytap.common.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

class DeviceInfo(private val context: Context) {
    fun carrierName(): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName

    /** The active network's type, such as WIFI or MOBILE, or NONE without one. */
    fun networkType(): String? = activeNetwork().let { if (it == null) "NONE" else it.typeName }

    fun isConnected(): Boolean = activeNetwork()?.isConnected == true

    private fun activeNetwork(): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
}
