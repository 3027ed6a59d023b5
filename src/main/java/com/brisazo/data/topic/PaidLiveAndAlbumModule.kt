package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule

/**
 * 付费直播和专栏
 */
class PaidLiveAndAlbumModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    list: List<PaidContentItem>? = null,
) : AlmightyListModule<PaidContentItem>(id, cover, title, hasPromotion, promotionName, list) {

    /**
     * 曝光埋点是否已发送
     */
    @Transient
    @Volatile
    var isTrackShown = false

}
