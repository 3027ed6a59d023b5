/*
 * Helpers for log records: a JSON string with the device model, brand and OS release, and a
 * formatter for epoch-millisecond times.
 */
package com.belromex.logservice.device

import android.os.Build
import com.google.gson.Gson
import java.text.SimpleDateFormat

object DeviceInfo {
    @JvmStatic
    fun getDeviceParams(): String {
        val deviceParams = hashMapOf<String, String>()
        deviceParams["model"] = Build.MODEL
        deviceParams["brand"] = Build.BRAND
        deviceParams["osVersion"] = Build.VERSION.RELEASE
        // The data is held in a HashMap, so the order of keys in the JSON output is not fixed.
        return Gson().toJson(deviceParams)
    }

    @JvmStatic
    fun formatTime(logTime: Long): String {
        // Creates a new formatter on each call, using the default time zone and locale, and reads
        // the Long as epoch milliseconds. For example, 0 gives 1970-01-01 00:00:00 in UTC.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(logTime)
    }
}
