/*
 * Binds a headline module to a marquee view and starts the marquee on first visibility. On each
 * bind it also reports a headline-shown event, but only if setNeedTrackShow(true) was called
 * beforehand.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.HeadLineModule
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.widget.HeadLineView
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import kotlinx.android.extensions.LayoutContainer

class TopicHeadLineViewHolder(
    override val containerView: View,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    LazyVisibilityListener {

    private var headLineView: HeadLineView? = null
    private var needTrackShow = false

    init {
        headLineView = containerView as HeadLineView
        // needTrackShow is still false at this point, so the view's own flag is always set to
        // true.
        headLineView?.needTrackShow = !needTrackShow
        headLineView?.homeTrackParams = homeTrackParams
    }

    override fun onInvisible() {
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
        startScroll()
    }

    fun bind(headLine: HeadLineModule) {
        headLineView?.setData(headLine)
        if (needTrackShow) {
            // Writes the headline id into the passed homeTrackParams object before the event map
            // is built; a null map falls back to an empty one.
            homeTrackParams.componentId = headLine.id?.toString()
            val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
            TrackHelper.trackAutoAppClick(homeTrackParams.pageTitle.orEmpty(), "股拍头条显示", params)
        }
    }

    fun setNeedTrackShow(needTrackShow: Boolean) {
        this.needTrackShow = needTrackShow
    }

    fun startScroll() {
        // Called from onFirstVisible; nothing else in this holder starts the marquee.
        headLineView?.startMarquee()
    }
}
