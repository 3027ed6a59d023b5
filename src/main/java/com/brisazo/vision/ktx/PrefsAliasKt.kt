package com.brisazo.vision.ktx

import android.content.Context

/*
 * Other names the callers use for the preferences of PrefsKt: all read and write the file named
 * by the package unless a file name is given.
 */

fun <T> Context.getPref(key: String, defaultValue: T, fileName: String = packageName): T = getPreference(key, defaultValue, fileName)
fun <T> Context.readPreference(key: String, defaultValue: T, fileName: String = packageName): T = getPreference(key, defaultValue, fileName)
fun <T> Context.getSpValue(key: String, defaultValue: T, fileName: String = packageName): T = getPreference(key, defaultValue, fileName)
fun <T> Context.getPrefValue(key: String, defaultValue: T, fileName: String = packageName): T = getPreference(key, defaultValue, fileName)
fun <T> Context.getSharedPreferenceValue(key: String, defaultValue: T, fileName: String = packageName): T = getPreference(key, defaultValue, fileName)
fun Context.getPrefString(key: String, defaultValue: String, fileName: String = packageName): String = getPreference(key, defaultValue, fileName)
fun Context.getSharedPreference(key: String, defaultValue: String, fileName: String = packageName): String = getPreference(key, defaultValue, fileName)

fun Context.removePref(vararg keys: String) = remove(keys)
fun Context.removePreferences(vararg keys: String) = remove(keys)
fun Context.removeSpKeys(vararg keys: String) = remove(keys)

/** Clears the whole preferences file [fileName]. */
fun Context.clearPref(fileName: String) = clear(fileName)
fun Context.clearSharedPreferences(fileName: String) = clear(fileName)

