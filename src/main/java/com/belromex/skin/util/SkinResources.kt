/*
 * Extension lookups that find color and drawable resources by name and package through
 * getIdentifier, and log a missing resource instead of throwing.
 */
@file:JvmName("SkinResources")

package com.belromex.skin.util

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Fetch color for skin resources with safety fallback.
 */
fun Resources.getColor(resName: String, packageName: String): Int {
    try {
        return this.getColor(
            this.getIdentifier(resName, "color", packageName)
        )
    } catch (e: Resources.NotFoundException) {
        log("resName = $resName NotFoundException : ${e.message}")
    }
    // An unknown name gives identifier 0, so getColor throws NotFoundException and the result
    // falls back to fully transparent.
    return Color.TRANSPARENT
}

/**
 * Fetch drawable for skin resources.
 */
fun Resources.getDrawable(resName: String, packageName: String, isMipmap: Boolean): Drawable? {
    // isMipmap chooses whether the name is looked up as a mipmap or a drawable.
    val identifier = this.getIdentifier(
        resName,
        if (isMipmap) "mipmap" else "drawable", packageName
    )
    var drawable: Drawable? = null
    try {
        // Below API 22 the overload without a theme is used; newer releases get a null theme.
        drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            @Suppress("DEPRECATION")
            this.getDrawable(identifier)
        } else {
            this.getDrawable(identifier, null)
        }
    } catch (e: Resources.NotFoundException) {
        log("resName = $resName NotFoundException : ${e.message}")
    }
    // Null when the lookup threw.
    return drawable
}
