/*
 * Shows one industry analysis answer: a quote header, an industry-versus-market trend chart,
 * institution attention counts with three period tabs, an estimate chart and a basic index list.
 * Data comes either preset through newInstance, and is bound directly in onViewCreated, or from
 * presenter.askQuestion, whose reply arrives in showAnswer. bindAnalystData then passes each part
 * of the data to its own update method. The stored analystData and tabIndex are shared state, so
 * tab clicks re-read attention data without a new request. Live quotes arrive through
 * StockEventHub only while the fragment is shown, and the chart callbacks switch the trend labels
 * between plain names and names with the tapped values.
 */
package com.brisazo.roboadvisor.industry

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.BaseRoboFragment
import com.brisazo.roboadvisor.StockEventHub
import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.AnswerStockExamineBasicData
import com.brisazo.roboadvisor.data.IndustryAnalystData
import com.brisazo.roboadvisor.data.IndustryEstimate
import com.brisazo.roboadvisor.data.InstitutionAttention
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.FragmentIndustryAnalysisDetailBinding
import com.brisazo.roboadvisor.router.AppNavigationModule
import com.brisazo.roboadvisor.repository.DimensionUtils
import com.brisazo.roboadvisor.util.ChartDataHelper
import com.brisazo.roboadvisor.util.NumberFormatter
import com.brisazo.roboadvisor.util.StockConverter
import com.brisazo.roboadvisor.widget.chart.ChartEventListener
import com.brisazo.roboadvisor.widget.chart.TendPair
import com.brisazo.roboadvisor.widget.chart.TendSeries
import com.brisazo.vision.ktx.setClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IndustryAnalysisDetailFragment : BaseRoboFragment<IndustryAnalysisDetailPresenter>(),
    IndustryAnalysisDetailView, StockEventHub.StockListener, ChartEventListener {
    /**
     * Last stock shown in the header; it stays null until updateStockInfo runs, and until then
     * matchesStock rejects every quote update.
     */
    private var stock: Stock? = null
    /**
     * Selects the attention period: 0, 1 and 2 pick the week, three-month and six-month data; any
     * other value gives null data and a total of 0.
     */
    private var tabIndex: Int = 0
    /**
     * Set either by newInstance before the views exist or by bindAnalystData; tab clicks and the
     * header click read it later.
     */
    private var analystData: IndustryAnalystData? = null
    private val stockSelectHelper = StockEventHub()
    /**
     * Kept with marketName so onRefresh can restore the plain labels after onCategoryClicked has
     * appended values to them.
     */
    private var industryName: String = ""
    private var marketName: String = ""

    /**
     * Sends a tracking event for the current tab on every call, then gives only the tab matching
     * tabIndex its underline, select color and bold face.
     */
    private fun updateAttentionTabs() {
        trackTabClick()
        binding.vAttentionTab1Line.setVisible(tabIndex == 0)
        binding.vAttentionTab2Line.setVisible(tabIndex == 1)
        binding.vAttentionTab3Line.setVisible(tabIndex == 2)
        val selectColor = ContextCompat.getColor(
            binding.tvAttentionTab1.context, R.color.robo_industry_attention_tab_select_color
        )
        val unselectColor = ContextCompat.getColor(
            binding.tvAttentionTab1.context, R.color.robo_industry_attention_tab_unselect_color
        )
        binding.tvAttentionTab1.setTextColor(if (tabIndex == 0) selectColor else unselectColor)
        binding.tvAttentionTab2.setTextColor(if (tabIndex == 1) selectColor else unselectColor)
        binding.tvAttentionTab3.setTextColor(if (tabIndex == 2) selectColor else unselectColor)
        binding.tvAttentionTab1.setTypeface(if (tabIndex == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvAttentionTab2.setTypeface(if (tabIndex == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvAttentionTab3.setTypeface(if (tabIndex == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
    }

    /**
     * Sums the counts for the selected period, truncating each originValue with toInt before
     * adding, so 2.7 and 1.6 give 3, not 4; null data gives 0.
     */
    private fun updateAttentionTotal(attention: InstitutionAttention?) {
        val data = when (tabIndex) {
            0 -> attention?.weekData
            1 -> attention?.threeMonthData
            2 -> attention?.sixMonthData
            else -> null
        }
        var total = 0
        data?.forEach {
            total += it.originValue.toInt()
        }
        val value = "机构总计：${total}次"
        val spannable = SpannableStringBuilder(value)
        // The prefix holds no digits, so the first match of the digits is the total itself; for
        // total 12 the span covers just those two characters.
        val start = value.indexOf("$total")
        val end = start + "$total".length
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#E93030")),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAttentionTotal.text = spannable
        // The bar chart gets the same list that was summed, or null when the period has no data.
        binding.attentionBarChart.showTendValues(data)
    }

    private fun updateBasicDetail(data: AnswerStockExamineBasicData?) {
        binding.basicIndexView
            .setData(data?.tradeDay, data?.basicDetailList)
    }

    /**
     * A null estimate leaves the K-line with whatever it last showed, because setEstimateData is
     * skipped; the summary is hidden when null or blank.
     */
    private fun updateEstimate(estimate: IndustryEstimate?) {
        estimate?.let {
            binding.estimateKline.setEstimateData(it)
        }
        binding.estimateGanttChartView.setVisible(false)
        estimate?.classTypes?.let {
            // The Gantt view is shown only when buildGanttData returns data. It is hidden above
            // first, so a later estimate that yields none leaves it hidden.
            ChartDataHelper.buildGanttData(it, estimate.classType)?.let { ganttData ->
                binding.estimateGanttChartView.show()
                binding.estimateGanttChartView.setData(ganttData)
            }
        }
        binding.tvEstimateSummary.text = estimate?.summary
        binding.tvEstimateSummary.setVisible(!estimate?.summary.isNullOrBlank())
    }

    /**
     * Stores the names used by the labels and by the chart callbacks, then fills up to four
     * up/down rows from the first four list entries.
     */
    private fun updateIndustryTendUI(data: IndustryAnalystData?) {
        val industryTend = data?.industryTend
        this.industryName = data?.stockTable?.name ?: ""
        this.marketName = "沪深300"
        binding.tvTendLabel1.text = industryName
        binding.tvTendLabel2.text = marketName
        val item1 = industryTend?.upDowns?.getOrNull(0)
        val item2 = industryTend?.upDowns?.getOrNull(1)
        val item3 = industryTend?.upDowns?.getOrNull(2)
        val item4 = industryTend?.upDowns?.getOrNull(3)
        val name1 = item1?.name
        // All four rows are shown or hidden together, based only on whether the first entry has a
        // name; rows past the end of the list show an empty name and 0 as their value.
        binding.groupTend1.setVisible(name1 != null)
        binding.groupTend2.setVisible(name1 != null)
        binding.groupTend3.setVisible(name1 != null)
        binding.groupTend4.setVisible(name1 != null)
        binding.tvTendName1.text = name1
        binding.tvTendName2.text = item2?.name
        binding.tvTendName3.text = item3?.name
        binding.tvTendName4.text = item4?.name
        // originValue is scaled by 100 before formatting, so 0.0123 becomes about 1.23 and is
        // shown with a percent sign; a missing entry counts as 0 and is colored black.
        val value1 = ((item1?.originValue ?: 0f) * 100).toDouble()
        val value2 = ((item2?.originValue ?: 0f) * 100).toDouble()
        val value3 = ((item3?.originValue ?: 0f) * 100).toDouble()
        val value4 = ((item4?.originValue ?: 0f) * 100).toDouble()
        binding.tvTendValue1.text = "${NumberFormatter.formatWithSign(value1, 2)}%"
        binding.tvTendValue2.text = "${NumberFormatter.formatWithSign(value2, 2)}%"
        binding.tvTendValue3.text = "${NumberFormatter.formatWithSign(value3, 2)}%"
        binding.tvTendValue4.text = "${NumberFormatter.formatWithSign(value4, 2)}%"
        binding.tvTendValue1.setTextColor(value1.getTrendColor())
        binding.tvTendValue2.setTextColor(value2.getTrendColor())
        binding.tvTendValue3.setTextColor(value3.getTrendColor())
        binding.tvTendValue4.setTextColor(value4.getTrendColor())

        // Series are prepared off the main thread, then handed to the chart on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val series1 = TendSeries(
                industryName,
                industryTend?.industryDataList?.also {
                    // The result of computeUpDown is discarded and the same list is passed to
                    // TendSeries, so the chart depends on what the call changes inside the list.
                    ChartDataHelper.computeUpDown(it)
                }
            )
            val series2 = TendSeries(
                marketName,
                industryTend?.marketDataList?.also {
                    ChartDataHelper.computeUpDown(it)
                }
            )
            // The chart is handed both series at once, only after both have been prepared.
            withContext(Dispatchers.Main) {
                binding.tendChart.setIndustryAndMarketData(
                    series1,
                    series2
                )
            }
        }
    }

    /**
     * Also replaces the stored stock, so later quote updates are matched against this stock's
     * marketCode.
     */
    private fun updateStockInfo(stockData: Stock?) {
        stock = stockData
        binding.tvIndustryName.text = stockData?.name
        binding.tvIndustryCode.text = stockData?.code
        binding.tvIndustryPrice.text = StockFormatter.formatLastPriceDefault(stockData)
        binding.tvIndustryUpDown.text = StockFormatter.formatPriceChangeDefault(stockData)
        binding.tvIndustryUpDownPercent.text = StockFormatter.formatChangePercentDefault(stockData)
        val diffColor = StockFormatter.getLastDiffColor(context, stockData)
        binding.tvIndustryPrice.setTextColor(diffColor)
        binding.tvIndustryUpDown.setTextColor(diffColor)
        binding.tvIndustryUpDownPercent.setTextColor(diffColor)
    }

    /**
     * The order matters: updateIndustryTendUI sets industryName and marketName, which the chart
     * callbacks use later, and updateAttentionTotal uses the current tabIndex, so binding again
     * keeps the chosen tab.
     */
    private fun bindAnalystData(data: IndustryAnalystData) {
        analystData = data
        updateStockInfo(data.stockTable?.let {
            StockConverter.toStock(it)
        })
        updateIndustryTendUI(data)
        updateAttentionTotal(data.institutionAttention)
        updateEstimate(data.industryEstimate)
        updateBasicDetail(data.basicSpecial)
    }

    /**
     * Maps a sign to a price color: above zero red, below zero green, exactly zero black;
     * requireContext throws if the fragment is detached.
     */
    private fun Double.getTrendColor(): Int {
        return when {
            this > 0 -> ContextCompat.getColor(requireContext(), R.color.fd_module_price_red)
            this < 0 -> ContextCompat.getColor(requireContext(), R.color.fd_module_price_green)
            else -> ContextCompat.getColor(requireContext(), R.color.fd_module_price_black)
        }
    }

    /**
     * Runs once per onViewCreated, after binding is set, so every click handler can reach the
     * views.
     */
    private fun initListeners() {
        stockSelectHelper.addListener(this)
        binding.titleBar.setLeftTextAction {
            onBackClick()
        }
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // The progress view's item click asks the same question again, with an empty
                // string when no message was given.
                presenter.askQuestion(message ?: "")
            }
        })
        // Each tab click sets tabIndex first, because both updateAttentionTabs and
        // updateAttentionTotal read it.
        binding.tvAttentionTab1.setClick {
            tabIndex = 0
            updateAttentionTabs()
            updateAttentionTotal(analystData?.institutionAttention)
        }
        binding.tvAttentionTab2.setClick {
            tabIndex = 1
            updateAttentionTabs()
            updateAttentionTotal(analystData?.institutionAttention)
        }
        binding.tvAttentionTab3.setClick {
            tabIndex = 2
            updateAttentionTabs()
            updateAttentionTotal(analystData?.institutionAttention)
        }
        binding.tendChart.listener = this
        // Navigates only when stockTable is present; a new Stock is built from it on each click.
        binding.clIndustryContainer.setClick {
            analystData?.stockTable
                ?.let { StockConverter.toStock(it) }
                ?.let {
                    AppNavigationModule.getModule().navigate(requireActivity(), it)
                }
        }
    }

    /**
     * The tracked index name follows tabIndex; an index outside 0 to 2 is sent as an empty string.
     */
    private fun trackTabClick() {
        val indexName = when (tabIndex) {
            0 -> "近1周"
            1 -> "近3月"
            2 -> "近6月"
            else -> ""
        }
        TrackHelper.trackNativeAppClick(
            getPageTitle(), "点击机构关注度-一级tab",
            mapOf("indexname" to indexName)
        )
    }

    /**
     * Unregistering on hide and registering on show means quote updates reach this fragment only
     * while it is visible.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        stockSelectHelper.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        stockSelectHelper.register()
    }

    /**
     * Shows content only when the answer type parses to industry analysis and the answer carries
     * its payload; every other case shows the empty state.
     */
    override fun showAnswer(data: AnswerData?) {
        if (RoboAdvisorData.parseAnswerDataType(data?.type) == RoboAdvisorData.Type.ANSWER_INDUSTRY_ANALYSIS) {
            val industryDetailData = data?.chatInduAnalystSpecial
            if (industryDetailData != null) {
                showContent()
                bindAnalystData(industryDetailData)
            } else {
                showEmpty()
            }
        } else {
            showEmpty()
        }
    }

    /**
     * Compares marketCode ignoring case and rejects every stock until one has been shown.
     */
    override fun matchesStock(stock: Stock): Boolean {
        val current = this.stock ?: return false
        return current.marketCode.equals(stock.marketCode, true)
    }

    /**
     * Goes through updateStockInfo, so the pushed stock also becomes the stored one that later
     * matches are checked against.
     */
    override fun onStockChanged(stock: Stock) {
        updateStockInfo(stock)
    }

    override fun getLayoutId(): Int = R.layout.fragment_industry_analysis_detail

    override fun createPresenter(): IndustryAnalysisDetailPresenter {
        return IndustryAnalysisDetailPresenter(this)
    }

    override fun getPageTitle(): String = "行业分析详情页"

    override fun getVisibleRange(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    /**
     * Highlights the label area with a background and an 8 dp left inset, then appends each
     * series' up/down value at the tapped point to its name.
     */
    override fun onCategoryClicked(selectedValue: TendPair) {
        binding.industryTendLabel
            .setBackgroundColor(resources.getColor(R.color.bg_industry_trend_label))
        binding.industryTendLabel.setPadding(
            DimensionUtils.dipToPx(8F),
            binding.industryTendLabel.paddingTop,
            binding.industryTendLabel.paddingRight,
            binding.industryTendLabel.paddingBottom
        )
        val value1 = StockFormatter.formatSignedPrice(selectedValue.industryValue.upDown.toDouble(), true, 2, true)
        binding.tvTendLabel1.text = "${industryName}：${value1}"
        val value2 = StockFormatter.formatSignedPrice(selectedValue.marketValue.upDown.toDouble(), true, 2, true)
        binding.tvTendLabel2.text = "${marketName}：${value2}"
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    /**
     * Reverses onCategoryClicked: transparent background, no left inset, and the plain names saved
     * by updateIndustryTendUI.
     */
    override fun onRefresh() {
        binding.industryTendLabel
            .setBackgroundColor(Color.TRANSPARENT)
        binding.industryTendLabel.setPadding(
            DimensionUtils.dipToPx(0F),
            binding.industryTendLabel.paddingTop,
            binding.industryTendLabel.paddingRight,
            binding.industryTendLabel.paddingBottom
        )
        binding.tvTendLabel1.text = industryName
        binding.tvTendLabel2.text = marketName
    }

    /**
     * Assigned in onViewCreated; any update method that runs before then throws, because the
     * property is lateinit.
     */
    private lateinit var binding: FragmentIndustryAnalysisDetailBinding

    /**
     * Question text used for the first request and for retries; saved instance state takes
     * priority over the arguments.
     */
    private var message: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message = savedInstanceState?.getString(KEY_MESSAGE)
            ?: arguments?.getString(KEY_MESSAGE)
        binding = FragmentIndustryAnalysisDetailBinding.bind(view)
        // The marker and the K-line are linked in both directions before any estimate data is set.
        binding.estimateKline.setMarker(binding.estimateKlineMarkView)
        binding.estimateKlineMarkView.setChartView(binding.estimateKline)
        initListeners()
        // Preset data is shown without a request, after presenter.showStock; without it, the
        // question is asked, and the reply comes back through showAnswer.
        analystData?.let {
            presenter.showStock(it)
            bindAnalystData(it)
        } ?: presenter.askQuestion(message ?: "")
    }

    companion object {
        private const val KEY_MESSAGE = "key_message"

        /**
         * Only message goes into the arguments; data is set on the field, so a fragment re-created
         * by the system has no analystData and falls back to asking the question again.
         */
        fun newInstance(message: String?, data: IndustryAnalystData?): IndustryAnalysisDetailFragment {
            val fragment = IndustryAnalysisDetailFragment()
            fragment.analystData = data
            fragment.arguments = Bundle().apply {
                putString(KEY_MESSAGE, message)
            }
            return fragment
        }
    }
}
