/*
 * Holds the data shown after a successful payment, including effect time, product type, jump
 * links, ad banners and recommended items, and every field defaults to null.
 */
package com.brisazo.data.pay

import com.brisazo.data.live.NLiveBanner

data class PaySuccessRecommendData(
    // 商品生效时间
    val effectiveTime: String? = null,
    // 商品类型
    val productType: ProductType? = null,
    // 跳转详情页
    val jumpDetailUrl: String? = null,
    // 跳转订单页
    val jumpOrderUrl: String? = null,
    // 广告 banner 信息
    val adBannerInfoList: List<NLiveBanner>? = null,
    //	推荐商品列表
    val blendRankingList: List<PaySuccessRecommendItemData>? = null

)
