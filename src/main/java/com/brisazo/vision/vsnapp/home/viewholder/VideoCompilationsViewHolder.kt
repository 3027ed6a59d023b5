/*
 * Binds a video compilation module of the home feed into a title bar and a horizontal list of its
 * videos. bind stores the module and fills both views, taking each field from the module's item
 * first and from the module itself second. The title and the list report taps back to this holder.
 * The holder passes the more link to the host callbacks and opens a tapped video full screen.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.topic.VideoCompilationsModule
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.adapter.CompilationsVideoAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeItemCallbacks
import com.brisazo.vision.vsnapp.home.adapter.ShortVideoListener
import com.brisazo.vision.vsnapp.ktx.jumpImmersiveVideoActivity
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback

/**
 * The video compilation module of the home feed: a titled, horizontally scrolled row of the
 * compilation's videos; the title's "more" link goes to the host through onMoreClicked.
 */
class VideoCompilationsViewHolder(
    view: View,
    private val pageName: String,
    private val callback: HomeItemCallbacks?,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(view), ViewCallback, ShortVideoListener {

    private val titleView: LevelTitleView = view.findViewById(R.id.ltv_compilations_title)
    private val recyclerView: RecyclerView = view.findViewById(R.id.compilations_container)
    private val adapter = CompilationsVideoAdapter()
    /**
     * Last bound module; onViewReady reads its jump url from here, and it stays null until the
     * first bind.
     */
    private var module: VideoCompilationsModule? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // Both child views report back to this holder: the adapter through ShortVideoListener, the
        // title through ViewCallback.
        adapter.setListener(this)
        titleView.listener = this
    }

    fun bind(data: VideoCompilationsModule) {
        module = data
        // The track params object is the one given at creation, so every bind overwrites its
        // componentId; a null id sets it to null.
        homeTrackParams.componentId = data.id?.toString()
        val item = data.item
        titleView.setTitle(item?.title ?: data.title)
        // The compilation's own more link wins over the module's.
        titleView.setMoreVisible(item?.hasMore ?: data.hasMore ?: false)
        (item?.moreText ?: data.moreText)?.let { titleView.setMoreText(it) }
        adapter.replaceData(item?.list.orEmpty())
    }

    override fun onViewReady(viewInView: View) {
        // Same precedence as bind: the item's url, then the module's; null is passed on when
        // neither exists.
        callback?.onMoreClicked(module?.item?.moreJumpUrl ?: module?.moreJumpUrl)
    }

    override fun onVideoClick(video: ShortVideo) {
        // A video without an id is ignored, and nothing opens when the context is not an Activity.
        val videoId = video.id ?: return
        (itemView.context as? Activity)?.jumpImmersiveVideoActivity(videoId)
    }

    override fun onVideoLike(video: ShortVideo) {
    }

    companion object {
        fun create(
            parent: ViewGroup,
            pageName: String,
            callback: HomeItemCallbacks?,
            homeTrackParams: HomeTrackParams,
            themeParams: ThemeParams?
        ): VideoCompilationsViewHolder {
            val view = parent.inflateLayout(R.layout.topic_module_video_compilations, parent, false)
            return VideoCompilationsViewHolder(view, pageName, callback, homeTrackParams)
        }
    }
}
