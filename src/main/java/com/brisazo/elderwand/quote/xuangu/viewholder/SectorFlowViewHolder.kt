/*
 * Renders one list row: a title plus a bar chart of main net inflow for each stock in a
 * SectorStockGroup. onBind sets the title from the group's type, then calls setupChart to style
 * the chart and its x-axis, then bindChart to build and assign the bar data. Each bar stores its
 * ZLZJStock, so the formatters can get back the stock's name and the sign of its flow. The x-axis
 * value formatter reads the chart's data when labels are drawn, so it relies on bindChart having
 * assigned data. Rows are created through the companion factory.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.renderer.XAxisLabelRenderer
import com.brisazo.elderwand.quote.databinding.VhXuanguBkzjItemBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class SectorFlowViewHolder(view: View) : BaseViewHolder2<SectorStockGroup>(view) {

    /**
     * Assigned in onInitView, which must run before onBind, or this lateinit access throws.
     */
    private lateinit var binding: VhXuanguBkzjItemBinding

    /**
     * Builds one bar per stock at x = list index. Non-negative flows use fallColor and negative
     * flows use riseColor, for both the bar and its value label.
     */
    private fun bindChart(){
        val fallColor = Color.parseColor("#F03030")
        val riseColor = Color.parseColor("#27B054")
        val nullColor = Color.parseColor("#999999")
        var stockGroup = data

        // Kept in the same order as the entries, so label color i matches bar i.
        val valueTextColor:MutableList<Int> = mutableListOf()

        // Example: a stock at index 2 with flowMainNetIn of -250,000,000 becomes a bar at x=2 with
        // height 250,000,000, colored riseColor.
        val entries = stockGroup?.stocks?.mapIndexed { index, stockZLZJ ->
            val color = if (stockZLZJ.flowMainNetIn>=0){
                fallColor
            }else{
                riseColor
            }
            valueTextColor.add(color)
            // The stock is attached as the entry's data, so the formatters can read its name and
            // sign.
            BarEntry(index.toFloat(),Math.abs(stockZLZJ.flowMainNetIn.toFloat()),stockZLZJ).apply {
                setColor(color)
            }
        }
        val set1 = BarDataSet(entries, "Values")
        set1.valueTextSize = 10f
        set1.setDrawValues(true)

        val barData = BarData(set1)
        // The x positions are consecutive integers, so a width of 0.5 leaves equal gaps between
        // bars.
        barData.setBarWidth(0.5f)
        barData.setValueTextColors(valueTextColor)
        barData.setValueFormatter(YiFlowFormatter())

        // All heights are absolute values, so the axis starts at 0.
        binding.barChart.axisLeft.setAxisMinimum(0f)
        // Leaves 10% headroom for the value labels. With a yMax of 300,000,000, the axis ends at
        // 330,000,000.
        binding.barChart.axisLeft.setAxisMaximum(barData.yMax*1.1f)
        binding.barChart.data = barData
        binding.barChart.invalidate()
    }

    override fun onInitView(view: View) {
        binding = VhXuanguBkzjItemBinding.bind(view)

    }

    /**
     * Only sets styling and axis settings. It does not set data, which bindChart assigns
     * afterwards.
     */
    fun setupChart(barChart: BarChart){
        barChart.setDrawBarShadow(false)
        barChart.setXAxisRenderer(
            XAxisLabelRenderer(
                barChart.viewPortHandler,
                barChart.xAxis,
                barChart.getTransformer(YAxis.AxisDependency.LEFT)
            )
        )
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        barChart.setTouchEnabled(false)
        barChart.description.setEnabled(false)
        barChart.axisRight.setEnabled(false)
        barChart.legend.setEnabled(false)

        var stockGroup = data

        // Uses an empty list when there is no data, which makes the forced label count zero.
        val stockNames: List<String?> = stockGroup?.stocks?.map {
            it.name
        } ?: emptyList()

        val xAxis: XAxis = barChart.xAxis
        xAxis.setEnabled(true)
        xAxis.setEntryLabelsEnabled(true)
        xAxis.setValues(stockNames)
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        // Forces exactly one label per stock.
        xAxis.setLabelCount(stockNames.size,true)
        xAxis.setCenterAxisLabels(true)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setTextSize(10f)
        xAxis.setTextColor(Color.parseColor("#999999"))
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Finds the entry at this x value in the largest data set and casts it to
                // BarEntry.
                var entity =
                    (binding.barChart.data as BarData).maxEntryCountSet.getEntryForXValue(
                        value,
                        Float.NaN
                    ) as BarEntry
                // Returns an empty label when the entry carries no ZLZJStock.
                val stockZLZJ =entity.data as? ZLZJStock
                return stockZLZJ?.name?: ""
            }
        })
        xAxis.setEntryValueFormatter(StockNameAxisFormatter)


        val leftAxis: YAxis = barChart.axisLeft
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawZeroLine(false)
    }

    /**
     * Throws if data is null. The when below covers all three SectorType values, so it needs no
     * else branch.
     */
    override fun onBind(data: SectorStockGroup?) {
        data!!
        binding.tvBkzjTitle.text = when(data.type){
            SectorType.HY-> "行业主力净流入（亿）"
            SectorType.GN-> "概念主力净流入（亿）"
            SectorType.DY-> "地区主力净流入（亿）"
        }

        setupChart(binding.barChart)
        bindChart()
    }

    /**
     * Restores the sign from the entry's stock, because the bar value itself is always
     * non-negative. Example: a value of 123,456,789 on a stock with negative flow becomes "-" plus
     * formatNumber(1.23456789, false, 2).
     */
    class YiFlowFormatter() : IValueFormatter {
        override fun getFormattedValue(
            value: Float,
            entry: Entry,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            var stockZLZJ = ((entry as BarEntry).data as ZLZJStock)

            // bars hold absolute values, the sign comes from the stock; shown in units of 100 million
            return if (stockZLZJ.flowMainNetIn<0){
                "-"+StockFormatter.formatNumber(value.toDouble() / 100_000_000, false, 2)
            }else{
                StockFormatter.formatNumber(value.toDouble() / 100_000_000, false, 2)
            }
        }
    }

    /**
     * Shortens entry labels: a null name becomes "", and a name longer than four characters is cut
     * to its first four characters plus "...".
     */
    private object StockNameAxisFormatter: com.github.mikephil.charting.formatter.IAxisEntryFormatter {
        override fun getFormattedValue(
            entry: Entry,
            axis: AxisBase?
        ): String {
            return (entry.data as ZLZJStock).let {
                it.name?:""
            }.let {
                if (it.length>4){
                    it.substring(0,4)+"..."
                }else{
                    it
                }
            }
        }
    }

    companion object{
        /**
         * Inflates the row layout and runs the optional callback on the new holder before
         * attachView.
         */
        private val FACTORY: IViewHolder.Factory<SectorFlowViewHolder> =
            object : IViewHolder.Factory<SectorFlowViewHolder> {
                override fun create(
                    parent: ViewGroup,
                    l: ((SectorFlowViewHolder) -> Unit)?
                ): SectorFlowViewHolder {
                    return  SectorFlowViewHolder(
                       parent.inflateLayout(R.layout.vh_xuangu_bkzj_item)
                   ).also {
                       l?.invoke(it)
                       it.attachView(it.getView())
                   }
                }

            }

        val factory: IViewHolder.Factory<SectorFlowViewHolder>
            get() = FACTORY
    }

    fun setPageInfo(pageTitle: String, stockUpdateHelper: QuoteListenerManager) {

    }
}
