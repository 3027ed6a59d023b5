/*
 * Supplies device identifiers: the subscriber IMSI, cached both in memory and in private
 * SharedPreferences, and the Wi-Fi MAC address. getImsi reads the cache first, memory before disk.
 * It queries TelephonyManager only when the cached value is null or blank and the phone-state
 * permission is granted, and it writes any non-blank result back to both caches. The MAC comes
 * from WifiInfo before Android M and from the wlan0 network interface from M on.
 */
package com.brisazo.vision.ktx.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

/**
 * 设备 ID 提供工具
 */
@NBSInstrumented
object DeviceIdProvider {

    /**
     * Only PERMISSION_GRANTED yields true; every other state counts as not granted.
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun getPhoneStatePermission(): String {
        return Manifest.permission.READ_PHONE_STATE
    }

    fun hasPhoneStatePermission(context: Context): Boolean {
        return hasPermission(context, getPhoneStatePermission())
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImsi(context: Context): String? {
        // A stored blank value comes back from here but is treated as missing below, so the lookup
        // still runs.
        val cachedImsi = readCachedImsi(context)

        // 如果已经缓存，则直接使用，否则尝试获取（可能失败）
        if (!cachedImsi.isNullOrBlank()) {
            return cachedImsi
        }
        // Starting from the cached value means that a skipped or throwing lookup returns that null
        // or blank value unchanged.
        var imsi: String? = cachedImsi
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        try {
            // The permission is checked at runtime despite the annotation, and any exception from
            // subscriberId is swallowed.
            if (hasPhoneStatePermission(context)) {
                imsi = tm.subscriberId
            }
        } catch (ignore: Exception) {
            // do nothing
        }
        // Only non-blank results are cached, so a failed lookup is tried again on the next call.
        if (imsi != null && imsi.isNotBlank()) {
            cacheImsi(context, imsi)
        }

        return imsi
    }

    /**
     * In-memory copy shared by every caller of this object; it is set only by cacheImsi or by a
     * non-null disk read.
     */
    private var cachedImsi: String? = null

    private fun cacheImsi(context: Context, imsi: String?) {
        cachedImsi = imsi
        getPreferences(context).edit().putString("cached_key_imsi_v2", imsi).apply()
    }

    private fun readCachedImsi(context: Context): String? {
        // 如果存在内存缓存，则直接使用
        if (cachedImsi != null && cachedImsi!!.isNotBlank()) {
            return cachedImsi
        }

        // 如果存在磁盘缓存，则读取
        val imsi = getPreferences(context).getString("cached_key_imsi_v2", null)
        // A null disk value leaves the memory cache untouched; a blank one is copied in, but the
        // memory check above still skips it.
        if (imsi != null) {
            cachedImsi = imsi
        }
        return imsi
    }

    /**
     * 获取存放 IMSI 缓存的 sharedpreference（phone_util_device_info_file）
     *
     * @param context ctx
     * @return sharedpreference
     */
    private fun getPreferences(context: Context): SharedPreferences {
        val SHARED_PREF_DEV_FILE = "phone_util_device_info_file"
        return context.getSharedPreferences(SHARED_PREF_DEV_FILE, Context.MODE_PRIVATE)
    }

    fun getMacAddress(context: Context): String? {
        return getMacAddressCompat(context)
    }

    /**
     * 兼容性处理
     */
    private fun getMacAddressCompat(context: Context): String? {
        // Below API 23 the WifiInfo address is used; from 23 on the network interfaces are scanned
        // instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWifiMacAddress(context)
        } else getMacFromNetworkInterfaces(context)
    }

    private fun getWifiMacAddress(context: Context): String? {
        val wifiMan = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // A throwing connectionInfo is logged and treated like no connection, so the method
        // returns null.
        val wifiInf: WifiInfo? = try {
            wifiMan.connectionInfo
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (wifiInf == null) {
            return null
        }

        // 本地设备 Wi-Fi 的 MAC 地址
        var macAddress = wifiInf.macAddress

        // The fixed English locale keeps the hex letters upper-case regardless of the device
        // locale.
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress!!.toUpperCase(Locale.ENGLISH)
        }
        return macAddress
    }

    private fun getMacFromNetworkInterfaces(context: Context): String {
        val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
        try {
            for (intf in interfaces) {
                // Only the interface named wlan0, matched case-insensitively, is used, and one
                // without a hardware address yields an empty string.
                if (intf.name.equals("wlan0", ignoreCase = true)) {
                    val byteAdd = intf.hardwareAddress ?: return ""


                    val result = StringBuilder()
                    // Each byte becomes two upper-case hex digits plus a colon, so the bytes 0x0A
                    // and 0xFF give "0A:FF:" before the trailing colon is removed.
                    for (ele in byteAdd!!) {
                        result.append(String.format("%02X:", ele)/* 格式化 */)
                    }
                    // This guard keeps deleteCharAt from running on an empty builder when the
                    // address has zero bytes.
                    if (!TextUtils.isEmpty(result)) {
                        result.deleteCharAt(result.length - 1)
                    }
                    return result.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also returned when no wlan0 interface exists or the loop throws.
        return ""
    }
}
