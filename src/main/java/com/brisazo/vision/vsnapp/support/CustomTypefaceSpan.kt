/*
 * Span that forces a given Typeface, or the default normal face if none is given, for both drawing
 * and measuring.
 */
package com.brisazo.vision.vsnapp.support

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, typeface: Typeface?) : TypefaceSpan(family) {
    private val newType : Typeface = typeface ?: Typeface.defaultFromStyle(Typeface.NORMAL)

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle = paint.typeface?.style ?: 0
        // Styles the old paint had but the new face lacks are faked: old BOLD_ITALIC (3) with a
        // NORMAL face gives 3, so fake bold and a -0.25 skew are set.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
