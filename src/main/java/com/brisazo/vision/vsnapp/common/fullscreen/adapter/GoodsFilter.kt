/*
 * Decides whether a video has enough goods data to show.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import com.brisazo.data.video.ShortVideo

interface GoodsFilter {

    companion object {
        /** 判断视频数据是否满足展示条件（有标题 + 有跳转链接） */
        fun hasTitleAndLink(video: ShortVideo?): Boolean {
            // A null video or a video without goods fails; otherwise both title and detail link
            // must be non-blank, so a title of only spaces fails too.
            val goods = video?.goods ?: return false
            return !goods.title.isNullOrBlank() && !goods.detailLink.isNullOrBlank()
        }
    }
}
