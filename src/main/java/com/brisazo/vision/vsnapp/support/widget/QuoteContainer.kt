/*
 * Shows one stock as a small fixed-height tag with a name and a change label. fetchQuote puts the
 * tag into a neutral placeholder look, and onQuoteChanged later swaps in live data once a quote
 * with this view's market code arrives. The quote is re-read through QuoteManager before display,
 * and the sign of its change picks a gray, green or red background with matching text color.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.BaseQuoteView
import com.belromex.logutil.LogUtil

class QuoteContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseQuoteView(context, attrs, defStyleAttr) {

    private val nameView: TextView
    private val priceView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_quote_layout, this, true)
        nameView = findViewById(R.id.name)
        priceView = findViewById(R.id.curtPrice)
        // Adds 6dp on the left and right only, since onMeasure fixes the height.
        val paddingH = DensityUtils.dpToPx(context, 6f)
        setPadding(paddingH, 0, paddingH, 0)
    }

    /**
     * Draws the placeholder look: the name from the VisionStock, "--" as the value, a gray
     * background and gray value text.
     */
    override fun fetchQuote(visionStock: VisionStock) {
        show()
        nameView.text = visionStock.name
        priceView.text = "--"
        val textColor = resources.getColor(R.color.quote_text_gray)

        setBackgroundResource(R.drawable.bg_quote_gray)
        nameView.setTextColor(resources.getColor(R.color.quote_text_name))
        priceView.setTextColor(textColor)
    }

    override fun onQuoteChanged(newStock: Stock?) {
        LogUtil.debug("QuoteContainer", "===updateQuote, newStock.name: ${newStock?.name}, visionStock.name: ${getMarketCode()}")
        // Drops null updates and quotes for any other market code. The comparison ignores case, so
        // codes that differ only in letter case still match.
        if (null == newStock || !newStock.marketCode.equals(getMarketCode(), true)) {
            return
        }

        // Works from the object QuoteManager returns rather than the incoming one. If it finds
        // none, nothing on screen changes.
        val stock = QuoteManager.getInstance().findStock(newStock)
        stock?.let { s ->
            show()
            nameView.text = s.name
            val isHalt = isValidStock(s)
            // When isValidStock reports true, the fixed label replaces the percentage and the
            // colors stay gray.
            val priceStr = if (isHalt) "停牌" else StockFormatter.formatChangePercentDefault(s)
            priceView.text = priceStr
            val priceValue = StockFormatter.getPercentChangeDefault(s)
            var bgRes = R.drawable.bg_quote_gray
            var textColor = R.color.quote_text_gray

            if (!isHalt) {
                // Only the sign picks the color: -1.2 gives green and 0.5 gives red. Exactly 0.0
                // matches neither branch and keeps gray.
                when {
                    priceValue < 0 -> {
                        bgRes = R.drawable.bg_quote_green
                        textColor = R.color.quote_text_green
                    }
                    priceValue != 0.0 -> {
                        bgRes = R.drawable.bg_quote_red
                        textColor = R.color.quote_text_red
                    }
                }
            }


            setBackgroundResource(bgRes)
            nameView.setTextColor(resources.getColor(R.color.quote_text_name))
            priceView.setTextColor(resources.getColor(textColor))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 固定高度为 20dp
        val expectedHeight = DensityUtils.dpToPx(context, 20f)
        val newWidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED)
        val newHeightSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, newHeightSpec)
    }

}
