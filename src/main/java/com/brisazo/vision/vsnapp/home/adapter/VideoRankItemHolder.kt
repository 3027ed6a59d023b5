/*
 * Renders one entry of a video ranking list and opens it in the immersive full-screen player when
 * tapped. bind stores the item in currentRank, draws the rank as an icon or a colored number based
 * on the adapter position, loads the cover, and fills the title and watch count. The click
 * listener is set up once in init and reads currentRank, so a tap always acts on the latest bound
 * item. Cover loading branches on whether VideoProgressHelper reports the video as landscape. Each
 * tap also sends a click event tagged with pageName.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.VideoRank
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.databinding.ItemVideoRankBinding
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.support.glide.FixWidthShowTopTransformation
import com.brisazo.vision.vsnapp.utils.ColorUtils
import com.brisazo.vision.vsnapp.utils.RankIcons
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper

/**
 * textRanking selects the numeric rank text instead of the icon badge. trackParams, when given,
 * adds component and subject ids to the click event.
 */
class VideoRankItemHolder(
    itemView: View,
    private val pageName: String,
    private val trackParams: HomeTrackParams? = null,
    private val textRanking: Boolean = false
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemVideoRankBinding.bind(itemView)
    /**
     * bind sets this and the click listener reads it, so a tap before the first bind does nothing.
     */
    private var currentRank: VideoRank? = null

    init {
        itemView.setDebouncedClickListener {
            val activity = itemView.findActivity()
            val rank = currentRank
            if (activity != null && rank != null) {
                // A rank without an id is passed on as 0L.
                val seamLessPlay = SeamLessPlay(true, 0, 0, 0, rank.id ?: 0L)
                // Stores a one-element list holding just the tapped video in VideoFeedLoader's
                // cache before the player starts.
                VideoFeedLoader.storeCache(listOf(rank), 1)
                // The params are built from this single rank, with secondaryFlag forced to false.
                val params = FullScreenVideoFactory.createCurrentVideosParams(rank).apply {
                    secondaryFlag = false
                }
                VideoFeedLoader.storeCache(listOf(rank), 1)
                startImmersiveVideoWithDefaults(activity, params, seamLessPlay, false)
                // The click is tracked only after the player has been launched.
                trackVideoClick(rank)
            }
        }
    }

    private fun trackVideoClick(rank: VideoRank) {
        TrackHelper.apply {
            // videoid is sent even when it is null. componentid and subjectid are added only when
            // trackParams is present.
            val properties = hashMapOf<String, Any?>("videoid" to rank.id)
            trackParams?.let {
                properties["componentid"] = it.componentId
                properties["subjectid"] = it.subjectId
            }
            TrackHelper.trackNativeAppClick(pageName, "点击视频", properties)
        }
    }

    fun bind(item: VideoRank) {
        currentRank = item

        if (!textRanking) {
            binding.rankingIcon.show()
            binding.rankText.setVisible(false)
            // Positions without an entry in moodRankIcons clear the image, so a recycled view
            // drops its earlier badge.
            RankIcons.moodRankIcons[adapterPosition]?.let {
                binding.rankingIcon.setImageResource(it)
            } ?: binding.rankingIcon.setImageDrawable(null)
        } else {
            binding.rankingIcon.setVisible(false)
            binding.rankText.show()
            // adapterPosition is zero-based, so the first row (position 0) shows "1" and takes its
            // color from colorForLevel(0).
            val position = adapterPosition
            val color = ColorUtils.colorForLevel(position)
            binding.rankText.text = (position + 1).toString()
            binding.rankText.setTextColor(color)
        }

        bindCover(item)
        binding.titleText.text = item.realTitle
        // A null watch count is formatted as 0 before the 播放 suffix is appended.
        binding.watchCountText.text = (item.watchCount ?: 0).formatTenThousands() + "播放"
    }

    private fun bindCover(rank: VideoRank) {
        val cover = binding.cover
        val horizontalCover = binding.horizontalCover
        // In portrait mode only the single cover view is used, with the image anchored at the top.
        // horizontalCover is hidden so a recycled row keeps no landscape image from an earlier
        // bind.
        if (VideoProgressHelper.isLandscape(rank).not()) { // 竖屏视频
            horizontalCover.setVisible(false)
            cover.scaleType = ImageView.ScaleType.FIT_START
            // The portrait path loads realCover, while the landscape path below loads cover.
            GlideApp.with(cover)
                .load(rank.realCover)
                .transform(FixWidthShowTopTransformation())
                .placeholder(R.drawable.global_placeholder_small)
                .into(cover)
        } else { // 横屏视频，封面居中显示，背景为模糊图
            horizontalCover.show()
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
            // The landscape path loads the cover as a bitmap so the same image can go into
            // horizontalCover sharp and into cover blurred at radius 2.
            GlideApp.with(horizontalCover)
                .asBitmap()
                .load(rank.cover)
                .placeholder(R.drawable.global_placeholder_small)
                .into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(horizontalCover) {
                    override fun setResource(resource: Bitmap?) {
                        // Nothing is drawn or blurred when the delivered bitmap is null.
                        resource?.let { bitmap ->
                            horizontalCover.setImageBitmap(bitmap)
                            val context = (view as ImageView).context
                            val composer = jp.wasabeef.blurry.Blurry.with(context)
                            composer.radius(2)
                            composer.from(bitmap).into(binding.cover)
                        }
                    }
                })
        }
    }

    /**
     * Lets the adapter show or hide this row's bottom divider.
     */
    fun setBottomDividerVisible(visible: Boolean) {
        binding.bottomDivider.setVisibleIf(visible)
    }
}
