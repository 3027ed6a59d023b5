/*
 * Renders the rows of the nested list inside an expanded profit row, one sub-record per row. It
 * formats dates, prices and signed profit rates in the same way as the outer list, but it shows no
 * name or code and handles no clicks. Its contents are replaced wholesale through setItems, which
 * the outer holder calls on every bind.
 */
package com.belromex.simulated.trading.holdentrust.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.coroutine.formatWithSign
import com.belromex.simulated.trading.data.StockProfitData
import com.belromex.simulated.trading.databinding.ItemTradeProfitSubBinding
import java.math.BigDecimal
import java.math.RoundingMode

class TradeProfitSubAdapter : RecyclerView.Adapter<TradeProfitSubAdapter.TradeProfitSubViewHolder>() {

    /**
     * Starts empty, so the nested list shows nothing until setItems is called.
     */
    private var items: List<StockProfitData> = emptyList()

    inner class TradeProfitSubViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemTradeProfitSubBinding.bind(view)

        // Prices are rounded half-up from their decimal text; for example, 9.995 becomes "10.00".
        // A null price leaves the field empty.
        fun bind(data: StockProfitData) {
            // 买入日期
            binding.tvBuyTime.text = data.buyTime

            // 卖出日期
            binding.tvSellTime.text = data.sellTime

            // 买入价格
            binding.tvBuyPrice.text = data.buyPrice?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }

            // 卖出价格
            binding.tvSellPrice.text = data.sellPrice?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }

            // 收益率
            val profitRate = data.profitRate ?: 0.0
            // A null rate counts as 0.0 here and is coloured grey below.
            binding.tvProfitValue.text = "${formatWithSign(profitRate, 2)}%"

            // 根据收益率设置颜色
            val color = when {
                // A positive rate shows red, a negative rate green, and exactly zero grey.
                profitRate > 0 -> ContextCompat.getColor(itemView.context, R.color.price_red)
                profitRate < 0 -> ContextCompat.getColor(itemView.context, R.color.price_green)
                else -> ContextCompat.getColor(itemView.context, R.color.price_gray)
            }
            binding.tvProfitValue.setTextColor(color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeProfitSubViewHolder {
        return TradeProfitSubViewHolder(parent.inflateLayout(R.layout.item_trade_profit_sub))
    }

    override fun onBindViewHolder(holder: TradeProfitSubViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<StockProfitData>?) {
        // A null list becomes empty, and since the list is swapped as a whole, every row is
        // rebound.
        items = newItems ?: ArrayList()
        notifyDataSetChanged()
    }
}
