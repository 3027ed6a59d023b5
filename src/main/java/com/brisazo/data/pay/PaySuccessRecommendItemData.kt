/*
 * One recommended product card, whose null-safe price getters decide whether a
 * current-versus-original price label appears.
 */
package com.brisazo.data.pay

data class PaySuccessRecommendItemData(
    val id: Long? = null,
    //封面
    val cover: String? = null,
    //标题
    val title: String? = null,
    //副标题
    val subTitle: String? = null,
    //跳转地址
    val jumpUrl: String? = null,
    //价格
    val price: Double? = null,
    //原价
    val originPrice: Double? = null,
    //优惠名称
    val promotionName: String? = null,
    //直播商品卡片状态
    val liveStatus: String? = null,
    // 商品类型
    val productType: ProductType? = null,
    val nickname: String? = null,
){
    /**
     * A null value reads as 0.0, so callers never handle null prices.
     */
    val originalPrice get() = originPrice ?: 0.0

    val priceValue get() = price ?: 0.0
    /**
     * 是否显示 现价/原价 优惠标签
     */
    fun showPromotion(): Boolean {
        // For example, price 8.0 with originPrice 10.0 gives true, while a null originPrice
        // becomes 0.0 and gives false.
        return priceValue != originalPrice && originalPrice > 0
    }
}
