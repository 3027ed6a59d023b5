/*
 * Renders one ranked channel card and keeps it current as quotes arrive. bind stores the channel,
 * looks up current Stock objects through QuoteManager and fills every block. As a QuoteListener
 * the holder accepts updates for either the channel's own code or its lead stock's code.
 * onStockUpdate repaints only the blocks that belong to whichever stock changed. The lead-stock
 * block's view tag records which stock it shows, and updates for other codes leave that block
 * alone.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import com.brisazo.elderwand.quote.support.tracking.getPercentBackground
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguZlzjStockBinding
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.setVisible
import kotlinx.android.extensions.LayoutContainer

class ZLZJViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, QuoteListenerManager.QuoteListener {

    val binding = ItemXuanguZlzjStockBinding.bind(containerView)

    /**
     * Replaced on each bind and read by wantsStockUpdate, so a recycled holder follows only its
     * current channel and accepts nothing before its first bind.
     */
    var stockData: XuanGuHomeData.StockChannelDTOS? = null
        private set

    /**
     * Codes are compared as market followed by code, ignoring case, e.g. market "sh" and code
     * "600000" match marketCode "SH600000".
     */
    override fun wantsStockUpdate(stock: Stock) = stockData?.let {
        stock.marketCode.equals("${it.market}${it.code}", ignoreCase = true) ||
                stock.marketCode.equals(it.plateStock?.market + it.plateStock?.code, ignoreCase = true)
    } ?: false

    override fun onStockUpdate(stock: Stock) {
        stockData?.let {
            // Repaints from the Stock that QuoteManager.findStock returns for this update.
            val currentStock = QuoteManager.getInstance().findStock(stock)
            if (currentStock.marketCode.equals("${it.market}${it.code}", ignoreCase = true)) {
                updateNetInflow(currentStock)
                updateBkBlock(currentStock)
                updateSectorDesc(currentStock)
            }

            // Called for every accepted update; updateLzgBlock skips the change unless the tag
            // holds the same code.
            updateLzgBlock(currentStock)
        }
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }

    fun bind(data: XuanGuHomeData.StockChannelDTOS, rank: Int) {
        stockData = data

        val pointStockName = data
        val stock = pointStockName.toStock()
        val currentStock = QuoteManager.getInstance().findStock(stock)

        // 1. 设置资金流文字说明
        binding.tvZljlrDesc.text = data.selectTimes
        // 2. 资金流净额
        updateNetInflow(currentStock)
        // 3. 板块涨跌幅
        updateBkBlock(currentStock)
        // 4. 领涨股
        data.plateStock?.let {
            // Passing true sets the tag to this lead stock whatever a previous bind left there.
            val leadStock = QuoteManager.getInstance().findStock(it.toStock())
            updateLzgBlock(leadStock, true)
        } ?: run {
            // Clearing the tag makes later updateLzgBlock calls leave the empty lead-stock row
            // untouched.
            binding.vLzgBlock.tag = null
            binding.tvLzgStockName.text = null
            binding.tvLzgStockUpDownPercent.text = null
        }
        // 5. 设置板块说明 - 家涨停、家大涨
        updateSectorDesc(currentStock)
        // 6. 设置标签
        updateTags(data.plateStock?.labels)
        // 7. 注入趋势数据
        updateTrendChart(data.zlzj)
        // 8. 根据排名确定资源
        val resId = when (rank) {
            // Ranks 0 to 4 get their own badge; any other value, e.g. 7 or -1, falls through to
            // ranking6.
            0 -> R.drawable.ic_xuangu_ranking1
            1 -> R.drawable.ic_xuangu_ranking2
            2 -> R.drawable.ic_xuangu_ranking3
            3 -> R.drawable.ic_xuangu_ranking4
            4 -> R.drawable.ic_xuangu_ranking5
            else -> R.drawable.ic_xuangu_ranking6
        }
        binding.ivRanking.setImageResource(resId)
    }

    private fun updateNetInflow(stock: Stock) {
        val flowMainNetIn = stock.fundFlow?.flowMainNetIn
        // Without fund-flow data the value shows "--" in the colour StockFormatter gives for 0.
        if (flowMainNetIn == null) {
            binding.tvZljlrValue.text = "--"
            binding.tvZljlrValue.setTextColor(StockFormatter.getColorByValue(binding.tvZljlrValue.context, 0f))
        } else {
            val netInflowText = StockFormatter.formatAmount(flowMainNetIn)
            binding.tvZljlrValue.text = netInflowText
            binding.tvZljlrValue.setTextColor(StockFormatter.getColorByValue(binding.tvZljlrValue.context, flowMainNetIn.toFloat()))
        }
    }

    private fun updateBkBlock(stock: Stock) {
        binding.tvBkUnDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvBkUnDownPercent.background = getPercentBackground(binding.tvBkUnDownPercent.context, StockFormatter.getPercentChangeDefault(stock))
        binding.tvStockName.text = stock.name
    }

    private fun updateLzgBlock(stock: Stock, skipTagCheck: Boolean = false) {
        // && binds tighter than ||, so the condition reads skipTagCheck || (tag set && same
        // marketCode ignoring case).
        if (skipTagCheck || binding.vLzgBlock.tag != null && (binding.vLzgBlock.tag as Stock).marketCode.equals(stock.marketCode, ignoreCase = true)) {
            binding.tvLzgStockName.text = stock.name
            binding.vLzgBlock.tag = stock
            binding.tvLzgStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvLzgStockUpDownPercent.setTextColor(StockFormatter.getLastDiffColor(binding.tvLzgStockUpDownPercent.context, stock))
        }
    }

    private fun updateSectorDesc(stock: Stock) {
        val upLimitNum = stock.dynaQuotation?.sectorSort?.upLimitNum?.toString()
        if (upLimitNum == null) {
            // Without upLimitNum both counts fall back to placeholders, even if dz is present.
            binding.tvZjsDesc.text = "--家涨停  --家大涨"
        } else {
            val dz = stock.dynaQuotation?.sectorSort?.dz?.toString()
            val text = SpannableString("${upLimitNum}家涨停  ${dz}家大涨")
            // Each span covers a number plus the character after it. For 12 and 3 the text is
            // "12家涨停  3家大涨", so the first span is [0,3) and the second [7,9), because the second
            // count starts length+5 after three characters and two spaces.
            SpanUtils.setColorSpan(text, 0, upLimitNum.length + 1, Color.parseColor("#F03030"))
            // dz must be non-null whenever upLimitNum is, otherwise dz!! throws.
            SpanUtils.setColorSpan(text, upLimitNum.length + 5, upLimitNum.length + 5 + dz!!.length + 1, Color.parseColor("#F03030"))
            binding.tvZjsDesc.text = text
        }
    }

    private fun updateTags(labels: List<String>?) {
        // Only the first two labels are shown; a missing label hides its view and clears its text.
        binding.tvTag1.setVisible(labels?.getOrNull(0) != null)
        binding.tvTag2.setVisible(labels?.getOrNull(1) != null)
        binding.tvTag1.text = labels?.getOrNull(0)
        binding.tvTag2.text = labels?.getOrNull(1)
    }

    private fun updateTrendChart(zlzj: List<ZLZJDPData.ZlzjdpTrend>) {
        val trendData = zlzj.map { it.inCapital.toFloat() }
        // The axis count stays fixed however many points zlzj holds; an empty list gives the chart
        // empty data.
        binding.trendChart.setXAxisCount(241)
        binding.trendChart.setData(trendData)
    }
}
