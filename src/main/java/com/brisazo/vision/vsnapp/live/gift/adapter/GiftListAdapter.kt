/*
 * Shows a grid of gifts. Each row gives the gift's name, price, lock level and a count for free
 * gifts, and the row matching selectedId is highlighted with an animated image. Full binds go
 * through bind. setGiftNums and setSelectedId post a "payload" change, so the payload overload of
 * onBindViewHolder calls only updateGiftState. selectedId is adapter state that every bind reads,
 * and each holder keeps the gift it last showed so a tap can pass it to listener.
 */
package com.brisazo.vision.vsnapp.live.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer

class GiftListAdapter(
        private var selectedId: String?
) : BaseAdapter<LiveGift, GiftListAdapter.GiftViewHolder>() {

    interface OnGiftClickListener {
        fun onGiftClick(gift: LiveGift)
    }

    /**
     * With no listener set, taps on rows are ignored.
     */
    var listener: OnGiftClickListener? = null

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        holder.bind(data[position], selectedId)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload means only the count and selection state need refreshing
        if (payloads.isNotEmpty()) {
            holder.updateGiftState(data[position], selectedId)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_layout, parent, false)
        return GiftViewHolder(view, this)
    }

    fun setGiftNums(giftId: String, nums: Int) {

        // Only the first item with a matching id is updated; an unknown id changes nothing.
        var index = data.indexOfFirst { giftId == it.id }

        if (index >= 0) {
            data[index].nums = nums
            // The "payload" marker makes the payload overload refresh only the count and highlight
            // instead of redrawing the whole row.
            notifyItemChanged(index, "payload")
        }
    }


    fun setSelectedId(newId: String?) {

        if (selectedId != newId) {

            // Both indexes are found before selectedId is replaced, since the old row can only be
            // located by the previous id. Both rows are then redrawn, so one loses the highlight
            // and the other gains it.
            val oldIndex = data.indexOfFirst { it.id == selectedId }
            val newIndex = data.indexOfFirst { it.id == newId }

            selectedId = newId

            if (oldIndex >= 0) notifyItemChanged(oldIndex, "payload")

            if (newIndex >= 0) notifyItemChanged(newIndex, "payload")
        }
    }


    class GiftViewHolder(
            override val containerView: View,
            private val adapter: GiftListAdapter
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Both bind and updateGiftState set this, so the click handler reports the item currently
         * shown. It is null until the first bind, so earlier taps do nothing.
         */
        private var gift: LiveGift? = null

        init {

            // Every row gets a fixed height of 116 dp converted to pixels, which overrides the
            // layout's own height.
            itemView.layoutParams.apply {
                height = DensityUtils.dpToPx(itemView.context.applicationContext, 116f)
                itemView.layoutParams = this
            }

            itemView.setOnClickListener {
                gift?.let { adapter.listener?.onGiftClick(it) }
            }

        }

        private fun updateLockLevel(gift: LiveGift) {

            containerView.findViewById<ShapeTextView>(R.id.tv_lock_level).apply {
                // The lock badge shows only when giftType equals 2; a null giftType hides it.
                setVisible(gift.giftType?.let { it == 2 } ?: false)
                text = "LV.${gift.lockLevel}"
            }

        }

        fun bind(bean: LiveGift, selectedId: String?) {

            this.gift = bean

            containerView.apply {

                findViewById<TextView>(R.id.tv_gift_name).text = bean.name

                findViewById<TextView>(R.id.tv_gift_price).text = bean.price
                findViewById<ImageView>(R.id.iv_gift_type_icon).setVisible(bean.isHbGift())

                updateLockLevel(bean)

            }

            updateGiftState(bean, selectedId)

        }

        fun updateGiftState(bean: LiveGift, selectedId: String?) {

            this.gift = bean

            // Only gifts whose type is "free" and whose count is above zero show a count.
            var isFree = bean.type == "free"

            if (isFree && bean.nums > 0) {
                containerView.findViewById<TextView>(R.id.tv_gift_num).show()

                // Counts above 99 are capped in the label, so 150 reads "x99+" while 7 reads "x7".
                if (bean.nums > 99) {
                    containerView.findViewById<TextView>(R.id.tv_gift_num).text = "x99+"
                } else {
                    containerView.findViewById<TextView>(R.id.tv_gift_num).text = "x${bean.nums}"
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_gift_num).hide()
            }

            if (bean.id == selectedId) {

                // The selected gift plays its animation as a GIF when one is set and shows the
                // still image otherwise; unselected gifts always show the still image.
                if (bean.animation.isNullOrEmpty()) {
                    GlideUtils.with2(itemView.context)
                            .load(bean.image)
                            .placeholder(R.mipmap.iv_default_head)
                            .into(containerView.findViewById<ImageView>(R.id.iv_gift_img))
                } else {
                    GlideUtils.with2(itemView.context)
                            .asGif()
                            .load(bean.animation)
                            .placeholder(R.mipmap.iv_default_head)
                            .into(containerView.findViewById<ImageView>(R.id.iv_gift_img))
                }
                containerView.findViewById<View>(R.id.view_gift_select).show()
            } else {

                GlideUtils.with2(itemView.context)
                        .load(bean.image)
                        .placeholder(R.mipmap.iv_default_head)
                        .into(containerView.findViewById<ImageView>(R.id.iv_gift_img))

                containerView.findViewById<View>(R.id.view_gift_select).hide()
            }

        }
    }


}
