/*
 * Shows LiveColumn reviews in a RecyclerView. Callers fill the public reviews list and set
 * onItemClick, and the adapter inflates one layout per row. Each holder binds the cover, title and
 * show time, then sets its left and right margins by position so that the first and last rows drop
 * their outer gap.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveColumn
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class ReviewListAdapter : RecyclerView.Adapter<ReviewListAdapter.ReviewHolder>() {

    /**
     * Read at tap time, so it can be assigned after binding; while it is null, taps do nothing.
     */
    var onItemClick: ((LiveColumn) -> Unit)? = null

    /**
     * Callers change this list directly; the changes appear only after the caller notifies the
     * adapter.
     */
    val reviews: MutableList<LiveColumn> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewListAdapter.ReviewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_live_hall_review, parent, false)
        return ReviewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReviewListAdapter.ReviewHolder, position: Int) {
        // Passes the position so the holder can choose its margins.
        holder.bind(reviews[position], position)
    }

    override fun getItemCount(): Int {
        return reviews.size
    }

    inner class ReviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cover: ImageView = itemView.findViewById(R.id.iv_cover_review)
        private val title: TextView = itemView.findViewById(R.id.tv_title_review)
        private val mark: TextView = itemView.findViewById(R.id.tv_mark_review)

        fun bind(liveColumn: LiveColumn, position: Int) {
            GlideUtils.with2(itemView.context)
                    .load(liveColumn.cover)
                    .error(R.drawable.global_place_video_horizontal)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .into(cover)

            title.text = liveColumn.title

            mark.text = liveColumn.showTime

            // Reassigned on every bind so the listener captures the row's current liveColumn.
            itemView.setOnClickListener {
                onItemClick?.invoke(liveColumn)
            }
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // With 3 items and 4.5dp: item 0 gets right 4.5 and left 0, item 2 gets left 4.5
                // and right 0, and item 1 gets both. A single item takes the first branch, because
                // the second branch requires position > 0.
                when {
                    position == 0 -> {
                        it.rightMargin = DensityUtils.dp2px(VisionApplication.getInstance(), 4.5f)
                        it.leftMargin = 0
                    }
                    position > 0 && position == reviews.size - 1 -> {
                        it.rightMargin = 0
                        it.leftMargin = DensityUtils.dp2px(VisionApplication.getInstance(), 4.5f)
                    }

                    else -> {
                        it.leftMargin = DensityUtils.dp2px(VisionApplication.getInstance(), 4.5f)
                        it.rightMargin = DensityUtils.dp2px(VisionApplication.getInstance(), 4.5f)
                    }
                }
                // Assigning the params back makes the view pick up the changed margins.
                itemView.layoutParams = it
            }
        }
    }
}
