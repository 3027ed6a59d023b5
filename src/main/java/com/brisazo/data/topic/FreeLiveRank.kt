/*
 * Parcelable live-room rank entry that exposes productId, cover and title through ITopicRankItem's
 * real* getters.
 */
package com.brisazo.data.topic

import kotlinx.android.parcel.Parcelize

@Parcelize
class FreeLiveRank(
    var productId: Long? = null,
    var title: String? = null,
    var cover: String? = null,
    var userId: String? = null,
    var liveStatus: String? = null,
    var roomId: Int? = null,
    var popularity: Long? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var tapeId: Int? = null
) : ITopicRankItem {

    override val realProductId get() = productId

    override val realCover get() = cover

    override val realTitle get() = title

    /**
     * True only for this exact status literal; a null or any other liveStatus gives false.
     */
    fun isLiving() = liveStatus == "开启"
}
