/*
 * Binds live quotes for one stock onto a card view inflated for the parent row. Values given to
 * postStock pass through a DelayLiveData that this holder observes from construction, and
 * onChanged writes them to the card. createView must run before the first value arrives, because
 * view is lateinit.
 */
package com.brisazo.vision.vsnapp.home.widght

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.mvpframework.livedata.DelayLiveData

/**
 *
 * Description: 热荐股
 */


class HomeStockHolder(private val context: Context, private val rootView: LinearLayout, val stock: VisionStock) : Observer<Stock> {


    private var liveData: DelayLiveData<Stock>? = DelayLiveData(500, false)
    lateinit var view: View

    init {
        // observeForever is not tied to a lifecycle, so values arrive whatever state the hosting
        // screen is in.
        liveData?.observeForever(this)
    }

    private fun bindChange(stock: Stock, view: TextView?) {
        val quotation = stock.dynaQuotation
        val static = stock.statistics
        // E.g. last 10.50 against previous close 10.00 passes 0.50 to formatSignedPrice; a missing
        // quote or statistics, or a price of zero or below, shows "--".
        val txt = if (quotation != null && static != null && static.preClosePrice > 0 && quotation.lastPrice > 0) {
            StockFormatter.formatSignedPrice(quotation.lastPrice - static.preClosePrice, true, 2, true)
        } else {
            "--"
        }
        view?.text = txt
    }

    internal fun createView(size: Int): View {
        // The card count picks the layout: 1, 2, or any other count uses the three-card layout.
        // Inflating against rootView without attaching gives LinearLayout params and leaves
        // addView to the caller.
        val view = when (size) {
            1 -> LayoutInflater.from(context).inflate(R.layout.home_stock_recom_one, rootView, false)
            2 -> LayoutInflater.from(context).inflate(R.layout.home_stock_recom_two, rootView, false)
            else -> LayoutInflater.from(context).inflate(R.layout.home_stock_recom_three, rootView, false)
        }
        this.view = view
        return view
    }


    override fun onChanged(value: Stock) {
        value.let {
            bindStock(it)
        }
    }

    fun bindStock(stock: Stock) {
        // Views are looked up on every bind and may be null, so a layout lacking an id skips that
        // field.
        val stockPrice: TextView? = view.findViewById(R.id.stock_price)
        val stockName: TextView? = view.findViewById(R.id.stock_name)
        val stockChange: TextView? = view.findViewById(R.id.stock_change)
        val stockChangePercent: TextView? = view.findViewById(R.id.stock_change_percent)
        stockName?.text = stock.name
        val color = StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), stock)
        // A halted stock shows the halted label in gray instead of a percentage; price and change
        // still use the quote color.
        if (StockHelper.isHalted(stock)) {
            stockChangePercent?.text = "停牌"
            val color = VisionApplication.getAppContext().resources.getColor(R.color.quote_text_gray)
            stockChangePercent?.setTextColor(color)
        } else {
            stockChangePercent?.text = StockFormatter.formatChangePercentDefault(stock)
            stockChangePercent?.setTextColor(color)
        }

        bindChange(stock, stockChange)
        stockChange?.setTextColor(color)
        // Without a dynamic quotation, the price keeps its previous text.
        stock.dynaQuotation?.let {
            val txt = StockFormatter.formatNumber(it.lastPrice, false, 2)
            stockPrice?.text = txt
        }


        stockPrice?.setTextColor(color)
    }


    fun postStock(stock: Stock) {
        liveData?.postValue(stock)
    }

}
