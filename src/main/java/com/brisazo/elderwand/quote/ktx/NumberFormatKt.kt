/*
 * Number-to-string helpers for display, giving a signed fixed-scale form and DecimalFormat output
 * with limited or fixed decimals.
 */
package com.brisazo.elderwand.quote.ktx

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.formatSigned(scale: Int = 0, roundingMode: RoundingMode = RoundingMode.HALF_UP): String {
    // Only values above zero get "+". Negatives already print their own minus, and zero gets no
    // sign.
    val addAdd = if (this > 0) "+" else ""
    // Going through toString keeps the short decimal form, so 1.005 at scale 2 with HALF_UP gives
    // "1.01" and the result is "+1.01".
    val format = BigDecimal(this.toString()).setScale(scale, roundingMode).toString()

    return addAdd + format
}

/**
 * Any precision other than 0 or 1 allows up to two decimals and drops trailing zeros, so 3.10
 * gives "3.1".
 */
fun Number.formatNumber(precision: Int = 2): String {
    val decimalFormat = when (precision) {
        0 -> DecimalFormat("#")
        1 -> DecimalFormat("#.#")
        else -> DecimalFormat("#.##")
    }
    return decimalFormat.format(this)
}

/**
 * Only 2 and 3 keep their own digit count, and any other value pads to four decimals.
 */
fun Double.formatDecimals(digits: Int): String {
    return when (digits) {
        3 -> {
            DecimalFormat("0.000").format(this)
        }
        2 -> {
            DecimalFormat("0.00").format(this)
        }
        else -> {
            DecimalFormat("0.0000").format(this)
        }
    }
}
