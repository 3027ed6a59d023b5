/*
 * Binds one DZJY StockData row. The factory inflates the row, runs the optional initializer and
 * attaches the view. onBind shows code and name straight from the item and uses a converted stock
 * only to decide on the market label. It then formats the scaled up/down and trade-ratio values.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareDzjyBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

internal class StockViewHolder(view: View) : BaseViewHolder2<DZJYRankingData.StockData>(view) {

    companion object FACTORY : IViewHolder.Factory<StockViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((StockViewHolder) -> Unit)?): StockViewHolder {
            val view = parent.inflateLayout(R.layout.item_share_dzjy)
            val viewHolder = StockViewHolder(view)
            initializer?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }

    private lateinit var binding: ItemShareDzjyBinding

    override fun onInitView(view: View) {
        binding = ItemShareDzjyBinding.bind(view)
    }

    override fun onBind(data: DZJYRankingData.StockData?) {
        // A null item keeps the row's previous contents.
        data ?: return
        // Unlike CdftViewHolder, this path does no QuoteManager lookup. The converted stock serves
        // only the isKCStock check and the label resource.
        val stock = StockConverter.fromDzjyStock(data)
        binding.labelText.text = data.code
        binding.titleText.text = data.name
        // The label is hidden for other stocks so that reused rows do not keep a stale image.
        if (stock.isKCStock()) {
            binding.stockLabel.show()
            binding.stockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
        } else {
            binding.stockLabel.hide()
        }
        // upDown is multiplied by 100 before formatting, so 0.0235 is passed as 2.35, with two
        // decimals requested.
        binding.stockValue1.text = StockFormatter.formatPercentDefault(data.upDown * 100, true, 2)
        // The colour is taken from the same value scaled by 100, as a float, so its sign matches
        // the shown text.
        binding.stockValue1.setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.upDown.toFloat() * 100))
        // tradeRatio is scaled the same way: 0.5 becomes 50.0 before formatPercent.
        binding.stockValue2.text = StockFormatter.formatPercent(data.tradeRatio * 100, true, 2, false)
    }
}
