package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.AnchorInfo

/**
 * 推荐作者
 */
class RecommendAuthorModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    list: List<AnchorInfo>? = null
) : AlmightyListModule<AnchorInfo>(id, cover, title, hasPromotion, promotionName, list)
