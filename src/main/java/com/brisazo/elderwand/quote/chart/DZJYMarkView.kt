/*
 * Shows a popup for a highlighted chart entry, filling three texts from the DZJYTrend attached to
 * it: trade date, deal turnover and close.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.view.LayoutInflater
import com.lorneza.StockFormatter
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.Entry
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import com.brisazo.elderwand.quote.databinding.WidgetDzjyMarkViewBinding
import com.brisazo.vision.ktx.DensityUtils
import org.joda.time.LocalDateTime

class DZJYMarkView(context: Context?) : MarkerView(context, null) {
    private lateinit var binding: WidgetDzjyMarkViewBinding

    init {
        // The marker sits 5dp to the right of and 50dp above the touched point, because the
        // negative y offset moves it up.
        setOffset(
            DensityUtils.dp(this.getContext(), 5f).toFloat(),
            (-DensityUtils.dp(this.getContext(), 50f)).toFloat()
        )
        binding = WidgetDzjyMarkViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

    }


    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        // If the entry has no data, or its data is not a DZJYTrend, the texts from the previous
        // highlight stay as they were.
        val data = e?.data ?: return
        if (data is DZJYTrend) {
            // tradedate is in seconds, so it is multiplied by 1000 for the millisecond
            // constructor.
            binding.tvTime.text = LocalDateTime(data.tradedate * 1000).toString("yyyy-MM-dd")
            binding.tvLabel1Value.text = StockFormatter.formatAmount(data.dealTurnover)
            binding.tvLabel2Value.text = StockFormatter.formatNumber(data.close, false, 2)
        }
    }

}
