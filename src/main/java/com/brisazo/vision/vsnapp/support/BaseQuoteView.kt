/*
 * Base layout for stock quote widgets. setVisionStock picks the stock and attaches the view to a
 * fresh DelayLiveData. requestQuote posts a quote that QuoteManager already holds, or else asks
 * the subclass's fetchQuote for one. Values passed to postStock reach onQuoteChanged through
 * onChanged.
 */
package com.brisazo.vision.vsnapp.support

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.mvpframework.livedata.DelayLiveData

/**
 * 行情组件基类
 */
abstract class BaseQuoteView : LinearLayout, Observer<Stock> {

    private var quoteStock: VisionStock? = null
    private var quoteLiveData: DelayLiveData<Stock>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun getMarketCode(): String? {
        return getVisionStock()?.getMarketCode()
    }

    fun getVisionStock(): VisionStock? {
        return this.quoteStock
    }

    fun setVisionStock(stockItem: VisionStock?) {
        this.quoteStock = stockItem
        // The old LiveData drops this observer first, because observeForever keeps it attached
        // until it is removed; a null stock leaves no LiveData, so postStock then does nothing.
        quoteLiveData?.removeObserver(this)
        if (stockItem != null) {
            quoteLiveData = DelayLiveData(500L, false)
            quoteLiveData?.observeForever(this)
        } else {
            quoteLiveData = null
        }
    }

    /**
     * 请求行情
     */
    fun requestQuote() {
        val visionStock = getVisionStock()
        // With no stock the view is hidden and no quote is looked up.
        if (visionStock == null) {
            hide()
            return
        }
        val stock = StockHelper.toFdStock(visionStock)
        val quoteStock = QuoteManager.getInstance().findStock(stock)
        if (quoteStock != null) {
            postStock(quoteStock)
        } else {
            fetchQuote(visionStock)
        }
    }

    protected fun isValidStock(stock: Stock): Boolean {
        return StockHelper.isHalted(stock)
    }


    override fun onChanged(stock: Stock) {
        onQuoteChanged(stock)
    }

    protected abstract fun onQuoteChanged(stock: Stock?)

    fun postStock(stock: Stock) {
        quoteLiveData?.postValue(stock)
    }

    abstract fun fetchQuote(visionStock: VisionStock)

}
