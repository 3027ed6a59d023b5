/*
 * Adapter for a background-music picker with three row kinds. An empty items list gives a single
 * placeholder row. Otherwise row 0 is a "none" choice and rows 1..n map to items[position - 1]. A
 * tap on either selectable row calls itemClickListener and then assigns selectedPosition, whose
 * setter sends "click" payloads. "click" payloads refresh only the selection look of a row, and
 * "download" payloads refresh only a music row's spinner and dimming. Both holders keep a
 * reference to the adapter and read items, selectedPosition and context through it.
 */
package com.garvaren.videorecordsdk.edit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.garvaren.videorecordsdk.listener.OnItemClickListener
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.httpprovider.data.BgmInfo
import com.brisazo.videorecordsdk.httpprovider.data.BgmLocalState
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show

import kotlinx.android.extensions.LayoutContainer

class BgmAdapter(val context: Context) : BaseAdapter<BgmInfo, RecyclerView.ViewHolder>() {


    var itemClickListener: OnItemClickListener? = null

    /**
     * Starts at 0, the "none" row. The setter notifies the old and new rows with the "click"
     * payload, so the partial bind only refreshes their selected state. For example, moving from 0
     * to 3 rebinds rows 0 and 3.
     */
    var selectedPosition: Int = 0
        set(value) {
            val lastSelectedPosition = field
            field = value

            // -1 is treated as "no previous selection", so there is no old row to refresh.
            if (lastSelectedPosition != -1) {
                notifyItemChanged(lastSelectedPosition, "click")
            }

            notifyItemChanged(field, "click")
        }

    /**
     * Adds one row for the leading "none" entry: 3 items give 4 rows, while an empty list gives
     * the single placeholder row.
     */
    override fun getItemCount(): Int =
        if (items.size == 0) {
            1
        } else {
            1 + items.size
        }


    /**
     * 0 is the placeholder, 3 is the "none" row at position 0, and 2 is a music row;
     * onCreateViewHolder maps these codes to holders.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            items.size == 0 -> 0
            position == 0 -> 3
            else -> 2
        }

    /**
     * Full bind, used for fresh rows and whenever no payload is supplied.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NotAnymoreViewHolder) {

            // Fills the resource's format string with a fixed label for this list.
            val content = String.format(context.getString(R.string.text_not_anymore_desc), "配乐")
            holder.setDescription(content)

        } else if (holder is BgmNoneViewHolder) {
            holder.bind()

        } else if (holder is BgmViewHolder) {
            holder.bind()

        }
    }

    /**
     * Stops the rotating progress icon so a recycled holder does not carry a running spinner onto
     * another row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is BgmViewHolder) {
            val progressView = holder.itemView.findViewById<ImageView>(R.id.iv_progress)
            progressView?.clearAnimation()
        }


    }

    class BgmNoneViewHolder(
        override val containerView: View,
        private val adapter: BgmAdapter
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // The listener runs before selectedPosition changes, so during the callback
            // selectedPosition still holds the previous row.
            containerView.setOnClickListener {
                adapter.itemClickListener?.onItemClick(it, adapterPosition)
                adapter.selectedPosition = adapterPosition
            }

        }

        fun bind() {
            val clLayout = containerView.findViewById<ConstraintLayout>(R.id.cl_none_layout)
            // Selected only while selectedPosition is 0.
            clLayout.isSelected = adapter.selectedPosition == 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> NotAnymoreViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_not_anymore, parent, false)
            )

            3 -> BgmNoneViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_bgm_none, parent, false),
                this
            )

            else -> BgmViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_bgm, parent, false),
                this
            )

        }

    /**
     * Each recognised payload is handled on its own, so a list holding both "click" and "download"
     * updates both selection and download state. An empty payload list falls back to the full
     * bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            if (payloads.contains("click")) {
                //更新选中状态
                if (holder is BgmNoneViewHolder) {
                    holder.bind()
                } else if (holder is BgmViewHolder) {
                    holder.updateSelection()
                }
            }

            if (payloads.contains("download")) {
                //更新下载状态
                if (holder is BgmViewHolder) {
                    holder.updateDownloadState()
                }
            }

        } else {
            onBindViewHolder(holder, position)
        }

    }

    class BgmViewHolder(
        override val containerView: View,
        private val adapter: BgmAdapter
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.setOnClickListener {
                adapter.itemClickListener?.onItemClick(it, adapterPosition)
                adapter.selectedPosition = adapterPosition
            }

        }

        fun bind() {
            // Minus one because row 0 is the "none" entry: position 1 reads items[0].
            val item = adapter.items[adapterPosition - 1]
            containerView.findViewById<TextView>(R.id.tv_bgm_name).text = item.name

            //选中状态
            updateSelection()
            updateDownloadState()
        }

        fun updateSelection() {
            // Uses the holder's current adapter position, so it stays correct after the setter's
            // notifications.
            containerView.findViewById<ConstraintLayout>(R.id.cl_layout).isSelected =
                (adapterPosition == adapter.selectedPosition)
        }


        /**
         * A Downloading item shows and spins the progress icon and dims the row to 0.7 alpha. Any
         * other state stops and hides the icon and restores full opacity.
         */
        fun updateDownloadState() {
            val item = adapter.items[adapterPosition - 1]
            if (item.state == BgmLocalState.Downloading) {
                // A fresh animation is loaded on each call, so every downloading row spins with
                // its own instance.
                val rotateAnimation = AnimationUtils.loadAnimation(
                    adapter.context.applicationContext, R.anim.anim_rotate_360
                ).apply {
                    interpolator = LinearInterpolator() //线性差值器
                }

                containerView.findViewById<ImageView>(R.id.iv_progress).show()
                containerView.findViewById<ConstraintLayout>(R.id.cl_layout).apply {
                    alpha = 0.7f
                }
                containerView.findViewById<ImageView>(R.id.iv_progress)
                    .startAnimation(rotateAnimation)

            } else {
                containerView.findViewById<ImageView>(R.id.iv_progress).clearAnimation()
                containerView.findViewById<ImageView>(R.id.iv_progress).hide()
                containerView.findViewById<ConstraintLayout>(R.id.cl_layout).apply {
                    alpha = 1f
                }
            }


        }
    }
}
