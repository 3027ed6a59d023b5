/*
 * Shows a ranked table of sales branches for block trades, with a row of period tabs above it and
 * sortable column headers. onViewCreated binds the layout, builds the table, the retry handler and
 * the period tabs. Each time the fragment is about to show, it runs a full reload. The period
 * index, sort column and direction are shared fields: header clicks and tab clicks change them,
 * and loadData hands them to the presenter. The presenter answers through the DZJYSalesView
 * callbacks, which drive the loading overlay and the adapter's rows.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentDzjySalesRankingBinding
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.roboadvisor.widget.TableRowView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.onThrottleClick
import com.brisazo.vision.ktx.takeFirst
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 大宗交易营业部榜单 Fragment
 *
 * 实现 [DZJYSalesView] 接口，展示营业部交易排行列表，
 * 可内嵌于 [DZJYHomeFragment] 中。
 *
 */
class DZJYSalesRankingFragment : QBaseFragment<DZJYSalesRankingPresenter>(), DZJYSalesView {

    /** 视图绑定 */
    private lateinit var binding: FragmentDzjySalesRankingBinding

    /** 当前选中的时间段索引 */
    private var selectedIndex = 0

    /** 当前排序列类型，默认按上榜次数排序 */
    private var sortType = SalesSortType.SBCS

    /** 当前排序方向标记，true 时表头显示向下箭头，默认 true */
    private var ascending = true

    /** 时间段选项列表：近1月(id=1)、近3月(id=3)、近6月(id=6)、近1年(id=12) */
    private val periods = listOf(
        SimpleTabItem("1", "近1月"),
        SimpleTabItem("3", "近3月"),
        SimpleTabItem("6", "近6月"),
        SimpleTabItem("12", "近1年")
    )

    /** 列头文案，最后一列 first=null 表示不可排序 */
    private val sortColumns: List<Pair<SalesSortType?, String>> = listOf(
        SalesSortType.SBCS to "上榜次数",
        SalesSortType.VOLUME to "成交量",
        SalesSortType.BUY_NET_AMOUNT to "买入净额",
        SalesSortType.BUY_AMOUNT to "买入金额",
        SalesSortType.SELL_AMOUNT to "卖出金额",
        null to "净买入额前三个股"
    )

    /** 表格列宽数据（与列头一一对应） */
    private val columnWidths = arrayOf(
        ColumnWidthData(QuoteManager.getAppContext().dp2px(80f)),
        ColumnWidthData(QuoteManager.getAppContext().dp2px(126f)),
        ColumnWidthData(QuoteManager.getAppContext().dp2px(116f)),
        ColumnWidthData(QuoteManager.getAppContext().dp2px(116f)),
        ColumnWidthData(QuoteManager.getAppContext().dp2px(116f)),
        ColumnWidthData(QuoteManager.getAppContext().dp2px(308f), QuoteManager.getAppContext().dp2px(60f), align = 3)
    )

    /** 营业部榜适配器，保留引用以便访问已加载数据 */
    private var adapter: DZJYSalesRankingAdapter? = null

    /**
     * The binding in onViewCreated is bound to the view inflated from this layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_dzjy_sales_ranking

    /**
     * The binding must be set before the init calls, because each of them reads it. initTable
     * creates the adapter, so it must run before any showSales or appendSales callback can fill
     * rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDzjySalesRankingBinding.bind(view)
        initTable()
        initProgressClickListener()
        initMagicIndicator()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When the fragment is not nested in a DZJYHomeFragment, it falls back to a fixed title. The
     * adapter gets this value once in initTable, and every analytics call reads it again.
     */
    override fun getSensorsTitle(): String = (parentFragment as? DZJYHomeFragment)?.getSensorsTitle() ?: "大宗交易个股列表"

    override fun createPresenter(): DZJYSalesRankingPresenter {
        return DZJYSalesRankingPresenter(this)
    }

    /**
     * Every show event starts a full reload with the current period, sort column and direction,
     * not a load-more.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        loadData(false)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) = super.onBeforeHide(visibleType)

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) = super.onAfterShow(visibleType)

    // ==================== DZJYSalesView 接口 ====================

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        binding.progressContent.hideLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    /**
     * The list jumps back to the top and the rows are replaced by a mutable copy of the new page,
     * then the header arrows are redrawn. An empty page calls completeContentLoad, and any other
     * page calls stopContentLoad to end the load-more state.
     */
    override fun showSales(datas: List<DZJYRankingData.SalesData>) {
        binding.panelRecyclerView.contentRecyclerView.scrollToPosition(0)
        adapter?.data = datas.toMutableList()
        updateSortIcons(sortType, ascending)
        if (datas.isEmpty()) {
            binding.panelRecyclerView.completeContentLoad()
        } else {
            binding.panelRecyclerView.stopContentLoad()
        }
    }

    /**
     * Rows are added after those already loaded. An empty page calls completeContentLoad instead
     * of stopContentLoad.
     */
    override fun appendSales(datas: List<DZJYRankingData.SalesData>) {
        adapter?.addData(datas)
        if (datas.isEmpty()) {
            binding.panelRecyclerView.completeContentLoad()
        } else {
            binding.panelRecyclerView.stopContentLoad()
        }
    }

    /**
     * On a load-more failure, only refreshContent on the list is called; the rows already shown
     * stay in place.
     */
    override fun showLoadMoreError() {
        binding.panelRecyclerView.refreshContent()
    }

    /**
     * 返回营业部榜当前已加载的前十条榜单。
     */
    fun getTop10Data(): List<DZJYRankingData.SalesData>? {
        // Returns null when the adapter has not been created yet. Otherwise it returns
        // takeFirst(10) of the rows loaded so far, which can be fewer than ten.
        return adapter?.data?.takeFirst(10)
    }

    // ==================== 私有方法 ====================

    /**
     * 初始化表格
     *
     * 使用 PanelRecyclerView 组件展示营业部交易数据，
     * 支持排序和加载更多
     */
    private fun initTable() {
        // 创建适配器并绑定到 PanelRecyclerView
        adapter = DZJYSalesRankingAdapter(columnWidths, getSensorsTitle())
        // Paging passes true, so loadData skips the full-screen loading overlay and the presenter
        // is told this is a next-page request.
        binding.panelRecyclerView.setAdapters(adapter!!, object : LoadMoreListener {
            override fun onLoadMore() {
                loadData(true)
            }
        })

        // 配置表头排序
        val title = binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row)
        // Every header cell is built as right-aligned grey 12dp text. Its compound drawable
        // padding keeps the sort arrow 2dp from the label.
        title.columnViewFactory = { _, layout_param ->
            TextView(binding.panelRecyclerView.context).apply {
                layoutParams = layout_param
                gravity = Gravity.RIGHT
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setTextColor(Color.parseColor("#999999"))
                compoundDrawablePadding = title.context.dp2px(2f)
            }
        }
        // The header uses the same width array that was given to the adapter, so header cells and
        // row cells line up.
        title.setColumnXWidths(columnWidths)
        // The index matches sortColumns. The last column has a null sort type, so it only gets its
        // label and no click handler.
        title.allColumnView.forEachIndexed { index, view ->
            (view as TextView).text = sortColumns[index].second
            // 仅可排序列绑定点击事件，并添加节流防抖
            val t = getSortTypeAt(index) ?: return@forEachIndexed
            view.onThrottleClick {
                // A column that was not already the sort column starts with the flag true, and
                // clicking the active column flips it. For example, from SBCS/true, clicking 成交量
                // gives VOLUME/true, and clicking 成交量 again gives VOLUME/false.
                val asc = if (t != sortType) {
                    true
                } else {
                    !ascending
                }
                // setSortState stores the new state and reloads first. After it returns, the
                // ascending field equals asc, so the icons show the new direction.
                setSortState(t, asc)
                updateSortIcons(t, ascending)
                // 埋点
                trackBigCapitalClick(it as TextView)
            }
        }
        // On first draw, the SBCS column shows the down arrow and the other sortable columns show
        // the neutral icon.
        updateSortIcons(sortType, ascending)
    }

    /**
     * 初始化加载重试点击监听
     *
     * 点击重试后重新加载当前排序和时间段的数据
     */
    private fun initProgressClickListener() {
        // A retry tap runs a full reload with the current period and sort state.
        binding.progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData(false)
            }
        })
    }

    /**
     * 通过 presenter 加载营业部排行数据
     *
     * @param isLoadMore 是否为加载更多操作
     */
    private fun loadData(isLoadMore: Boolean) {
        // Only full loads show the loading overlay; a load-more keeps the existing content on
        // screen.
        if (!isLoadMore) {
            showLoading()
        }
        // The tab id string becomes the period number sent to the presenter. For example,
        // selectedIndex 3 reads "12" and sends 12.
        presenter.loadRanking(isLoadMore, sortType, periods[selectedIndex].id.toInt(), ascending)
    }

    /**
     * 根据列索引获取对应的排序类型
     *
     * @param index 列索引
     * @return 该列的排序类型，不可排序的列返回 null
     */
    private fun getSortTypeAt(index: Int) = sortColumns.getOrNull(index)?.first

    /**
     * 初始化时间段选择器
     *
     * 配置 MagicIndicator 的导航器，为每个时间段选项提供标题视图，
     * 处理选中状态变更和对应的数据加载逻辑
     */
    private fun initMagicIndicator() {
        val indicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = periods.size

            // No indicator is drawn; the selected tab is marked only through its title view's
            // selected state.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

            /**
             * 为每个时间段创建自定义标题视图
             *
             * @param context 上下文环境
             * @param index 时间段索引
             * @return 配置好的标题视图
             */
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // 使用自定义布局的标题视图
                val simplePagerTitleView = object : CommonPagerTitleView(context) {
                    // 标题文本视图
                    private var titleView: TextView? = null

                    // The title comes from a custom layout, and its text view gets 4dp margins on
                    // the left and right.
                    init {
                        // 加载自定义布局文件
                        setContentView(R.layout.widget_tag_simple_page_title)
                        titleView = findViewById<TextView>(R.id.tv_tag_page_title)
                        // 设置左右间距
                        val dp4 = context.dp2px(4f)
                        (titleView!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                            dp4,
                            0,
                            dp4,
                            0
                        )
                    }

                    /**
                     * 选中回调，设置选中状态样式
                     */
                    override fun onSelected(index: Int, totalCount: Int) {
                        // The selected flag is set on the inner TextView, so styling that reacts
                        // to the selected state applies to the title text.
                        titleView?.isSelected = true
                    }

                    /**
                     * 取消选中回调，恢复未选中状态样式
                     */
                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleView?.isSelected = false
                    }

                    /**
                     * 设置标题文本
                     *
                     * @param text 要显示的文本
                     */
                    fun setText(text: String) {
                        titleView?.text = text
                    }
                }

                // 设置当前时间段的文本
                simplePagerTitleView.setText(periods[index].name)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // Whether the period changed is recorded before selectedIndex is
                        // overwritten. Tapping the tab that is already active gives false.
                        val b = selectedIndex != index
                        selectedIndex = index
                        // No pager drives this indicator, so selection and scroll position are
                        // pushed to it by hand on every tab click.
                        binding.magicIndicator.onPageSelected(index)
                        binding.magicIndicator.onPageScrolled(index, 0f, 0)
                        // 仅选中状态真正变化时才重新拉取列表，重复点击已选中项不刷新
                        if (b) {
                            loadData(false)
                        }
                        // 埋点 - 时间段点击
                        trackTimeSegmentClick(periods[index].name)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                return simplePagerTitleView
            }
        })
        indicator.setNavigator(commonNavigator)
    }

    /**
     * 设置排序状态并触发数据重新加载
     *
     * @param sort 要排序的列类型
     * @param asc 排序方向标记
     */
    private fun setSortState(sort: SalesSortType, asc: Boolean) {
        // Both fields must be set before loadData, because loadData reads them to build the
        // request.
        this.sortType = sort
        this.ascending = asc
        loadData(false)
    }

    /**
     * 时间段维度埋点：指定 indicatorName 为时间段名称
     */
    private fun trackTimeSegmentClick(indicatorName: String) {
        AnalyticsTracker.track(
            getSensorsTitle(),
            "点击营业部榜单-时间段",
            mapOf("indexname" to indicatorName)
        )
    }

    /**
     * 大宗交易营业部榜单列排序点击埋点：指定 indicatorName 为列名
     */
    private fun trackBigCapitalClick(view: TextView) {
        // The tapped header's label is sent as indexname; a null text becomes an empty string.
        val columnName = view.text?.toString() ?: ""
        AnalyticsTracker.track(
            getSensorsTitle(),
            "点击大宗营业部榜单",
            mapOf("indexname" to columnName)
        )
    }

    /**
     * 更新表头各列的排序图标状态
     *
     * 根据排序方向和激活的排序列更新对应图标（上箭头/下箭头），
     * 非排序列显示无图标状态
     *
     * @param activeSort 当前激活的排序列类型
     * @param asc 排序方向标记，true 显示向下箭头，false 显示向上箭头
     */
    private fun updateSortIcons(activeSort: SalesSortType, asc: Boolean) {
        // Both drawables are loaded once per call and shared by every header cell. requireActivity
        // throws if the fragment is not attached.
        val ascDrawable =
            ContextCompat.getDrawable(requireActivity(), if (asc) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val noneDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        binding.panelRecyclerView.contentTitleView!!.findViewById<TableRowView>(R.id.table_row).allColumnView
            .forEachIndexed { i, v ->
                val sort = getSortTypeAt(i)
                // The active column gets the direction arrow, the other sortable columns get the
                // neutral icon, and the unsortable column gets no icon.
                if (sort != null) {
                    (v as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        if (sort == activeSort) ascDrawable else noneDrawable,
                        null
                    )
                } else {
                    (v as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
    }

    override fun getColumnIndexes(): IntArray = intArrayOf(-1, -1)

    /**
     * newInstance takes no arguments, so each new instance starts on the first period with SBCS as
     * the sort column and the flag true.
     */
    companion object {
        /**
         * 创建 [DZJYSalesRankingFragment] 的新实例
         *
         * @return 营业部榜单 Fragment 实例
         */
        fun newInstance() = DZJYSalesRankingFragment()
    }
}
