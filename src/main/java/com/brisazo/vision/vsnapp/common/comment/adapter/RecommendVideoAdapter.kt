/*
 * Lists ShortVideo rows followed by one footer row, with clicks on either forwarded to the
 * listener properties. The adapter owns the videos list and exposes it read-only through data.
 * setVideos replaces the list and addVideos appends to it, and both rebind every row. The footer
 * offers more content until 26 videos are listed or finished is set, and it collapses to zero
 * height once hidden.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForAppOld
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.comment_video_rv_item.*

class RecommendVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: ((ShortVideo, position: Int) -> Unit)? = null
    var footClickListener: (() -> Unit)? = null

    // Arbitrary view type ids; onCreateViewHolder treats any type other than typeVideo as the
    // footer.
    private val typeFoot: Int = 1000
    private val typeVideo: Int = 1001
    private val videos = mutableListOf<ShortVideo>()

    // Changing it does not notify the adapter, so it reaches the footer only on the next bind,
    // such as after addVideos or setVideos.
    var finished: Boolean = false

    // Returns the live list itself, so it reflects later addVideos and setVideos calls.
    val data: List<ShortVideo> get() = videos

    fun addVideos(list: List<ShortVideo>) {
        videos.addAll(list)
        notifyDataSetChanged()
    }

    fun setVideos(list: List<ShortVideo>) {
        videos.clear()
        videos.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One extra row holds the footer, so an empty list still shows the footer alone at
        // position 0.
        return videos.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            typeFoot
        } else typeVideo
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Video rows index videos directly by position; the footer row sits at position
        // videos.size and is never indexed.
        if (holder is LiveColumnHolder) {
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(videos[position], position)
            }
            holder.bindVideo(videos[position])
        }
        if (holder is FootHolder) {
            holder.itemView.setOnClickListener {
                footClickListener?.invoke()
            }
            holder.updateFooter(videos.size, finished)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == typeVideo) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.comment_video_rv_item, parent, false)
            return LiveColumnHolder(v)
        }

        val v = LayoutInflater.from(parent.context).inflate(R.layout.comment_video_foot, parent, false)
        return FootHolder(v)
    }

    class LiveColumnHolder(override var containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindVideo(video: ShortVideo) {

            video_name.text = video.title
            // A missing duration is shown as 0.
            video_time.text = TimeFormatter.formatDuration(video.duration ?: 0)
            video_author.text = video.author?.nickname
            // Shows the publish date in the "MM-dd" pattern.
            watch_count_tv.text = video.publishDateTime.formatTimeForAppOld("MM-dd")

            val dp3 = DensityUtils.dp(containerView.context, 3f)
            // Center-crop, then round all corners by a 3dp radius; the thumbnail uses the same
            // transformation, so it has the same shape as the cover.
            val needTransparent = MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCornersTransformation(dp3, 0,
                            RoundedCornersTransformation.CornerType.ALL)
            )

            val thumbnailRequest = GlideUtils.with(containerView.context)
                    .load(R.drawable.global_place_video_horizontal)
                    .transform(needTransparent)

            // The local placeholder drawable serves as the thumbnail until the cover at
            // video.image loads.
            GlideUtils.with(containerView.context)
                    .load(video.image)
                    .thumbnail(thumbnailRequest)
                    .transform(needTransparent)
                    .into(video_img)
        }
    }

    class FootHolder(override var containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun updateFooter(count: Int, finished: Boolean) {
            // With 26 videos and finished false, the footer is hidden; with 10 videos and finished
            // false, it is shown.
            if (count >= 26 || finished) {
                comment_video_foot_layout.hide()
                // Zeroing the height keeps the hidden row from taking space; the else branch
                // restores WRAP_CONTENT when the footer is shown again.
                comment_video_foot_layout.layoutParams.height = 0
            } else {
                comment_video_foot_layout.show()
                comment_video_foot_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
