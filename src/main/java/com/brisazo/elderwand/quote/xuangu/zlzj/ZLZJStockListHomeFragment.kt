/*
 * Shows sector fund-flow rankings, with switches for sector kind (GN/HY), period (DAY1 to DAY60)
 * and flow direction (JLR/JLC), plus label tags that filter the list. onViewCreated reads the
 * starting sector, wires the views and calls loadData. loadData clears the label filters, shows a
 * progress state and asks the presenter for the list through requestBkList. The presenter answers
 * through showBkData, which caches listAll, draws the up/down summary, rebuilds the tags and fills
 * the adapter. Tag taps only re-filter the cached list and send no request, while quote listeners
 * follow the fragment's visibility and are released with its view.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData.StockChannelDTOS
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJBKZJListData
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentZlzjStockListHomeBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.zlzj.bk.BKZLZJHomeActivity
import com.brisazo.vision.ktx.*
import com.belromex.appframework.LazyFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Gets results from the presenter through the ZLZJBkView methods and row clicks from the adapter
 * through OnItemClickListener.
 */
class ZLZJStockListHomeFragment : QBaseFragment<ZLZJStockListHomePresenter>(), ZLZJBkView,
    ZLZJBkListAdapter.OnItemClickListener {
    private lateinit var binding: FragmentZlzjStockListHomeBinding
    private var adapter: ZLZJBkListAdapter? = null
    /**
     * These three fields are read only by loadData to build the request and are changed only by
     * their switch handlers.
     */
    private var rankingType: SectorType = SectorType.GN
    private var periodType: PeriodType = PeriodType.DAY1
    private var flowType: FlowType = FlowType.JLR
    /**
     * Maps each label to whether it is selected. Entries that are turned off stay as false and are
     * ignored by filterByLabels.
     */
    private val labelFilters = mutableMapOf<String, Boolean>()
    /**
     * Holds the unfiltered listAll from the last response, so tag changes can re-filter it without
     * a new request.
     */
    private var channelList: List<StockChannelDTOS> = emptyList()

    /**
     * Matches all selected labels. For example, with A and B selected, an item labelled [A, B, C]
     * is kept and one labelled [A] is dropped. While any label is selected, items with null or
     * empty labels are dropped.
     */
    private fun filterByLabels(list: List<StockChannelDTOS>): List<StockChannelDTOS> {
        // 用当前 labelFilters 内已选为 true 的标签做 AND 过滤
        val selected = labelFilters.filterValues { it }
        if (selected.isEmpty()) return list

        return list.filter { item ->
            val labels = item.labels ?: return@filter false
            if (labels.isEmpty()) return@filter false

            // AND：必须包含所有 selected 的 key
            selected.keys.all { k -> labels.contains(k) }
        }
    }

    /**
     * The same instance is handed to the adapter in setupRecyclerView, so the adapter's rows use
     * the subscriptions this fragment registers and releases.
     */
    private val quoteListenerManager: QuoteListenerManager = QuoteListenerManager()

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Quote listeners are registered only while the fragment is visible.
        quoteListenerManager.register()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        quoteListenerManager.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here, not in onBeforeHide, because the manager lives as long as the view.
        quoteListenerManager.release()
    }

    override fun createPresenter() = ZLZJStockListHomePresenter(this)

    override fun getLayoutId() = R.layout.fragment_zlzj_stock_list_home

    override fun getColumnIndexes(): IntArray = intArrayOf(-1, -1)

    /**
     * Used as the page name in every QuoteEventTracker report. It is empty when the fragment is
     * not attached to an activity.
     */
    override fun getPageTitle(): String {
        val parent = activity ?: return ""
        val title: String
        if (parent is ZLZJStockListHomeActivity) {
            title = parent.getDefaultSensorsTitle()
        } else if (parentFragment != null) {
            title = (parentFragment as QBaseFragment<*>).pageTitle
        } else {
            title = "板块资金"
        }
        return title
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    /**
     * channelList is reset before the null check, so an error also clears the cached rows. Tags
     * are rebuilt before refreshList, and loadData has already cleared labelFilters, so the new
     * list starts unfiltered.
     */
    override fun showBkData(data: ZLZJBKZJListData?) {
        channelList = data?.listAll ?: emptyList()
        if (data == null) {
            showError()
        } else {
            showContent()
            showBkSummary(data.upNum, data.downNum, data.balNum)
            setupLabelTabs(data.labels)
            refreshList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentZlzjStockListHomeBinding.bind(view)

        // 从参数获取排名类型
        arguments?.let { args ->
            rankingType = args.getSerializable(ARG_CURRENT_TYPE) as? SectorType ?: SectorType.GN
        }

        initViews()
        setupClickListeners()
        loadData(true)
    }

    private fun initViews() {
        updateRankingSelection(rankingType)
        updatePeriodSelection(periodType)
        setupRecyclerView()
    }

    private fun setupClickListeners() {
        // 错误重试点击
        binding.progressContent.setProgressItemClickListener {
            // A retry uses the full progress view, like the first load.
            loadData(true)
        }

        binding.tvGnOption.onClickDebounced {
            onRankingTypeChanged(SectorType.GN)
        }
        binding.tvYeOption.onClickDebounced {
            onRankingTypeChanged(SectorType.HY)
        }

        binding.tvDay1Selector.onClickDebounced {
            onPeriodChanged(PeriodType.DAY1)
        }
        binding.tvDay5Selector.onClickDebounced {
            onPeriodChanged(PeriodType.DAY5)
        }
        binding.tvDay20Selector.onClickDebounced {
            onPeriodChanged(PeriodType.DAY20)
        }
        binding.tvDay60Selector.onClickDebounced {
            onPeriodChanged(PeriodType.DAY60)
        }

        // The order popup is opened here and closed by tapping its background or by choosing a
        // flow type.
        binding.llOrder.onClickDebounced {
            setOrderPopVisible(true)
        }

        binding.tvJlr.onClickDebounced {
            onFlowTypeChanged(FlowType.JLR)
        }

        binding.tvJlc.onClickDebounced {
            onFlowTypeChanged(FlowType.JLC)
        }

        binding.llOrderPopBg.onClickDebounced {
            setOrderPopVisible(false)
        }
    }

    private fun setupRecyclerView() {
        adapter = ZLZJBkListAdapter(quoteListenerManager)
        adapter?.setItemClickListener(this)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ZLZJStockListHomeFragment.context)
            adapter = this@ZLZJStockListHomeFragment.adapter
        }
    }

    /**
     * With showLoading true the content is replaced by a progress view; otherwise an overlay is
     * shown over the current content. Filters are cleared because the tags are rebuilt from the
     * labels in the next response.
     */
    private fun loadData(showLoading: Boolean = false) {
        // 数据来源变了先把过滤器清掉
        labelFilters.clear()
        if (showLoading) {
            binding.progressContent.showProgress()
        } else {
            binding.progressContent.showLoadingOverlay()
        }

        // name 1：行业板块，2：概念板块
        val name = if (rankingType == SectorType.HY) 1 else 2
        // The period's days value is sent as the limit, and the flow type's value as the type.
        val limit = periodType.days
        val type: Int = flowType.value

        presenter.requestBkList(name, limit, type)
    }

    private fun onFlowTypeChanged(type: FlowType) {
        // The popup is closed before the equality check, so picking the type already in use still
        // dismisses it.
        setOrderPopVisible(false)
        if (this.flowType == type) return
        this.flowType = type
        val flowTypeText = if (type == FlowType.JLR) "净流入" else "净流出"
        binding.tvCurrentOrderDes.text = flowTypeText
        // The arrow is an icon-font glyph that changes with the flow direction.
        binding.ifvArrow.text =
            if (flowType == FlowType.JLR)
                "\ue6f6"
            else
                "\ue6f4"
        loadData(false)
        QuoteEventTracker.reportSwitchEvent(pageTitle, "点击切换二级tab", flowTypeText)
    }

    private fun setOrderPopVisible(visible: Boolean) {
        binding.llOrderPop.setVisible(visible)
        binding.llOrderPopBg.setVisible(visible)
    }

    private fun onRankingTypeChanged(type: SectorType) {
        // Tapping the tab already selected does nothing and sends no request.
        if (rankingType == type) return

        rankingType = type

        // 更新头部选中状态
        updateRankingSelection(type)

        //刷新数据
        loadData(false)
        QuoteEventTracker.reportSwitchEvent(
            pageTitle, "点击切换一级tab", if (type == SectorType.GN) "概念" else "行业"
        )
    }

    private fun onPeriodChanged(type: PeriodType) {
        // Repeat taps on the current period are ignored. The when below covers every PeriodType,
        // so it needs no else.
        if (periodType == type) return

        periodType = type

        // 更新周期选择状态
        updatePeriodSelection(type)

        //刷新数据
        loadData(false)
        val title = when (type) {
            PeriodType.DAY1 -> "当日"
            PeriodType.DAY5 -> "5日"
            PeriodType.DAY20 -> "20日"
            PeriodType.DAY60 -> "60日"
        }
        QuoteEventTracker.reportSwitchEvent(pageTitle, "点击切换二级tab", title)
    }

    private fun showBkSummary(upNum: Int, downNum: Int, balNum: Int) {
        // 相关板块汇总数据
        binding.zlzjBkZdsContainer.show()
        // All three counts feed the ratio bar, but only the up and down counts are shown as text.
        binding.vpBk.setVoteRatios(upNum.toFloat(), downNum.toFloat(), balNum.toFloat())
        binding.tvBkUpNum.text = "上涨板块 ${upNum}家"
        binding.tvBkDownNum.text = "下跌板块 ${downNum}家"
    }

    private fun refreshList() {
        adapter?.apply {
            // The period is set before updateList so that rows are bound with the period just
            // requested.
            setPeriodType(periodType)
            updateList(filterByLabels(channelList))
        }
    }

    /**
     * Each response builds a new navigator from its labels. The tag row is hidden when the labels
     * are null or empty.
     */
    private fun setupLabelTabs(labels: List<String>?) {
        if (labels.isNullOrEmpty()) {
            binding.magicIndicatorTag.hide()
            return
        }
        binding.magicIndicatorTag.show()

        val navigator = CommonNavigator(activity).apply {
            isAdjustMode = false
        }

        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = labels.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = object : CommonPagerTitleView(context) {
                    private var textView: TextView? = null

                    init {
                        // 加载自定义 title 的布局文件
                        setContentView(R.layout.widget_bkzj_tag_simple_page_title)
                        textView = findViewById(R.id.tv_tag_page_title)
                        val padding = DensityUtils.dp2px(context, 4f)
                        (textView!!.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            setMargins(padding, 0, padding, 0)
                        }
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        // The selected look comes from labelFilters, not from the indicator's
                        // current page. This lets several tags look selected at once and lets a
                        // tapped tag look unselected again.
                        textView?.isSelected = labelFilters[labels[index]] == true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        textView?.isSelected = labelFilters[labels[index]] == true
                    }

                    fun setText(title: String) {
                        textView?.text = title
                    }
                }
                return titleView.apply {
                    setText(labels[index])
                    // 设置点击事件
                    setOnClickListener {
                        // 切换该标签的选中状态
                        labelFilters[labels[index]] = !(labelFilters[labels[index]] ?: false)
                        // These calls make the indicator call onSelected and onDeselected on the
                        // titles, and each title re-reads its state from labelFilters. For
                        // example, tapping a selected tag A stores false, and A's title is then
                        // drawn unselected.
                        binding.magicIndicatorTag.onPageSelected(index)
                        binding.magicIndicatorTag.onPageScrolled(index, 0f, 0)
                        refreshList()
                        // Only turning a tag on is reported; turning it off is not.
                        if (labelFilters[labels[index]] == true) {
                            QuoteEventTracker.reportSwitchEvent(
                                pageTitle, "点击切换行业标签", labels[index]
                            )
                        }
                    }
                }
            }

            // No indicator is drawn under the tags; selection is shown only through the title's
            // selected state.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }

        binding.magicIndicatorTag.setNavigator(navigator)
    }

    private fun updateRankingSelection(type: SectorType) {
        binding.tvGnOption.isSelected = type == SectorType.GN
        binding.tvYeOption.isSelected = type == SectorType.HY
    }

    private fun updatePeriodSelection(type: PeriodType) {
        binding.tvDay1Selector.isSelected = type == PeriodType.DAY1
        binding.tvDay5Selector.isSelected = type == PeriodType.DAY5
        binding.tvDay20Selector.isSelected = type == PeriodType.DAY20
        binding.tvDay60Selector.isSelected = type == PeriodType.DAY60
    }

    override fun onStockClick(stock: Stock) {
        QotationDetailActivity.createIntent(requireActivity(), stock, null).apply(::startActivity)
    }

    override fun onBkItemClick(stockChannelDTOS: StockChannelDTOS) {
        // The row is converted to a Stock before it is passed to the sector detail activity.
        val stock = StockConverter.toStock(stockChannelDTOS)
        BKZLZJHomeActivity.createIntent(requireActivity(), stock).apply(::startActivity)
    }

    companion object {
        private const val ARG_CURRENT_TYPE = "current_type"

        /**
         * A null type is stored as is, and onViewCreated then falls back to GN.
         */
        fun newInstance(currentType: SectorType?): ZLZJStockListHomeFragment {
            return ZLZJStockListHomeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CURRENT_TYPE, currentType)
                }
            }
        }
    }
}
