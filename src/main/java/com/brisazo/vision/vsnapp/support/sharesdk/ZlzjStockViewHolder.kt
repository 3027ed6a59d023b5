/*
 * Binds one ZLZJStock row of a share layout. Code, name, market label and change percent come from
 * the matching quote-cache record, and the net inflow comes from the ZLZJStock. The Factory
 * inflates the row, builds the holder, runs the caller's callback, then attaches the view. onBind
 * writes through the binding that onInitView sets.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareZlzjBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class ZlzjStockViewHolder(view: View) : BaseViewHolder2<ZLZJStock>(view) {

    private lateinit var binding: ItemShareZlzjBinding

    override fun onInitView(view: View) {
        binding = ItemShareZlzjBinding.bind(view)
    }

    override fun onBind(data: ZLZJStock?) {
        // A null item leaves the views as they were.
        data ?: return
        val cacheStock = QuoteManager.getInstance().findStock(StockConverter.fromZlzjStock(data))
        binding.TvValueLabel.text = cacheStock.code
        binding.TvValue.text = cacheStock.name
        // The market label icon is shown only for isKCStock stocks and hidden otherwise, so a
        // rebound holder never keeps an old icon.
        if (cacheStock.isKCStock) {
            binding.IvStockLabel.show()
            binding.IvStockLabel.setImageResource(StockListUtils.getMarketLabelRes(cacheStock))
        } else {
            binding.IvStockLabel.hide()
        }
        binding.stockValue1.text = StockFormatter.formatChangePercentDefault(cacheStock)
        binding.stockValue1.setTextColor(
            StockFormatter.getLastDiffColor(
                QuoteManager.getAppContext(),
                cacheStock
            )
        )
        // Unlike the absolute amount in LhbShareViewHolder, the signed value is formatted here,
        // and the same value picks the colour.
        binding.stockValue2.text = StockFormatter.formatAmount(data.netInflows)
        binding.stockValue2.setTextColor(
            StockFormatter.getColorByValue(
                QuoteManager.getAppContext(),
                data.netInflows.toFloat()
            )
        )
    }

    companion object Factory : IViewHolder.Factory<ZlzjStockViewHolder> {
        override fun create(
            parent: ViewGroup,
            onCreated: ((ZlzjStockViewHolder) -> Unit)?
        ): ZlzjStockViewHolder {
            val itemView =
                parent.inflateLayout(R.layout.item_share_zlzj)
            val viewHolder = ZlzjStockViewHolder(itemView)
            onCreated?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }

}
