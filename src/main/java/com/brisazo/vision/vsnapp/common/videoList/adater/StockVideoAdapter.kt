/*
 * Adapts the shared video-list adapter for the stock quote page, with no bottom tab, no title, a
 * top inset of toolbar height plus 44dp, and stock-specific holders. Every analytics event the
 * base class builds passes through attachTraceId, which adds the stock's market and code after the
 * base trace fields. A null stock still lets events through, with null market and code values.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * 股票视频页面
 * 大部分逻辑都是【BaseVideoAdapter】需要进行的事情
 * 部分逻辑不一致, 独立出来
 * 修改逻辑和这个不相关比如【信息流】之类的 请直接修改【BaseVideoAdapter】
 *
 *
 * 1.【StockPointViewHolder】第一个信息流需要停留在顶部下面44dp
 *
 */

class StockVideoAdapter(
    context: Activity,
    recyclerView: FCRecyclerView,
    private val stock: VideoStock?
) : BaseVideoAdapter(context, recyclerView) {
    override fun getPageName(): String = "行情详情页"
    override fun getBottomTabHeight(): Int = 0
    /**
     * Computed once, when the adapter is constructed. For example, a 48px toolbar dimension on a
     * 3x screen gives 48 + 132 = 180px, which keeps the first info-flow item 44dp below the bar.
     */
    private val topBarHeight =
        context.resources.getDimensionPixelSize(R.dimen.tool_bar_height) + context.dp2px(44F)

    override fun getTopTabBarHeight(): Int = topBarHeight
    override fun isShowTitle(): Boolean = false

    /**
     * 在父类参数的基础上追加股票的市场和代码
     */
    override fun attachTraceId(eventBuilder: EventBuilder?): EventBuilder? {
        // A null base event gets nothing added and is returned as null. Otherwise the base trace
        // fields go in first and the stock fields follow.
        eventBuilder?.run {
            super.attachTraceId(eventBuilder)
            put("market", stock?.market)
            put("stockcode", stock?.code)
        }
        return eventBuilder
    }


    /**
     * Each create*Event override here builds the event in the base class and then passes the
     * result through attachTraceId, so every event carries market and stockcode.
     */
    override fun createVideoEvent(it: ShortVideo?): EventBuilder? {
        return attachTraceId(super.createVideoEvent(it))
    }

    override fun createPlayEvent(
        superPlayerView: SuperPlayerView,
        videoData: ShortVideo,
        playtype: String,
        playTime: Int?
    ): EventBuilder? {
        return attachTraceId(super.createPlayEvent(superPlayerView, videoData, playtype, playTime))
    }

    override fun createPageViewEvent(
        pageTitle: String,
        playerView: SuperPlayerView,
        video: ShortVideo
    ): EventBuilder? {
        return attachTraceId(super.createPageViewEvent(pageTitle, playerView, video))
    }

    override fun createPauseEvent(
        it: SuperPlayerView,
        video: ShortVideo,
        type: String
    ): EventBuilder? {
        return attachTraceId(super.createPauseEvent(it, video, type))
    }



    override fun createPlayEndEvent(
        it: SuperPlayerView,
        video: ShortVideo,
        type: String
    ): EventBuilder? {
        return attachTraceId(super.createPlayEndEvent(it, video, type))
    }


    override fun createSeekEvent(
        it: SuperPlayerView,
        video: ShortVideo,
        type: Int,
        position: Int
    ): EventBuilder? {
        return attachTraceId(super.createSeekEvent(it, video, type, position))
    }

    override fun createInfoFlowPointViewHolder(view: View): InfoFlowPointViewHolder {
        return StockPointViewHolder(
            view,
            this
        )
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return StockVideoHolder(
            view,
            this
        )
    }
}
