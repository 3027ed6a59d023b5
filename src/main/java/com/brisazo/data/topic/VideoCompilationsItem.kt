/*
 * Holds one video collection block: a cover, a title and its colour, a more text and link, and its
 * short videos.
 */
package com.brisazo.data.topic

import com.brisazo.data.video.ShortVideo

class VideoCompilationsItem(
    val cover: ModuleCover? = null,
    val title: String? = null,
    val titleColor: String? = null,
    val moreText: String? = null,
    val moreJumpUrl: String? = null,
    val hasMore: Boolean? = null,
    val list: List<ShortVideo>? = null
)
