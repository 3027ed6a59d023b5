/*
 * Holds one paid live or column entry as nullable fields, exposes prices that default to 0.0, and
 * decides whether the promotion label shows.
 */
package com.brisazo.data.topic

import com.brisazo.data.pay.ProductType

/**
 * 付费直播和专栏model
 */
class PaidContentItem(
    val id: Long? = null,
    val cover: String? = null,
    val title: String? = null,
    val hasPromotion: Boolean? = null,
    val promotionName: String? = null,

    val description: String? = null,
    val originAmount: Double? = null,
    val amount: Double? = null,

    val authorUid: String? = null,
    val nickname: String? = null,

    val productType: ProductType? = null,
    val typeName: String? = null,
    /**
     * 直播状态
     */
    val liveStatus: String? = null,
) {
    /**
     * 原价
     */
    val originalAmount get() = originAmount ?: 0.0

    /**
     * 现价
     */
    val amountValue get() = amount ?: 0.0

    /**
     * 是否显示促销信息
     */
    fun showPromotion(): Boolean {
        // Needs both the flag and a positive original price; for example, a null hasPromotion or
        // an originAmount of 0.0 gives false.
        return (hasPromotion ?: false) && originalAmount > 0
    }
}
