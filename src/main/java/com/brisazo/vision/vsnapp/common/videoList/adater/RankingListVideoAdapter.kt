/*
 * Video list adapter that builds RankingListHolder rows, always allows the player, and offsets the
 * list by a header made of the toolbar and the tab row.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.vision.ktx.dimenPixelSize
import com.brisazo.vision.vsnapp.R

/**
 * 榜单
 */
class RankingListVideoAdapter(context: Activity, recyclerView: FCRecyclerView) : BaseVideoAdapter(context, recyclerView) {

    /**
     * Both dimensions are in pixels. For example, 48 px of toolbar plus 40 px of tab gives 88 px
     * as the top tab bar height.
     */
    private var headerHeight = context.resources.getDimensionPixelSize(R.dimen.tool_bar_height) + context.dimenPixelSize(R.dimen.ranking_list_tab_height)

    override fun createVideoViewHolder(view: View) = RankingListHolder(view, this)

    override fun getPageName() = "必看榜页"

    override fun getTopTabBarHeight() = headerHeight

    /**
     * tabOffset is private, starts at 0 and is not assigned in this class, so this returns 0.
     */
    override fun getBottomTabHeight() = tabOffset

    override fun isPlayerAllowed() = true

    private var tabOffset = 0
}
