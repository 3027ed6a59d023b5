/*
 * Loads Typefaces from app assets by path and keeps each loaded one in a process-wide map for
 * reuse. A failed load returns null and is not stored, so each later call for that path tries the
 * asset again.
 */
package com.brisazo.vision.iconfont

import android.content.Context
import android.graphics.Typeface

object FontCache {
    private val typefaceCache = HashMap<String, Typeface>()

    fun loadTypeface(fontname: String, context: Context): Typeface? {
        val cache = typefaceCache
        var typeface = cache[fontname]
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.assets, fontname)
            } catch (e: Exception) {
                return null
            }
            cache[fontname] = typeface
        }
        return typeface
    }
}
