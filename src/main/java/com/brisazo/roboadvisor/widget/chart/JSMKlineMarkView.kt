/*
 * Fills the chart's highlight marker with the trade date, the close and the percentage change from
 * the QuoteData held in the highlighted entry's data. The change text is colored by its sign. The
 * marker is drawn offset to the right of and above the touch point.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.brisazo.roboadvisor.databinding.WidgetRoboAdvisorJsmKlineMarkViewBinding
import com.brisazo.vision.ktx.DensityUtils
import com.lorneza.StockFormatter
import com.belromex.stock.chart.model.QuoteData

class JSMKlineMarkView(context: Context?) : MarkerView(context) {
    private val upColor = Color.parseColor("#FF7A7B")
    private val downColor = Color.parseColor("#9BD594")
    private val neutralColor = Color.parseColor("#ffffff")


    private val binding: WidgetRoboAdvisorJsmKlineMarkViewBinding =
        WidgetRoboAdvisorJsmKlineMarkViewBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        val dX: Float = DensityUtils.dp2pxF(getContext(), 5f)
        // The y offset is negative, so the marker sits 50dp above the point; dX moves it 5dp to
        // the right.
        val dY: Float = -DensityUtils.dp2pxF(getContext(), 50f)
        setOffset(dX, dY)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        // If the entry is null or its data is not QuoteData, the views keep the text from the
        // previous highlight.
        e?.data?.let {
            if (it is QuoteData) {
                binding.time.text = it.tradeDate.toString("yyyy-MM-dd")
                binding.label1Value.text = StockFormatter.formatNumber(it.close.toDouble(), false, 2)
                // The change is measured against the previous close when that is positive,
                // otherwise against the open; for example, close 10.5 with preClose 10 gives (0.5
                // / 10) * 100 = 5.
                val value = if (it.preClose > 0) {
                    (it.close - it.preClose) / it.preClose.toFloat() * 100
                } else {
                    (it.close - it.open) / it.open.toFloat() * 100
                }
                // Two spaces are appended after the formatted percentage.
                binding.label2Value.text =
                    StockFormatter.formatPercentDefault(value.toDouble(), false, 2) + "  "
                // A positive change uses upColor, a negative change uses downColor, and exactly
                // zero uses neutralColor.
                if (value > 0) {
                    binding.label2Value.setTextColor(upColor)
                } else if (value < 0) {
                    binding.label2Value.setTextColor(downColor)
                } else {
                    binding.label2Value.setTextColor(neutralColor)
                }
            }
        }
    }
}
