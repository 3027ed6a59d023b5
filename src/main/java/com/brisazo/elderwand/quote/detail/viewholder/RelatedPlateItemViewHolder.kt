/*
 * Shows one related sector as an item with its name and change percent, and also listens for
 * quotes on it. bind stores the RelatePlate and draws its cached quote. Pushed updates are
 * accepted only when market and code match that plate, and they are then redrawn from the
 * QuoteManager cache.
 */
package com.brisazo.elderwand.quote.detail.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.databinding.ItemStockRelatedPlateBinding
import com.brisazo.elderwand.quote.support.tracking.toStock

internal class RelatedPlateItemViewHolder constructor(view: View) :
    RecyclerView.ViewHolder(view), QuoteListenerManager.QuoteListener {
    private var binding = ItemStockRelatedPlateBinding.bind(view)
    fun bind(data: RelatePlate) {
        relatePlate = data
        binding.tvName.text = data.sectorName
        // Resolves the sector to a Stock through toStock, then takes the freshest cached
        // quote for it.
        val stock = QuoteManager.getInstance().findStock(
            data.toStock()
        )
        bindQuote(stock)
    }

    private fun bindQuote(stock: Stock) {
        binding.tvUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvUpDownPercent.setTextColor(
            StockFormatter.getLastDiffColor(
                binding.tvUpDownPercent.context,
                stock
            )
        )
    }

    private var relatePlate: RelatePlate? = null
    fun getRelatePlate() = relatePlate

    /**
     * Matching ignores case, so sectorMarket "sh" accepts a stock whose market is "SH". It returns
     * false until bind has set a plate.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        return relatePlate?.let {
            it.sectorMarket.equals(
                stock.market,
                true
            ) && it.sectorCode.equals(stock.code, true)
        } ?: false
    }

    /**
     * Redraws from the cache rather than from the pushed object, so the same lookup as in bind
     * decides what is shown.
     */
    override fun onStockUpdate(stock: Stock) {
        val s = QuoteManager.getInstance().findStock(
            stock
        )
        bindQuote(s)
    }

    override fun wantsPlateStocks(stock: Stock): Boolean {
        return super.wantsPlateStocks(stock)
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
        super.onPlateStocks(plate, stock)
    }
}
