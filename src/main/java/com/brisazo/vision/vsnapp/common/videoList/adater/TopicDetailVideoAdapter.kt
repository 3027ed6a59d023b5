/*
 * Configures the shared video-list adapter for the topic detail page with topic-detail holders,
 * and lets callers insert an item at the head of the list.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder

/**
 *
 * 大部分逻辑都是【BaseVideoAdapter】需要进行的事情
 * 部分逻辑不一致, 独立出来
 * 修改逻辑和这个不相关比如【信息流】之类的 请直接修改【BaseVideoAdapter】
 *
 * 1.【TopicDetailVideoHolder】隐藏话题，因为话题详情页不需要
 * 2.【TopicDetailArticleViewHolder】隐藏话题，因为话题详情页不需要
 *
 */
class TopicDetailVideoAdapter(
    context: Activity,
    recyclerView: FCRecyclerView
) : BaseVideoAdapter(context, recyclerView) {
    override fun getPageName(): String = "话题详情页"

    /**
     * 在列表头部插入一条数据
     */
    fun insertVideoItem(data: IVideoItem) {
        // The list is changed first and then index 0 is notified. The inserted item takes position
        // 0, which the holders' pinned-badge checks read, so the former first item no longer shows
        // its pinned badge once it is rebound.
        getItems().add(0, data)
        notifyItemInserted(0)
    }

    override fun createInfoFlowPointViewHolder(view: View): InfoFlowPointViewHolder {
        return TopicDetailInfoFlowPointViewHolder(view, this)
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return TopicDetailVideoHolder(view, this)
    }

    override fun createArticleViewHolder(view: View): ArticleViewHolder {
        val adapter = TopicDetailArticleViewHolder(view)
        adapter.setShareSource(getPageName())
        // Tags are switched off because this page already shows a single topic.
        adapter.setTagEnabled(false)
        return adapter
    }

}
