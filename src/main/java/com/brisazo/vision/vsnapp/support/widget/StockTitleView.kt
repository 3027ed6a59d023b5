/*
 * Shows a stock's name, change percent and last price in an inflated header layout, colored by the
 * direction of the last move, with an optional "more" area. setData converts the TagConfigs title
 * stock, keeps it as the current stock and fills the views. updateStock later refreshes them only
 * when an incoming quote has the same market code. Taps on the more view and the main layout are
 * throttled to one per 2000 ms and forwarded to the listener, if set.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.main.TagConfigs
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.utils.StockHelper

class StockTitleView(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // 当前股票
    private var currentStock: Stock? = null
    /**
     * Gets onViewClick with this view when the more area is tapped, and onDismiss when the main
     * layout is tapped.
     */
    var listener: ViewActionListener? = null

    private lateinit var stockPrice: TextView
    private lateinit var stockName: TextView
    private lateinit var stockPer: TextView
    private lateinit var moreText: TextView

    private lateinit var moreView: View
    private lateinit var group: androidx.constraintlayout.widget.Group
    private lateinit var layoutMain: View

    init {
        initViews(context, attrs, defStyleAttr)
    }

    /**
     * Inflates with attachToRoot true, so the layout's children belong to this ConstraintLayout.
     * Every lateinit view must be bound here before setInfo or setNoBottom touch it.
     */
    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.inflate(R.layout.widght_stock_title, this,true)
        stockPrice = findViewById(R.id.widght_stock_price)
        stockName = findViewById(R.id.widght_stock_title)
        stockPer = findViewById(R.id.widght_stock_per)
        group = findViewById(R.id.more_group)
        layoutMain = findViewById(R.id.stock_title_main_layout)
        moreText = findViewById(R.id.stock_more_text)
        moreView = findViewById(R.id.more_view)

        moreView.onSingleClick(interval = 2000) {
            listener?.onViewClick(this)
        }

        layoutMain.onSingleClick(interval = 2000) {
            listener?.onDismiss()
        }

        // The typed array is recycled right after noBottom is read. setNoBottom runs last because
        // it needs stockName's layout params, which exist only after inflation.
        val attrTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StockTitleView, defStyleAttr, 0)
        val noBottom = attrTypedArray.getBoolean(R.styleable.StockTitleView_noBottom, false)
        attrTypedArray.recycle()
        setNoBottom(noBottom)
    }

    /**
     * A null stock changes nothing and leaves the previous text. A halted stock shows 停牌 in gray
     * instead of its change percent, while the price keeps the diff color.
     */
    private fun setInfo(stock: Stock?): Unit {
        stock?.let {
            val diffColor = StockFormatter.getLastDiffColor(context, stock)
            stockName.text = stock.name
            if (StockHelper.isHalted(stock)){
                stockPer.text = "停牌"
                stockPer.setTextColor(context.resources.getColor(R.color.quote_text_gray))
            }else{
                stockPer.text = StockFormatter.formatChangePercentDefault(stock)
                stockPer.setTextColor(diffColor)
            }

            // The price text changes only when quotation data is present; otherwise the old price
            // stays but still gets the new color.
            stock.dynaQuotation?.run {
                val lastPrice = StockFormatter.formatNumber(stock.dynaQuotation.lastPrice, false, 2)
                stockPrice.text = lastPrice
            }

            stockPrice.setTextColor(diffColor)
        }
    }

    private fun setNoBottom(noBottom: Boolean): Unit {
        // false leaves whatever bottom margin the layout file gives stockName.
        if (noBottom) {
            val layoutParamsName = stockName.layoutParams as ViewGroup.MarginLayoutParams
            layoutParamsName.bottomMargin = 0
        }
    }

    /**
     * 更新当前股票数据
     */
    fun updateStock(stock: Stock) = kotlin.run {
        // Market codes are compared ignoring case, so "SH600000" matches "sh600000". Quotes for
        // any other stock are dropped.
        if (stock.marketCode.equals(currentStock?.marketCode, true)){
            setInfo(stock)
        }
    }


    fun setData(tagConfigs: TagConfigs) {
        // titleStock is asserted non-null, so a missing title stock throws NullPointerException.
        currentStock = tagConfigs.titleStock!!.convertToFdStock()
        setInfo(currentStock)
    }

    fun setMoreInfo(tagConfigs: TagConfigs) {
        // A null hasMore counts as false and hides the group.
        group.setVisible(tagConfigs.hasMore ?: false)
        moreText.text = tagConfigs.jumpTitle
    }

    fun setTitle(s: String) {
        // A later updateStock for the same stock replaces this text with the stock's name.
        stockName.text = s
    }
}
