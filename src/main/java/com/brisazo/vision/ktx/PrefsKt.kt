/*
 * Helpers over private SharedPreferences files, where the file name defaults to the package name.
 * Edits through applySPValue, editPreferences and putPreference are saved with apply. clear and
 * remove use commit and report whether they succeeded. Reads choose a getter from the runtime type
 * of the default value.
 */
package com.brisazo.vision.ktx

import android.content.Context
import android.content.SharedPreferences

/**
 * 更新sharedPreferences文件
 *
 */
inline fun Context.applySPValue(fileName: String, crossinline body: SharedPreferences.Editor.() -> Unit) {
    val editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
    editor.body()
    // apply writes to disk in the background and returns nothing, but the change is visible to
    // readers at once.
    editor.apply()
}

/**
 * 清除sharedPreferences的内容
 *
 */
fun Context.clear(fileName: String): Boolean {
    val editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
    editor.clear()
    // commit writes synchronously and returns false if the write failed.
    return editor.commit()
}

/**
 * 当[caller]不指定[fileName]时，取默认文件
 */
inline fun <reified T> Context.getSPValue(key: String, defaultValue: T, fileName: String = this.packageName): T {
    val sp = getSharedPreferences(fileName, Context.MODE_PRIVATE)
    // The getter follows the default's runtime type: getSPValue("count", 0) uses getInt. A null
    // default matches no branch and throws. A Set default is cast to Set<String> without a check.
    return when (defaultValue) {
        is String -> sp.getString(key, defaultValue) as T
        is Int -> sp.getInt(key, defaultValue) as T
        is Long -> sp.getLong(key, defaultValue) as T
        is Float -> sp.getFloat(key, defaultValue) as T
        is Boolean -> sp.getBoolean(key, defaultValue) as T
        is Set<*> -> sp.getStringSet(key, defaultValue as Set<String>) as T
        else -> throw IllegalArgumentException("getSPValue not support this class")
    }
}

/**
 * 当[caller]不指定[fileName]时，取默认文件
 */
fun Context.remove(keys: Array<out String>, fileName: String = this.packageName): Boolean {
    val editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
    // All keys are removed in one editor, so a single commit writes them together.
    keys.forEach {
        editor.remove(it)
    }
    return editor.commit()
}

/**
 * Reads [key] from the preferences file [fileName] (the package name by default); the getter
 * follows the type of [defaultValue], like getSPValue.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Context.getPreference(key: String, defaultValue: T, fileName: String = this.packageName): T {
    val sp = getSharedPreferences(fileName, Context.MODE_PRIVATE)
    // The same dispatch as getSPValue, but T isn't reified, so each cast to T is unchecked.
    return when (defaultValue) {
        is String -> sp.getString(key, defaultValue) as T
        is Int -> sp.getInt(key, defaultValue) as T
        is Long -> sp.getLong(key, defaultValue) as T
        is Float -> sp.getFloat(key, defaultValue) as T
        is Boolean -> sp.getBoolean(key, defaultValue) as T
        is Set<*> -> sp.getStringSet(key, defaultValue as Set<String>) as T
        else -> throw IllegalArgumentException("getPreference not support this class")
    }
}

/** Edits the preferences file [fileName] and applies the changes. */
fun Context.editPreferences(fileName: String, body: (SharedPreferences.Editor) -> Unit) {
    val editor = getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
    // If body throws, apply isn't reached and the file stays unchanged.
    body(editor)
    editor.apply()
}

/** Writes [value] under [key], the putter following its type. */
fun Context.putPreference(key: String, value: Any?, fileName: String = this.packageName) {
    editPreferences(fileName) {
        // A null value removes the key. A Set, Double or other type throws inside the edit block,
        // before apply, so nothing is written.
        when (value) {
            is String -> it.putString(key, value)
            is Int -> it.putInt(key, value)
            is Long -> it.putLong(key, value)
            is Float -> it.putFloat(key, value)
            is Boolean -> it.putBoolean(key, value)
            null -> it.remove(key)
            else -> throw IllegalArgumentException("putPreference not support this class")
        }
    }
}
