/*
 * Lists live gifts in a single-selection list. Selection is matched by gift id and lives in
 * selectedGift, which the view holders read and write. setGifts resets the selection to the first
 * gift. A tap on a different gift rebinds every row, so the old highlight clears. The selected row
 * plays the gift's animation when it has one.
 */
package com.brisazo.vision.vsnapp.pay.reward

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.ktx.clickThrottle
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemRewardGiftBinding
import com.brisazo.vision.vsnapp.ktx.formatNum

class RewardGiftAdapter : RecyclerView.Adapter<RewardGiftAdapter.RewardGiftViewHolder>() {
    /**
     * Matched by id rather than by object identity, and publicly settable. If it is null, row 0 is
     * drawn as selected.
     */
    var selectedGift: LiveGift? = null
    private var gifts: List<LiveGift> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardGiftViewHolder {
        val binding = parent.inflateLayout(R.layout.item_reward_gift)
        return RewardGiftViewHolder(binding)
    }

    fun setGifts(list: List<LiveGift>) {
        this.gifts = list
        // A new list always resets the selection to its first gift, or to null when the list is
        // empty.
        this.selectedGift = list.firstOrNull()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RewardGiftViewHolder, position: Int) {
        holder.bind(gifts[position], position)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    inner class RewardGiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRewardGiftBinding.bind(view)
        var gift: LiveGift? = null
            private set

        init {
            itemView.clickThrottle {
                // Tapping the gift that is already selected causes no rebind. Any other tap
                // rebinds all rows, because the previous selection's position is not tracked.
                if (gift?.id != selectedGift?.id) {
                    selectedGift = gift
                    notifyDataSetChanged()
                }
            }
        }

        fun bind(gift: LiveGift, position: Int) {
            this.gift = gift
            // Nothing selected yet: the first item counts as selected
            val isSelected = (selectedGift == null && position == 0) || gift.id == selectedGift?.id
            if (isSelected) {
                itemView.setBackgroundResource(R.drawable.shape_bg_reward_gift_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.shape_bg_reward_gift_normal)
            }
            // Only the selected row loads its animation, as a GIF, and only when one is present.
            // Every other row shows the static image. All load failures fall back to the default
            // head icon.
            if (isSelected) {
                if (gift.animation.isNullOrBlank()) {
                    GlideApp.with(itemView)
                        .load(gift.image).error(R.mipmap.iv_default_head)
                        .into(binding.icon)
                } else {
                    GlideApp.with(itemView)
                        .asGif().load(gift.animation)
                        .error(R.mipmap.iv_default_head)
                        .into(binding.icon)
                }
            } else {
                GlideApp.with(itemView)
                    .load(gift.image)
                    .error(R.mipmap.iv_default_head)
                    .into(binding.icon)
            }
            binding.title.text = gift.name
            // A missing or unparsable price is shown as 0.
            binding.amount.text = (gift.price?.toDoubleOrNull() ?: 0).formatNum()
        }
    }
}
