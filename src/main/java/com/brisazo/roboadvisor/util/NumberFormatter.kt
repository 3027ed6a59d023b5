package com.brisazo.roboadvisor.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 数字格式化工具类
 */
object NumberFormatter {
    
    /**
     * 格式化数字并添加符号（正号/负号）
     * @param n 要格式化的数字
     * @param e 小数位数
     * @param mode 舍入模式
     * @return 格式化后的字符串，正数会加 "+" 号
     */
    fun formatWithSign(
        n: Double,
        e: Int = 0,
        mode: RoundingMode = RoundingMode.HALF_UP
    ): String {
        // Zero gets no sign and negatives keep their own minus from BigDecimal.
        val sign = if (n > 0) "+" else ""
        // Going through toString gives the shortest decimal form, so 0.1 stays 0.1 instead of the
        // exact binary expansion.
        val bigNum = BigDecimal(n.toString())
        val formatted = bigNum.setScale(e, mode).toString()
        return "$sign$formatted"
    }

    /**
     * 格式化数字，控制小数位数
     * @param num 要格式化的数字
     * @param digits 小数位数：0=整数，1=一位小数，2=两位小数
     * @return 格式化后的字符串
     */
    fun formatNumber(num: Number, digits: Int = 2): String {
        val format = when (digits) {
            // Patterns use # so trailing zeros are dropped: 1.50 with two digits prints as 1.5.
            // Any digits value above 1, or negative, uses two places.
            0 -> DecimalFormat("#")
            1 -> DecimalFormat("#.#")
            else -> DecimalFormat("#.##")
        }
        return format.format(num)
    }
}
