/*
 * Gives named getters for two bundled font resources; each goes through FontCache, so the Typeface
 * is loaded once and may be null.
 */
package com.brisazo.vision.customfont

import android.content.Context
import android.graphics.Typeface

object FontFaces {

    fun getDinMediumTypeface(context: Context): Typeface? {
        return FontCache.loadFont(R.font.din_medium, context)
    }

    fun getAlibabaPuhuitiTypeface(context: Context): Typeface? {
        return FontCache.loadFont(R.font.alibaba_puhuiti_medium, context)
    }
}
