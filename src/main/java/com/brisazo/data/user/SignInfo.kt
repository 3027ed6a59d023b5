/*
 * Sign-in state with a consecutive-day count; isTodaySigned reads null as not signed.
 */
package com.brisazo.data.user

class SignInfo(
    /**
     * 是否签到
     */
    val todaySigned: Boolean? = false,
    /**
     * 连续签到的天数
     */
    val continueDay: Int? = -1
) {
    fun isTodaySigned() = todaySigned ?: false
}
