/*
 * Holds a number as a BigDecimal parsed from its string form, rescales it in place through
 * chainable calls, and reads it back as a Double.
 */
package com.brisazo.vision.ktx.util

import java.math.BigDecimal
import java.math.RoundingMode

class DecimalScaler(init: Number) {

    private var value: BigDecimal = BigDecimal(init.toString())
    private var roundingMode: RoundingMode = RoundingMode.HALF_UP

    fun setScale(scale: Int, roundingMode: RoundingMode? = null): DecimalScaler {
        return this.apply {
            // A null mode falls back to HALF_UP, so 2.345 at scale 2 becomes 2.35.
            value = value.setScale(scale, roundingMode ?: this.roundingMode)
        }
    }

    fun toDouble(): Double {
        return value.toDouble()
    }
}
