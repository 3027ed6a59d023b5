/*
 * Video list adapter whose page name is the title passed to the constructor and whose rows are
 * NavigationVideoHolder. Its top tab bar height is the tool_bar_height dimension in pixels, read
 * once when the adapter is built.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.vision.vsnapp.R

class NavigationVideoAdapter(context: Activity, recyclerView: FCRecyclerView, private val title: String) : BaseVideoAdapter(context, recyclerView) {

    private var maxIndex = 0

    private var toolbarHeight: Int = context.resources.getDimensionPixelSize(R.dimen.tool_bar_height)

    override fun createVideoViewHolder(view: View): BaseVideoHolder = NavigationVideoHolder(view, this)

    override fun getPageName() = title

    override fun getTopTabBarHeight() = toolbarHeight

    /**
     * maxIndex starts at 0 and is never assigned in this class, so the bottom tab height is always
     * 0.
     */
    override fun getBottomTabHeight() = maxIndex



}
