/*
 * Stores the current and default skin theme names under separate keys in the skin preferences. A
 * null or empty name deletes the key instead of storing it.
 */
@file:JvmName("SkinThemeStore")

package com.belromex.skin.util

import android.content.Context

import androidx.core.content.edit

/**
 * Persist current skin theme name in [SharedPreferences].
 */
fun setCurrentThemeName(context: Context, name: String?) {
    if (name.isNullOrEmpty()) {
        // The androidx edit block applies the change asynchronously, because commit defaults to
        // false.
        context.getSkinPrefs().edit {
            remove(current_skin_theme_name)
        }
    } else {
        context.getSkinPrefs().edit {
            putString(current_skin_theme_name, name)
        }
    }
}

/**
 * Same as setCurrentThemeName, but it writes the default-theme key.
 */
fun setDefaultThemeName(context: Context, name: String?) {
    if (name.isNullOrEmpty()) {
        context.getSkinPrefs().edit {
            remove(default_skin_theme_name)
        }
    } else {
        context.getSkinPrefs().edit {
            putString(default_skin_theme_name, name)
        }
    }
}

private const val default_skin_theme_name = "default_skin_theme_name"
private const val current_skin_theme_name = "current_skin_theme_name"
