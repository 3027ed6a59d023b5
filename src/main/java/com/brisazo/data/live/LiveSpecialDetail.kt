/*
 * Immutable data class describing one live special event: its cover, head and share images,
 * schedule, creator, reasons, and the anchor rooms it groups.
 */
package com.brisazo.data.live

data class LiveSpecialDetail(
    val cover: String,
    val createdAt: String,
    val createdBy: String,

    // 类型不确定，所以用Any
    val description: Any,
    val endAt: String,
    val headImg: String,
    val id: Int,
    val immediatelyStart: Boolean,
    val isDeleted: Boolean,
    val reason: List<Reason>,

    val rooms: List<NLiveAnchor>,

    val startAt: String,
    val title: String,
    val updatedAt: String,
    //分享的图片链接
    val shareImg: String?
)
