/*
 * Renders the fixed column of a DuoKongStock row: code, name and a KC label taken from the stock
 * QuoteManager resolves. It listens for quote updates using the same sc match as the content row.
 * An update only replaces the name.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_duokong_fixed.*

class DuoKongFixedItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer ,QuoteListener{

    private var _data: DuoKongStock? = null

    val duoKongStock: DuoKongStock?
        get() = _data

    override fun wantsPlateStocks(stock: Stock): Boolean = super.wantsPlateStocks(stock)


    fun bind(data: DuoKongStock) {
        _data = data
        val cacheStock: Stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))
        tv_stock_code.text = cacheStock.code
        tv_stock_name.text = cacheStock.name
        // For KC stocks the label is shown with the KC image; otherwise it is set to GONE and
        // takes no layout space.
        if (cacheStock.isKCStock) {
            iv_stock_label.show()
            iv_stock_label.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            iv_stock_label.visibility = View.GONE
        }
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        val data = _data ?: return false
        // The lowercased marketCode must equal sc exactly; this returns false until bind has
        // stored data.
        return stock.marketCode.toLowerCase() == data.sc
    }

    override fun onStockUpdate(stock: Stock) {
        // Code and KC label stay as bound.
        tv_stock_name.text = stock.name
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }

}
