/*
 * Describes a profit card and its optional advertisement. The helper methods replace absent values
 * with false, -1 or 0, so callers need no null checks.
 */
package com.belromex.simulated.trading.data

class ProfitCard(
    val activityId: Long? = null,
    val cardShow: Boolean? = null,
    val carveUpAble: Boolean? = null,
    val expectAmount: Double? = null,
    val expectIncrease: Float? = null,
    val guideIcon: String? = null,
    val iconUrl: String? = null,
    val profitRate: Float? = null,
    val ratio: Float? = null,
    val rewardRules: String? = null,
    val ad: Advertisement? = null
) {
    fun showCard() = cardShow ?: false
    fun getActivityIdOrMinusOne() = activityId ?: -1L
    fun getExpectIncreaseOrZero() = expectIncrease ?: 0f
    fun getProfitRateOrZero() = profitRate ?: 0f
    fun getRatioOrZero() = ratio ?: 0f

    class Advertisement(
        val image: String? = null,
        val jumpUrl: String? = null,
        val show: Boolean? = null
    ) {
        /**
         * An image or jump URL that is null or empty makes the ad count as empty.
         */
        fun isEmpty() = image.isNullOrEmpty() || jumpUrl.isNullOrEmpty()
        /**
         * Shows only when show is true and both the image and the jump URL are present.
         */
        fun showAd() = (show ?: false) && !isEmpty()
    }
}
