/*
 * Configures the shared video-list adapter for the today-list page. It supplies today-list holders
 * for info-flow, video and article rows, and lets callers push a new item onto the head of the
 * list.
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
 * 1.【TodayListVideoHolder】可以隐藏功能区
 * 2.【TodayListArticleViewHolder】可以隐藏股票卡片
 *
 */
class TodayListVideoAdapter(
    context: Activity,
    recyclerView: FCRecyclerView
) : BaseVideoAdapter(context, recyclerView) {
    override fun getPageName(): String = "今日信息流页"

    /**
     * 在列表头部插入一条数据
     */
    fun insertVideoItem(data: IVideoItem) {

        // The list is changed before notifyItemInserted(0), so the RecyclerView reads the new item
        // at position 0. Every existing row shifts down by one.
        getItems().add(0, data)
        notifyItemInserted(0)

    }

    override fun createInfoFlowPointViewHolder(view: View): InfoFlowPointViewHolder {
        return TodayListInfoFlowPointViewHolder(view, this)
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return TodayListVideoHolder(view, this)
    }

    override fun createArticleViewHolder(view: View): ArticleViewHolder {
        val adapter = TodayListArticleViewHolder(view)
        adapter.setShareSource(getPageName())
        return adapter
    }

}
