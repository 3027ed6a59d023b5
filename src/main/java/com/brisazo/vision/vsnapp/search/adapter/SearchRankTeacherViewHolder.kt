/*
 * Shows one teacher ranking entry as a row with its rank number, the author's avatar, nickname and
 * heat score. Tapping the row opens the author's home page and records a click event under the
 * page title. bind stores the entry, and the click handler registered once in init reads whichever
 * entry is bound at tap time.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.TeacherRank
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.databinding.ItemSearchRankTeacherBinding
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.utils.ColorUtils

class SearchRankTeacherViewHolder(view: View, private val pageTitle: String) : RecyclerView.ViewHolder(view) {
    private val binding = ItemSearchRankTeacherBinding.bind(view)

    /**
     * Null until the first bind, so a tap before any bind does nothing.
     */
    private var teacherRank: TeacherRank? = null

    init {
        itemView.debounceClick {
            teacherRank?.apply {
                author?.let { user ->
                    itemView.findActivity()?.let {
                        gotoAnchorHome(it, user.userId)
                        TrackHelper.trackNativeAppClick(pageTitle, "点击播主", hashMapOf("authorUserId" to user.userId))
                    }
                }
            }
        }
    }

    private fun bindAvatar(rank: TeacherRank) {
        rank.author?.let {
            binding.avatar.bind(it.avatar, it.vipType, rank.isLiving())
            binding.avatar.setPulseEnabled(rank.isLiving())
        }
    }

    fun bind(item: TeacherRank) {
        this.teacherRank = item
        // The rank number comes from the holder's position, not from the item; position 0 shows
        // "1", and the same position picks the number's color.
        val adapterPosition = adapterPosition
        val color = ColorUtils.colorForLevel(adapterPosition)
        binding.description.text = (adapterPosition + 1).toString()
        binding.description.setTextColor(color)
        bindAvatar(item)
        binding.name.text = item.author?.nickname
        // A null score is shown as 0, formatted by formatTenThousands and followed by the heat
        // suffix.
        binding.rank.text = "${(item.score ?: 0).formatTenThousands()}热度"
    }
}
