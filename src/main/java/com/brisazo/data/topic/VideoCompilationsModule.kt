/*
 * Wraps a VideoCompilationsItem in the shared module base, passing on the id, title, more flag,
 * jump link and the item itself.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

class VideoCompilationsModule(
    id: Long? = null,
    title: String? = null,
    subTitle: String? = null,
    hasMore: Boolean? = null,
    moreJumpUrl: String? = null,
    item: VideoCompilationsItem? = null
) : AlmightyItemModule<VideoCompilationsItem>(
    id = id,
    title = title,
    hasMore = hasMore,
    moreJumpUrl = moreJumpUrl,
    item = item
)
