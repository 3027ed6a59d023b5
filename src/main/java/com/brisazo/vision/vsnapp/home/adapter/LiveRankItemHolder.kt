/*
 * Shows one entry of a live ranking list and opens that entry's live room when it is tapped. bind
 * stores the entry in rank and fills the row from it. The click listener is set up once in init
 * and reads whichever entry was bound last. The rank badge is either an icon or a coloured number,
 * and both are chosen from the holder's adapter position rather than from the entry.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FreeLiveRank
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemLiveRankBinding
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.utils.ColorUtils
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.RankIcons

/**
 * 直播排行/人气榜中的item ViewHolder
 */
class LiveRankItemHolder(
    itemView: View,
    private val pageName: String,
    private val trackParams: HomeTrackParams? = null,
    private val useTextRanking: Boolean = false
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemLiveRankBinding.bind(itemView)

    private var rank: FreeLiveRank? = null

    /**
     * The listener is attached per holder, not per bind, so it must read the current entry from
     * the field when the tap happens. A tap before any bind, or on an entry without roomId, is
     * ignored and nothing is tracked.
     */
    init {
        itemView.setClickListener {
            val rank = rank ?: return@setClickListener
            val roomId = rank.roomId ?: return@setClickListener
            itemView.findActivity()?.run {
                gotoLiveRoom(this,
                    liveId = roomId.toString(),
                    tapeId = this@LiveRankItemHolder.rank?.tapeId?.toString()
                )
                // Tracking runs only after a host Activity is found, so a tap from a view with no
                // Activity neither navigates nor reports.
                trackEnterRoom(roomId)
            }
        }
    }

    private fun trackEnterRoom(roomId: Int) {
        // The map starts from the component fields when trackParams is given, or from an empty map
        // otherwise, and roomid is always added.
        val trackMap =
            trackParams?.let { EventTracker.fillComponentTrackParams(it) } ?: hashMapOf<String, Any?>()
        trackMap["roomid"] = roomId
        TrackHelper.trackNativeAppClick(pageName, "点击进入直播室", trackMap)
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: FreeLiveRank) {

        val rank = item
        this.rank = item

        if (!useTextRanking) {
            binding.ivRanking.show()
            binding.tvItalic.hide()
            // With no icon for this position, the image is cleared so no icon from an earlier
            // bind remains.
            RankIcons.moodRankIcons[adapterPosition]?.let {
                binding.ivRanking.setImageResource(it)
            } ?: binding.ivRanking.setImageDrawable(null)
        } else {
            binding.ivRanking.hide()
            binding.tvItalic.show()
            // The position is zero-based but shown one-based: the row at position 2 displays "3",
            // and its colour is looked up for level 2.
            val level = adapterPosition
            val color = ColorUtils.colorForLevel(level)
            binding.tvItalic.text = (level + 1).toString()
            binding.tvItalic.setTextColor(color)
        }

        GlideUtils.with(binding.ivAvatar)
            .load(rank.realCover)
            .placeholder(R.drawable.global_placeholder_small)
            .into(binding.ivAvatar)

        binding.tvLivingState.setVisible(item.isLiving())

        binding.tvExtra.text = rank.realTitle
        binding.tvAnchorName.text = rank.nickname
        binding.tvRenQi.text = "${rank.popularity?.formatTenThousands()}人气"
    }

    fun setBottomDividerVisible(visible: Boolean) {
        binding.bottomDivider.setVisible(visible)
    }

}
