package com.brisazo.vision.vsnapp.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept in named SharedPreferences files: each call names the file and the key. Callers
 * reach the same members as `PreferenceUtils.x` and `PreferenceUtils.instance.x`.
 */
object PreferenceUtils {

    @JvmStatic
    val instance: PreferenceUtils
        get() = this

    private fun prefs(context: Context, fileName: String): SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    @JvmStatic
    fun getEditor(context: Context, fileName: String): SharedPreferences.Editor = prefs(context, fileName).edit()

    @JvmStatic
    fun getString(context: Context, fileName: String, key: String, defaultValue: String?): String? =
        prefs(context, fileName).getString(key, defaultValue)

    @JvmStatic
    fun putString(context: Context, fileName: String, key: String, value: String?) {
        getEditor(context, fileName).putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(context: Context, fileName: String, key: String, defaultValue: Boolean): Boolean =
        prefs(context, fileName).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, fileName: String, key: String, value: Boolean) {
        getEditor(context, fileName).putBoolean(key, value).apply()
    }
}
