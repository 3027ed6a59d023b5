package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

/**
 * 组件：专栏、直播推荐
 */
class RecommendPaidContentModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    data: PaidContentData? = null,
) : AlmightyItemModule<PaidContentData>(id, cover, title, hasPromotion, promotionName, data) {

    /**
     * 曝光埋点是否已发送
     */
    @Transient
    @Volatile
    var isTrackShown = false

}
