/*
 * Adapter for a sticker list that shows one placeholder row when items is empty and otherwise one
 * row per sticker at the same index, with no extra leading row and no selection state. Each row
 * loads its icon with Glide and shows a spinning progress icon while the sticker is downloading.
 * Taps are forwarded to itemClickListener with the row position. A "download" payload refreshes
 * only the download look without reloading the image.
 */
package com.garvaren.videorecordsdk.edit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvaren.videorecordsdk.listener.OnItemClickListener
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.data.Paster
import com.brisazo.videorecordsdk.core.data.enums.PasterLocalState
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show

import kotlinx.android.extensions.LayoutContainer

class StickerAdapter(val context: Context) : BaseAdapter<Paster, RecyclerView.ViewHolder>() {

    var itemClickListener: OnItemClickListener? = null

    /**
     * 0 is the placeholder and 1 is a sticker row. The row count comes from BaseAdapter: 1 when
     * empty, otherwise items.size.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            items.size == 0 -> 0
            else -> 1
        }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // Only payloads[0] is inspected. When it is anything other than "download", the row is
        // left unchanged and no full bind happens.
        if (payloads.isNotEmpty()) {
            //处理下载状态
            when (payloads[0]) { //状态变更
                "download" -> {
                    if (holder is StickerViewHolder) {
                        holder.updateDownloadState()
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            NotAnymoreViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_not_anymore, parent, false)
            )
        } else {
            StickerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false),
                this
            )
        }

    /**
     * Full bind, also reached from the payload overload when payloads is empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NotAnymoreViewHolder) {
            val content = String.format(context.getString(R.string.text_not_anymore_desc), "贴纸")
            holder.setDescription(content)

        } else {
            // The cast relies on onCreateViewHolder creating only these two holder types.
            val stickerViewHolder: StickerViewHolder = holder as StickerViewHolder
            stickerViewHolder.bind()
        }
    }

    class StickerViewHolder(
        override val containerView: View,
        private val adapter: StickerAdapter
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.setOnClickListener {
                // Reports the position only; unlike the music list, nothing here tracks which
                // sticker is chosen.
                adapter.itemClickListener?.onItemClick(it, adapterPosition)
            }
        }

        fun bind() {
            // Index equals position directly, since this list has no leading extra row.
            val item = adapter.items[adapterPosition]

            // fitCenter scales the icon to fit inside the ImageView without cropping.
            Glide.with(adapter.context)
                .load(item.icon)
                .fitCenter()
                .into(containerView.findViewById<ImageView>(R.id.iv_sticker))
            updateDownloadState()
        }

        /**
         * A Downloading sticker gets a spinning, visible progress icon and a row dimmed to 0.7
         * alpha. Any other state stops and hides the icon and restores full opacity.
         */
        fun updateDownloadState() {
            val item = adapter.items[adapterPosition]
            if (item.state == PasterLocalState.Downloading) {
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
