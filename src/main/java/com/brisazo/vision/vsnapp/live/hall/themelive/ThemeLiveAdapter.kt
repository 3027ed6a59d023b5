/*
 * Shows theme live items as rows with a title and a cover image, and reports taps to one listener.
 * onCreateViewHolder inflates the row and passes this adapter to the holder. onBindViewHolder
 * hands the item at that position to the holder's bind. The holder's click handler reads the
 * adapter's listener at tap time.
 */
package com.brisazo.vision.vsnapp.live.hall.themelive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.ThemeLive
import com.brisazo.vision.ktx.clickDebounce
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

import kotlinx.android.extensions.LayoutContainer

class ThemeLiveAdapter : BaseAdapter<ThemeLive, ThemeLiveAdapter.ThemeLiveViewHolder>() {

    /**
     * Read on every tap rather than captured, so it can be set or replaced at any time; while it
     * is null, taps do nothing.
     */
    var listener: ThemeLiveClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeLiveViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_live_theme, parent, false)
        return ThemeLiveViewHolder(itemView, this@ThemeLiveAdapter)
    }

    override fun onBindViewHolder(holder: ThemeLiveViewHolder, position: Int) {
        holder.bind(data.get(position))
    }

    class ThemeLiveViewHolder(override val containerView: View, adapter: ThemeLiveAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Registered once per holder. It reads live when tapped, so after recycling it reports the
         * item bound most recently, and before any bind it does nothing.
         */
        init {
            containerView.clickDebounce {
                live?.let {
                    adapter.listener?.onItemClick(live = it)
                }
            }
        }

        private var live: ThemeLive? = null

        private fun bindContent() {
            containerView.findViewById<TextView>(R.id.tv_name).text = live?.title
            // The placeholder drawable shows while the cover loads and again if loading fails;
            // centerCrop fills the view.
            GlideUtils.with2(containerView.findViewById<ImageView>(R.id.iv_cover_platform).context)
                    .load(live?.cover)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .error(R.drawable.global_place_video_horizontal)
                    .centerCrop()
                    .into(containerView.findViewById<ImageView>(R.id.iv_cover_platform))

        }

        fun bind(data: ThemeLive) {
            live = data

            bindContent()
        }
    }

    interface ThemeLiveClickListener {

        fun onItemClick(live: ThemeLive)

    }

}
