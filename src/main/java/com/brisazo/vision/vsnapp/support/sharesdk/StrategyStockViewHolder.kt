/*
 * Binds one StrategyStock row of a share layout from two sources. The StrategyStock supplies the
 * entry date and entry price. The matching quote-cache record supplies code, name, market label,
 * change percent and the latest price. The third value is the percent move from entry price to
 * latest price. The Factory inflates the row, builds the holder, runs the caller's callback and
 * then attaches the view.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.lorneza.StockPriceUtils
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareStrategyStockBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class StrategyStockViewHolder(view: View) :
    BaseViewHolder2<StrategyStock>(view) {

    /**
     * Set in onInitView; onBind throws UninitializedPropertyAccessException if it runs first.
     */
    private lateinit var binding: ItemShareStrategyStockBinding

    override fun onInitView(view: View) {
        binding = ItemShareStrategyStockBinding.bind(view)
    }

    override fun onBind(data: StrategyStock?) {
        // A null item returns early and leaves the views unchanged.
        data ?: return
        // Code, name and prices below come from the stock found in the quote cache, not from the
        // StrategyStock.
        val cacheStock = QuoteManager.getInstance().findStock(StockConverter.fromStrategyStock(data))
        binding.TvValueLabel.text = cacheStock.code
        binding.TvValue.text = cacheStock.name
        if (cacheStock.isKCStock) {
            binding.IvStockLabel.show()
            binding.IvStockLabel.setImageResource(StockListUtils.getMarketLabelRes(cacheStock))
        } else {
            binding.IvStockLabel.hide()
        }
        // The date is formatted in the Asia/Shanghai zone, so the shown date does not depend on
        // the device's time zone.
        binding.stockValue1.text = DateTime(data.inDate).withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("yyyy-MM-dd")
        binding.stockValue2.text = StockFormatter.formatChangePercentDefault(cacheStock)
        binding.stockValue2.setTextColor(
            StockFormatter.getLastDiffColor(
                QuoteManager.getAppContext(),
                cacheStock
            )
        )
        val inPrice = data.inPrice
        var percent = 0.0
        // A zero entry price would divide by zero and give Infinity or NaN, so the percent stays
        // 0.0 instead.
        if (inPrice != 0.0) {
            // For example, inPrice 10.0 and a latest price of 12.5 give (12.5 - 10.0) / 10.0 * 100
            // = 25.0.
            percent = (StockPriceUtils.getLastPrice(cacheStock) - inPrice) / inPrice * 100
        }
        binding.stockValue3.text = StockFormatter.formatPercentDefault(percent, true, 2)
        binding.stockValue3.setTextColor(
            StockFormatter.getColorByValue(
                QuoteManager.getAppContext(),
                percent.toFloat()
            )
        )
    }

    companion object Factory : IViewHolder.Factory<StrategyStockViewHolder> {
        override fun create(
            parent: ViewGroup,
            onCreated: ((StrategyStockViewHolder) -> Unit)?
        ): StrategyStockViewHolder {
            val itemView =
                parent.inflateLayout(R.layout.item_share_strategy_stock)
            val viewHolder = StrategyStockViewHolder(itemView)
            // The callback sees the holder before attachView is called.
            onCreated?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }
}
