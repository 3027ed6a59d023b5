/*
 * Shows one compilation video: cover, title, duration, author, publish time and description.
 * bindData stores the video and fills the views. The click handler is set once in init and reads
 * that stored video, so rebinding changes the tap target without registering again. The cover
 * depends on orientation: landscape videos get a center-cropped cover, and others get a sharp copy
 * in verticalCover over a blurred copy in coverImage.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemCompilationsVideoBinding
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatCompilationsVideoTime
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import jp.wasabeef.blurry.Blurry
import java.lang.ref.WeakReference

/**
 * 首页-合集-视频类型view holder
 */

class CompilationsVideoViewHolder(itemView: View, adapter: CompilationsVideoAdapter) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemCompilationsVideoBinding.bind(itemView)
    /**
     * Weak, so a holder does not keep its adapter alive; if the adapter is gone, taps are ignored.
     */
    private val adapterRef = WeakReference(adapter)

    private var video: ShortVideo? = null

    init {

        // A 1000 delay value is passed; taps before any bind find video null and do nothing.
        itemView.setOnDelayClickListenerLambda(delay = 1000L) {
            video?.let {
                adapterRef.get()?.dispatchVideoClick(it)
            }
        }
    }

    private fun bindCover() {

        video?.let { video ->
            val isLandscape = VideoProgressHelper.isLandscape(video)
            val mContext = itemView.context
            val transformation = CenterCrop()
            if (isLandscape) {

                binding.verticalCover.hide()

                // Thumbnail request with no model of its own, carrying the horizontal placeholder
                // and the same crop.
                val videoHorizontalThumbnail = GlideUtils.with2(mContext)
                        .asBitmap()
                        .placeholder(R.drawable.global_place_video_horizontal)
                        .transform(transformation)

                GlideUtils.with(binding.coverImage)
                        .asBitmap()
                        .load(video.cover)
                        .thumbnail(videoHorizontalThumbnail)
                        .transform(transformation)
                        .into(binding.coverImage)
            } else {

                binding.verticalCover.show()

                GlideUtils.with(binding.coverImage)
                        .asBitmap()
                        .load(video.cover)
                        .error(R.drawable.global_placeholder_small)
                        .into(object : BitmapImageViewTarget(binding.coverImage) {
                            // Replaces the default setResource: the loaded bitmap goes sharp into
                            // verticalCover and blurred at radius 2 into coverImage; a null bitmap
                            // changes neither view.
                            override fun setResource(resource: Bitmap?) {
                                resource?.let {
                                    binding.verticalCover.setImageBitmap(it)

                                    Blurry.with(mContext)
                                            .radius(2)
                                            .from(it)
                                            .into(binding.coverImage)
                                }
                            }
                        })
            }
        }
    }

    fun bindData(item: ShortVideo) {

        // Must be set before bindCover, which reads the stored video; a missing duration is
        // formatted as 0, and a missing author leaves the bottom label empty.
        video = item

        // 图片
        bindCover()

        // 标题
        binding.videoTitle.text = item.title

        // 时长
        binding.videoDuration.text = TimeFormatter.formatMinutesSeconds(item.duration ?: 0)

        // 作者
        binding.bottomLabel.text = item.author?.nickname

        // 时间
        binding.videoTime.text = item.publishDateTime.formatCompilationsVideoTime()

        binding.topLabel.text = item.des
    }

}
