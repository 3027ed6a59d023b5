/*
 * Binds StockChannelDTOS sector rows and keeps them updated with live quotes. Each holder
 * registers with the shared QuoteListenerManager when it is created. It claims pushes for its
 * sector's code or its leading stock, and onStockUpdate redraws only the part that matches. The
 * name, net inflow, trend bars and tags come from the DTO at bind time; the change figures come
 * from QuoteManager's stock lookups. The period label follows periodType, and updateList applies
 * it to every row because it redraws the whole list.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData.StockChannelDTOS
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemZlzjRmbkBinding
import com.brisazo.elderwand.quote.support.tracking.getPercentBackground
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible

/**
 * Sector rows of the sector fund page (板块资金): the sector with its change, its net main inflow
 * over the selected period and its inflow trend, and its leading stock. Rows follow the quote
 * pushes of the sector and of the leading stock.
 */
class ZLZJBkListAdapter(private val quoteHelper: QuoteListenerManager) :
    RecyclerView.Adapter<ZLZJBkListAdapter.BkViewHolder>() {

    interface OnItemClickListener {
        /** The leading stock block of a row was tapped. */
        fun onStockClick(stock: Stock)

        /** A sector row was tapped. */
        fun onBkItemClick(stockChannelDTOS: StockChannelDTOS)
    }

    /**
     * Replaced as a whole by updateList.
     */
    private var items: List<StockChannelDTOS> = emptyList()
    /**
     * Stays DAY1 until setPeriodType is called. It chooses only the label text; the inflow figure
     * is whatever the DTO carries.
     */
    private var periodType: PeriodType = PeriodType.DAY1
    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /** Takes effect for the rows bound after it, so call it before updateList. */
    fun setPeriodType(type: PeriodType) {
        periodType = type
    }

    fun updateList(list: List<StockChannelDTOS>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BkViewHolder {
        val holder = BkViewHolder(parent.inflateLayout(R.layout.item_zlzj_rmbk))
        // Registration happens once per holder, not once per bind. A recycled holder keeps
        // listening and matches against whichever row it holds now.
        quoteHelper.addListener(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BkViewHolder, position: Int) {
        holder.bind(items[position], position, periodType)
    }

    override fun getItemCount(): Int = items.size

    inner class BkViewHolder(view: View) : RecyclerView.ViewHolder(view),
        QuoteListenerManager.QuoteListener {

        private val binding = ItemZlzjRmbkBinding.bind(view)
        private var data: StockChannelDTOS? = null
        private var leadStock: Stock? = null

        init {
            // Both click handlers read the row's current data and leadStock at tap time, so
            // setting them once in init still reaches the row last bound.
            binding.root.setOnClickListener {
                data?.let { itemClickListener?.onBkItemClick(it) }
            }
            binding.llStockContainer.setOnClickListener {
                leadStock?.let { itemClickListener?.onStockClick(it) }
            }
        }

        fun bind(item: StockChannelDTOS, position: Int, period: PeriodType) {
            data = item
            // Rank is one-based, so position 0 shows "1".
            binding.tvIndex.text = (position + 1).toString()
            binding.tvBkName.text = item.name
            // The sector is looked up in QuoteManager so its change and its limit-up counts show
            // before any push arrives.
            updateBk(QuoteManager.getInstance().findStock(item.toStock()))

            binding.tvZljlrDesc.text = when (period) {
                PeriodType.DAY1 -> "当日主力净流入"
                PeriodType.DAY5 -> "5日主力净流入"
                PeriodType.DAY20 -> "20日主力净流入"
                PeriodType.DAY60 -> "60日主力净流入"
            }
            binding.tvZljlrValue.text = StockFormatter.formatAmount(item.netInflows)
            // The colour follows the sign of netInflows, the same value formatted above.
            binding.tvZljlrValue.setTextColor(
                StockFormatter.getColorByValue(binding.tvZljlrValue.context, item.netInflows.toFloat())
            )
            // A missing trend list draws the chart with no data.
            binding.avgView.setData(item.zlzj?.map { it.inCapital.toFloat() } ?: emptyList())
            binding.avgView.invalidate()

            val plateStock = item.plateStock
            binding.llStockContainer.setVisible(plateStock != null)
            // With no leading stock, leadStock is cleared so no pushes match it, and the stock
            // block stays hidden.
            leadStock = plateStock?.let { QuoteManager.getInstance().findStock(it.toStock()) }
            leadStock?.let { updateLeadStock(it) }
            val labels = plateStock?.labels
            // Tags appear only for labels that exist: one label shows only the first tag, and a
            // null label list hides both.
            binding.tvStockTag1.setVisible(labels?.getOrNull(0) != null)
            binding.tvStockTag2.setVisible(labels?.getOrNull(1) != null)
            binding.tvStockTag1.text = labels?.getOrNull(0)
            binding.tvStockTag2.text = labels?.getOrNull(1)
        }

        private fun updateBk(stock: Stock) {
            binding.tvBkUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvBkUpDownPercent.background = getPercentBackground(
                binding.tvBkUpDownPercent.context, StockFormatter.getPercentChangeDefault(stock)
            )
            val upLimitNum = stock.dynaQuotation?.sectorSort?.upLimitNum
            val dz = stock.dynaQuotation?.sectorSort?.dz
            // Missing counts show as "--". For example, upLimitNum 3 with no dz gives "3家涨停
            // --家大涨".
            binding.tvZjsDesc.text = "${upLimitNum ?: "--"}家涨停  ${dz ?: "--"}家大涨"
        }

        private fun updateLeadStock(stock: Stock) {
            binding.tvStockName.text = stock.name
            binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockUpDown.setTextColor(
                StockFormatter.getLastDiffColor(binding.tvStockUpDown.context, stock)
            )
        }

        private fun isBk(stock: Stock): Boolean = data?.let {
            // The sector matches on market followed by code, ignoring case, so market "ab" with
            // code "123" matches the marketCode "AB123".
            stock.marketCode.equals("${it.market}${it.code}", ignoreCase = true)
        } ?: false

        private fun isLeadStock(stock: Stock): Boolean =
            leadStock?.marketCode?.equals(stock.marketCode, ignoreCase = true) ?: false

        override fun wantsStockUpdate(stock: Stock): Boolean = isBk(stock) || isLeadStock(stock)

        override fun onStockUpdate(stock: Stock) {
            // The pushed stock is read again from QuoteManager, so both match checks and the
            // redraw use the copy it returns.
            val current = QuoteManager.getInstance().findStock(stock)
            if (isBk(current)) updateBk(current)
            if (isLeadStock(current)) {
                // Keeping the newer quote means later pushes and stock taps work with it.
                leadStock = current
                updateLeadStock(current)
            }
        }
    }
}
