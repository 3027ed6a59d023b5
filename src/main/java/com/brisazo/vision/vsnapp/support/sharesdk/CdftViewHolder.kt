/*
 * Binds one CDFTStock row in a share list. The companion factory inflates the row layout and runs
 * the caller's initializer before attaching the view. onBind resolves the row to a stock from
 * QuoteManager and fills code, name, market label, trade day and change percent.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareCdftBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import org.joda.time.LocalDateTime

/**
 * binding is lateinit and set in onInitView, so onBind must not run before the view is
 * initialised.
 */
class CdftViewHolder(view: View) : BaseViewHolder2<CDFTStock>(view) {

    companion object FACTORY : IViewHolder.Factory<CdftViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((CdftViewHolder) -> Unit)?): CdftViewHolder {
            val view = parent.inflateLayout(R.layout.item_share_cdft)
            val viewHolder = CdftViewHolder(view)
            initializer?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }

    private lateinit var binding: ItemShareCdftBinding

    override fun onInitView(view: View) {
        binding = ItemShareCdftBinding.bind(view)
    }

    override fun onBind(data: CDFTStock?) {
        // A null item returns early, so the row keeps whatever text an earlier bind left in it.
        data ?: return
        // The row is converted with StockConverter and then looked up in QuoteManager. Code, name
        // and change figures come from that found stock, while the date comes from the raw item.
        val stock = QuoteManager.getInstance().findStock(StockConverter.fromCdftStock(data))
        binding.labelText.text = stock.code
        binding.titleText.text = stock.name
        // The market label image appears only for stocks where isKCStock is true, and is hidden
        // otherwise so that recycled rows lose it.
        if (stock.isKCStock()) {
            binding.stockLabel.show()
            binding.stockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
        } else {
            binding.stockLabel.hide()
        }
        // tradeday goes through Joda's LocalDateTime and is shown as year/month/day with slashes.
        binding.stockValue1.text = LocalDateTime(data.tradeday).toString("yyyy/MM/dd")
        binding.stockValue2.text = StockFormatter.formatChangePercentDefault(stock)
        // The text colour follows the stock's last difference, read with the app context from
        // QuoteManager.
        binding.stockValue2.setTextColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
    }
}
