/*
 * Binds a topic card with three parts: a head video played inline through a ShortVideoPlayHelper,
 * an optional live-room thumbnail with its live state, and a background image. bind() stores the
 * module and binds its item's live group, top video and background in that order. The helper is
 * created on the first bind that has a video and is kept for later binds; this holder is set as
 * its callback and supplies the player, card visibility and pause handling. Visibility callbacks
 * are forwarded to the helper, and onInvisible and onPageShown release it. Video and live clicks
 * open the detail page or live room and report a click built from the stored module.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.HeadVideo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.BigVideoCardModule
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.ShortVideoPlayHelper
import com.brisazo.vision.vsnapp.common.ShortVideoPlayerHost
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.InTopicBigVideoCardBinding
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.tcplayer.tips.HotTopicNetChangeView
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.LazyFragment
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 专题 - 大屏视频卡
 */
class BigVideoCardViewHolder(
    containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), ShortVideoPlayerHost, LazyVisibilityListener,
    EventSubscriber {
    private val binding = InTopicBigVideoCardBinding.bind(containerView)
    /** 播放控制 */
    private var videoController: ShortVideoPlayHelper? = null
    /**
     * Last bound module; trackClick reads its item title and id, so clicks before any bind()
     * report nothing.
     */
    private var module: BigVideoCardModule? = null

    // 向上查找外层 NestedScrollView，遇到 content 视图时停止
    private fun findNestedScrollView(): NestedScrollView? {
        // Starts at the direct parent, so a detached item (null parent) yields null.
        var current: ViewParent? = itemView.parent
        while (current != null) {
            if (current is NestedScrollView) {
                break
            }
            current = current.parent
            // Stops after stepping onto the activity content view. Example: item -> RecyclerView
            // -> NestedScrollView returns that scroll view; item -> RecyclerView -> content
            // returns null.
            if (current is View && current.id == android.R.id.content) {
                break
            }
        }
        return if (current is NestedScrollView) {
            current
        } else {
            null
        }
    }

    private fun openLiveRoom(anchor: NLiveAnchor) {
        // Does nothing unless the item's context is itself an Activity.
        val context  = itemView.context
        (context as? Activity)?.let {
            gotoLiveRoom(it,anchor)
        }
    }

    private fun openVideoDetail() {
        // Uses the video the helper currently holds, not the module; with no helper or no video
        // nothing opens and nothing is tracked.
        videoController?.getVideo()?.let { video ->
            val context = itemView.context
            (context as? Activity)?.let { activity ->
                val params = FullScreenVideoFactory.createTodaySeeParams(video)
                val intent =
                    VideoDetailActivity.createIntent(activity, video, params)
                activity.startActivity(intent)
                // The click is reported only after startActivity returns.
                trackClick(video)
            }
        }
    }

    private fun bindTopVideo(video: HeadVideo) {
        val topVideo = video.topVideo
        // With no top video the player is released and onFullscreenChanged(false) hides the card
        // view.
        if (topVideo == null) {
            videoController?.releasePlayer()
            onFullscreenChanged(false)
            return
        }
        // The scroll view is looked up only here, when the helper is first created; later binds
        // reuse it.
        if (videoController == null) {
            videoController =
                ShortVideoPlayHelper(binding.superPlayerView, findNestedScrollView())
            videoController?.setCallback(this)
        }
        // A non-null cover replaces the image on the topVideo object itself before it is handed to
        // the helper.
        video.videoCover?.let {
            topVideo.image = it
        }
        videoController?.setVideo(topVideo)
    }

    override fun createPlayer(video: ShortVideo, playerView: SuperPlayerView): VideoPlayTracker<*> {
        // Every player for this card is a BigVideoCardPlayer given this holder and the page name.
        return BigVideoCardPlayer(this, pageName, video, playerView)
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
        videoController?.onVisibilityChanged(visibleType)
    }

    override fun onInvisible() {
        // Leaving view releases the helper; onPageShown below releases it too, while onPageHidden
        // does nothing.
        videoController?.release()
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
        videoController?.onVisibilityResume(visibleType)
    }

    override fun onPageShown() {
        videoController?.release()
    }

    override fun onPageHidden() {
    }

    override fun onFullscreenChanged(visible: Boolean) {
        // The flag goes straight to cardView, so false hides the card.
        binding.cardView.setVisible(visible)
    }

    override fun pausePlayback() {
        // A pause request opens the video detail page instead of pausing here.
        openVideoDetail()
    }

    fun attachNetChangeTips(playerView: SuperPlayerView) {
        // Only acts when a video is loaded and the tips view's net-change view is a
        // HotTopicNetChangeView; it gets the video's cover and a throttled click to the detail
        // page.
        videoController?.getVideo()?.let { video ->
            (playerView.tipsView?.netChangeView as? HotTopicNetChangeView)?.apply {
                setCoverUrl(video.image)
                setThrottledClick {
                    openVideoDetail()
                }
            }
        }
    }

    /** 绑定视频数据 */
    fun bind(data: BigVideoCardModule) {
        // The module is stored even when item is null; then no view is rebound and the previous
        // content stays.
        this.module = data
        data.item?.let {
            bindLiveGroup(it)
            bindTopVideo(it)
            bindBackground(it)
        }
    }

    private fun bindBackground(video: HeadVideo) {
        val background = video.backgroundImage
        // A null or empty background hides firstImage; otherwise it is shown and loaded
        // center-cropped.
        if (background.isNullOrEmpty()) {
            binding.firstImage.hide()
            return
        }
        binding.firstImage.show()
        GlideUtils.with(binding.firstImage)
            .load(background)
            .centerCrop()
            .into(binding.firstImage)
    }

    private fun bindLiveGroup(video: HeadVideo) {
        val context = itemView.context
        if (context == null) {
            return
        }
        // When the live room should not show, both the group and the state view are hidden.
        if (!video.showTopLiveRoom()) {
            binding.group.hide()
            binding.livingStateView.hide()
            return
        }
        video.topLiveRoom?.let {
            // Center-crops first, then rounds all four corners with a 3dp radius and no margin.
            val multi = MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils.dp2px(context, 3f),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            binding.group.show()
            binding.livingStateView.show()
            GlideUtils.with(binding.secondImage)
                .load(video.roomCover)
                .transform(multi)
                .into(binding.secondImage)
            // Clicks are throttled to 500 ms and use video.room, not topLiveRoom; with no room
            // nothing opens or is tracked.
            binding.secondImage.setThrottledClick(500L) {
                video.room?.let {
                    openLiveRoom(it)
                    trackClick(it)
                }
            }

            // Living wins over playback; when neither holds the state is NONE.
            if (it.isLiving()) {
                binding.livingStateView.setLivingState(LiveState.LIVING)
            } else if (it.isPlayBack()) {
                binding.livingStateView.setLivingState(LiveState.PLAYBACK)
            } else {
                binding.livingStateView.setLivingState(LiveState.NONE)
            }
            binding.livingStateView.setFansCount(it.onlineCount)
        }
    }

    /** 跟踪卡片点击 */
    private fun trackClick(obj: Any) {
        // Only a ShortVideo or NLiveAnchor is reported; any other object returns at once.
        val isVideo = obj is ShortVideo
        if (!isVideo && obj !is NLiveAnchor) return
        this.module?.let {
            val item = it.item ?: return
            // Starts from the home track map, or an empty map when that builder returns null.
            val map = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
            val media = if (isVideo) "视频" else "直播"
            map["media"] = media
            map["componenttype"] = "头部视频"
            map["componenttitle"] = item.title
            map["componentid"] = item.id
            // Videos add their id and title; live anchors add only the room id.
            if (isVideo) {
                map["videoid"] = (obj as ShortVideo).id
                map["videotitle"] = obj.title
            } else {
                map["roomid"] = (obj as NLiveAnchor).id
            }
            TrackHelper.trackNativeAppClick(pageName, "点击头部视频", map)
        }
    }

    /** 专题卡 - 视频卡 */
    companion object Factory {
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams
        ): BigVideoCardViewHolder {
            // Inflated without attaching; the RecyclerView adds the view itself.
            val view = parent.inflateLayout(R.layout.in_topic_big_video_card, parent, false)
            return BigVideoCardViewHolder(view, pageName, homeTrackParams)
        }
    }
}
