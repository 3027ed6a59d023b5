package com.brisazo.vision.vsnapp.home.widght

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.StockHelper

class HotTopicStockLinearLayout(context: Context, attrs: AttributeSet?, defStyle: Int) : LinearLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var layoutList = listOf<VisionStock>()
    var stockClick: ((stock: VisionStock) -> Unit)? = null

    init {
        orientation = (HORIZONTAL)
        setPadding(DensityUtils.dpToPx(context, 9f), 0, DensityUtils.dpToPx(context, 13f), DensityUtils.dpToPx(context, 15f))
    }

    private fun getPriceChange(stock: Stock?): Float {
        if (stock?.dynaQuotation != null) {
            val statistics = stock.statistics
            if (statistics != null) {
                val preClosePrice = statistics.preClosePrice
                if (preClosePrice > 0) {
                    return (stock.dynaQuotation.lastPrice - preClosePrice).toFloat()
                }
            }
        }
        return 0f
    }

    private fun createItemView(type: Int): View {
        var view: View
        when (type) {
            1 -> view = LayoutInflater.from(context).inflate(R.layout.topic_stock_recom_one, this, false)
            2 -> view = LayoutInflater.from(context).inflate(R.layout.topic_stock_recom_two, this, false)
            else -> view = LayoutInflater.from(context).inflate(R.layout.topic_stock_recom_two, this, false)
        }
        return view
    }

    private fun setChangeText(stock: Stock?, changeView: TextView?) {
        val statistics = stock?.statistics
        val result = if (stock?.dynaQuotation != null && null != statistics && statistics.preClosePrice > 0 && stock?.dynaQuotation!!.lastPrice > 0) {
            StockFormatter.formatSignedPrice(stock?.dynaQuotation!!.lastPrice - statistics.preClosePrice, true, 2, true)
        } else {
            "--"
        }
        changeView?.text = result
    }

    private fun getSupDrawable(): Drawable? {
        return if (layoutList.size == 1) {
            ContextCompat.getDrawable(context, R.mipmap.top_stock_1_sup)
        } else {
            ContextCompat.getDrawable(context, R.mipmap.topic_stock_issuspended)
        }
    }

    public fun getBackgroundDrawable(context: Context, priceChange: Float): Drawable? {
        val percent = (1000 * priceChange).toInt()
        return when {
            percent > 0 -> {
                if (layoutList.size == 1) {
                    ContextCompat.getDrawable(context, R.mipmap.top_stock_1_up)
                } else {
                    ContextCompat.getDrawable(context, R.mipmap.topic_stock_top)
                }
            }
            percent < 0 -> {
                if (layoutList.size == 1) {
                    ContextCompat.getDrawable(context, R.mipmap.top_stock_1_fail)
                } else {
                    ContextCompat.getDrawable(context, R.mipmap.topic_stock_down)
                }
            }
            else -> {
                if (layoutList.size == 1) {
                    ContextCompat.getDrawable(context, R.mipmap.top_stock_1_sup)
                } else {
                    ContextCompat.getDrawable(context, R.mipmap.topic_stock_issuspended)
                }
            }
        }
    }


    fun bindStockView(view: View, stock: Stock) {
        val view_lastPrice = view.findViewById<View>(R.id.stock_price) as? TextView
        val view_name = view.findViewById<View>(R.id.stock_name) as? TextView
        val view_change = view.findViewById<View>(R.id.stock_refer) as? TextView
        val view_changeRate = view.findViewById<View>(R.id.stock_percent) as? TextView
        val view_bg = view.findViewById<View>(R.id.topic_stock_main_layout)
        view_name?.text = stock.name
        val color = StockFormatter.getLastDiffColor(VisionApplication.getInstance(), stock)
        setChangeText(stock, view_change)
        view_change?.setTextColor(color)

        if (stock.dynaQuotation != null && view_lastPrice != null) {
            view_lastPrice?.text = StockFormatter.formatNumber(stock.dynaQuotation?.lastPrice ?: 0.0, false, 2)
        }

        view_lastPrice?.setTextColor(color)

        view_bg?.background = getBackgroundDrawable(VisionApplication.getInstance(), getPriceChange(stock))

        if (StockHelper.isHalted(stock)) {
            if (view_change != null) {
                view_change.hide()
            }
            view_changeRate?.setText("")
            view_bg?.background = getSupDrawable()
            view_changeRate?.setTextColor(VisionApplication.getInstance().getResources().getColor(R.color.quote_text_gray))
        } else {
            view_changeRate?.text = StockFormatter.formatChangePercentDefault(stock)
            view_changeRate?.setTextColor(color)
        }
    }

    fun updateStock(stock: Stock) {
        val code = stock.code
        val index = layoutList.indexOfFirst { it.code == code }
        if (index < 0) {
            return
        }
        val child = getChildAt(index)
        bindStockView(child, stock)
    }

    fun setList(list: List<VisionStock>?) {
        if (null == list) {
            return
        }
        removeAllViews()
        if (list.isEmpty()) {
            layoutList = list
            return
        }
        var stockList = list
        if (stockList.size >= 3) {
            stockList = stockList.subList(0, 3)
        }
        this.layoutList = stockList
        stockList.forEach { stock ->
            val view = createItemView(stockList.size)
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            bindStockView(view, stock.convertToFdStock())
            setOnDelayClickListenerLambda(view, 2000, {
                stockClick?.invoke(stock)
                context?.let { VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock)) }
            })
            addView(view)
        }
        invalidate()
    }
}
