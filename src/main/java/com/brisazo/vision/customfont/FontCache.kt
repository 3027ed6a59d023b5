/*
 * Loads font resources once and keeps each loaded Typeface in a process-wide map keyed by resource
 * id, so later calls for the same id skip resource loading.
 */
package com.brisazo.vision.customfont

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

object FontCache {

    private val typefaceCache = HashMap<Int, Typeface>()

    fun loadFont(@FontRes id: Int, context: Context): Typeface? {
        var font = typefaceCache[id]
        if (font == null) {
            try {
                // A null result or a thrown exception caches nothing, so the call returns null and
                // the next call tries again.
                ResourcesCompat.getFont(context, id)?.also { safeFont ->
                    this.typefaceCache[id] = safeFont
                    font = safeFont
                }
            } catch (ignore: Exception) {
                //There is an error getting the font, just use the default one
                //可能找不到字体
            }
        }
        return font
    }

}
