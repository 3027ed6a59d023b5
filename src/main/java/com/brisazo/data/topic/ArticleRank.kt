/*
 * Holds one entry of an article ranking, can be passed as a Parcelable, and exposes its cover,
 * product id and title through ITopicRankItem.
 */
package com.brisazo.data.topic

import android.os.Parcelable

import com.brisazo.data.user.RoomAuthor

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so RoomAuthor must be
 * parcelable too.
 */
@Parcelize
class ArticleRank(
    var productId: Long? = null,

    var title: String? = null,

    var cover: String? = null,

    val id: Int? = null,
    val readCount: Int? = null,
    val author: RoomAuthor? = null,
    val shareTitle: String? = null,
    val shareSubTitle: String? = null,
    val shareIcon: String? = null,
    val digest: String? = null,
) : Parcelable, ITopicRankItem {

    /**
     * Maps straight to cover with no fallback, as the next two do for productId and title.
     */
    override val realCover get() = this.cover

    override val realProductId get() = this.productId

    override val realTitle get() = this.title

}
