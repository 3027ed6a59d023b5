/*
 * Shows the user's subscribed albums as rows with cover, name, study progress, pay badge and
 * subscribe toggle. Each row's clicks go to two optional lambdas the owner sets. The adapter holds
 * one mutable list that is either replaced by setData or grown by appendList, and both redraw
 * everything. Exposure tracking runs when a row is attached and is reset on detach through the
 * album's isTrackShown flag, so an album is reported again each time it scrolls back into view.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.spacingPx
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer

class MineSubAdapter : RecyclerView.Adapter<MineSubAdapter.MineSubHolder>() {
    /**
     * Gets the album and the position it had when the row was bound, which can differ from its
     * current index if the list changes later.
     */
    var onSubscribeClickListener: ((AlbumDetailInfo, Int) -> Unit)? = null
    var onItemClickListener: ((AlbumDetailInfo) -> Unit)? = null

    private var list = ArrayList<AlbumDetailInfo>()

    private var pageTitle: String? = null

    /**
     * Returns the adapter's own list object, not a copy, so callers see later appends.
     */
    val data: List<AlbumDetailInfo>
        get() = list

    fun getPageTitle(): String {
        return pageTitle ?: ""
    }

    /**
     * Keeps the caller's list itself, so a later appendList also adds into that same list.
     */
    public fun setData(list: ArrayList<AlbumDetailInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

    public fun setPageTitle(pageTitle: String?) {
        this.pageTitle = pageTitle
    }

    override fun getItemCount(): Int {
        return list.size
    }

    public fun appendList(list: ArrayList<AlbumDetailInfo>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Rebinds only this row, which re-reads album.isSubscribe and redraws the toggle icon.
     */
    public fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: MineSubHolder, position: Int) {
        val itemData = list[position]
        // Both click handlers are set again on every bind because holders are reused for other
        // albums.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(itemData)
        }
        holder.bind(itemData)
        holder.itemView.findViewById<ImageView>(R.id.bt_sub_img).setOnClickListener {
            onSubscribeClickListener?.invoke(itemData, position)
        }
        // A full notifyDataSetChanged after an append rebinds the former last row, so its line
        // shows again.
        holder.updateVideoLine(list.size, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineSubHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.mine_sub_item, parent, false) as View
        return MineSubHolder(inflate)
    }

    override fun onViewAttachedToWindow(holder: MineSubHolder) {
        super.onViewAttachedToWindow(holder)
        // Passes the title set through setPageTitle, or an empty string if it was never set.
        holder.trackExposure(getPageTitle())
    }

    override fun onViewDetachedFromWindow(holder: MineSubHolder) {
        super.onViewDetachedFromWindow(holder)
        // Clearing the flag lets trackExposure report this album again the next time the row is
        // attached.
        holder.getAlbum()?.isTrackShown = false
    }

    class MineSubHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var album: AlbumDetailInfo? = null

        fun bind(album: AlbumDetailInfo) {
            this.album = album
            updateSubscribeIcon(album.isSubscribe == true)
            containerView.findViewById<TextView>(R.id.mine_sub_name).text = album.name
            // Progress is a fraction: 0.256 is shown as the scaled value of 25.6 followed by a
            // percent sign, while the bar gets 0.256 as is; a null progress counts as 0.
            val progress = album.progress ?: 0.0
            val format = (progress * 100).formatDoubleScaled()
            containerView.findViewById<TextView>(R.id.mine_sub_study_progress_num).text =
                containerView.context.resources.getString(R.string.study_progress, "${format}%")
            val studyProgressBar =
                containerView.findViewById<StudyProgressBar>(R.id.mine_sub_progress_bar)
            studyProgressBar.setCurrentProgress(progress.toFloat())
            GlideApp.with(containerView.context).load(album.recommendedCover)
                .transform(
                    RoundedCornersTransformation(
                        spacingPx,
                        0
                    )
                )
                .placeholder(
                    R.drawable.global_place_video_horizontal
                )
                .into(containerView.findViewById<ImageView>(R.id.mine_sub_img))

            // The badge is shown only when shouldPay is true, using the promotion icon if
            // isPromotion is set and the pay icon otherwise.
            if (album.shouldPay == true) {
                containerView.findViewById<ImageView>(R.id.iv_pay).show()
                GlideApp.with(containerView.context)
                    .load(
                        if (album.isPromotion) R.mipmap.icon_promotion_rect
                        else R.mipmap.icon_pay
                    )
                    .into(containerView.findViewById<ImageView>(R.id.iv_pay))
            } else {
                containerView.findViewById<ImageView>(R.id.iv_pay).hide(true)
            }
        }

        /**
         * 根据订阅状态切换订阅按钮图标
         */
        private fun updateSubscribeIcon(isSubscribe: Boolean) {
            // Sets both the drawable and the selected state, so either can drive the button's
            // look.
            val subImgDrawable = if (isSubscribe) ContextCompat.getDrawable(
                containerView.context,
                R.drawable.icon_subscribed
            )
            else ContextCompat.getDrawable(containerView.context, R.drawable.icon_subscribing)

            containerView.findViewById<ImageView>(R.id.bt_sub_img)
                .setImageDrawable(subImgDrawable)

            containerView.findViewById<ImageView>(R.id.bt_sub_img).isSelected = isSubscribe
        }

        /**
         * 是否显示item 的 line
         */
        fun updateVideoLine(size: Int, position: Int) {
            // With 5 items, position 4 hides the line and positions 0 to 3 show it.
            if (position == size - 1) {
                this.containerView.findViewById<View>(R.id.video_line).hide()
            } else {
                this.containerView.findViewById<View>(R.id.video_line).show()
            }
        }

        fun getAlbum(): AlbumDetailInfo? {
            return this.album
        }

        fun trackExposure(pageTitle: String) {
            // Does nothing before bind has stored an album or when this album was already reported
            // since its last detach.
            album?.let {
                if (it.isTrackShown) {
                    return
                }
                it.isTrackShown = true
                AlbumTracker.trackAlbumExposure(pageTitle, it)
            }
        }
    }
}
