/*
 * Number-to-text helpers: amounts are scaled by 1e4 or 1e8 with a unit suffix, and formatNumber
 * trims trailing zeros.
 */
package com.belromex.simulated.trading.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

//格式化数字
fun formatAmount(l:Double):String{
    return when {
        // Negative amounts always land here, unscaled.
        l < 10000 -> {formatNumber(l,2)}
        // For example, 123456 becomes 12.3456, which prints as 12.35 with the suffix.
        l < 100000000 -> {formatNumber(l/1e4,2)  + "万"}
        else -> {formatNumber(l/1e8,2)+"亿"}
    }
}

fun formatAmount(l:Long):String{
    return formatAmount(l.toDouble())
}

fun formatNumber(number:Number, scale:Int=2):String{
    // Scales above 2 fall back to two decimals.
    val pattern = when(scale){
        0 -> "#"
        1 -> "#.#"
        2 -> "#.##"
        else -> "#.##"
    }
    val formatter = DecimalFormat(pattern)
    return formatter.format(number)
}

fun formatScaled(value:Double,scale: Int = 1,roundingMode: RoundingMode = RoundingMode.HALF_UP):String{
    // BigDecimal.valueOf uses the double's decimal string form, so 2.675 rounds to "2.68" under HALF_UP.
    return BigDecimal.valueOf(value).setScale(scale,roundingMode).toString()
}
