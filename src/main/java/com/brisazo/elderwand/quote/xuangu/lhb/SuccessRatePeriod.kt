/*
 * Maps a numeric period code to one of four labelled periods.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

enum class SuccessRatePeriod(val code: Int, val label: String) {
    ONE(1, "近一个月成功率"),
    TWO(2, "近三个月成功率"),
    THREE(3, "近六个月成功率"),
    FOUR(4, "近一年成功率"),
    ;

    companion object {
        fun fromCode(code: Int?) : SuccessRatePeriod {
            enumValues<SuccessRatePeriod>().forEach { p ->
                if (code != null && p.code == code) {
                    return p
                }
            }
            // A null or unmatched code, e.g. 7, falls back to TWO, not ONE.
            return TWO
        }
    }
}
