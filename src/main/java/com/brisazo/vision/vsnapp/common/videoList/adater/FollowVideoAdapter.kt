/*
 * Adapts BaseVideoAdapter for the followed-videos feed. Auto play is turned off at construction,
 * and the top bar height reported to the base is the sum of two header dimensions. View type 7
 * gets a static layout whose holder is never bound, while every other type, and every other
 * binding, falls through to the base adapter. The base also receives this class's video holder and
 * an info-flow holder tagged with the attention page type and this page's name.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.vision.ktx.getDimensionPixel
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * 关注视频Adapter
 */
class FollowVideoAdapter(
    context: Activity,
    recyclerView: FCRecyclerView
) : BaseVideoAdapter(context, recyclerView) {

    /**
     * Property initializers and init blocks run in source order, so auto play is switched off
     * before headerHeight below is assigned.
     */
    init {
        // 不做自动播放
        setCanAutoPlay(false)
    }

    /**
     * Sum of two dimension resources; for example 48px for the bar plus 120px for the teacher
     * container gives 168px from getTopTabBarHeight.
     */
    private val headerHeight = context.getDimensionPixel(R.dimen.follow_video_bar_height) +
            context.getDimensionPixel(R.dimen.followed_teacher_container_height)

    override fun getTopTabBarHeight(): Int {
        return headerHeight
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // LastCheckViewHolder rows only show their inflated layout, so binding is skipped; all
        // other holders go to the base adapter's binding.
        when (holder) {
            is LastCheckViewHolder -> {
                // do nothing
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun getPageName(): String {
        return "关注首页"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 7 inflates the marker row without attaching it, since RecyclerView adds the view
        // itself; other types are created by the base adapter.
        return when (viewType) {
            // 上次看到这里
            7 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video_last_check, parent, false)
                LastCheckViewHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return FollowedVideoHolder(view, this)
    }

    /**
     * The page name passed here is the same string getPageName returns, so both report under one
     * name.
     */
    override fun createInfoFlowPointViewHolder(view: View): InfoFlowPointViewHolder {
        return InfoFlowPointViewHolder(
            view,
            PageData(PageType.ATTENTION_INFO_FLOW, getPageName()),
            this
        )
    }
}
