/*
 * Shows the goods rating ranking in a RecyclerView. setItems replaces the rows wholesale, and
 * appendItems adds a later page at the end. Each view holder binds the cover, a medal icon for the
 * top five positions, the rating, the price, and, when the item has an underline price, a
 * struck-through original price with an optional promotion tag. It also binds a live-status badge.
 * Row clicks are throttled and passed, with the row's bound item, to itemClickListener.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.LiveStatus
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.spacingPx
import com.brisazo.vision.vsnapp.databinding.ItemGoodsRatingRankBinding
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.roundToHalf
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GoodsRatingRankAdapter : RecyclerView.Adapter<GoodsRatingRankAdapter.GoodsRatingRankViewHolder>() {

    /**
     * When this is null, clicks do nothing.
     */
    var itemClickListener: ItemClickListener? = null

    private var items: MutableList<PaidProductRankItemData> = arrayListOf()

    /**
     * Adopts the caller's list instance rather than copying it, so later appendItems calls mutate
     * that same list. The whole list is then redrawn.
     */
    fun setItems(list: MutableList<PaidProductRankItemData>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * An empty page returns early, so no zero-size insert is announced.
     */
    fun appendItems(data: List<PaidProductRankItemData>) {
        if (data.isEmpty()) {
            return
        }
        // The old count is where the insert starts. For example, with 20 rows shown and 20 new
        // ones, this calls notifyItemRangeInserted(20, 20).
        val sizeS = itemCount
        items.addAll(data)
        notifyItemRangeInserted(sizeS, data.size)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GoodsRatingRankViewHolder {
        return GoodsRatingRankViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_rating_rank, parent, false))
    }

    override fun getItemCount(): Int = items.count()

    override fun onBindViewHolder(
        holder: GoodsRatingRankViewHolder,
        position: Int
    ) {
        holder.bind(items[position], position)
    }


    inner class GoodsRatingRankViewHolder(private val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        private val binding = ItemGoodsRatingRankBinding.bind(containerView)
        /**
         * Holds the item from the last bind. It is null before the first bind, and clicks are
         * ignored until then.
         */
        private var item: PaidProductRankItemData? = null

        init {
            // The listener is set once per holder and reads item at click time, so a recycled
            // holder reports the row it currently shows.
            itemView.setThrottledClickListener {
                itemClickListener?.apply {
                    val item = item ?: return@apply
                    onItemClicked(item)
                }
            }
        }


        @SuppressLint("SetTextI18n")
        private fun bindLiveStatus(status: LiveStatus?) {
            // A null status returns without changing the badge; the caller hides it in that case.
            status ?: return
            // Every branch sets the color, background and text, because a recycled row keeps
            // whatever the previous item set.
            when (status) {
                LiveStatus.ISLIVING -> {
                    binding.tvLiveStatus.apply {
                        setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.white))
                        setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                        text = "进行中"
                    }
                }
                LiveStatus.UNLIVING -> {
                    binding.tvLiveStatus.apply {
                        setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_ff3333))
                        text = "即将开始"
                        setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
                    }
                }
                LiveStatus.FINISHED -> {
                    binding.tvLiveStatus.apply {
                        setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_DBA65C))
                        setBackgroundResource(R.drawable.shape_bg_paid_live_finished)
                        text = "回放"
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: PaidProductRankItemData, position: Int) {
            this.item = data
            GlideUtils.with(containerView.context)
                .load(data.cover)
                .transform(RoundedCornersTransformation(spacingPx, 0))
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .into(binding.iconOne)

            // Only positions 0 to 4 show a medal. For position 7, ivRank is hidden and the id is
            // -1, so setImageResource is skipped and the old drawable stays on the hidden view.
            val showRank = position in 0 .. 4
            binding.ivRank.setVisible(showRank)
            val ancientId = when (position) {
                0 -> R.drawable.icon_ranking_1
                1 -> R.drawable.icon_ranking_2
                2 -> R.drawable.icon_ranking_3
                3 -> R.drawable.icon_ranking_4
                4 -> R.drawable.icon_ranking_5
                else -> -1
            }
            if (ancientId != -1) {
                binding.ivRank.setImageResource(ancientId)
            }
            binding.tvTitle.text = data.title
            // A missing score counts as 0. The rating bar gets the roundToHalf value, while the
            // text shows the unrounded score.
            val score = data.score ?: 0f
            binding.rbAppraise.rating = score.roundToHalf()
            binding.tvAppraiseScore.text = score.toString()
            binding.tvUserInfo.text = data.nickname
            binding.tvAppraiseCount.text = "${data.count ?: 0}人评分"
            binding.tvPrice.text = "${(data.price ?: 0.0).formatNum()}谷粒"
            // The promotion tag can only show alongside an underline price. Without one, both
            // views are hidden.
            if (data.isHaveUnderLinePrice()) {
                binding.tvOriginPrice.show()
                if (data.tagName.isNullOrBlank()) {
                    binding.tvPromotionTag.hide()
                } else {
                    binding.tvPromotionTag.show()
                    binding.tvPromotionTag.text = data.tagName
                }
                binding.tvOriginPrice.text = "${data.originPrice?.formatNum()}谷粒"
                // The strike-through flag is added to the existing flags. The else branch hides
                // the view rather than clearing the flag.
                binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.tvOriginPrice.hide()
                binding.tvPromotionTag.hide()
            }

            // apply returns its non-null receiver, so the run branch executes only when liveStatus
            // is null and hides the badge.
            data.liveStatus?.apply {
                binding.tvLiveStatus.show()
                bindLiveStatus(this)
            } ?: kotlin.run {
                binding.tvLiveStatus.hide()
            }

        }

    }

    interface ItemClickListener {
        fun onItemClicked(item: PaidProductRankItemData)
    }

}
