/*
 * Forwards to the Context extensions getPreference, putPreference and remove. When no file is
 * given, each function passes the context's package name as the file, so these functions share one
 * default file with the extension forms.
 */
package com.brisazo.vision.ktx

import android.content.Context

/* Called with the context as first argument. */
fun <T> getPref(context: Context, key: String, defaultValue: T, fileName: String = context.packageName): T = context.getPreference(key, defaultValue, fileName)
fun <T> readPreference(context: Context, key: String, defaultValue: T, fileName: String = context.packageName): T = context.getPreference(key, defaultValue, fileName)
fun <T> getPreference(context: Context, key: String, defaultValue: T, fileName: String = context.packageName): T = context.getPreference(key, defaultValue, fileName)
/**
 * getBoolean is getPreference with T fixed to Boolean.
 */
fun getBoolean(context: Context, key: String, defaultValue: Boolean, fileName: String = context.packageName): Boolean = context.getPreference(key, defaultValue, fileName)
fun savePref(context: Context, key: String, value: Any?, fileName: String = context.packageName) = context.putPreference(key, value, fileName)
fun removePreferences(context: Context, keys: Array<out String>, fileName: String = context.packageName) = context.remove(keys, fileName)
