/*
 * Video holder for the topic detail page. It never shows the topic, and it shows the pinned label
 * only at adapter position 0 when isTopicTop is true.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.ShortVideo

/**
 * 话题详情页 视频Holder，不展示【话题】
 */
class TopicDetailVideoHolder(
    view: View,
    videoListAdapter: TopicDetailVideoAdapter
) :
    BaseVideoHolder(view, videoListAdapter) {

    override fun canShowTopic(item: ShortVideo): Boolean {
        return false
    }

    override fun isTopLabelShown(item: ShortVideo): Boolean {
        return adapterPosition == 0 && item.isTopicTop == true
    }
}
