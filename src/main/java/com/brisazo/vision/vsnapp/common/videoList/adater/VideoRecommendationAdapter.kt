/*
 * Adapter for recommended videos kept in its own list, which replaceVideos swaps out wholesale
 * before redrawing every item. Each holder sets its margins from its position: the first item gets
 * the global left margin, the last gets the global right margin, and every other item gets no left
 * margin. The holder then loads the cover, formats the duration, sets the title and forwards
 * clicks to itemClickListener.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.getDimensionPx
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_video_recommendation.*

class VideoRecommendationAdapter : RecyclerView.Adapter<VideoRecommendationAdapter.RecommendationHolder>() {

    // Read at click time, so it can be set or changed after items are bound; while it is null,
    // clicks do nothing.
    var itemClickListener: VideoActionListener? = null

    private val videos = mutableListOf<ShortVideo>()

    override fun onBindViewHolder(holder: RecommendationHolder, position: Int) {
        holder.bind(videos[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationHolder {
        val view = parent.context.inflateLayout(R.layout.item_video_recommendation, parent, false)
        return RecommendationHolder(view)
    }

    override fun getItemCount(): Int = videos.size

    fun replaceVideos(videos: List<ShortVideo>) {
        this.videos.clear()
        this.videos.addAll(videos)
        // Every item is rebound because margins depend on videos.size - 1, so a change in size can
        // move which item counts as last.
        notifyDataSetChanged()
    }

    inner class RecommendationHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: ShortVideo, position: Int) = with(item) {
            // Position 0 is checked first, so in a one-item list the single item gets the
            // first-item margins, not the global right margin.
            when (position) {
                0 -> {
                    containerView.layoutParams.let {
                        val params = it as ViewGroup.MarginLayoutParams
                        params.leftMargin = containerView.context.getDimensionPx(R.dimen.global_left_margin)
                        params.rightMargin = containerView.context.getDimensionPx(R.dimen.video_recommendation_right_margin)
                    }
                }
                videos.size - 1 -> {
                    containerView.layoutParams.let {
                        val params = it as ViewGroup.MarginLayoutParams
                        params.leftMargin = 0
                        params.rightMargin = containerView.context.getDimensionPx(R.dimen.global_right_margin)
                    }
                }
                else -> {
                    containerView.layoutParams.let {
                        val params = it as ViewGroup.MarginLayoutParams
                        params.leftMargin = 0
                        params.rightMargin = containerView.context.getDimensionPx(R.dimen.video_recommendation_right_margin)
                    }
                }
            }
            GlideUtils.with(iv_cover).asDrawable()
                    .load(image)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .into(iv_cover)
            // A null duration is formatted as 0.
            play_duration.text = TimeFormatter.formatMinutesSeconds(duration ?: 0)
            tv_title.text = title
            // The listener is set again on every bind, so a recycled view forwards the video it
            // now shows.
            containerView.setOnDelayClickListenerLambda(500) {
                itemClickListener?.onVideoEvent(item)
            }
        }
    }
}
