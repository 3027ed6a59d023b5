/*
 * Binds short videos to list rows showing title, duration, publish time and thumbnail, and
 * forwards row taps to itemClickListener. Data arrives through setItems or appendItems, both of
 * which trigger a full rebind, and each bind also decides whether the row's bottom divider shows.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.live_column_detail_rv_item.*

class LiveColumnDetailAdapter : RecyclerView.Adapter<LiveColumnDetailAdapter.LiveColumnHolder>() {

    private var items: ArrayList<ShortVideo> = arrayListOf()

    /** click listener **/
    var itemClickListener: ((ShortVideo) -> Unit)? = null


    /** 设置数据 + 添加数据 **/
    fun setItems(list: ArrayList<ShortVideo>) {
        // Stores the caller's list reference, so appendItems later grows that same list.
        items = list
        notifyDataSetChanged()
    }

    fun appendItems(list: ArrayList<ShortVideo>) {
        items.addAll(list)
        notifyDataSetChanged()
    }


    /** rv callbacks **/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveColumnHolder {
        return LiveColumnHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.live_column_detail_rv_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LiveColumnHolder, position: Int) {
        holder.itemView.run {
            setOnClickListener {
                // The tapped video is read by the position captured at bind time; without a
                // listener the tap does nothing.
                itemClickListener?.invoke(items[position])
            }
        }
        holder.bindItem(items[position])
        // Only the final row hides its divider: with 5 items, position 4 hides it and positions 0
        // through 3 show it. After appendItems, the full rebind restores the divider on the
        // previous last row.
        holder.hideLastDivider(items.size, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** view holder **/
    class LiveColumnHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(video: ShortVideo) {
            video_name.text = video.title
            // A missing duration is formatted as zero.
            video_time.text = TimeFormatter.formatDuration(video.duration ?: 0)
            video_create_time.text = video.publishDateTime.formatTimeForApp()
            GlideApp.with(containerView.context)
                .load(video.image)
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(video_img)
        }

        fun hideLastDivider(itemCount: Int, position: Int) {
            if (position == itemCount - 1) {
                video_line.visibility = View.GONE
            } else {
                // recycled holders may still have the divider hidden
                video_line.visibility = View.VISIBLE
            }
        }
    }
}
