/*
 * Saved favourite item of video, PDF or article kind, with helpers that pick the title and resolve
 * null flags.
 */
package com.brisazo.data

import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ArticleType
import com.brisazo.data.video.Play

class Collection(
    var itemId: Long? = null,
    val id: Long? = null,
    var targetType: CollectionType? = null,
    val isQuanzi: Boolean? = null,
    val postsId: Long? = null,
    val qId: Long? = null,
    val title: String? = null,
    val image: String? = null,
    val cover: String? = null,
    val duration: Int? = null,
    val isPublished: Boolean = true,
    val author: RoomAuthor? = null,
    val authorUid: String? = null,
    val link: String? = null,
    val linkTitle: String? = null,
    var isLocked: Boolean? = false,
    val quanzi: CollectionQZ? = null,
    val shareIcon: String? = null,
    val shareTitle: String? = null,
    val shareSubTitle: String? = null,
    val play: Play? = null,
    private val type: ArticleType? = ArticleType.COMMON
) {
    /**
     * PDF items show linkTitle instead of title; a null targetType falls back to title.
     */
    val fixedTitle: String?
        get() = if (targetType == CollectionType.PDF) linkTitle else title

    /**
     * Null isLocked counts as unlocked.
     */
    fun needUnlock() = isLocked == true
    /**
     * A null type, possible since the field is nullable, reads as COMMON.
     */
    fun getType() = type ?: ArticleType.COMMON

}
