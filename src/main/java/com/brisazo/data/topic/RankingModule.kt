package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule

/**
 * 榜单
 */
class RankingModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    list: List<TopicRank>
) : AlmightyListModule<TopicRank>(id, cover, title, hasPromotion, promotionName, list)
