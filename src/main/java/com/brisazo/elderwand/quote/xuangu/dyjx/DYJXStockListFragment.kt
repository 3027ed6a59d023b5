/*
 * Shows a list of strategy-picked stocks for one strategy type, loaded through
 * DYJXStockListPresenter and drawn by DYJXStockListAdapter in one of two recycler panels.
 * onViewCreated binds the views, builds the adapter and sends the first request. The presenter
 * then answers through showStocks, showFilterTags, showError and the loading-state methods. Tag
 * selections are kept in labelNames and sent with every later request. Header taps re-sort the
 * adapter's current rows locally, tracked by sortType and sortAscending, and redraw the header
 * icons to match.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentXuanguDyjxStockListBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.ktx.toStockFromStrategy
import com.brisazo.elderwand.quote.widget.LabelData
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment

/**
 * 选股列表Fragment
 */
class DYJXStockListFragment : QBaseFragment<DYJXStockListPresenter>(), StockListView {

    /**
     * The strategy type goes into each instance's arguments, so every fragment keeps its own type
     * and it survives fragment recreation.
     */
    companion object Factory {
        fun createInstance(type: StrategyType): DYJXStockListFragment {
            return DYJXStockListFragment().also {
                it.arguments = Bundle().apply { putSerializable("strategy_type", type) }
            }
        }
    }

    /**
     * Falls back to DYJX when arguments are missing or hold something that is not a StrategyType,
     * so an instance made with the plain constructor still works.
     */
    private val strategyType: StrategyType
        get() = arguments?.getSerializable("strategy_type") as? StrategyType ?: StrategyType.DYJX

    /**
     * Receives (page, total) on every showStocks call, with 0 put in place of null values.
     */
    private var pageCallback: ((Int, Long) -> Unit)? = null

    private lateinit var binding: FragmentXuanguDyjxStockListBinding

    /**
     * Passed to the adapter as its stockUpdateHelper. Its register and unregister calls follow
     * fragment visibility in onAfterShow and onBeforeHide.
     */
    private val exposureTracker = QuoteListenerManager()

    /**
     * Null until setupList runs in onViewCreated, so onSortChanged returns early before then.
     */
    private var adapter: DYJXStockListAdapter? = null
    /**
     * Holds the last sorted column. A second tap on the same column flips sortAscending instead of
     * starting over.
     */
    private var sortType: SortField = SortField.NONE
    private var sortAscending: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_xuangu_dyjx_stock_list
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        exposureTracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracker.register()
    }

    /**
     * Reports paging before touching the view, then replaces the adapter rows, using an empty list
     * for null. Example: list null, total null, page 2 gives the callback (2, 0) and leaves the
     * empty state showing.
     */
    override fun showStocks(list: List<StrategyStock>?, total: Long?, page: Int?) {
        pageCallback?.invoke(page ?: 0, total ?: 0L)
        showEmpty()
        adapter?.data = list ?: emptyList()
        if (list.isNullOrEmpty()) {
            binding.progressContent.showEmpty()
        } else {
            // showEmpty above left the empty state, which hideLoading would keep.
            binding.progressContent.showContent()
        }
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showContent() {
        binding.progressContent.hideLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    /**
     * Returns early only after a selection has filled labelNames, so calls made before any tag is
     * picked rebuild the labels. Each tag uses its list position as its id.
     */
    override fun showFilterTags(list: List<String>?) {
        if (labelNames.isNotEmpty()) {
            return // 已经加载过了
        }
        val filterTags = list?.mapIndexed { index: Int, s: String ->
            LabelData(index.toString(), s)
        }
        // Picking tags stores only their names and reloads from the first request path, so the
        // presenter filters by name.
        binding.labelLayout.setLabels(filterTags) { labels ->
            // 请求数据
            labelNames = labels.map { it.name }
            reloadLabels()
        }
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    /**
     * Returns a direction icon only for the active column and the neutral icon for every other
     * column, so updateSortIcons can call it the same way for all six headers.
     */
    private fun sortIconFor(currentField: SortField, targetField: SortField, ascending: Boolean): Drawable? {
        return if (currentField == targetField) {
            ContextCompat.getDrawable(requireActivity(), if (ascending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        } else {
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        }
    }

    /**
     * Maps a column to the numeric stock field it sorts by. The entry date is turned into a Double
     * so that all columns can share one comparator. Any other field, such as NONE, gives 0.0, so
     * every pair compares equal and the stable sortedWith keeps the current order.
     */
    private fun extractSortValue(stock: StrategyStock, sortField: SortField): Double = when (sortField) {
        SortField.SYL -> stock.pe
        SortField.ZSZ -> stock.totalMv
        SortField.YSZZL -> stock.revenueChg
        SortField.JLRZZL -> stock.profitChg
        SortField.RXSJ -> stock.inDate.toDouble()
        SortField.ZLJZB -> stock.mainRatio
        else -> 0.0
    }

    /**
     * Tapping the current column toggles the direction, and tapping another column starts at
     * ascending = true. Example: sortType SYL, sortAscending true, tap SYL gives false, then tap
     * ZSZ gives true. The icons are updated after sortStocks has stored the new direction.
     */
    private fun onSortChanged(sortField: SortField) {
        val adapter = adapter ?: return
        val ascending = if (sortType == sortField) !sortAscending else true
        sortStocks(adapter.data, sortField, ascending)
        updateSortIcons(sortField, sortAscending)
    }

    /**
     * The panel follows strategyType: DYJX uses panelRecyclerView and every other type uses
     * zlzzPanelRecyclerView. Safe calls skip any header view that the title layout lacks.
     */
    private fun setupList() {
        val adapter = DYJXStockListAdapter(
            type = strategyType,
            stockUpdateHelper = exposureTracker
        )
        adapter.itemClickListener = {
            startActivity(
                QotationDetailActivity.createIntent(
                    requireActivity(),
                    it.toStockFromStrategy(),
                    null
                )
            )
        }
        this.adapter = adapter
        if (strategyType == StrategyType.DYJX) {
            binding.panelRecyclerView.show()
            binding.zlzzPanelRecyclerView.hide()
        } else {
            binding.panelRecyclerView.hide()
            binding.zlzzPanelRecyclerView.show()
        }

        // This is the same panel choice that updateSortIcons makes, so the two must stay in step
        // or the icons will land on the hidden panel.
        val rv = if (strategyType == StrategyType.DYJX) {
            binding.panelRecyclerView
        } else {
            binding.zlzzPanelRecyclerView
        }
        rv.setAdapters(adapter)
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_time)
            ?.setOnClickListener { onSortChanged(SortField.RXSJ) }
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_syl)
            ?.setOnClickListener { onSortChanged(SortField.SYL) }
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_zsz)
            ?.setOnClickListener { onSortChanged(SortField.ZSZ) }
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_yszzl)
            ?.setOnClickListener { onSortChanged(SortField.YSZZL) }
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_jlrzzl)
            ?.setOnClickListener { onSortChanged(SortField.JLRZZL) }
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_zljzb)
            ?.setOnClickListener { onSortChanged(SortField.ZLJZB) }
    }

    /**
     * Stores the field and direction first, then gives the adapter a new sorted copy instead of
     * changing the list in place. The two branches differ only in the order of the arguments to
     * compareValues.
     */
    private fun sortStocks(list: List<StrategyStock>, sortField: SortField, ascending: Boolean) {
        sortType = sortField
        sortAscending = ascending
        adapter?.data = (if (ascending) {
            list.sortedWith(Comparator { o1, o2 ->
                compareValues(
                    extractSortValue(o2, sortField),
                    extractSortValue(o1, sortField)
                )
            })
        } else {
            list.sortedWith(Comparator { o1, o2 ->
                compareValues(
                    extractSortValue(o1, sortField),
                    extractSortValue(o2, sortField)
                )
            })
        })
    }

    /**
     * Resets the end-side drawable on all six header titles so that only the active column shows a
     * direction icon.
     */
    private fun updateSortIcons(sortField: SortField, ascending: Boolean) {
        val rv = if (strategyType == StrategyType.DYJX) {
            binding.panelRecyclerView
        } else {
            binding.zlzzPanelRecyclerView
        }
        rv.contentTitleView?.let { titleView ->
            titleView.findViewById<TextView>(R.id.tv_title_time)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.RXSJ, ascending),
                    null
                )
            titleView.findViewById<TextView>(R.id.tv_title_syl)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.SYL, ascending),
                    null
                )
            titleView.findViewById<TextView>(R.id.tv_title_zsz)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.ZSZ, ascending),
                    null
                )
            titleView.findViewById<TextView>(R.id.tv_title_yszzl)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.YSZZL, ascending),
                    null
                )
            titleView.findViewById<TextView>(R.id.tv_title_jlrzzl)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.JLRZZL, ascending),
                    null
                )
            titleView.findViewById<TextView>(R.id.tv_title_zljzb)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sortIconFor(sortField, SortField.ZLJZB, ascending),
                    null
                )
        }
    }

    /**
     * Empty until the user picks tags. It is sent with every request, and once it is non-empty it
     * stops showFilterTags from rebuilding the labels.
     */
    private var labelNames: List<String> = mutableListOf()

    private fun reloadLabels() {
        requestData()
    }

    /**
     * The binding must be set before setupList and requestData, because both read it. The retry
     * click on the progress view runs the same request again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentXuanguDyjxStockListBinding.bind(view)
        binding.progressContent.setProgressItemClickListener { requestData() }
        setupList()
        requestData()
    }

    /**
     * Shows loading, then asks the presenter for the strategy's code together with the current tag
     * names. Results come back through showStocks or showError.
     */
    fun requestData() {
        showLoading()
        presenter.loadStockPool(strategyType.code, labelNames)
    }

    override fun createPresenter(): DYJXStockListPresenter {
        return DYJXStockListPresenter(this)
    }

    /**
     * Passes the adapter's current rows, in their displayed order, to ListUtils.take with 10.
     * Returns null before setupList has run.
     */
    fun getCurrentData() =
        adapter?.data?.let{
            ListUtils.take(it, 10)
        }

    /**
     * 设置页面回调
     *
     * @param callback(page, total)
     */
    fun setPageCallback(callback: ((Int, Long) -> Unit)?) {
        // Can be set at any time. Passing null stops the page reports.
        this.pageCallback = callback
    }
}
