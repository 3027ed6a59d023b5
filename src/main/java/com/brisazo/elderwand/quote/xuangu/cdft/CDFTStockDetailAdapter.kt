/*
 * Lists a stock's strategy holding periods as rows of entry date, exit date and return, with at
 * most one row expanded into a kline chart of that period. The adapter owns the list and the
 * expanded position. Holders read that position in bind and feed their own state back through
 * their fold controls, whose clicks move the position and rebind every row.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStockStrategy.Detail
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.data.SelectRange
import com.brisazo.elderwand.quote.chart.data.StrategyInfo
import com.brisazo.elderwand.quote.databinding.ItemCdftStockDetailBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottledClick
import com.brisazo.vision.ktx.setVisible
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

internal class CDFTStockDetailAdapter(private val market: String, private val code: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the expanded row: 0 at start expands the first row, and -1 expands none.
     */
    private var selectedPosition = 0
    private var details: List<Detail> = emptyList()

    class CDFTStockDetailViewHolder(
        view: View,
        private val market: String,
        private val code: String
    ) : RecyclerView.ViewHolder(view) {

        val binding = ItemCdftStockDetailBinding.bind(view)

        // Holds the last value given to bind, so a click knows whether this row is open.
        var expanded = false
            private set

        private fun updateFoldLabels() {
            if (expanded) {
                binding.ifvFoldAction.text = "\ue6e1"
                binding.tvFoldAction.text = "\u6536\u8d77\u533a\u95f4"
            } else {
                binding.ifvFoldAction.text = "\ue6d9"
                binding.tvFoldAction.text = "\u5c55\u5f00\u533a\u95f4"
            }
        }

        fun bind(data: Detail, expanded: Boolean) {
            this.expanded = expanded
            // Dates arrive in seconds and are scaled to milliseconds before formatting.
            binding.tvInDate.text = LocalDateTime(data.dateIn * 1000).toString("yy/MM/dd")
            binding.tvOutDate.text = LocalDateTime(data.dateOut * 1000).toString("yy/MM/dd")

            // Return is a fraction: 0.0523 becomes 5.23, which is shown to two decimals and
            // colored from that value.
            val returns = data.returns * 100
            binding.tvUpDown.text =
                StockFormatter.formatPercentDefault(returns, false, 2)
            binding.tvUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvUpDown.context, returns.toFloat()))

            binding.flKlineChart.setVisible(expanded)
            updateFoldLabels()

            if (expanded) {
                // the range ends one day after the sell date
                binding.klineChart.setStrategyInfo(
                    StrategyInfo(
                        market,
                        code,
                        SelectRange(DateTime(data.dateIn * 1000), DateTime(data.dateOut * 1000).minusDays(-1))
                    )
                )
            }

        }
    }

    fun setDetails(value: List<Detail>) {
        details = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return details.size
    }

    /**
     * Only one view type exists, so the cast holds. Expansion comes from the position match and is
     * not stored per row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CDFTStockDetailViewHolder).bind(details[position], position == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = CDFTStockDetailViewHolder(
            parent.inflateLayout(R.layout.item_cdft_stock_detail),
            market,
            code
        )
        // -1 collapses every item, otherwise the clicked item gets expanded
        viewHolder.binding.ifvFoldAction.setOnThrottledClick {
            // Using the holder's own state lets a second click close the open row, while a click
            // on a closed row moves the expansion to it.
            selectedPosition = if (viewHolder.expanded) -1 else viewHolder.adapterPosition
            // All rows are rebound because the previously expanded row must collapse. The payload
            // is not read, so each row gets a full rebind.
            notifyItemRangeChanged(0, itemCount, "payload")
        }
        viewHolder.binding.tvFoldAction.setOnThrottledClick {
            selectedPosition = if (viewHolder.expanded) -1 else viewHolder.adapterPosition
            notifyItemRangeChanged(0, itemCount, "payload")
        }
        return viewHolder
    }

}
