/*
 * Feeds a list of LHBYZDetailResult rows to a RecyclerView and, through ItemDelegate, to a
 * separate fixed column. Each position has two holders. A scrolling content holder shows win rate,
 * net purchase amount and institution name, and a fixed holder shows the name. Replacing items
 * redraws everything. A click on either holder reports that holder's currently bound item.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedHotMoneyContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguLhbHotMoneyListContentBinding
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnClick

class LHBHotMoneyRankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {
    var itemClickListener: ((LHBYZDetailResult) -> Unit)? = null
    /**
     * Assigning a new list triggers a full notifyDataSetChanged; mutating the current list in
     * place does not.
     */
    var items: List<LHBYZDetailResult> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The listener is set once per holder and reads holder.item at click time, so a recycled
        // holder reports its latest row. Nothing is reported before the first bind.
        val viewHolder = LHBContentViewHolder(parent.inflateLayout(R.layout.item_xuangu_lhb_hot_money_list_content))
        viewHolder.itemView.setOnClick {
            val item = viewHolder.item
            if (item != null) {
                itemClickListener?.invoke(item)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions are skipped, leaving the holder's previous content and item.
        items.getOrNull(position)?.let {
            (holder as LHBContentViewHolder).bindData(it)
        }
    }

    /**
     * getItemViewType is not overridden here, so every position reports RecyclerView's default
     * type 0.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position);
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder must come from createFixedViewHolder, otherwise the cast throws.
        items.getOrNull(position)?.let {
            (holder as LHBFixedItemViewHolder)?.bindData(it)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = LHBFixedItemViewHolder(parent.inflateLayout(R.layout.item_xuangu_fixed_hot_money_content))
        viewHolder.itemView.setOnClick {
            val item = viewHolder.item
            if (item != null) {
                itemClickListener?.invoke(item)
            }
        }
        return viewHolder
    }

    class LHBFixedItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = ItemXuanguFixedHotMoneyContentBinding.bind(view)

        var item: LHBYZDetailResult? = null
            private set

        fun bindData(data: LHBYZDetailResult) {
            this.item = data
            binding.tvName.text = data.name
        }
    }

    class LHBContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemXuanguLhbHotMoneyListContentBinding.bind(view)

        var item: LHBYZDetailResult? = null
            private set

        fun bindData(data: LHBYZDetailResult) {
            this.item = data
            // rate is scaled by 100 first, so 0.356 is formatted as 35.6; the same scaled value
            // picks the text colour.
            binding.tvWinRate.text = StockFormatter.formatPercent((data.rate * 100), true, 2, false)
            binding.tvWinRate.setTextColor(StockFormatter.getColorByValue(binding.tvJmre.context, (data.rate * 100).toFloat()))
            binding.tvJmre.text = StockFormatter.formatAmount(data.netPurchases)
            // The colour is chosen from the net purchase value itself, matching the win-rate
            // handling above.
            binding.tvJmre.setTextColor(StockFormatter.getColorByValue(binding.tvJmre.context, data.netPurchases.toFloat()))
            binding.tvNewBuy.text = data.instName
        }
    }
}
