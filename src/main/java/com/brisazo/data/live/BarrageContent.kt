/*
 * Holds barrage text with its color strings and converts them to Android color ints when read.
 */
package com.brisazo.data.live

import android.graphics.Color

data class BarrageContent(
    val text:String,
    val textColor:String?,
    val bgColor:String?,
    val bgColorAlpha:Float?
){
    /**
     * Parsed again on every read; any parse failure is printed and gives null instead of throwing.
     */
    val bgColorInt:Int? get() = try {
        Color.parseColor(bgColor)
    } catch (e:Throwable){
        e.printStackTrace()
        null
    }

    val textColorInt:Int? get() = try {
        Color.parseColor(textColor)
    } catch (e:Throwable){
        e.printStackTrace()
        null
    }
}
