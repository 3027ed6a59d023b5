/*
 * Holds one wish-gift record with every field nullable and defaulted, so any subset of values can
 * build it; only progress and toplimit can change later.
 */
package com.brisazo.data.live

data class AuthorWishGiftData(
    // 主播心愿礼物
    val id: Int? = 0,
    val authorUid: String? = null,
    val roomId: Int? = null,
    val giftId: Int? = null,
    var progress: Int? = null,
    var toplimit: Int? = null,
    val wishDay: String? = null,
    val isDeleted: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val gift: LiveGift? = null,
)
