/*
 * Configures the shared video-list adapter for the tag home page, with no bottom tab, a top inset
 * equal to the toolbar dimension read once at construction, and TagVideoHolder for video rows.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.vision.vsnapp.R

/**
 * 标签流页面的主要融合
 * 大部分逻辑都是【BaseVideoAdapter】需要进行的事情
 * 部分逻辑不一致, 独立出来
 * 修改逻辑和这个不相关比如【信息流】之类的 请直接修改【BaseVideoAdapter】
 */
class TagVideoAdapter(
    context: Activity, recyclerView: FCRecyclerView

) : BaseVideoAdapter(context, recyclerView) {

    override fun getPageName(): String = "标签主页"
    override fun getBottomTabHeight(): Int = 0
    private val topBarHeight =
        context.resources.getDimensionPixelSize(R.dimen.tool_bar_height)

    override fun getTopTabBarHeight(): Int = topBarHeight


    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return TagVideoHolder(view, this)
    }
}
