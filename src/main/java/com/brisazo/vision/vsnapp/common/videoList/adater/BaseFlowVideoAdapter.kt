/*
 * Adapts a growing list of short videos for a RecyclerView as a two-column feed, with an optional
 * hot-topic cell in grid mode. Callers feed pages through setData, which either replaces the list
 * (while refreshing is true) or appends to it. Later updates to follow and like state change the
 * shared ShortVideo objects, then redraw only a holder that is on screen. Each WaterfallViewHolder
 * holds the adapter weakly, reads its flags while binding, and sends clicks to the adapter's
 * VideoActionListener. Subclasses override pageName, isGridMode and isTopBannerEnabled to turn
 * tracking, hot cells and the top banner on.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.smallVideo.CommunityHotTopicData
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.runAsync
import com.brisazo.vision.ktx.runOnMain
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.setLikeIconState
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

open class BaseFlowVideoAdapter(
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts setData calls since the last refresh: a refresh sets it to 1 and then increments it,
     * so it reads 2. Each later append adds one, even when the appended list is empty.
     */
    var page: Int = 1
        private set
    protected val videoItems: MutableList<ShortVideo> = mutableListOf()
    protected val hotTopics: MutableList<CommunityHotTopicData> = mutableListOf()

    var listener: VideoActionListener? = null
    /**
     * Starts true so that the first setData replaces the list; setData clears it, so callers set
     * it again before reloading.
     */
    var refreshing: Boolean = true
    var enabled: Boolean = true

    val hasVideos: Boolean
        get() = videoItems.isNotEmpty()

    val videos: List<ShortVideo>
        get() = videoItems

    open fun getVideo(index: Int): ShortVideo? = videoItems.getOrNull(index)

    /**
     * Example append: with 10 items and 5 new ones the size becomes 15, so the insert is reported
     * at start 10 with count 5. An empty append changes no items and sends no notification.
     */
    fun setData(newData: List<ShortVideo>) {
        if (refreshing) {
            videoItems.clear()
            page = 1
            videoItems.addAll(newData)
            notifyDataSetChanged()
        } else if (newData.isNotEmpty()) {
            videoItems.addAll(newData)
            notifyItemRangeInserted(videoItems.size - newData.size, newData.size)
        }
        page++
        refreshing = false
    }

    fun addHotTopics(data: List<CommunityHotTopicData>) {
        hotTopics.addAll(data)
    }

    /**
     * An author counts as followed only when some entry's followId equals the author's userId;
     * authors with no match are set to false.
     */
    fun loadFollowState(userData: UserFollowedAnchor) {
        val followIds = userData.followedAnchors
        // The list is copied on the calling thread and the loop runs off it over that copy, so
        // concurrent appends do not disturb the iteration; the shared ShortVideo objects are only
        // changed back on the main thread.
        val items = videoItems.toList()
        runAsync {
            val states = mutableListOf<Pair<ShortVideo, Boolean>>()
            for (data in items) {
                if (data is ShortVideo) {
                    val index = followIds.indexOfFirst {
                        data.author?.userId == it.followId
                    }
                    states.add(data to (index != -1))
                }
            }

            // The results are applied and the listener is called on the main thread.
            runOnMain {
                for ((data, followed) in states) {
                    data.author?.isFollowed = followed
                }
                listener?.onFollowStateChanged()
            }
        }
    }

    /**
     * Changes every matching author, then redraws the holder only if it is currently laid out;
     * holders that are off screen pick up the new flag on their next bind.
     */
    fun updateFollowState(userId: String, followed: Boolean) {
        for (data in videoItems) {
            if (data is ShortVideo && data.author?.userId == userId) {
                data.author?.isFollowed = followed

                val i = videoItems.indexOf(data)
                if (i == -1) return

                runOnMain {
                    getWaterfallViewHolder(i)?.refreshFollowState()
                }
            }
        }
    }

    /**
     * Only the first video with this id is changed. If its holder is not visible, the stored
     * values are shown on its next bind.
     */
    fun updateDigg(id: Long, isLike: Boolean, count: Int) {
        val i = videoItems.indexOfFirst { it.id == id }
        if (i == -1) return

        videoItems[i].run {
            this.isDigged = isLike
            this.diggCount = count
        }

        runOnMain {
            getWaterfallViewHolder(i)?.refreshDiggCount()
        }
    }

    /**
     * A blank pageName yields no builder, so the base adapter tracks nothing in onBindViewHolder
     * until a subclass names a page.
     */
    protected open fun createTracker(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        val page = pageName
        return if (page.isBlank()) {
            null
        } else {
            SensorsTracker.buildVideoShownEvent(page, video)
        }
    }

    open val pageName: String
        get() {
            return ""
        }

    protected open val isGridMode: Boolean
        get() = false

    protected open val isTopBannerEnabled: Boolean
        get() = false

    override fun getItemCount(): Int = videoItems.size

    /**
     * Type 0 (hot-topic cell) needs both the item's isHotData flag set to true and grid mode. The
     * base isGridMode is false, so here every item is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val data = videoItems[position]
        if (data.isHotData == true && isGridMode)
            return 0
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                VideoHotViewHolder(parent.inflateLayout(R.layout.item_video_hot_activity, attachToRoot = false))
            }
            else -> {
                WaterfallViewHolder(
                    parent.inflateLayout(R.layout.item_video_waterfall, attachToRoot = false),
                    this@BaseFlowVideoAdapter
                )
            }
        }
    }

    /**
     * In grid mode showHead is true, so the holder also sends its own exposure event besides the
     * page tracker.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoHotViewHolder) {
            bindHotTopics(holder, position)
        } else if (holder is WaterfallViewHolder) {
            val video = getVideo(position)
            if (video != null) {
                holder.bind(video, position, isGridMode)
                val sensorsDataHelper: SensorsDataHelper.EventBuilder? = createTracker(video)
                sensorsDataHelper?.track3()
            }
        }
    }

    /**
     * Returns null for an out-of-range position, for a position with no laid-out holder, and for a
     * hot-topic holder, which the safe cast rejects.
     */
    protected fun getWaterfallViewHolder(position: Int): WaterfallViewHolder? {
        return if (position < videoItems.size && position >= 0) {
            recyclerView.findViewHolderForAdapterPosition(position) as? WaterfallViewHolder
        } else {
            null
        }
    }

    interface VideoActionListener {

        fun onVideoPlay(
            video: ShortVideo,
            seamless: SeamLessPlay
        )

        fun onAvatarClick(video: ShortVideo)

        fun onDiggClick(video: ShortVideo)
        fun onFollowStateChanged()

        fun onHotTopicClick(hotTopic: CommunityHotTopicData)
    }

    class VideoHotViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    /**
     * Fills up to three fixed slots from the first three topics. Each click listener checks the
     * size again when clicked, so it reads the list as it is then.
     */
    @SuppressLint("SetTextI18n")
    private fun bindHotTopics(holder: VideoHotViewHolder, position: Int) {
        if (hotTopics.isEmpty()) return
        if (hotTopics.size > 0) {
            holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_one).text =
                hotTopics[0].title
            holder.containerView.findViewById<IconFontView>(R.id.icon_font_one).setVisible(true)
        }
        if (hotTopics.size > 1) {
            holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_two).text =
                hotTopics[1].title
            holder.containerView.findViewById<IconFontView>(R.id.icon_font_two).setVisible(true)
        }
        if (hotTopics.size > 2) {
            holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_three).text =
                hotTopics[2].title
            holder.containerView.findViewById<IconFontView>(R.id.icon_font_three).setVisible(true)
        }
        holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_one).setOnClickListener {
            if (hotTopics.size > 0) {
                listener?.onHotTopicClick(hotTopics[0])
            }
        }
        holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_two).setOnClickListener {
            if (hotTopics.size > 1) {
                listener?.onHotTopicClick(hotTopics[1])
            }
        }
        holder.containerView.findViewById<TextView>(R.id.tv_hot_topic_three).setOnClickListener {
            if (hotTopics.size > 2) {
                listener?.onHotTopicClick(hotTopics[2])
            }
        }

    }

    class WaterfallViewHolder(
        override val containerView: View,
        videoListAdapter: BaseFlowVideoAdapter
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Held weakly so that a holder does not keep the adapter alive. Every use goes through the
         * nullable getter below and simply does nothing once the adapter is gone.
         */
        private val adapterRef: WeakReference<BaseFlowVideoAdapter> = WeakReference(videoListAdapter)

        private val adapter: BaseFlowVideoAdapter? get() = adapterRef.get()

        // Uses the video's own ratio only when enabled on the adapter, otherwise a fixed one
        private fun getVideoRatio(video: ShortVideo, position: Int): Float {
            val adapter = adapter
            return if (adapter != null && adapter.enabled) {
                // A video with no ratio of its own falls back to 0.84.
                video.videoRatio ?: 0.84f
            } else {
                0.6f
            }
        }


        /**
         * The cover click uses the video passed to this bind, while the avatar click reads the
         * holder's current video field.
         */
        private fun bindClicks(video: ShortVideo) {
            containerView.findViewById<ImageView>(R.id.iv_cover).throttleClick(1000L) {
                adapter?.listener?.onVideoPlay(
                    video,
                    SeamLessPlay(true, 0, 0, videoId = video.id ?: 0L)
                )
            }
            // All three click targets ignore repeat taps within 1000 ms.
            containerView.findViewById<View>(R.id.click_avatar).throttleClick(1000L) {
                this@WaterfallViewHolder.video?.let { current ->
                    adapter?.listener?.onAvatarClick(current)
                }
            }
            containerView.findViewById<View>(R.id.click_like).throttleClick(1000L) {
                val animator = createScaleBounceSet(containerView.findViewById<IconFontView>(R.id.icon_like))

                animator.addListener(AnimatorCallbackListener().apply {
                    setEndListener {
                        // The toggle happens when the bounce animation ends, not on tap; a null
                        // isDigged counts as false, so the first tap marks the video liked.
                        video.isDigged = !(video.isDigged ?: false)
                        val isDigged = video.isDigged ?: false

                        // The helper updates the label and returns the new count, which is stored
                        // back on the video so that later binds show it.
                        video.diggCount = updateLikeCount(
                            isDigged,
                            containerView.findViewById<TextView>(R.id.tv_like_count),
                            video.diggCount ?: 0
                        )

                        adapter?.listener?.let {
                            // The playback position is reset only when a listener exists to
                            // receive the like.
                            video.currentTimeSecond = 0
                            it.onDiggClick(video)
                        }
                    }
                })

                animator.start()
            }
        }

        private var video: ShortVideo? = null

        /**
         * Sends a fixed event name and title together with this video's id and title.
         */
        private fun reportExposure(video: ShortVideo) {
            val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
            builder.setEventName("\u89c6\u9891\u66dd\u5149")
            builder.setTitle("\u793e\u533a\u4e3b\u9875")
            builder.put("videoid", video.id)
            builder.put("videotitle", video.title)
            builder.track3()
        }

        private fun loadAvatar(video: ShortVideo) {
            val avatar = containerView.findViewById<CircleImageView>(R.id.iv_avatar)

            GlideUtils.with(avatar)
                .load(video.author?.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .circleCrop()
                .into(avatar)
        }

        /**
         * Clones the layout's constraints, sets the video container's width:height ratio from
         * getVideoRatio, and applies them back, so the cell height follows the ratio.
         */
        private fun applyRatio(video: ShortVideo, position: Int) {
            val constraintSet = ConstraintSet()

            val constraintLayout = containerView.findViewById<ConstraintLayout>(R.id.constraint_layout)
            constraintSet.clone(constraintLayout)
            constraintSet.setDimensionRatio(R.id.fl_video_container, getVideoRatio(video, position).toString())
            constraintSet.applyTo(constraintLayout)
        }

        /**
         * Returns early with no cover request when the video has no image URL.
         */
        private fun loadCover(video: ShortVideo, position: Int) {
            val url = video.image ?: return
            val ratio = getVideoRatio(video, position)
            val metrics = VisionApplication.instance.resources.displayMetrics
            // The image is decoded at half the screen width, and its height is width divided by
            // ratio. For example, a 1080 px screen with ratio 0.6 gives 540 by 900 px.
            val imageWidth = metrics.widthPixels / 2

            GlideUtils.with(containerView.findViewById<ImageView>(R.id.iv_cover))
                .load(url)
                .override(imageWidth, (imageWidth * 1f / ratio).toInt())
                .centerCrop()
                .into(containerView.findViewById<ImageView>(R.id.iv_cover))
        }

        /**
         * The count is hidden only when it is exactly 0; a null count keeps the label visible but
         * sets its text to null.
         */
        private fun bindDiggCount(video: ShortVideo) {
            if (video.diggCount == null || video.diggCount != 0) {
                containerView.findViewById<TextView>(R.id.tv_like_count)
                    .text = video.diggCount?.formatTenThousands()
                containerView.findViewById<TextView>(R.id.tv_like_count).show()
            } else {
                containerView.findViewById<TextView>(R.id.tv_like_count)
                    .hide()
            }

            bindDiggState(video)
        }

        private fun bindDiggState(video: ShortVideo) {
            val isDigg = video.isDigged ?: false
            val iconLike = containerView.findViewById<IconFontView>(R.id.icon_like)
            setLikeIconState(isDigg, iconLike)
        }

        /**
         * The video field is set first so that the avatar click and the refresh methods work on
         * this item and not on the item the recycled holder showed before.
         */
        fun bind(data: ShortVideo, position: Int, showHead: Boolean) {
            this.video = data

            bindClicks(data)
            applyRatio(data, position)
            loadCover(data, position)
            loadAvatar(data)

            containerView.findViewById<TextView>(R.id.tv_title).text = data.title
            containerView.findViewById<TextView>(R.id.tv_name).text = data.author?.nickname

            // The banner background shows only for positions 0 and 1, when the adapter enables it
            // and holds more than one item.
            containerView.findViewById<View>(R.id.top_bg).setVisible(
                adapter?.isTopBannerEnabled == true
                        && position <= 1
                        && adapter!!.itemCount > 1
            )

            bindDiggCount(data)
            refreshFollowState()

            if (showHead) {
                reportExposure(data)
            }
        }

        fun refreshDiggCount() {
            val video = video ?: return
            bindDiggCount(video)
        }

        /**
         * The label is hidden when the author is missing or not followed.
         */
        fun refreshFollowState() {
            containerView.findViewById<TextView>(R.id.tv_attention).setVisible(video?.author?.isFollowed ?: false)
        }
    }

}
