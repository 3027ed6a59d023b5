/*
 * Shows a stock's name, last price and change rate in a box 20dp tall. fetchQuote resets it to a
 * gray placeholder with dashes. onQuoteChanged then fills in values, but only for updates whose
 * market code matches getMarketCode(), ignoring case. It reads the current stock from QuoteManager
 * and colors the background and text by the sign of the percent change. When isStockTradable
 * returns true, it shows a suspended state instead.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView


import com.lorneza.StockFormatter
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.BaseQuoteView
import com.belromex.logutil.LogUtil

class VideoDetailQuoteContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : BaseQuoteView(context, attrs, defStyleAttr) {

    private lateinit var nameText : TextView
    private lateinit var priceText : TextView
    private lateinit var changeRateText : TextView

    /**
     * The layout is inflated straight into this view, so the three text views must exist in it
     * before the lookups below.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_video_detail_quote_layout,this,true)
        setBackgroundResource(R.drawable.bg_quote_gray)
        nameText = findViewById(R.id.tv_vdquote_name)
        priceText = findViewById(R.id.tv_vdquote_price)
        changeRateText = findViewById(R.id.tv_vdquote_rate)
    }

    /**
     * Neutral state shown before quote data arrives; the rate text is shown again in case an
     * earlier suspension hid it.
     */
    override fun fetchQuote(visionStock: VisionStock) {
        show()
        nameText.text = visionStock.name
        priceText.text = "--"
        changeRateText.text = "--"
        changeRateText.show()
        setBackgroundResource(R.drawable.bg_quote_gray)
        val color = resources.getColor(R.color.quote_text_gray)
        nameText.setTextColor(resources.getColor(R.color.quote_text_name))
        changeRateText.setTextColor(color)
        priceText.setTextColor(color)
    }

    override fun onQuoteChanged(newStock: Stock?) {
        LogUtil.log("VideoDetailQuoteContainer","===updateQuote, newStock.name: ${newStock?.name}, visionStock.name: ${getMarketCode()}, lastPrice: ${newStock?.dynaQuotation?.lastPrice}")
        val newStock = newStock ?: return
        // Updates for any other stock are dropped.
        if (!newStock.marketCode.equals(getMarketCode(), true)) return
        // The display uses the stock held by QuoteManager, not the update itself; if none is found
        // nothing changes.
        val nowStock = QuoteManager.getInstance().findStock(newStock)
        if (null != nowStock) {
            show()
            nameText.setText(nowStock.name)
            // A true result takes the suspended branch: the price reads 停牌, colors stay gray and
            // the rate text is hidden.
            val isStop = isStockTradable(nowStock)
            val priceStr = if (isStop) {
                "停牌"
            } else {
                StockFormatter.formatLastPriceDefault(nowStock)
            }
            this@VideoDetailQuoteContainer.priceText.setText(priceStr)
            var res = StockFormatter.getPercentChangeDefault(nowStock)
            var backDrawable = R.drawable.bg_quote_gray
            var colorRes = R.color.quote_text_gray
            // Color follows the percent change: -1.2 gives green, 0.8 gives red, and exactly 0
            // stays gray.
            if (!isStop) {
                if (res < 0) {
                    backDrawable = R.drawable.bg_quote_green
                    colorRes = R.color.quote_text_green
                } else if (res != 0.toDouble()) {
                    backDrawable = R.drawable.bg_quote_red
                    colorRes = R.color.quote_text_red
                }
            }
            setBackgroundResource(backDrawable)
            val comRes = resources.getColor(colorRes)
            this@VideoDetailQuoteContainer.nameText.setTextColor(resources.getColor(R.color.quote_text_name))
            this@VideoDetailQuoteContainer.priceText.setTextColor(comRes)
            // A suspension hides the change-rate text; a tradable quote shows it again.
            if (isStop) {
                changeRateText.hide()
            } else {
                changeRateText.show()
                changeRateText.setText(StockFormatter.formatChangePercentDefault(nowStock))
                changeRateText.setTextColor(comRes)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height always measures exactly 20dp, whatever the parent asks.
        val height = DensityUtils.dp2px(context,20f)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec,MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY))
    }
}
