/*
 * Info-flow holder tagged with PageType.TODAY_LIST and the today-list page label, whose replies
 * are always disabled because isReplyEnabled returns false.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * 今日资讯页信息流Holder
 *
 */
class TodayListInfoFlowPointViewHolder(containerView: View, listener: CommentActionListener) : InfoFlowPointViewHolder(containerView, PageData(PageType.TODAY_LIST, "今日信息流页"), listener) {

    override fun isReplyEnabled(): Boolean {
        return false
    }
}
