package com.brisazo.data.live

/**
 * 推荐直播间信息
 * @property cover 封面
 */
class RecommendLive(
    val id: String,
    val cover: String?,
    val userId: String?,
)
