/*
 * Binds one LHBYZStock list to two kinds of row: content rows from the RecyclerView adapter, and
 * name-and-code rows from the ItemDelegate holders. Both kinds read items by position, so the two
 * rows at one position show the same stock. Each holder keeps its bound stock and sends taps to
 * the shared itemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.databinding.ItemLhbYzStockBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguLhbYzStockListContentBinding
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import org.joda.time.LocalDateTime

class LHBYZStockAdapter() : RecyclerView.Adapter<LHBYZStockAdapter.LHBYZStockContentViewHolder>(), ItemDelegate<LHBYZStockAdapter.LHBYZStockFixedItemViewHolder> {

    private val items: MutableList<LHBYZStock> = mutableListOf()

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): LHBYZStockFixedItemViewHolder {
        return LHBYZStockFixedItemViewHolder(parent.inflateLayout(R.layout.item_lhb_yz_stock))
    }

    override fun bindFixedViewHolder(holder: LHBYZStockFixedItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemType(position: Int): Int {
        // Returns RecyclerView's default type, because this adapter does not override
        // getItemViewType, so every position reports 0.
        return getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LHBYZStockContentViewHolder {
        return LHBYZStockContentViewHolder(
            parent.inflateLayout(
                R.layout.item_xuangu_lhb_yz_stock_list_content
            )
        )
    }

    override fun onBindViewHolder(holder: LHBYZStockContentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the contents, and null means empty. It does not notify, so the caller must refresh
     * the list afterwards.
     */
    fun setItems(newItems: List<LHBYZStock>?) {
        items.clear()
        items.addAll(newItems ?: mutableListOf())
    }

    /**
     * Both holder kinds read this on each tap, so a new listener also takes effect for rows
     * already on screen.
     */
    var itemClickListener : ((LHBYZStock) -> Unit)? = null
        private set

    fun setOnItemClickListener(listener: ((LHBYZStock) -> Unit)?){
        itemClickListener = listener
    }

    inner class LHBYZStockContentViewHolder(private val container: View) :
        RecyclerView.ViewHolder(container) {

        private val binding = ItemXuanguLhbYzStockListContentBinding.bind(container)
        /**
         * Set in bind so that the click handler, installed once in init, reports the stock now
         * shown even after the holder is recycled.
         */
        private var stock: LHBYZStock? = null

        init {
            container.onSingleClick {
                // Taps are ignored until a listener is set and a stock has been bound.
                val l = itemClickListener ?: return@onSingleClick
                val s = stock ?: return@onSingleClick
                l(s)
            }
        }

        fun bind(stock: LHBYZStock) {
            this.stock = stock

            // A zero or negative tradeDay shows a dash. Otherwise the value is read as seconds and
            // multiplied by 1000 for Joda's millisecond constructor.
            if (stock.tradeDay <= 0) {
                binding.tvStockDate.text = "--"
            } else {
                binding.tvStockDate.text = LocalDateTime(stock.tradeDay * 1000).toString("yyyy-MM-dd")
            }

            // upDown is multiplied by 100 before both colouring and formatting, e.g. 0.0523
            // becomes 5.23.
            val color = StockFormatter.getColorByValue(QuoteManager.getAppContext(), (stock.upDown * 100).toFloat())
            binding.tvStockUpDownPercent.text = StockFormatter.formatPercentDefault(stock.upDown * 100, false, 2)
            binding.tvStockUpDownPercent.setTextColor(color)

            binding.tvStockJmre.text = StockFormatter.formatAmount(stock.netValue)
            binding.tvStockJmre.setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), stock.netValue.toFloat()))

            // Buy and sell sums get no colour call, unlike the net amount above.
            binding.tvStockMre.text = StockFormatter.formatAmount(stock.buySum)
            binding.tvStockMce.text = StockFormatter.formatAmount(stock.saleSum)
        }
    }

    inner class LHBYZStockFixedItemViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
        /**
         * Uses the same click guard as the content holder, so tapping either row at one position
         * reports the same stock.
         */
        private var binding = ItemLhbYzStockBinding.bind(containerView)
        private var stock : LHBYZStock? = null

        init{
            containerView.onSingleClick {
                val l = itemClickListener ?: return@onSingleClick
                val s = stock ?: return@onSingleClick
                l(s)
            }
        }

        fun bind(data: LHBYZStock) {
            stock = data
            binding.tvStockName.text = data.instName
            binding.tvStockCode.text = data.instrumentID
        }
    }
}
