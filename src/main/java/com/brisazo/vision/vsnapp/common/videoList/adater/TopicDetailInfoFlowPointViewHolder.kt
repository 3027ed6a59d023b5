/*
 * Info-flow holder tagged with PageType.TOPIC_DETAIL. isTopComment holds only for the row at
 * itemPosition 0 whose comment has isTopicTop true, so a null comment or a null flag gives false.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * 话题详情页第一行显示置顶图标
 */
class TopicDetailInfoFlowPointViewHolder(
    containerView: View,
    listener: CommentActionListener
) :
    InfoFlowPointViewHolder(
        containerView,
        PageData(PageType.TOPIC_DETAIL, "话题详情页"),
        listener
    ) {

    /**
     * 是否第一个并且置顶
     */
    override fun isTopComment(): Boolean {
        return itemPosition == 0 && comment?.isTopicTop == true
    }

}
