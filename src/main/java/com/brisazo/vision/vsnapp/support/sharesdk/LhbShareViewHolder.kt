/*
 * Binds one LHBStock row of a share layout. The stock is first matched against the quote cache,
 * and the cached record supplies code, name and market label. The change and net-purchase figures
 * come from the LHBStock itself. The Factory inflates the row, builds the holder, lets the caller
 * configure it and then attaches its view. onBind writes through the binding that onInitView
 * creates.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareLhbBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class LhbShareViewHolder(view: View) : BaseViewHolder2<LHBStock>(view) {

    /**
     * Set in onInitView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ItemShareLhbBinding

    override fun onInitView(view: View) {
        binding = ItemShareLhbBinding.bind(view)
    }

    override fun onBind(data: LHBStock?) {
        // A null item returns early and leaves whatever the views showed before.
        data ?: return
        val cacheStock = QuoteManager.getInstance().findStock(StockConverter.fromLhbStock(data))
        binding.TvValueLabel.text = cacheStock.code
        binding.TvValue.text = cacheStock.name
        // The market icon is shown only for isKCStock stocks and hidden otherwise, so a rebound
        // holder never keeps an old icon.
        if (cacheStock.isKCStock) {
            binding.IvStockLabel.show()
            binding.IvStockLabel.setImageResource(StockListUtils.getMarketLabelRes(cacheStock))
        } else {
            binding.IvStockLabel.hide()
        }
        // upDown is multiplied by 100 before formatting with 2 decimals, e.g. 0.0523 becomes 5.23.
        binding.stockValue1.text =
            StockFormatter.formatPercentDefault(data.upDown * 100.0, false, 2)
        binding.stockValue1.setTextColor(
            StockFormatter.getColorByValue(
                QuoteManager.getAppContext(),
                data.upDown.toFloat()
            )
        )
        // The amount is shown without its sign, e.g. -1500000 is formatted from 1500000, so only
        // the colour, taken from the signed value, shows the direction.
        binding.stockValue2.text = StockFormatter.formatAmount(Math.abs(data.netPurchases))
        binding.stockValue2.setTextColor(
            StockFormatter.getColorByValue(
                QuoteManager.getAppContext(),
                data.netPurchases.toFloat()
            )
        )
    }

    companion object Factory : IViewHolder.Factory<LhbShareViewHolder> {
        override fun create(
            parent: ViewGroup,
            onCreated: ((LhbShareViewHolder) -> Unit)?
        ): LhbShareViewHolder {
            val itemView = parent.inflateLayout(R.layout.item_share_lhb)
            val viewHolder = LhbShareViewHolder(itemView)
            // The callback sees the holder before attachView is called.
            onCreated?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }
}
