/*
 * Renders one industry-analysis answer card. bindData reads the IndustryAnalystData inside a
 * RoboAdvisorData and fills a title, an industry-versus-market trend chart, two charts from
 * ChartDataHelper.buildGanttData and a basic-index chart, showing each section only when its data
 * is present. The holder registers itself as the trend chart's ChartEventListener: a selected
 * point reaches onCategoryClicked, which adds both series' values to the legend, and onRefresh
 * restores the plain names. The show-more link opens IndustryAnalysisDetailActivity and then sends
 * a click event tagged with pageTitle.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lorneza.StockFormatter
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.IndustryAnalystData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorIndustryAnalystAnswerBinding
import com.brisazo.roboadvisor.industry.IndustryAnalysisDetailActivity
import com.brisazo.roboadvisor.util.ChartDataHelper
import com.brisazo.roboadvisor.widget.chart.ChartEventListener
import com.brisazo.roboadvisor.widget.chart.TendPair
import com.brisazo.roboadvisor.widget.chart.TendSeries
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder
import java.util.HashMap

// 行业分析回答
class IndustryAnalystViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view), ChartEventListener {

    /**
     * Bound at construction, so every method below can use the views without waiting for
     * onInitView.
     */
    private val binding = VhRoboAdvisorIndustryAnalystAnswerBinding.bind(view)
    /**
     * Has no default, so reading it before setPageTitle throws; a show-more click needs the title
     * set first.
     */
    private lateinit var pageTitle: String

    companion object : IViewHolder.Factory<IndustryAnalystViewHolder> {
        /**
         * Inflates the layout, builds the holder and runs the optional callback before attachView,
         * then returns the holder.
         */
        override fun create(
            parent: ViewGroup,
            l: ((IndustryAnalystViewHolder) -> Unit)?
        ): IndustryAnalystViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_industry_analyst_answer)
            val vh = IndustryAnalystViewHolder(view)
            l?.invoke(vh)
            vh.attachView(vh.view)
            return vh
        }
    }

    private fun trackMoreClick() {
        TrackHelper.trackNativeAppClick(pageTitle, "点击行业分析-查看全部", HashMap())
    }

    /**
     * The trend chart calls this when a point is selected. The legend row gets the highlight
     * colour and an 8dp left inset, and each series name is followed by that point's signed
     * upDown. For example, the industry row becomes the name, a full-width colon, then the
     * formatted industry upDown. Nothing happens when the bound payload is not
     * IndustryAnalystData.
     */
    override fun onCategoryClicked(selectedValue: TendPair) {
        val analystData = data?.data as? IndustryAnalystData
        analystData?.let {
            binding.industryTendLabel.setBackgroundColor(
                context.resources.getColor(
                    R.color.bg_industry_trend_label
                )
            )
            val tendLabel = binding.industryTendLabel
            // Only the left padding changes; the other three sides keep their current values, and
            // onRefresh sets the left side back to 0dp.
            tendLabel.setPadding(context.dp(8f).toInt(), tendLabel.paddingTop, tendLabel.paddingRight, tendLabel.paddingBottom)
            binding.tvIndustryName.text = it.stockTable?.name + "：" + StockFormatter.formatSignedPrice(
                selectedValue.industryValue.upDown.toDouble(),
                true,
                2,
                true
            )
            binding.tvMarketName.text = "沪深300：" + StockFormatter.formatSignedPrice(
                selectedValue.marketValue.upDown.toDouble(),
                true,
                2,
                true
            )
        }
    }

    /**
     * Undoes onCategoryClicked: a transparent background, a zero left inset, and the names without
     * values.
     */
    override fun onRefresh() {
        val analystData = data?.data as? IndustryAnalystData
        analystData?.let {
            binding.industryTendLabel.setBackgroundColor(Color.TRANSPARENT)
            val tendLabel = binding.industryTendLabel
            tendLabel.setPadding(context.dp(0f).toInt(), tendLabel.paddingTop, tendLabel.paddingRight, tendLabel.paddingBottom)
            binding.tvIndustryName.text = it.stockTable?.name
            binding.tvMarketName.text = "沪深300"
        }
    }

    override fun onInitView(view: View) {
        super.onInitView(view)
        // The tap is ignored unless the context is a FragmentActivity; the question and payload
        // passed on are null if nothing is bound.
        binding.tvShowMore.clickWithTrigger {
            (context as? FragmentActivity)?.let { activity ->
                activity.startActivity(
                    IndustryAnalysisDetailActivity.createIntent(
                        activity,
                        data?.question,
                        data?.data as? IndustryAnalystData
                    )
                )
                trackMoreClick()
            }
        }
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        val analystData = data.data as? IndustryAnalystData
        analystData?.let {
            binding.tvTitle.text = "${it.stockTable?.name}行业分析"

            // Hidden first so that sections from a previous bind do not stay visible when the
            // holder is bound again. The basic-index group needs no reset because both branches
            // below set it.
            binding.groupTendView.visibility = View.GONE
            binding.groupIndustryAttention.visibility = View.GONE
            binding.groupEstimate.visibility = View.GONE

            // 行业走势
            if (it.industryTend != null) {
                // The trend group starts hidden on each bind and is shown here only for data
                // with a trend.
                binding.groupTendView.show()
                binding.tvIndustryName.text = it.stockTable?.name
                // The industry series falls back to an empty name when the table has no name; the
                // market series always uses the fixed label.
                val industry =
                    TendSeries(it.stockTable?.name ?: "", it.industryTend?.industryDataList)
                val market = TendSeries("沪深300", it.industryTend?.marketDataList)
                binding.tendChart.setIndustryAndMarketData(industry, market)
                // Routes the chart's selection and refresh events to onCategoryClicked and
                // onRefresh.
                binding.tendChart.listener = this
            }

            // 机构关注度
            val institutionAttention = it.institutionAttention
            if (institutionAttention != null) {
                institutionAttention.classTypes?.let { list ->
                    val series =
                        ChartDataHelper.buildGanttData(
                            list,
                            institutionAttention.classType
                        )
                    // If classTypes is null or buildGanttData returns null, the attention group
                    // stays hidden.
                    series?.let { data ->
                        binding.groupIndustryAttention.show()
                        binding.attentionChart.setData(data)
                        binding.tvAttentionDesc.text = it.institutionAttention?.summary
                    }
                }
            }

            // 业绩预测
            val industryEstimate = it.industryEstimate
            if (industryEstimate != null) {
                industryEstimate.classTypes?.let { list ->
                    val series =
                        ChartDataHelper.buildGanttData(
                            list,
                            industryEstimate.classType
                        )
                    // Follows the same visibility rule as the attention block.
                    series?.let { data ->
                        binding.groupEstimate.show()
                        binding.estimateChart.setData(data)
                        binding.tvEstimateDesc.text = it.industryEstimate?.summary
                    }
                }
            }

            // 基本面指标
            val basicSpecial = it.basicSpecial
            // True when basicSpecial is null and when its list is null or empty, so the group
            // hides in all three cases.
            if (basicSpecial?.basicDetailList.isNullOrEmpty()) {
                binding.groupBasicIndex.visibility = View.GONE
            } else {
                binding.groupBasicIndex.show()
                binding.basicIndexChart.setData(
                    basicSpecial?.tradeDay, basicSpecial?.basicDetailList
                )
            }
        }
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

}
