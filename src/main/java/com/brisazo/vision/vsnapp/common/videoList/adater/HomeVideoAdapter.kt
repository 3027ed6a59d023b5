/*
 * Runs the home feed list on top of BaseVideoAdapter. It adds a follow-recommendation row type and
 * inserts loaded items or recommendation rows right after a given video. It passes author, follow
 * and position callbacks on to a VideoAuthorListener. Every analytics event the base adapter
 * builds goes through attachTraceId, which adds the home tracking fields before the event is
 * returned or tracked. Callbacks reach the listener only after setVideoListener runs.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.tencent.liteav.demo.play.SuperPlayerView

internal class HomeVideoAdapter(
    context: Activity,
    recyclerView: FCRecyclerView,
    private val trackParams: HomeTrackParams?,
    private val title: String
) : BaseVideoAdapter(context, recyclerView), VideoItemListener {
    /**
     * Set only by setVideoListener and null until then, so every forwarding call below does
     * nothing before that.
     */
    private var videoListener: VideoAuthorListener? = null

    override fun getPageName(): String = title

    override fun setFollowed(isFollowed: Boolean) {
        videoListener?.onFollowChanged(isFollowed)
    }

    /**
     * View type 6 gets a FollowVideoHolder that reports back to this adapter; every other type is
     * built by the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // follow recommendation row
            6 -> {
                createFollowViewHolder(
                    parent.context.inflateLayout(
                        R.layout.layout_video_recommendations,
                        parent,
                        false
                    )
                )
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItems()[position]
        // A row is bound here only when the holder is a FollowVideoHolder and the item is
        // FollowRecommendData; any other pairing goes to the base binding.
        if (holder is FollowVideoHolder && data is FollowRecommendData) {
            holder.bind(data)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Asks for recommendations at most once per video, because recommendationLoaded is set before
     * the callback and later binds return early. Positions with no BaseVideoHolder or no video are
     * ignored.
     */
    override fun onPlayerBind(playerView: SuperPlayerView, position: Int) {
        if (getVideoHolderAt(position) is BaseVideoHolder) {
            getVideoAt(position)?.also { item ->
                if (item.recommendationLoaded)
                    return@also
                item.recommendationLoaded = true
                videoListener?.onVideoPositionChanged(item, position)
            }
        }
    }

    /**
     * New items go right after the video, skipping one following type-6 row. For example, with
     * position 3 and a type-6 row at 4, insertion starts at 5; otherwise it starts at 4.
     */
    override fun onItemsLoaded(position: Int, data: List<IVideoItem>) {
        val index = if (getItemOrNull(position + 1)?.itemType == 6)
            (position + 2)
        else
            (position + 1)
        getItems().addAll(index, data)
        notifyItemRangeInserted(index, data.size)
        getRecyclerView().addOnLayoutChangeListener(getLayoutChangeListener())
    }

    /**
     * If no video is found at position, markAuthor is skipped and followAuthor is null, but the
     * row is still inserted at position + 1.
     */
    override fun bindFollowRecommend(followRecommendData: FollowRecommendData, position: Int) {
        val video = getVideoAt(position)
        video?.also {
            AppUtil.markAuthor(it.author)
        }
        followRecommendData.followAuthor = video?.author
        getItems().add(position + 1, followRecommendData)
        notifyItemInserted(position + 1)
        getRecyclerView().addOnLayoutChangeListener(getLayoutChangeListener())
    }

    override fun onAuthorFollow(anchor: RoomAuthor, media: String) {
        videoListener?.onRoomAuthorShare(anchor, media)
    }

    override fun onAuthorClick(anchor: RoomAuthor, media: String) {
        videoListener?.onRoomAuthorAction(anchor, media)
    }

    fun dispatchFollow(item: ShortVideo, author: RoomAuthor?) {
        videoListener?.onVideoAuthorClick(item, author)
    }

    /**
     * Point rows are tagged with the home info-flow page type and this feed's title.
     */
    override fun createInfoFlowPointViewHolder(view: View): HomePointViewHolder {
        return HomePointViewHolder(
            view,
            PageData(PageType.HOME_INFO_FLOW, getPageName()),
            this
        )
    }

    private fun createFollowViewHolder(view: View): RecyclerView.ViewHolder {
        return FollowVideoHolder(view, this)
    }

    override fun createArticleViewHolder(view: View): ArticleViewHolder {
        return HomeArticleViewHolder(view).apply {
            setShowOrganization(true)
            setShareSource(title)
        }
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return VideoHolder(view, this)
    }

    /**
     * Returns null for a null event. Otherwise it adds the base trace id, then the home params,
     * then the component fields, which are null when trackParams is null.
     */
    override fun attachTraceId(event: EventBuilder?): EventBuilder? {
        if (event == null) return null
        super.attachTraceId(event)
        EventTracker.applyHomeTrackParams(event, trackParams)
        event.put("componenttitle", trackParams?.componentTitle())
        event.put("subjecttype", trackParams?.subjectType)
        event.put("componentid", trackParams?.componentId)
        event.put("componenttype", "信息流")
        return event
    }

    /**
     * Each factory below passes the base result through attachTraceId, so a null base event stays
     * null.
     */
    override fun createAlbumEvent(album: AlbumDetailInfo): EventBuilder? {
        return attachTraceId(super.createAlbumEvent(album))
    }

    override fun createPlayEndEvent(playerView: SuperPlayerView, videoData: ShortVideo, endMethod: String): EventBuilder? {
        return attachTraceId(super.createPlayEndEvent(playerView, videoData, endMethod))
    }

    override fun createPauseEvent(playerView: SuperPlayerView, videoData: ShortVideo, pauseMethod: String): EventBuilder? {
        return attachTraceId(super.createPauseEvent(playerView, videoData, pauseMethod))
    }

    override fun createSeekEvent(playerView: SuperPlayerView, videoData: ShortVideo, position: Int, duration: Int): EventBuilder? {
        return attachTraceId(super.createSeekEvent(playerView, videoData, position, duration))
    }

    override fun createPlayEvent(playerView: SuperPlayerView, videoData: ShortVideo, playMethod: String, integer: Int?): EventBuilder? {
        return attachTraceId(super.createPlayEvent(playerView, videoData, playMethod, integer))
    }

    /**
     * Gives no event for a null video; otherwise the video's own traceId is put after the home
     * fields.
     */
    override fun createVideoEvent(video: ShortVideo?): EventBuilder? {
        return video?.let {
            attachTraceId(super.createVideoEvent(video))?.apply { put("traceid", video.traceId) }
        }
    }

    override fun createPageViewEvent(pageTitle: String, playerView: SuperPlayerView, video: ShortVideo): EventBuilder? {
        return attachTraceId(super.createPageViewEvent(pageTitle, playerView, video))
    }

    override fun onBuildEvent(header: EventBuilder, playerView: SuperPlayerView, video: ShortVideo, playPauseRatio: Float) {
        super.onBuildEvent(header, playerView, video, playPauseRatio)
        // attachTraceId returns the same non-null header, so the event is always tracked.
        attachTraceId(header)?.track()
    }

    /**
     * The listener is stored both in the base adapter and here for the forwarding calls.
     */
    fun setVideoListener(listener: VideoAuthorListener) {
        super.setListener(listener)
        this.videoListener = listener
    }
}
