/*
 * Turns a numeric level into an ARGB color int through Color.parseColor, parsing the hex string
 * again on every call.
 */
package com.brisazo.vision.vsnapp.utils

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {
    /** 等级(0-2)对应的颜色，其余等级为灰色 */
    @ColorInt
    fun colorForLevel(level: Int) = when(level) {
        0 -> Color.parseColor("#F55751")
        1 -> Color.parseColor("#FF8F4D")
        2 -> Color.parseColor("#FFB02B")
        else -> Color.parseColor("#CCCCCC")
    }
}
