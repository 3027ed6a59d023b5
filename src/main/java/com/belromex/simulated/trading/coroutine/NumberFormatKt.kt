package com.belromex.simulated.trading.coroutine

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 格式化数字，保留指定位数小数
 * @param value 待格式化的数字
 * @param scale 保留的小数位数
 * @param mode 舍入模式，默认为四舍五入
 * @return 格式化后的数字
 */
fun formatWithSign(value: Double, scale: Int = 0, mode: RoundingMode = RoundingMode.HALF_UP): String {
    // Only positive values get "+"; zero and negatives get no added sign. Going through toString
    // avoids binary-fraction noise: 1.005 with scale 2 gives "+1.01".
    val sign = if (value > 0) "+" else ""
    return sign + BigDecimal(value.toString()).setScale(scale, mode).toString()
}
