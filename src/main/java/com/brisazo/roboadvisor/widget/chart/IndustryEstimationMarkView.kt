/*
 * Fills a chart marker popup with the highlighted entry's date and value. It inflates its bound
 * layout once at construction and refreshes the two text views on each highlight.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.brisazo.roboadvisor.data.TendValue
import com.brisazo.roboadvisor.databinding.WidgetRoboAdvisorIndustryEstimationMarkViewBinding

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class IndustryEstimationMarkView(context: Context?, attrs: AttributeSet?) : MarkerView(context, attrs) {
    private lateinit var binding: WidgetRoboAdvisorIndustryEstimationMarkViewBinding

    init {
        binding = WidgetRoboAdvisorIndustryEstimationMarkViewBinding
                .inflate(LayoutInflater.from(getContext()), this, true)
    }

    override fun b(): Boolean {
        return true
    }

    /**
     * When both entry and highlight are present, the marker shows. The name is reformatted from
     * yyyyMMdd to yyyy-MM-dd, or kept raw if it doesn't parse, and the value follows a fixed
     * prefix. An entry without a TendValue leaves the previous texts in place, and any null
     * argument hides the marker.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null && highlight != null) {
            visibility = VISIBLE
            (e.data as? TendValue)?.let {
                binding.date.text = try {
                    DateTime.parse(it.name, DateTimeFormat.forPattern("yyyyMMdd")).toString("yyyy-MM-dd")
                } catch (e: Throwable) {
                    it.name
                }
                binding.value.text = "行业估值：${it.value}"
            }
        } else {
            visibility = GONE
        }
    }
}
