/*
 * Shows a horizontal row of recommended live anchors on a topic page and reports row shows and
 * anchor clicks. Init builds the list once, with a horizontal layout, edge-aware spacing and this
 * holder as the click listener. bind replaces the adapter data and reports the show. A click opens
 * the live room and reports the room id and whether the room is live or a replay. Both reports
 * carry the component id that bind writes into homeTrackParams.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.TopicLive
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.home.adapter.HomeTopicLiveAdapter
import com.brisazo.vision.vsnapp.home.adapter.OnAnchorClickListener
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.utils.EventTracker
import kotlinx.android.extensions.LayoutContainer

/**
 * 推荐直播
 */
class TopicLiveViewHolder(
    override val containerView: ViewGroup,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    OnAnchorClickListener {

    private val pageName = "专题页"
    private var liveRecycler: RecyclerView? = null
    private var liveAdapter: HomeTopicLiveAdapter? = null

    init {
        liveRecycler = containerView.findViewById(R.id.rv_live_container)
        liveAdapter = HomeTopicLiveAdapter()
        liveAdapter?.listener = this
        val context = containerView.context
        liveRecycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Both sizes are resolved once from the application context when the decoration is
            // created.
            private val itemSpacing = DensityUtils.dp2px(VisionApplication.from(), 8f)
            private val edgeMargin = VisionApplication.from().resources.getDimensionPixelSize(R.dimen.global_left_margin)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0
                val end = itemCount - 1
                // The first item gets the edge margin on its left, the last gets it on its right,
                // and all others get only itemSpacing on the left. With three items: 0 gets (edge,
                // 0), 1 gets (spacing, 0) and 2 gets (spacing, edge). A single item matches branch
                // 0 first, so it has only the left edge margin.
                outRect.left = when (position) {
                    0 -> edgeMargin
                    end -> itemSpacing
                    else -> itemSpacing
                }
                outRect.right = when (position) {
                    0 -> 0
                    end -> edgeMargin
                    else -> 0
                }
            }
        })
        liveRecycler?.adapter = liveAdapter
    }

    override fun onAnchorClick(data: NLiveAnchor) {
        containerView.context.let {
            // Navigation and click tracking happen only when the item view's context is an
            // Activity; otherwise the click is ignored.
            if (it is Activity) {
                gotoLiveRoom(it, data)
                trackLiveClick(data)
            }
        }
    }

    private fun trackLiveClick(data: NLiveAnchor) {
        val liveStatus = if (data.isLiving()) "直播" else "回放"
        // A null map from buildHomeTrackMap is replaced with an empty one, so the room fields can
        // still be added.
        val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        params.put("roomid", data.id)
        params.put("livestatus", liveStatus)
        HomeTrackReporter.trackEvent(pageName, "点击推荐直播", params, homeTrackParams = homeTrackParams)
    }

    fun bind(data: TopicLive) {
        liveAdapter?.replaceData(data.recommendData)
        // Any later click report from this holder reuses this component id, because it reads the
        // same homeTrackParams object.
        homeTrackParams.componentId = data.id?.toString()
        val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackAutoAppClick(homeTrackParams.pageTitle.orEmpty(), "推荐直播显示", params)
    }

}
