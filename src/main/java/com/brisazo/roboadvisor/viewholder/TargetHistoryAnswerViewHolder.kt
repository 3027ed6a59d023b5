/*
 * Shows a chart of answer history with a six-row legend beneath it. bindData casts the payload to
 * AnswerHistorySpecial and links the marker view and chart to each other. It then turns
 * historyDetails into a ChartSeriesGroup with buildChartData and passes that same group to both
 * the chart and bindChartData. The chart's click handler reads pageTitle, so setPageTitle must run
 * before any click, or the lateinit read throws.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerHistorySpecial
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorTargetHistoryAnswerBinding
import com.brisazo.roboadvisor.widget.chart.ChartSeries
import com.brisazo.roboadvisor.widget.chart.ChartSeriesGroup
import com.brisazo.roboadvisor.widget.chart.FlaggedChartSeries
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.limitTo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class TargetHistoryAnswerViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {

    private lateinit var binding: VhRoboAdvisorTargetHistoryAnswerBinding
    /**
     * Colour of the single stock series and of the first legend dot.
     */
    private var chartColor: Int = Color.parseColor("#4C97FF")
    private lateinit var pageTitle: String
    /**
     * Factor series take these five colours by position, and legend dots 2 to 6 use them in the
     * same order.
     */
    private var colors = listOf(
        Color.parseColor("#F02F30"),
        Color.parseColor("#1825FF"),
        Color.parseColor("#FFD500"),
        Color.parseColor("#E273E2"),
        Color.parseColor("#FA8E29")
    )

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorTargetHistoryAnswerBinding.bind(view)

        // pageTitle is read only when the click happens, not when the handler is set up here.
        binding.targetHistoryChart.clickAction = {
            TrackHelper.trackNativeAppClick(pageTitle, "点击因子历史图", HashMap())
        }
    }


    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        // Any other payload type returns here after super.bindData, leaving the previous title,
        // chart and labels on screen.
        val historyAnswerSpecial = data.data as? AnswerHistorySpecial ?: return
        binding.tvTitle.text = historyAnswerSpecial.reChat
        binding.tvDesc.hide()
        val targetHistoryMarkChart = binding.targetHistoryMarkChart
        // The link goes both ways, with the marker told about the chart and the chart told about
        // the marker, and it is redone on every bind.
        targetHistoryMarkChart.setChartView(binding.targetHistoryChart)
        val targetHistoryChart = binding.targetHistoryChart
        targetHistoryChart.setMarker(binding.targetHistoryMarkChart)

        // 绑定数据
        val chartData = buildChartData(historyAnswerSpecial.historyDetails)
        binding.targetHistoryChart.setChartData(chartData)
        // 绑定标签
        bindChartData(chartData)
    }

    private fun buildChartData(historyDetail: List<AnswerHistorySpecial.HistoryDetail>): ChartSeriesGroup {
        // Entries with chartType "2" become plain series in chartColor. Entries with "3" become
        // unflagged series, and any other type is dropped.
        val stockSeries = historyDetail
            .filter { it.chartType == "2" }
            .map {
                ChartSeries(it.historyDataList, chartColor, it.factoryName)
            }
        val factorySeries = historyDetail
            .filter { it.chartType == "3" }
            .mapIndexed { index, history ->
                FlaggedChartSeries(
                    false,
                    history.historyDataList,
                    colors[index % colors.size],
                    history.factoryName
                )
            }
        // The longest series of each kind is picked before limitTo, so it may be a series that is
        // not drawn.
        val maxFactorySeries = factorySeries.maxByOrNull { it.items.size }
        val maxStockSeries = stockSeries.maxByOrNull { it.items.size }
        // 交易日取自数据最多的因子序列，没有因子时取个股序列
        val tradeDates = if (maxFactorySeries != null || maxStockSeries != null) {
            if (maxFactorySeries == null) {
                // The cast assumes every item is AnswerHistorySpecial.Data; any other item type
                // throws ClassCastException.
                maxStockSeries!!.items.map { (it as AnswerHistorySpecial.Data).tradeDay }
            } else {
                maxFactorySeries.items.map { (it as AnswerHistorySpecial.Data).tradeDay }
            }
        } else {
            listOf()
        }
        // 最多显示个股一个，因子5个
        return ChartSeriesGroup(stockSeries.limitTo(1), factorySeries.limitTo(5), tradeDates)
    }


    private fun bindChartData(data: ChartSeriesGroup) {
        // 面板颜色
        binding.vDot1.setBackgroundColor(chartColor)
        binding.vDot2.setBackgroundColor(colors[0])
        binding.vDot3.setBackgroundColor(colors[1])
        binding.vDot4.setBackgroundColor(colors[2])
        binding.vDot5.setBackgroundColor(colors[3])
        binding.vDot6.setBackgroundColor(colors[4])
        // 数据面板标签
        binding.tvLabel1.text = data.series?.getOrNull(0)?.label
        binding.tvLabel2.text = data.flaggedSeries?.getOrNull(0)?.label
        binding.tvLabel3.text = data.flaggedSeries?.getOrNull(1)?.label
        binding.tvLabel4.text = data.flaggedSeries?.getOrNull(2)?.label
        binding.tvLabel5.text = data.flaggedSeries?.getOrNull(3)?.label
        binding.tvLabel6.text = data.flaggedSeries?.getOrNull(4)?.label
        // 数据面板显隐
        binding.llLabel1.setVisible(data.series?.getOrNull(0) != null)
        binding.llLabel2.setVisible(data.flaggedSeries?.getOrNull(0) != null)
        binding.llLabel3.setVisible(data.flaggedSeries?.getOrNull(1) != null)
        binding.llLabel4.setVisible(data.flaggedSeries?.getOrNull(2) != null)
        binding.llLabel5.setVisible(data.flaggedSeries?.getOrNull(3) != null)
        binding.llLabel6.setVisible(data.flaggedSeries?.getOrNull(4) != null)
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    /**
     * init runs before attachView, so setup such as setPageTitle is done before the view is
     * attached.
     */
    companion object Factory : IViewHolder.Factory<TargetHistoryAnswerViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((TargetHistoryAnswerViewHolder) -> Unit)?,
        ): TargetHistoryAnswerViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_target_history_answer)
            val firstAnswerViewHolder = TargetHistoryAnswerViewHolder(view)
            init?.invoke(firstAnswerViewHolder)
            firstAnswerViewHolder.attachView(firstAnswerViewHolder.view)
            return firstAnswerViewHolder
        }
    }
}
