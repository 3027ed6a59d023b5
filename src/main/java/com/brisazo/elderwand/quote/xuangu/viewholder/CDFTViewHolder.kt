/*
 * Binds one stock row: name, code, KC label, daily change, return since the entry price, and
 * watchlist state. bind stores the channel entry and resolves the latest Stock through
 * QuoteManager. Quote updates that pass wantsStockUpdate's market-plus-code match refresh only the
 * two price fields, through bindPriceChange.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguCdftStockBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show

class CDFTViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView), QuoteListenerManager.QuoteListener {
    var binding = ItemXuanguCdftStockBinding.bind(containerView)
        private set

    var stockChannel: XuanGuHomeData.StockChannelDTOS? = null
        private set

    /**
     * Compares the entry's market plus code with the update's market code, ignoring case. Returns
     * false until bind has run.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        val stockName = stockChannel ?: return false
        val marketCode: String = stockName.market + stockName.code
        return stock.marketCode.equals(marketCode, ignoreCase = true)
    }

    override fun onStockUpdate(stock: Stock) {
        val dispatch = QuoteManager.getInstance().findStock(stock)
        bindPriceChange(dispatch)
    }

    /**
     * The return is (last − entry) / entry × 100, so an entry of 10.0 and a last price of 11.5
     * give 15. A missing entry price counts as 0, and a zero or negative price on either side
     * shows "--" in the zero-value colour.
     */
    private fun bindPriceChange(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDown.setTextColor(color)
        //收益率
        val inPrice = stockChannel?.inPrice ?: 0.0
        val curPrice = com.lorneza.StockPriceUtils.getLastPrice(stock)
        if (inPrice <= 0 || curPrice <= 0) {
            binding.tvStockTodayUpDown.text = "--"
            binding.tvStockTodayUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvStockTodayUpDown.context, 0.0F))
        } else {
            val updownRate = (curPrice - inPrice) / inPrice * 100
            binding.tvStockTodayUpDown.text = StockFormatter.formatPercent(updownRate, false, 2, true)
            binding.tvStockTodayUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvStockTodayUpDown.context, updownRate.toFloat()))
        }
    }


    fun bind(data: XuanGuHomeData.StockChannelDTOS, priceBgColor: Boolean) {
        // Stored before bindPriceChange runs, because that method reads the entry price from this
        // field.
        stockChannel = data
        val stock = QuoteManager.getInstance().findStock(StockConverter.convert(data))
        binding.tvStockName.text = stock.name

        binding.tvStockCode.text = stock.code
        if (stock.isKCStock) {
            binding.ivStockLabel.show()
            binding.ivStockLabel.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            // A non-KC stock hides the label, so a recycled holder does not carry over the KC
            // label state.
            binding.ivStockLabel.setVisible(false)
        }
        bindPriceChange(stock)

        //设置自选
        val isInOptional = StockWatchlist.containsStock(stock)
        binding.tvOptionalAction.isSelected = isInOptional
        binding.tvOptionalAction.text = if (isInOptional) {
            "已添加"
        } else {
            "+自选"
        }
    }
}
