/*
 * Shows anchor records as square cover cards in a RecyclerView. onCreateViewHolder inflates each
 * card, and onBindViewHolder passes the item and its position to NoLiveHolder.bindAnchor. That
 * method fills in the cover, name, audience count and live state, then sizes the card and sets its
 * margins. Card size and spacing are computed once per adapter from the screen width, so every
 * card shares them. Clicks go to the optional onItemClick callback with the bound anchor.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.extensions.LayoutContainer

class NoLiveAdapter(
        val onItemClick: ((NLiveAnchor) -> Unit)? = null
) : BaseRecyclerViewAdapter<NLiveAnchor, NoLiveAdapter.NoLiveHolder>() {

    /**
     * The cover side is 29.5% of the screen width, rounded; for example, 1080 px gives (318.6 +
     * 0.5).toInt() = 319. The spacing below uses integer division: (1080 - 957) / 6 = 20, then
     * adding 0.5f and calling toInt still gives 20.
     */
    val coverWidth = (VisionApplication.getInstance().resources.displayMetrics.widthPixels * 0.295 + 0.5).toInt()
    // 间距
    val itemMargin = ((VisionApplication.getInstance().resources.displayMetrics.widthPixels - coverWidth * 3) / 6 + 0.5f).toInt()


    override fun onBindViewHolder(holder: NoLiveHolder, position: Int) {
        holder.bindAnchor(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoLiveHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_room_recommend, parent, false)
        return NoLiveHolder(view)
    }

    inner class NoLiveHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * position only affects the start margin; everything else comes from anchor.
         */
        fun bindAnchor(anchor: NLiveAnchor, position: Int) {
            (GlideUtils.with2(itemView.context))
                    .load(anchor.cover)
                    .override(coverWidth, coverWidth)
                    .error(R.drawable.global_place_video_vertical)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .transform(RoundedCornersTransformation(DensityUtils.dp2px(VisionApplication.getInstance(), 1.5f), 0))
                    .into(containerView.findViewById<ImageView>(R.id.iv_cover))
            containerView.findViewById<TextView>(R.id.tv_name).apply {
                text = anchor.user?.nickname
            }

            containerView.findViewById<Group>(R.id.group_audience).visibleIf(anchor.onlineCount != 0)
            containerView.findViewById<TextView>(R.id.tv_audience_num).apply {
                text = anchor.onlineCount.formatTenThousands()
            }

            // isLiving is checked first, so an anchor reporting both states shows as LIVING.
            val livingState = when {
                anchor.isLiving() -> LiveState.LIVING
                anchor.isPlayBack() -> LiveState.PLAYBACK
                else -> LiveState.NONE
            }
            containerView.findViewById<LivingStateView>(R.id.state_view).apply {
                setLivingState(livingState)
            }

            // The listener is set again on every bind so a recycled view reports its current
            // anchor; with no callback, a click does nothing.
            itemView.setOnClickListener {
                onItemClick?.invoke(anchor)
            }


            (itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
                width = coverWidth
                height = coverWidth

                // The first card gets twice the gap, for example 40 px against 20 px at a 1080 px
                // screen width.
                val marginStart = if (position == 0) {
                    itemMargin * 2
                } else {
                    itemMargin
                }
                leftMargin = marginStart
                // setMargins also sets the top, right and bottom margins to 0.
                setMargins(marginStart, 0, 0, 0)
                itemView.requestLayout()

            }
        }
    }

}
