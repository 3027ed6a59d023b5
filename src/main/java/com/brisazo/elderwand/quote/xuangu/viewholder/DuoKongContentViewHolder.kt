/*
 * Shows the price change, main net inflow and its share, and the watchlist state for one
 * DuoKongStock row. The price change refreshes when quote updates arrive. bind stores the stock
 * and resolves it through QuoteManager. bindChangeRate is shared by bind and onStockUpdate, so
 * both paint the change percent the same way. Before bind, wantsStockUpdate returns false.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_duokong_content.*

class DuoKongContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, QuoteListener {

    private var _data: DuoKongStock? = null

    val duoKongStock: DuoKongStock?
        get() = _data

    override fun wantsPlateStocks(stock: Stock): Boolean = super.wantsPlateStocks(stock)


    fun bind(data: DuoKongStock) {
        _data = data

        val cacheStock: Stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))
        // The first change rate comes from the stock QuoteManager returns, not from the raw
        // converted DTO.
        bindChangeRate(cacheStock)

        // 主力净流入
        val color = StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.je.toFloat())
        // jzb is a string ratio; unparsable text clears the ratio view. 0.1234 displays as 12.34%.
        val jzb = data.jzb.toDoubleOrNull()  // 主力净流入占比
        tv_stock_zljlrzb.text = if (null != jzb)
            StockFormatter.formatPercent(jzb * 100, false, 2, false) else ""
        // The text colour was chosen from je, the same value shown here, so its colour follows the
        // value.
        tv_stock_zljlr.text = StockFormatter.formatAmount(data.je)
        tv_stock_zljlr.setTextColor(color)

        // 自选
        val optional: Boolean = StockWatchlist.containsStock(cacheStock)
        // Checked against the resolved stock; the selection and the label both follow membership.
        tv_optional_action.isSelected = optional
        tv_optional_action.text = if (optional) "已添加" else "+自选"
    }

    private fun bindChangeRate(stock: Stock) {
        tv_stock_zdf.text = StockFormatter.formatChangePercentDefault(stock)
        tv_stock_zdf.setTextColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        val data = _data ?: return false
        // sc is compared as stored, without lowercasing, so only a lowercase sc can equal the
        // lowercased marketCode.
        return stock.marketCode.toLowerCase() == data.sc
    }

    override fun onStockUpdate(stock: Stock) {
        // The incoming stock is painted as given, with no QuoteManager lookup, and only the change
        // percent refreshes.
        bindChangeRate(stock)
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }

}
