/*
 * Activity-type info-flow ad that adds a cover mode and a list of cover images to the base ad,
 * treating missing covers as an empty list with count 0.
 */
package com.brisazo.data.video

/**
 * Passes no target to InfoFlowAd, so target stays null; a null coverType makes isBigCoverMode
 * false.
 */
class ActivityAd(
    dataType: String?,
    targetType: AdType?,
    id: Int,
    title: String?,
    cover: String?,
    url: String?,
    remark: String?,
    description: String?,
    timestamp: Long? = null,
    startAt: String? = null,
    seoNickname: String? = null,
    seoAvatar: String? = null,
    val coverType: Int? = null,
    val covers: List<String>? = null,
): InfoFlowAd<Any>(dataType, targetType, id, title, cover, url, remark, description, timestamp, startAt, seoNickname, seoAvatar) {

    /**
     * 是否为大图模式
     * coverType = 0 表示大图模式
     */
    val isBigCoverMode: Boolean
        get() = coverType == 0

    /**
     * 获取所有图片列表
     */
    val allImages: List<String>
        get() = covers ?: emptyList()

    /**
     * 获取图片数量
     */
    val imageCount: Int
        get() = covers?.size ?: 0
}
