/*
 * Lays out a flowing row of QuoteContainer tags, one per VisionStock, and routes their quote
 * updates and clicks. bindStocks rebuilds the row, reusing cached containers by position and
 * creating new ones only when the list grows. updateStock finds the tag for a quote by market code
 * and forwards the quote to it. onClick reports the tapped tag's stock to the listener. The
 * containers and stocks lists share indexes, which is what lets updateStock map a stock's position
 * straight to its tag.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDelayClickListener
import com.brisazo.vision.ktx.show
import com.zhy.view.flowlayout.FlowLayout

/**
 * 行情tag布局
 */
class QuoteTagLayout : FlowLayout, View.OnClickListener {

    /**
     * Right margin between tags. The last tag gets none, so the row ends flush.
     */
    private val itemSpacing : Int = DensityUtils.dpToPx(context, 4f)
    private var containers: MutableList<QuoteContainer>? = null
    private var stocks : List<VisionStock>? = null
    private var listener: StockSelectListener? = null
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
    }

    fun bindStocks(stocks: List<VisionStock>?, listener: StockSelectListener?) {
        this.stocks = stocks
        this.listener = listener
        // Null or empty input hides the layout and drops the listener, so clicks report nothing.
        // It returns before the detach loop, so the old tags stay attached.
        if (stocks.isNullOrEmpty()) {
            this.listener = null
            this@QuoteTagLayout.hide()
            return
        }
        this@QuoteTagLayout.show()
        var containers = containers
        if (containers == null) {
            containers = mutableListOf()
            this.containers = containers
        }
        // remove all before
        containers.forEachIndexed { _, item ->
            if (item.parent != null) {
                removeView(item)
            }
        }
        stocks.forEachIndexed { index, visionStock ->
            var container : QuoteContainer?
            if (containers.size - 1 >= index) { // 索引从0开始,所以减1
                container = containers[index]
                addContainer(index, stocks, container)
            } else {
                container = QuoteContainer(context)
                addContainer(index, stocks, container)
                containers.add(container)
            }
        }
    }
    
    fun updateStock(stock: Stock) {
        val stocks = stocks
        if (stocks.isNullOrEmpty()) {
            return
        }
        // Matches on market code, ignoring case. A result of -1 means the stock is not bound here,
        // and the update is dropped.
        val index = stocks.indexOfFirst { x -> x.getMarketCode().equals(stock.marketCode, true) }
        containers?.let { list ->
            if (index == -1) {
                return
            }
            if (list.size > index) {
                val container = list[index]
                container.postStock(stock)
            }
        }
    }

    private fun addContainer(index: Int, stocks: List<VisionStock>, container: QuoteContainer) {
        val itemLp = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (index == stocks.size - 1) {
            itemLp.rightMargin = 0
        } else {
            itemLp.rightMargin = itemSpacing
        }
        val stock = stocks[index]
        // Clicks go to this layout's onClick with a 500 delay argument. The stock is set on the
        // tag before requestQuote is called.
        container.setDelayClickListener(delay = 500, onClick = this@QuoteTagLayout)
        addView(container, itemLp)
        container.setVisionStock(stock)
        container.requestQuote()
    }

    override fun onClick(v: View?) {
        (v as? QuoteContainer)?.let {
            it.getVisionStock()?.let { v ->
                listener?.onStockChanged(v)
            }
        }
    }
}
