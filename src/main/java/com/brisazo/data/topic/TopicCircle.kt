/*
 * Holds display data for one circle entry, plus the isTrackShown flag required by ITrackShow,
 * which starts false and can be changed.
 */
package com.brisazo.data.topic

import com.brisazo.data.user.ITrackShow

class TopicCircle(
    val contentId: Int? = null, // ID
    val title: String? = null,  // 标题
    val cover: String? = null,  // 封面
    val ownerNickname: String? = null,
    val ownerUserId: String? = null,
    val avatar: String? = null
) : ITrackShow {
    override var isTrackShown: Boolean = false
}
