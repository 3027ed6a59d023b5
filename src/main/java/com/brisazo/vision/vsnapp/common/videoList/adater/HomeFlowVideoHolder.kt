/*
 * Binds one video to a waterfall card and reports when the card is exposed. bind stores the video,
 * sets the cover's constraint ratio, loads the cover with Glide at a size derived from that ratio,
 * then fills the duration, title, author and time text. Clicks on titleText open the author's home
 * page, and clicks on the card go to the adapter's onVideoClick. Exposure rests on the video's
 * isTrackShown flag, which setPosition sets, onHidden clears and isItemVisible reads. The adapter
 * is held weakly.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.databinding.ItemHomeWaterfallVideoBinding
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import java.lang.ref.WeakReference

open class HomeFlowVideoHolder<T : HomeFlowVideoAdapter>(containerView: View, adapter: T) :
    RecyclerView.ViewHolder(containerView), ItemVisibilityHolder {

    /**
     * Weak, so the holder does not keep the adapter alive; getAdapter returns null once it is
     * collected.
     */
    private val adapterRef = WeakReference(adapter)

    private var video: ShortVideo? = null

    private val binding = ItemHomeWaterfallVideoBinding.bind(containerView)

    init {
        // Opens the author page only when the context is an Activity and the bound video has an
        // author userId; otherwise the click does nothing.
        binding.titleText.setDebouncedClickListener {
            val activity = video?.takeIf {
                containerView.context is Activity
            }?.takeIf {
                it.author?.userId != null
            }?.let {
                containerView.context as Activity
            } ?: return@setDebouncedClickListener
            val authorId = video?.author?.userId ?: return@setDebouncedClickListener
            activity.startActivity(AnchorHomeActivity.buildIntent(activity, authorId))
            // 主播按钮点击
            getAdapter()?.onAnchorOpened(video ?: return@setDebouncedClickListener)
        }
        // Nothing happens before the first bind or after the adapter is gone.
        containerView.setDebouncedClickListener {
            getAdapter()?.let { adapter ->
                video?.let { adapter.onVideoClick(it) }
            }
        }
    }

    /**
     * Landscape videos use 16/9 (about 1.78); all others use 0.8.
     */
    private val ratio16x9 = 16f / 9f

    private val ratioDefault = 0.8f

    private fun getVideoRatio(video: ShortVideo): Float =
        if (VideoProgressHelper.isLandscape(video)) {
            ratio16x9
        } else {
            ratioDefault
        }

    /**
     * A video with no image URL leaves both the cover and its ratio as they were from the previous
     * bind.
     */
    private fun loadCover() {
        video?.let { video ->
            video.image?.let { url ->
                applyCoverRatio()

                val ratio = getVideoRatio(video)
                // Decode height is sideMargin divided by the ratio; if sideMargin were 360, 16:9
                // would give 202 and 0.8 would give 450.
                val threshold = FlowVideoItemDecoration.sideMargin / ratio
                GlideUtils.with(binding.coverImage)
                    .load(url)
                    .override(FlowVideoItemDecoration.sideMargin, threshold.toInt())
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .centerCrop()
                    .into(binding.coverImage)
            }
        }
    }

    /**
     * Rewrites cover_image's ratio on every bind so a reused holder takes the new video's ratio;
     * Float.toString gives strings such as "0.8".
     */
    private fun applyCoverRatio() {
        video?.let { video ->
            val ratio = getVideoRatio(video)
            val set = ConstraintSet()
            set.clone(binding.contentLayout)
            set.setDimensionRatio(R.id.cover_image, ratio.toString())
            set.applyTo(binding.contentLayout)
        }
    }

    open fun bind(shortVideo: ShortVideo) {
        video = shortVideo
        loadCover()

        // A null duration is formatted as 0.
        binding.durationText.text = TimeFormatter.formatMinutesSeconds(shortVideo.duration ?: 0)
        // The video title goes into countText, and the author nickname into titleText, which is
        // also the author-page click target.
        binding.countText.text = shortVideo.title
        binding.titleText.text = shortVideo.author?.nickname
        binding.timeText.text = shortVideo.publishDateTime.formatTimeForApp()
    }

    /**
     * Clearing the flag lets the next setPosition report this video again.
     */
    override fun onHidden() {
        video?.isTrackShown = false
    }

    /**
     * Reports the row as shown and sets isTrackShown; onHidden clears isTrackShown so the row is
     * reported again when it comes back.
     */
    override fun setPosition(position: Int?) {
        video?.let {
            getAdapter()?.trackVideoShown(it)
            it.isTrackShown = true
        }
    }

    /**
     * True only when a video is bound and its flag is false; with no video, null == false gives
     * false.
     */
    override fun isItemVisible() = video?.isTrackShown == false

    protected fun getVideo() = video

    protected fun getBinding() = binding

    protected fun getAdapter() = adapterRef.get()
}
