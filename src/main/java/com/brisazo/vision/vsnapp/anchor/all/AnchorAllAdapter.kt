/*
 * Configures the shared video list for a single author's page. Autoplay and the follow-state
 * display are switched off. Every analytics event that the base adapter builds for play, play end,
 * pause, seek and page view is passed through bindAuthorInfo, so it also carries the video
 * author's id and nickname and the source from the TrackSource given at construction. Point items
 * backed by a NewComment have their replay container hidden after the base bind. Video rows use
 * VideoHolder, which treats each video as the owner's own and never shows the author.
 */
package com.brisazo.vision.vsnapp.anchor.all

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.widght.TrackSource
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.InfoFlowPointViewHolder
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.tencent.liteav.demo.play.SuperPlayerView

class AnchorAllAdapter(context: Activity, recyclerView: FCRecyclerView, private val params: TrackSource) :
        BaseVideoAdapter(context, recyclerView) {

    /**
     * Both flags are set once at construction, before any row is bound, so the base adapter starts
     * with autoplay and the follow state turned off.
     */
    init {
        setCanAutoPlay(false)
        setShowFollowState(false)
    }

    override fun getPageName(): String {
        return "播主主页"
    }

    override fun createVideoViewHolder(itemView: View): BaseVideoHolder {
        return VideoHolder(itemView, this)
    }

    override fun createInfoFlowPointViewHolder(itemView: View): InfoFlowPointViewHolder {
        return InfoFlowPointViewHolder(itemView, PageData(PageType.ANCHOR_INFO_FLOW, getPageName()), this)
    }

    /**
     * Adds the author and source fields in place and returns the same builder; a null builder from
     * the base class stays null, so the event-creating overrides below then return null and
     * nothing extra is attached.
     */
    private fun bindAuthorInfo(builder: EventBuilder?, video: ShortVideo): EventBuilder? {
        return builder?.apply {
            put("authorUserId", video.author?.userId)
            put("authorname", video?.author?.nickname)
            put("source",params.source)
        }
    }

    override fun createPlayEvent(
            playerView: SuperPlayerView,
            videoData: ShortVideo,
            playMethod: String,
            playRes: Int?
    ): EventBuilder? {
        return bindAuthorInfo(super.createPlayEvent(playerView, videoData, playMethod, playRes), videoData)
    }

    override fun createPlayEndEvent(
            playerView: SuperPlayerView,
            videoData: ShortVideo,
            endMethod: String
    ): EventBuilder? {
        return bindAuthorInfo(super.createPlayEndEvent(playerView, videoData, endMethod), videoData)
    }

    override fun createPauseEvent(
            playerView: SuperPlayerView,
            videoData: ShortVideo,
            pauseMethod: String
    ): EventBuilder? {
        return bindAuthorInfo(super.createPauseEvent(playerView, videoData, pauseMethod), videoData)
    }

    override fun createSeekEvent(
            player: SuperPlayerView,
            video: ShortVideo,
            start: Int,
            end: Int
    ): EventBuilder? {
        return bindAuthorInfo(super.createSeekEvent(player, video, start, end), video)
    }

    override fun createPageViewEvent(
            pageName: String,
            playerView: SuperPlayerView,
            video: ShortVideo
    ): EventBuilder? {
        return bindAuthorInfo(super.createPageViewEvent(pageName, playerView, video), video)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItems()[position]
        // Point items hide their replay container on this page.
        if (holder is PointViewHolder && item is NewComment) {
            holder.containerView.findViewById<ConstraintLayout>(R.id.ll_replay_container).hide()
        }
    }

    /**
     * The base class fills the builder first; because builder is non-null here, bindAuthorInfo
     * always returns it, so track3 is always called on the enriched event.
     */
    override fun onBuildEvent(builder: EventBuilder, playerView: SuperPlayerView, video: ShortVideo, progress: Float) {
        super.onBuildEvent(builder, playerView, video, progress)
        bindAuthorInfo(builder, video)?.track3()
    }

    /**
     * Row holder for videos on this page: the owner check always passes and the author block is
     * never shown.
     */
    class VideoHolder(view: View, videoListAdapter: AnchorAllAdapter) : BaseVideoHolder(view, videoListAdapter) {
        override fun isOwnerVideoCheck(): Boolean {
            return true
        }

        override fun canShowAuthor(): Boolean {
            return false
        }
    }
}
