/*
 * Shows a mixed list of short videos and articles, each drawn by its own view holder. replaceItems
 * swaps the whole backing list and redraws it. Each item's itemType picks the holder: 0 gives a
 * video row, 8 gives an article row, and any other value throws. Both holders load a cover through
 * Glide with a rounded placeholder of the same shape, and pass taps to the shared listener.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.IVideoItem
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.belromex.logutil.LogUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer

class FollowAuthorsVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val logTag: String = "FollowAuthorsVideoAdapter"
    /**
     * This is a copy owned by the adapter. Later changes to the caller's list are not seen until
     * the next replaceItems.
     */
    private val items = mutableListOf<IVideoItem>()
    /**
     * The listener is read at tap time, so setting it after binding still takes effect. While it
     * is null, taps are dropped.
     */
    var listener: ContentClickListener? = null

    /**
     * The whole list is replaced with notifyDataSetChanged, so there are no item animations and
     * every visible row rebinds.
     */
    fun replaceItems(data: List<IVideoItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type becomes the view type, so onCreateViewHolder must handle every
        // itemType the data can carry.
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = items[position]
        // If holder and data don't match, for example a ShortVideo whose itemType is 8, nothing is
        // bound. The row keeps its previous content and only a debug log is written.
        if (holder is AuthorsVideoViewHolder && itemData is ShortVideo) {
            holder.bindVideo(itemData)
        } else if (holder is AuthorsArticleViewHolder && itemData is Article) {
            holder.bindArticle(itemData)
        } else {
            LogUtil.d(logTag, "bind theme info viewHolder is ${holder::class.java.simpleName}, itemData is ${itemData::class.java.simpleName}", true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val videoItemView = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_popular_anchor_video, parent, false)
                return AuthorsVideoViewHolder(videoItemView, this)
            }
            8 -> {
                val videoItemView = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_popular_article, parent, false)
                return AuthorsArticleViewHolder(videoItemView, this)
            }
            else -> throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    class AuthorsVideoViewHolder(override val containerView: View, private val adapter: FollowAuthorsVideoAdapter)
        : RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {

        /**
         * The item is kept so a tap reports the item last bound to this recycled holder.
         */
        private var video: ShortVideo? = null
        fun bindVideo(videoItem: ShortVideo) {
            this.video = videoItem
            val videoTime = containerView.findViewById<TextView>(R.id.video_time)
            // A null duration is formatted as zero.
            videoTime.text = TimeFormatter.formatMinutesSeconds(videoItem.duration ?: 0)
            val video_title_tv = containerView.findViewById<TextView>(R.id.video_title_tv)
            video_title_tv.text = videoItem.title
            val imgUrl = videoItem.image

            val radius = DensityUtils.dpToPx(containerView.context, 3f)
            // Rounded corners of 3dp on all sides with no margin, applied after CenterCrop; the same
            // chain is applied to the placeholder so it has the same shape as the image.
            val multi = MultiTransformation(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
            // This is passed as the thumbnail request, so the local drawable shows while the cover
            // URL loads.
            val videoPlaceholder = GlideApp.with(containerView.context).load(R.drawable.global_place_video_horizontal).transform(multi)
            val imageView = containerView.findViewById<ImageView>(R.id.video_img)
            GlideApp.with(imageView)
                .load(imgUrl)
                .transform(multi)
                .thumbnail(videoPlaceholder)
                .into(imageView)
            // Taps go through setThrottleClick with a 500ms window. The listener is set again on
            // every bind.
            itemView.setThrottleClick(500L, ::onClick)
        }

        /**
         * Only taps on the whole row are forwarded. The video is passed as is, so it is null if
         * the holder was never bound.
         */
        override fun onClick(v: View?) {
            when (v) {
                itemView -> {
                    adapter.listener?.onShortVideoClick(video)
                }
            }
        }
    }

    class AuthorsArticleViewHolder(override val containerView: View, private val adapter: FollowAuthorsVideoAdapter)
        : RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {
        private var article: Article? = null

        fun bindArticle(articleItem: Article) {
            this.article = articleItem
            val radius = DensityUtils.dpToPx(containerView.context, 3f)
            // This uses the same 3dp rounded CenterCrop chain as the video holder, rebuilt on each
            // bind.
            val multi = MultiTransformation(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
            val placeholder = GlideApp.with(containerView.context).load(R.drawable.global_place_video_horizontal).transform(multi)
            val imageView = containerView.findViewById<ImageView>(R.id.article_img)
            GlideApp.with(imageView)
                .load(articleItem.getAllImages().firstOrNull())
                .transform(multi)
                .thumbnail(placeholder)
                .into(imageView)
            val articleTitleTv = containerView.findViewById<TextView>(R.id.tv_article_title)
            articleTitleTv.text = articleItem.title
            itemView.setThrottleClick(500L, ::onClick)
        }

        override fun onClick(v: View?) {
            when (v) {
                itemView -> {
                    // A tap on the row passes the last bound article, through the same 500ms
                    // throttle set in bindArticle.
                    adapter.listener?.onArticleClick(article)
                }
            }
        }
    }

}
