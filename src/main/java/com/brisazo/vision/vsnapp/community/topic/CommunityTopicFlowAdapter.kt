/*
 * Binds a topic's ShortVideo items into cards showing cover, avatar, title, author, duration, like
 * count and follow marker, and forwards taps to a VideoActionListener. The adapter holds
 * topic-wide settings (topic id and title, highlighted video id and its mark text, ratio mode)
 * that onBindViewHolder passes into TopicViewHolder.bind. Outside changes to follow or like state
 * first update the ShortVideo objects in data. The visible holder, found through
 * getTopicViewHolder, then refreshes on the UI thread. Holders reach the adapter through a weak
 * reference and read listener and useVideoRatio when a bind or click happens.
 */
package com.brisazo.vision.vsnapp.community.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onThrottledClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateMini
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class CommunityTopicFlowAdapter : BaseAdapter<ShortVideo, CommunityTopicFlowAdapter.TopicViewHolder>() {

    /**
     * Topic id and title are used only in the exposure event sent on each bind. A null id becomes
     * 0, and a null title becomes an empty string.
     */
    var topicId: Int? = null
    var topicTitle: String? = null
    /**
     * A card shows the mark text only when it sits at position 0 and its video id equals this
     * value. The default is 0.
     */
    var highlightVideoId: Int = 0
    var mark: String? = null
    var listener: VideoActionListener? = null
    /**
     * When false, every cover uses the fixed default ratio, even if the video carries its own.
     */
    var useVideoRatio: Boolean = true

    /**
     * Returns null for an out-of-range position and for a position with no attached holder.
     * Callers therefore refresh only rows on screen and leave the rest to the next bind.
     */
    fun getTopicViewHolder(position: Int): TopicViewHolder? = if (position < data.size && position >= 0) {
        getRecyclerView()?.findViewHolderForAdapterPosition(position) as? TopicViewHolder
    } else null

    override fun onBindViewHolder(
            holder: TopicViewHolder,
            position: Int
    ) {
        holder.bind(
                data[position],
                position,
                highlightVideoId,
                mark.orEmpty(),
                topicId ?: 0,
                topicTitle.orEmpty()
        )
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): TopicViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_community_topic_video, parent, false)
        return TopicViewHolder(view, this)
    }

    /**
     * 更新 AdapterList 中的关注状态
     */
    fun updateFollowStatus(userData: UserFollowedAnchor) {
        //更新数据源
        userData.followedAnchors.let { follows ->
            ThreadUtils.runInBackground {
                // Iterates a snapshot copy of the list on a background thread. Each author's
                // isFollowed becomes true exactly when their userId appears among followedAnchors,
                // so authors missing from that list are set to false. No holder is redrawn here;
                // the listener's onRelease is called after the loop.
                data.toList().forEach { video ->
                    follows.indexOfFirst { attention ->
                        video.author?.userId == attention.followId
                    }.let { index ->
                        video.author?.isFollowed = index != -1
                    }
                }
                listener?.onRelease()
            }
        }
    }

    /*按ID更新关注状态*/
    fun updateAuthorFollowed(userId: String, followed: Boolean) {
        // Every video by this author gets the new flag. Each such video's visible holder, if any,
        // re-reads the flag on the UI thread.
        data.forEach { data ->
            if (data.author?.userId == userId) {
                data.author?.isFollowed = followed
                this.data.indexOf(data).let {
                    if (it == -1) return
                    ThreadUtils.runOnUiThread {
                        getTopicViewHolder(it)?.refreshFollowButton()
                    }
                }
            }
        }
    }

    fun updateDigg(id: Long, digged: Boolean, diggCount: Int) {
        // Looks up the video by id and ignores an unknown id. Only the first video with that id is
        // updated.
        val index = data.indexOfFirst { it.id == id }
        if (index == -1) return
        val data = data[index]
        //1 更新 adapter 数据
        data.isDigged = digged
        data.diggCount = diggCount

        //2 更新 UI
        ThreadUtils.runOnUiThread {
            getTopicViewHolder(index)?.refreshLikeCount()
        }
    }

    /**
     * The holder keeps only a weak reference to its adapter. Once the adapter is collected, clicks
     * reach no listener and covers fall back to the default ratio.
     */
    class TopicViewHolder(override val containerView: View, adapter: CommunityTopicFlowAdapter)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val adapterRef: WeakReference<CommunityTopicFlowAdapter> = WeakReference(adapter)

        private val adapter: CommunityTopicFlowAdapter?
            get() = adapterRef.get()

        private fun getRatio(video: ShortVideo, pos: Int): Float {
            // 未启用视频比例或视频无比例时使用默认宽高比
            return if (adapter?.useVideoRatio == true) {
                video.videoRatio ?: 0.6604478f
            } else {
                0.6604478f
            }
        }

        /**
         * Holds the last bound item. refreshLikeCount does nothing before the first bind, and
         * refreshFollowButton treats a missing item as not followed.
         */
        private var video: ShortVideo? = null

        /**
         * Listeners are set again on every bind and replace the previous item's, so each tap acts
         * on the item bound now. Each click goes through onThrottledClick with an interval of
         * 1000.
         */
        private fun bindClicks(video: ShortVideo) {
            itemView.findViewById<ImageView>(R.id.iv_cover).onThrottledClick(1000) {
                adapter?.listener?.apply {
                    // A cover tap asks the listener to play this video. A null video id becomes 0
                    // in SeamLessPlay.
                    onVideoPlay(video, SeamLessPlay(true, 0, 0, videoId = video.id ?: 0))
                }
            }
            itemView.findViewById<View>(R.id.click_avatar).onThrottledClick(1000) {
                video.author?.let {
                    adapter?.listener?.onAuthorClicked(it)
                }
            }
            itemView.findViewById<View>(R.id.click_like).onThrottledClick(1000) {
                createScaleBounceSet(itemView.findViewById<IconFontView>(R.id.icon_like))
                        .also {
                            it.addListener(
                                    AnimatorCallbackListener().apply {
                                        setEndListener {
                                            // The like flag and the count change only in the
                                            // bounce animation's end callback, not at tap time.
                                            // updateLikeCount writes the count text view, and its
                                            // return value becomes the stored diggCount.
                                            video.isDigged = !(video.isDigged ?: false)
                                            val digged = video.isDigged == true
                                            video.diggCount = updateLikeCount(
                                                    digged,
                                                    itemView.findViewById(R.id.tv_like_count),
                                                    likeCount = video.diggCount ?: 0
                                            )
                                            adapter?.listener?.let {
                                                // currentTimeSecond is reset to 0 before the
                                                // listener receives the toggled video.
                                                video.currentTimeSecond = 0
                                                it.onVideoClicked(video)
                                            }
                                        }
                                    }
                            )
                            it.start()
                        }
            }
        }

        fun bind(
                data: ShortVideo,
                position: Int,
                highlightVideoId: Int,
                mark: String,
                topicId: Int,
                topicTitle: String
        ) {
            // video must be set first, because the click handlers and the refresh methods read it.
            // The binders then run in this fixed order on every bind.
            this.video = data
            bindClicks(this.video!!)
            bindRatio(this.video!!, position)
            bindImage(this.video!!, position)
            bindAvatar(this.video!!)
            bindVideoSign(position, this.video!!, highlightVideoId, mark)
            itemView.findViewById<TextView>(R.id.tv_title).text = data.title
            itemView.findViewById<TextView>(R.id.tv_name).text = data.author?.nickname
            itemView.findViewById<TextView>(R.id.tv_duration).text = TimeFormatter.formatMinutesSeconds(data.duration ?: 0)
            bindLikeCount(data)
            refreshFollowButton()
            // The exposure event is sent on every bind, so a card that scrolls out and back is
            // reported again.
            trackClick(data, topicId, topicTitle)
        }

        private fun bindLikeCount(video: ShortVideo) {
            // Only a count of exactly 0 hides the label. Any other count is shown formatted by
            // formatCountCapped, and the icon is updated in both cases.
            if (video.diggCount != 0) {
                itemView.findViewById<TextView>(R.id.tv_like_count).text = video.diggCount?.let { it.formatCountCapped() }
                itemView.findViewById<TextView>(R.id.tv_like_count).show()
            } else {
                itemView.findViewById<TextView>(R.id.tv_like_count).hide()
            }
            bindLikeIcon(video)
        }

        /**
         * 更新 Like Icon
         */
        private fun bindLikeIcon(video: ShortVideo) {
            val like = video.isDigged == true
            setLikeIconStateMini(like, itemView.findViewById<IconFontView>(R.id.icon_like))
        }

        private fun bindVideoSign(position: Int, video: ShortVideo, highlightVideoId: Int, mark: String) {
            // Both conditions must hold, so the highlighted video keeps its mark only while it
            // sits at position 0.
            if (position == 0 && video.id == highlightVideoId.toLong()) {
                itemView.findViewById<TextView>(R.id.tv_video_bg).show()
                itemView.findViewById<TextView>(R.id.tv_video_bg).text = mark
            } else {
                itemView.findViewById<TextView>(R.id.tv_video_bg).hide()
            }

        }

        private fun bindAvatar(video: ShortVideo) {
            GlideUtils.with(itemView.findViewById<CircleImageView>(R.id.iv_avatar))
                    .load(video.author?.avatar)
                    .placeholder(R.mipmap.iv_default_head)
                    .circleCrop()
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_avatar))
        }

        /**
         * 设置封面图高宽比
         */
        private fun bindRatio(video: ShortVideo, position: Int) {
            val cs = ConstraintSet()
            // Clones the current constraints, changes only the cover's dimension ratio, then
            // applies the copy back. The ratio is passed as its Float string, for example "0.75".
            cs.clone(itemView.findViewById<ConstraintLayout>(R.id.constraint_layout))

            val ratioString = getRatio(video, position).toString()
            cs.setDimensionRatio(R.id.iv_cover, ratioString)
            cs.applyTo(itemView.findViewById(R.id.constraint_layout))
        }

        /**
         * 封面图
         */
        private fun bindImage(video: ShortVideo, position: Int) {
            video.image?.let {
                val rat = getRatio(video, position)

                // The cover request is sized to half the screen width, with height equal to width
                // divided by the ratio. For example, a 1080 px screen and ratio 0.75 give 540 ×
                // 720. A null image skips loading entirely.
                val width = VisionApplication.getInstance().resources.displayMetrics.widthPixels / 2
                GlideUtils.with(itemView.findViewById<ImageView>(R.id.iv_cover))
                        .load(it)
                        .override(width, (width.toFloat() / rat * 1.0f).toInt())
                        .centerCrop()
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover))
            }
        }

        private fun trackClick(video: ShortVideo, topicId: Int, topicTitle: String) {
            // Builds one exposure event carrying the topic's id and title and the video's id and
            // title, then sends it with track3.
            SensorsDataHelper.EventBuilder("AutoAppClick").apply {
                setEventName("视频曝光")
                setTitle("话题详情页")
                put("topicid", topicId)
                put("topictitle", topicTitle)
                put("videoid", video.id)
                put("videotitle", video.title)
                track3()
            }
        }

        fun refreshLikeCount() {
            video?.let { bindLikeCount(it) }
        }

        fun refreshFollowButton() {
            // The marker is visible only for a followed author. A null author or a null flag
            // counts as not followed.
            itemView.findViewById<TextView>(R.id.tv_attention)
                    .visibleIf(video?.author?.isFollowed ?: false)
        }

    }
}
