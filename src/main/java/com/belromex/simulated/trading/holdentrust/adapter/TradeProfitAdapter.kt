/*
 * Shows a list of stock profit records in which each row can expand to reveal a nested list of
 * that record's sub-records. Each holder binds the name, code, dates, prices rounded to two places
 * and a signed profit rate coloured by its sign, then builds a fresh TradeProfitSubAdapter for the
 * record's subList. Tapping a row flips isShowSubList on the record itself and reapplies the icon
 * and nested-list visibility directly, without notifying the adapter. Because the flag lives on
 * the data object, a row that is recycled and rebound comes back in the same expanded or collapsed
 * state.
 */
package com.belromex.simulated.trading.holdentrust.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.vision.ktx.setVisibleOrGone
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.coroutine.formatWithSign
import com.belromex.simulated.trading.data.StockProfitData
import com.belromex.simulated.trading.databinding.ItemTradeProfitBinding
import java.math.BigDecimal
import java.math.RoundingMode

class TradeProfitAdapter : RecyclerView.Adapter<TradeProfitAdapter.TradeProfitViewHolder>() {

    private var items: MutableList<StockProfitData> = mutableListOf()
    /**
     * Only the inner adapter of the most recently bound row is kept here, because every bind
     * replaces it.
     */
    private var subAdapter: TradeProfitSubAdapter? = null

    inner class TradeProfitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemTradeProfitBinding.bind(view)

        /**
         * The record this holder currently shows. The click listener reads it, so a tap before the
         * first bind does nothing.
         */
        private var boundData: StockProfitData? = null

        init {
            // The listener is set once per holder, and holders are recycled. Reading boundData at
            // click time keeps a tap tied to whatever record is bound now.
            itemView.setOnDebounceClickListener {
                boundData?.let {
                    it.isShowSubList = !it.isShowSubList
                    updateExpandIcon(it)
                }
            }
        }

        /**
         * Every bind creates a new inner adapter and layout manager, so the nested list always
         * reflects the record just bound.
         */
        private fun bindSubList(data: StockProfitData) {
            subAdapter = TradeProfitSubAdapter()
            binding.subRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            binding.subRecyclerView.adapter = subAdapter
            subAdapter?.setItems(data.subList)
        }

        private fun updateExpandIcon(data: StockProfitData) {
            // 按展开状态切换图标字符
            binding.ifvMore.text = if (data.isShowSubList) {
                "\ue6e1"
            } else {
                "\ue6d9"
            }
            // A collapsed row hides the nested list as gone, so it takes no space.
            binding.subRecyclerView.setVisibleOrGone(data.isShowSubList)
        }

        fun bind(data: StockProfitData) {
            boundData = data
            // 顶部信息区
            binding.tvStockName.text = data.productName
            binding.tvStockCode.text = data.productCode

            // 交易日期区
            binding.tvBuyTime.text = data.buyTime
            binding.tvSellTime.text = data.sellTime

            // 买入价格
            binding.tvBuyPriceValue.text = data.buyPrice?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }

            // 卖出价格
            binding.tvSellPriceValue.text = data.sellPrice?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }

            // 收益率
            val profitRate = data.profitRate ?: 0.0
            // A missing rate is treated as 0.0, which also selects the grey colour below.
            binding.tvProfitValue.text = "${formatWithSign(profitRate, 2)}%"

            // 根据收益率设置颜色
            val color = when {
                // Gains show red and losses green. Exactly zero falls through to grey.
                profitRate > 0 -> ContextCompat.getColor(itemView.context, R.color.price_red)
                profitRate < 0 -> ContextCompat.getColor(itemView.context, R.color.price_green)
                else -> ContextCompat.getColor(itemView.context, R.color.price_gray)
            }
            binding.tvProfitValue.setTextColor(color)

            // 初始化子列表
            bindSubList(data)

            // 更新展开图标显示状态
            updateExpandIcon(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeProfitViewHolder {
        return TradeProfitViewHolder(parent.inflateLayout(R.layout.item_trade_profit))
    }

    override fun onBindViewHolder(holder: TradeProfitViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * The given list is stored as is, not copied, so later appendItems calls add to the caller's
     * list. A null argument becomes an empty list, and the whole view refreshes.
     */
    fun setItems(newItems: MutableList<StockProfitData>?) {
        items = newItems ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<StockProfitData>?) {
        // The old count marks where the new rows begin. For example, 10 existing rows plus 5 new
        // ones give notifyItemRangeInserted(10, 5). A null argument appends nothing and notifies a
        // range of 0.
        val rangeStart = itemCount
        items.addAll(newItems.orEmpty())
        notifyItemRangeInserted(rangeStart, itemCount - rangeStart)
    }

}
