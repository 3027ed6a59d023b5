/*
 * Binds watch history entries to swipeable list rows and forwards row taps and delete taps to a
 * HistoryActionListener set by the owner. The owner replaces the list with setItems for a first
 * page, appends with addItems for later pages and drops single rows with removeItem. items is the
 * only list the adapter reads from. Each row loads its cover image, adds a blurred backdrop for
 * portrait videos, and hides its divider when it is the last row.
 */
package com.brisazo.vision.vsnapp.me.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brisazo.data.video.History
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hisory.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Backs every position the RecyclerView asks for; getItemCount reads its size.
     */
    private val items = mutableListOf<History>()
    var listener: HistoryActionListener? = null

    fun setItems(array: List<History>) {
        items.clear()
        items.addAll(array)
        // A full rebind also refreshes every divider, since the last row may have changed.
        notifyDataSetChanged()
    }

    fun addItems(array: List<History>) {
        items.addAll(array)
        notifyDataSetChanged()
    }

    /**
     * Positions outside 0 until size, such as -1 from a holder that is no longer bound, are
     * ignored.
     */
    fun removeItem(position: Int) {
        if (position in 0 until items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hisory, parent, false)
        return HistoryViewHolder(itemView)
    }

    /**
     * The divider depends on the row count, so it is set again on every bind.
     */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
        holder.updateDivider(items.size, position)
    }

    override fun getItemCount() = items.size

    /**
     * Declared inner so the holder can reach listener. bind reattaches the click handlers each
     * time because holders are reused for other entries.
     */
    inner class HistoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(history: History) {
            GlideApp.with(containerView.context)
                .load(history.video?.image)
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(iv_video_cover)
            // Portrait videos are fitted over a blurred copy of their cover
            if ((history.video?.play?.height ?: 0) > (history.video?.play?.width ?: 0)) {
                iv_video_cover.scaleType = ImageView.ScaleType.FIT_CENTER
                iv_video_blur_cover.showView()
                val radius = 25
                GlideApp.with(containerView.context)
                    .load(history.video?.image)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(radius)
                        )
                    )
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .into(iv_video_blur_cover)

            } else {
                // Also taken when the video or its play size is missing, since 0 is not greater
                // than 0.
                iv_video_cover.scaleType = ImageView.ScaleType.FIT_XY
                iv_video_blur_cover.hideView()

            }
            // A missing video or duration shows as zero.
            tv_duration.text =
                TimeFormatter.formatMinutesSeconds(history.video?.duration ?: 0)
            tv_title.text = history.video?.title
            tv_tag.setVisible(history.isAlbumVideo == true)
            // updatedAt is parsed and then shown in the Asia/Shanghai zone; a null timestamp shows
            // the current time instead.
            tv_time.text = history.updatedAt?.let {
                DateTime.parse(it)
                    .withZone(DateTimeZone.forID("Asia/Shanghai"))
            }?.formatTimeForApp() ?: DateTime.now().formatTimeForApp()
            // adapterPosition is read at click time, not bind time, so it reflects any removals
            // since the row was bound. The cast requires the row layout's root to be a
            // SwipeMenuLayout.
            tv_delete.setOnDebounceClickListener {
                listener?.onDeleteClick(history, adapterPosition)
                (containerView as SwipeMenuLayout).quickClose()
            }
            item_view.setOnDebounceClickListener { listener?.onItemClick(history) }
        }

        /**
         * Hides the divider only under the last row, for example position 4 of 5.
         */
        fun updateDivider(totalCount: Int, position: Int) {
            if (position == totalCount - 1) {
                video_line.hideView()
            } else {
                video_line.showView()
            }
        }
    }

    interface HistoryActionListener {
        fun onItemClick(history: History)
        fun onDeleteClick(history: History, position: Int)
    }
}
