/*
 * Binds one row of the institution-holding stock list and keeps its change percentage live.
 * bindStock stores the JGRKStock and fills the fields from the row data and from the cached quote
 * found through QuoteManager. As a QuoteListener, the holder then accepts only updates whose
 * symbol and market match the stored stock, ignoring case, and redraws just the change percentage.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.databinding.ItemXuanguJgrkStockListContentBinding
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter

class JGRKStockListViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListener {
    private val binding : ItemXuanguJgrkStockListContentBinding = ItemXuanguJgrkStockListContentBinding.bind(view)

    private var jgrkStock: JGRKStock? = null

    fun getStock(): JGRKStock? {
        return jgrkStock
    }

    /**
     * 显示数值及对应的涨跌颜色
     */
    private fun bindFlowValue(view: TextView, value: Double?) {
        // A missing value shows "--" in the colour used for zero, so an absent flow never looks
        // like a gain or a loss.
        if (value == null) {
            view.text = "--"
            view.setTextColor(StockFormatter.getColorByValue(view.context, 0f))
        } else {
           view.text = StockFormatter.formatAmount(value)
            view.setTextColor(StockFormatter.getColorByValue(view.context, value.toFloat()))
        }
    }

    private fun bindUpDownPercent(stock: Stock) {
        val upDownText = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDownPercent.text = upDownText
        val upDownColor = StockFormatter.getLastDiffColor(binding.tvStockUpDownPercent.context, stock)
        binding.tvStockUpDownPercent.setTextColor(upDownColor)
    }

    fun bindStock(optionalStock: JGRKStock) {
        // Stored first because wantsStockUpdate matches incoming quotes against it; until
        // bindStock runs, no update is accepted.
        jgrkStock = optionalStock
        //行情项目
        val stock = QuoteManager.getInstance().findStock(StockConverter.toStock(optionalStock))
        bindUpDownPercent(stock)
        binding.tvStockJgrd.text = optionalStock.instiHoldNum.toString()
        binding.tvStockFxspf.text = StockFormatter.formatDecimal2(optionalStock.score, true)
        bindFlowValue(binding.tvStockJlr, optionalStock.flowMainNetIn)
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        val current = getStock()
        return current != null &&
            stock.symbol.equals(current.code, ignoreCase = true) &&
            stock.market.equals(current.market, ignoreCase = true)
    }

    /**
     * Looks up the cached quote again instead of using the passed one, then refreshes only the
     * percentage; the other fields stay as bindStock set them.
     */
    override fun onStockUpdate(stock: Stock) {
        val cacheStock = QuoteManager.getInstance().findStock(stock)
        bindUpDownPercent(cacheStock)
    }

}
