/*
 * Shows one DKXG stock row and keeps its price change and name current through QuoteListener
 * callbacks. bind stores the DTO and resolves the stock through QuoteManager. It then fills the
 * code, net amount, KC label and watchlist state. Price change and name go through
 * bindPriceAndName, which onStockUpdate reuses. wantsStockUpdate reads the stored DTO, so a row
 * ignores updates until it is bound.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_xuangu_dkxg.*

class DKXGViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, QuoteListener {

    private var _stockChannelData: XuanGuHomeData.StockChannelDTOS? = null

    val stockChannelData: XuanGuHomeData.StockChannelDTOS?
        get() = _stockChannelData

    // Defers to the interface's default.
    override fun wantsPlateStocks(stock: Stock): Boolean = super.wantsPlateStocks(stock)


    fun bind(data: XuanGuHomeData.StockChannelDTOS, first: Boolean) {
        _stockChannelData = data

        // Name, code, KC flag and price change all come from the QuoteManager result, not directly
        // from the DTO.
        val stock: Stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))

        tv_stock_code.text = stock.code
        tv_stock_jlr.text = StockFormatter.formatAmountOrDash(data.totalPureSum, false)

        if (stock.isKCStock) {
            iv_stock_label.show()
            iv_stock_label.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            iv_stock_label.setVisible(false)
        }

        // 自选
        val optional: Boolean = StockWatchlist.containsStock(stock)
        // Watchlist membership is read once per bind, and both the selected state and the label
        // follow it.
        tv_optional_action.isSelected = optional
        tv_optional_action.text = if (optional) "已添加" else "+自选"

        bindPriceAndName(stock)
    }

    private fun bindPriceAndName(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        tv_stock_zdf.text = StockFormatter.formatChangePercentDefault(stock)
        tv_stock_zdf.setTextColor(color)

        tv_stock_name.text = stock.name
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        val dto = stockChannelData ?: return false
        // Matches the stock's marketCode against market followed by code, ignoring case, so
        // marketCode "SH600000" matches market "sh" with code "600000".
        return stock.marketCode.toLowerCase() == (dto.market + dto.code).toLowerCase()
    }

    override fun onStockUpdate(stock: Stock) {
        // Resolves the updated stock through QuoteManager before rebinding; code, net amount,
        // label and watchlist state keep their bound values.
        val updateStock = QuoteManager.getInstance().findStock(stock)
        bindPriceAndName(updateStock)
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }
}
