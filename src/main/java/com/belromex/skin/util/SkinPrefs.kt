package com.belromex.skin.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Shared SharedPreferences instance used by the skin module.
 */
fun Context.getSkinPrefs(): SharedPreferences {
    // All skin settings share the one private file named by SKIN_PREFS, so keys must stay unique
    // within it.
    return this.getSharedPreferences(SKIN_PREFS, Context.MODE_PRIVATE)
}

private const val SKIN_PREFS = "skin_resource"
