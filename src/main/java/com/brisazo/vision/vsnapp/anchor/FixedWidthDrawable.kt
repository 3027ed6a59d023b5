/*
 * Colour drawable whose intrinsic width, in pixels, is the width given to its constructor.
 */
package com.brisazo.vision.vsnapp.anchor

import android.graphics.drawable.ColorDrawable

class FixedWidthDrawable(private val width:Int):ColorDrawable(){
    override fun getIntrinsicWidth(): Int {
        return width
    }
}
