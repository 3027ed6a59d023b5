/*
 * Shows one K-line technical answer. onInitView assigns the binding and tags chart taps with
 * pageTitle. bindData then passes the quote list, optional pressure and support lines, a
 * description and a title to the chart and labels. onInitView must run before bindData because
 * binding is assigned there, and setPageTitle must run before the first chart tap.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerJSMKline
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorKlineJsmAnswerBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.stock.chart.model.QuoteData
import com.belromex.viewholder.IViewHolder
import java.util.HashMap

class KlineJsmViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {
    private lateinit var binding: VhRoboAdvisorKlineJsmAnswerBinding
    private lateinit var pageTitle: String

    companion object : IViewHolder.Factory<KlineJsmViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((KlineJsmViewHolder) -> Unit)?
        ): KlineJsmViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_kline_jsm_answer)
            val vh = KlineJsmViewHolder(view)
            l?.invoke(vh)
            vh.attachView(vh.view)
            return vh
        }
    }

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorKlineJsmAnswerBinding.bind(view)
        binding.stockKlineChart.clickAction = {
            TrackHelper
                .trackNativeAppClick(pageTitle, "点击诊股-技术面", HashMap())
        }
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        val klineData = data.data as? AnswerJSMKline
        klineData?.let {
            val quoteList = it.klineData as List<QuoteData>
            // A value of zero or below counts as absent: the chart line is cleared with null and
            // the label shows "--". For example, 12.5 draws a line and prints the value through
            // StockFormatter, while 0 clears both.
            it.pressureValue.let { pressureValue ->
                if (pressureValue > 0) {
                    binding.stockKlineChart.pressureValue = pressureValue
                    binding.tvYlw.text =
                        "压力位: " + StockFormatter.formatNumber(it.pressureValue, false, 2)
                } else {
                    binding.stockKlineChart.pressureValue = null
                    binding.tvYlw.text = "压力位: --"
                }
            }
            // The same rule applies to the support level; here the lambda parameter named
            // pressureValue holds supportValue.
            it.supportValue.let { pressureValue ->
                if (pressureValue > 0) {
                    binding.stockKlineChart.supportValue = pressureValue
                    binding.tvZcw.text =
                        "支撑位: " + StockFormatter.formatNumber(it.supportValue, false, 2)
                } else {
                    binding.stockKlineChart.supportValue = null
                    binding.tvZcw.text = "支撑位: --"
                }
            }
            // Both levels are assigned before setData, and invalidate forces a redraw that
            // includes the new lines.
            binding.stockKlineChart.setData(quoteList)
            binding.stockKlineChart.invalidate()
            binding.tvJsmValue.text = it.jsmDesc
            binding.tvTitle.text = it.name + "最近60日日线走势图"
        }
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

}
