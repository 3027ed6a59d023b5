/*
 * Renders one institution-pick stock row and keeps its name and change percent live from quote
 * pushes. bindData stores the channel, fills the report count and title, and renders the quote
 * from QuoteManager. wantsStockUpdate lets through only pushes for the bound stock. Each accepted
 * push re-reads the merged quote and re-renders only the name and the change percent.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.databinding.ItemXuanguJgxgStockBinding
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import kotlinx.android.extensions.LayoutContainer

class JGXGViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,QuoteListenerManager.QuoteListener {
    var stockChannel: XuanGuHomeData.StockChannelDTOS? = null
        private set

    private var binding = ItemXuanguJgxgStockBinding.bind(containerView)

    /**
     * Compares market plus code case-insensitively: market "sh" with code "600000" matches
     * marketCode "SH600000". Before any bind, every update is refused.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        return stockChannel?.let {
            stock.marketCode.equals(it.market + it.code, true)
        } ?: false
    }

    override fun onStockUpdate(stock: Stock) {
        // Reads the merged quote from QuoteManager instead of rendering the partial update
        // directly.
        val stockA= QuoteManager.getInstance().findStock(stock)
        renderStock(stockA)
    }
    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }

    /**
     * Shared by the initial bind and by each pushed update, so both show the same formatting and
     * color.
     */
    private fun renderStock(stockA: Stock) {
        binding.tvStockName.text = stockA.name
        binding.tvStockZdf.run {
            text  = StockFormatter.formatChangePercentDefault(stockA)
            setTextColor(StockFormatter.getLastDiffColor(context, stockA))
        }
    }

    fun bindData(data: XuanGuHomeData.StockChannelDTOS, i: Boolean) {
        stockChannel = data
        val stock= StockConverter.toStock(data)
        // The quote is read from QuoteManager rather than built from the DTO alone.
        val stockA= QuoteManager.getInstance().findStock(stock)
        val report = data.reportNum

        val content =SpannableString("${report}篇研报提及")
        // The span runs from index 0 to length - 4. For reportNum 12, the text "12篇研报提及" has
        // length 7, so indices 0 to 3 are colored, which is "12篇".
        SpanUtils.setColorSpan(content,0,content.length-4,Color.parseColor("#F03030"))
        binding.tvStockReportDesc.text = content
        binding.tvReportTitle.text = data.content

        renderStock(stockA)
    }
}
