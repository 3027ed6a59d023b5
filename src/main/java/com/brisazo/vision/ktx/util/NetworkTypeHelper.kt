/*
 * Reads the active NetworkInfo from ConnectivityManager and classifies it as none, Wi-Fi, a mobile
 * generation or unknown. A second check reports whether any active network is available and
 * connected.
 */
package com.brisazo.vision.ktx.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.util.Log

object NetworkTypeHelper {

    fun getNetworkType(context: Context): NetworkType {
        // A missing connectivity service is treated the same as having no connection.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return NetworkType.TYPE_NONE
        val networkInfo = connectivityManager.activeNetworkInfo

        return when {
            // A network that is still connecting counts as connected here, unlike isWifiReachable,
            // which requires isConnected.
            networkInfo == null || !networkInfo.isConnectedOrConnecting -> NetworkType.TYPE_NONE
            networkInfo.type == ConnectivityManager.TYPE_WIFI -> NetworkType.TYPE_WIFI
            networkInfo.type == ConnectivityManager.TYPE_MOBILE -> {
                // Mobile subtypes map to generations, so HSPAP gives TYPE_3G and LTE gives
                // TYPE_4G; any subtype not listed falls to TYPE_UNKNOWN.
                when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.TYPE_2G
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.TYPE_3G
                    TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.TYPE_4G
                    else -> NetworkType.TYPE_UNKNOWN
                }
            }
            else -> NetworkType.TYPE_UNKNOWN
        }
    }

    /**
     * 获取当前网络是否可以正常浏览网页
     *
     * @param context ctx
     * @return true or false
     */
    fun isWifiReachable(context: Context): Boolean {
        try {
            val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    ?: return false
            val networkInfo = connectivityManager.activeNetworkInfo
            // Returns true for any connected active network, whether Wi-Fi or mobile, because the
            // network type is never checked.
            return if (networkInfo != null && networkInfo.isAvailable
                    && networkInfo.isConnected) {
                val wifiManager = context.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?
                Log.d("network", "当前网络是否可以正常浏览网页：" + wifiManager?.pingSupplicant())
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
