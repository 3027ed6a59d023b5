/*
 * Number-to-text helpers for display: decimal trimming, abbreviation in units of 万 (ten thousand)
 * with BigDecimal rounding, zero padding, badge capping and rounding to halves.
 */
package com.brisazo.vision.vsnapp.ktx

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Any scale other than 0 or 1, negatives included, uses two places; DecimalFormat drops trailing
 * zeros, so 2.50 shows as "2.5" and 2.0 as "2".
 */
fun Number.formatNum(newScale: Int = 2): String =
    when (newScale) {
        0 -> DecimalFormat("#")
        1 -> DecimalFormat("#.#")
        else -> DecimalFormat("#.##")
    }.format(this)


fun Int.formatCountCapped(
    newScale: Int = 1,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String = when {
    // Negative values also fall here and print unchanged.
    this < 10_000 -> this.toString()
    // Above 99,999 the text is fixed; in between, 15,550 / 10,000 = 1.555 rounds half-up at scale
    // 1 to "1.6万".
    this > 99_999 -> "9.9万+"
    else -> BigDecimal(this).divide(BigDecimal(10_000), newScale, roundingMode).toPlainString() + "万"
}

//将数字变为00格式
fun Long.formatTwoDigits(): String
{
    // Pads to at least two digits: 5 gives "05", and 123 stays "123".
    return DecimalFormat("#00").format(this)
}

fun formatBadgeCount(count: Int): String
{
    return if(count > 99) "99+" else count.toString()
}

//通用的double转string
fun Double.formatDoubleScaled(newScale: Int = 1, roundingMode: RoundingMode = RoundingMode.HALF_UP): String
{
    // BigDecimal.valueOf uses the double's decimal string form, so 2.675 rounds to 2.68.
    val bd: BigDecimal = BigDecimal.valueOf(this)
    val rounded: BigDecimal = bd.setScale(newScale, roundingMode)
    return rounded.toString()
}


/**
 * 把大于等于1W的数字 转为幾萬
 * 默认保留1位小数，四舍五入
 */
fun Int.formatTenThousands(
    newScale: Int = 1,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String = when {
    (this < 10_000) -> this.toString()
    else -> BigDecimal(this).divide(BigDecimal(10_000), newScale, roundingMode).toPlainString() + "万"
}

/**
 * 把大于等于1W的数字 转为幾萬
 * 默认保留1位小数，四舍五入
 */
fun Long.formatTenThousands(
    newScale: Int = 1,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String = when {
    (this < 10_000) -> this.toString()
    else -> BigDecimal(this).divide(BigDecimal(10_000), newScale, roundingMode).toPlainString() + "万"
}
/** Float 转换成String**/

fun Float.formatFloat():String
{
    // Allows up to eleven fraction digits with no grouping and drops trailing zeros, so 3.0f gives
    // "3".
    return DecimalFormat("###################.###########").format(this)
}



/**
 * 四舍五入取半
 *      下取 .5.  0-0.5
 *      上取 .5 or 下位整 0.6-1
 */
fun Float.roundToHalf(): Float {
    // diff is the fractional part; for negative values it is zero or below, so they come back
    // unchanged.
    val diff = this - this.toInt()
    when {
        // 2.3 gives 2.5, 2.5 stays 2.5 and 2.7 gives 3.0; whole numbers have diff 0 and are
        // returned as is.
        diff > 0 && diff <= 0.5 -> {
            return this.toInt() + 0.5f
        } diff > 0.5 && diff <= 1 -> {
            return this.toInt() + 1f
        } else -> return this
    }
}
