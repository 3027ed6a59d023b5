/*
 * Shows a sortable table of stocks that ZJJGRKStockPresenter loads for the sector type and board
 * stock passed to newInstance. Each time the fragment is about to show, it shows a loading state
 * and asks the presenter for stocks. The presenter answers through the JgrkView callbacks, and
 * showJgrkStocks re-sorts the result by the current column before handing it to the adapter.
 * Tapping one of four title columns changes the sort key and direction, recomputes a per-stock
 * sort field and swaps the column icons. Quote listening is active while the page is visible, and
 * refresh listening while its view exists.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentJgrkStockListBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.throttleClick
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

@NBSInstrumented
class ZJJGRKStockFragment : QBaseFragment<ZJJGRKStockPresenter>(), RefreshListener, JgrkView {
    /**
     * Assigned in onCreateView; because it is lateinit, any method that touches it earlier throws.
     */
    private lateinit var binding: FragmentJgrkStockListBinding
    /**
     * Board stock read from the arguments; it may be null and is passed unchanged to every
     * loadStocks call.
     */
    private var stock: Stock? = null
    private var adapter: ZJJGRKStockListAdapter? = null
    /**
     * Replaced in onPreCreate from the arguments and handed to the presenter as its sort mode in
     * createPresenter.
     */
    private var zlzjType: SectorType = SectorType.GN
    private var sortType: IndicatorType = IndicatorType.JGRD
    /**
     * When true, the list is ordered largest value first and the active column shows ic_sort_down.
     * When false, it is ordered smallest first and shows ic_sort_up.
     */
    private var sortAscending: Boolean = true

    /**
     * Maps title view ids to the column each one sorts by. It is filled in initTitleClicks and
     * read by the click handlers and updateSortIcons.
     */
    private val sortTitleTypes = SparseArray<IndicatorType>(4)
    /**
     * The last list given to the adapter; sorting replaces it with a new sorted copy instead of
     * reordering it in place.
     */
    private var stockList: List<JGRKStock> = emptyList()
    /**
     * Shared with the adapter; registered in onAfterShow and unregistered in onBeforeHide, so it
     * listens only while the page is shown.
     */
    private val tracker = QuoteListenerManager()
    private val lifecycleHelper = EmptyListenerManager(
            listOf(
                    OptionalRefreshManager()
            )
    )

    companion object {
        // The bundle keys "type" and "bkStock" must match the ones onPreCreate reads, or the type
        // cast there fails.
        fun newInstance(zlzjType: SectorType, stock: Stock?): ZJJGRKStockFragment {
            return ZJJGRKStockFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", zlzjType)
                    putParcelable("bkStock", stock)
                }
            }
        }

    }

    private fun initProgressListener() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // The retry click on the progress view reloads with the column and direction
                // already chosen, so the user's sort survives an error.
                showLoading()
                presenter.loadStocks(stock, sortType, sortAscending)
            }
        })
    }

    private fun initRecyclerViews() {
        adapter = ZJJGRKStockListAdapter(tracker, getSensorsTitle()).also {
            binding.panelRecyclerView.setAdapters(it, null)
        }
        // When the content list stops scrolling, the presenter is asked to subscribe to the rows
        // now visible.
        binding.panelRecyclerView.contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })
        // The fixed column list gets the same idle-scroll handling as the content list.
        binding.panelRecyclerView.fixedItemRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })
    }

    private fun initTitleClicks() {
        sortTitleTypes.put(R.id.tv_title_up_down, IndicatorType.UP_DOWN)
        sortTitleTypes.put(R.id.tv_title_jgrd, IndicatorType.JGRD)
        sortTitleTypes.put(R.id.tv_title_fxspf, IndicatorType.FXSPF)
        sortTitleTypes.put(R.id.tv_title_jlr, IndicatorType.JLR)
        binding.panelRecyclerView.contentTitleView?.let { titleRecyclerView ->
            for (id in sortTitleTypes.keyIterator()) {
                // Each title is wired through throttleClick with 1000 ms; the handler looks up its
                // column by the clicked view's id.
                titleRecyclerView.findViewById<View>(id)?.throttleClick(1000L) {
                    val sortType = sortTitleTypes.get(it.id)
                    applySortType(sortType)
                    reportSortSwitch(sortType)
                }
            }
        }
    }

    private fun applySortType(type: IndicatorType) {
        // Tapping the active column flips the direction, and tapping another column starts at
        // largest first. For example, with JGRD active and true, tapping JGRD gives false
        // (smallest first), and tapping FXSPF gives true.
        val newSortAscending = if(this.sortType == type) {
            !this.sortAscending
        } else {
            true
        }

        this.sortType = type
        this.sortAscending = newSortAscending
        updateSortIcons(type, newSortAscending)

        // Only the sort field of the chosen column is refreshed. UP_DOWN reads the current quote
        // snapshot from QuoteManager, so that order reflects prices at the moment of sorting.
        stockList.forEach { stock ->
            when (type) {
                IndicatorType.UP_DOWN -> {
                    val snapshot = QuoteManager.getInstance().findStock(stock.toStock())
                    stock._sortUpDown = StockFormatter.getPercentChangeDefault(snapshot)
                }
                IndicatorType.JGRD -> stock._sortJgrd = stock.instiHoldNum.toDouble()
                IndicatorType.FXSPF -> stock._sortScore = stock.score.toDouble()
                IndicatorType.JLR -> stock._sortJlr = stock.flowMainNetIn
            }

        }

        // The property reference selects which of the four precomputed fields the comparator
        // reads.
        val sortBy = when (type) {
            IndicatorType.UP_DOWN -> JGRKStock::_sortUpDown
            IndicatorType.JGRD -> JGRKStock::_sortJgrd
            IndicatorType.FXSPF -> JGRKStock::_sortScore
            IndicatorType.JLR -> JGRKStock::_sortJlr
        }
        // A true flag sorts descending and a false flag ascending, matching the icons set in
        // updateSortIcons. sortedWith is stable, so rows with equal keys keep their previous
        // relative order.
        stockList = if (newSortAscending) {
            stockList.sortedWith(compareByDescending { sortBy.get(it) })
        } else {
            stockList.sortedWith(compareBy { sortBy.get(it) })
        }
        adapter?.setItems(stockList)
    }

    private fun reportSortSwitch(type: IndicatorType?) {
        // Returns early when the clicked id has no column, so no event is sent without a label.
        if (type == null) {
            return
        }
        val properties = HashMap<String, String>()
        properties["switchresult"] = type.label
        // Sends the chosen column's label under switchresult, with the parent page's title as the
        // page name.
        AnalyticsTracker.track(
                getSensorsTitle(),
                "\u70b9\u51fb\u5207\u6362\u673a\u6784\u8ba4\u53ef\u5ea6\u5c5e\u6027",
                properties
        )
    }

    private fun updateSortIcons(type: IndicatorType?, newSortAscending: Boolean) {
        // Both drawables are loaded once per call and shared by every title view.
        val sortDrawable: Drawable? = ContextCompat.getDrawable(
                requireActivity(),
                if (newSortAscending) R.drawable.ic_sort_down else R.drawable.ic_sort_up
        )
        val sortDrawableNone: Drawable? = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        binding.panelRecyclerView.contentTitleView?.let { titleRecyclerView ->
            sortTitleTypes.forEach { viewId, titleType ->
                val isAscending = titleType == type

                titleRecyclerView.findViewById<TextView>(viewId)?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (isAscending) sortDrawable else sortDrawableNone, null)
                }
            }
        }
    }

    override fun getColumnIndexes(): IntArray = intArrayOf(-1, -1)

    /**
     * The parent, when present, must be a QBaseFragment or the cast throws; without a parent, the
     * title falls back to an empty string.
     */
    override fun getSensorsTitle(): String = (parentFragment as QBaseFragment<*>?)?.getSensorsTitle() ?: ""

    override fun createPresenter(): ZJJGRKStockPresenter = ZJJGRKStockPresenter(this).apply {
        setSortMode(zlzjType)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Every show reloads from the presenter rather than reusing stockList, keeping the current
        // column and direction.
        showLoading()
        presenter.loadStocks(stock, sortType, sortAscending)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Stops quote listening whenever the page leaves the screen; onAfterShow starts it again.
        tracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        tracker.register()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        zlzjType = requireArguments().get("type") as SectorType
        stock = requireArguments().getParcelable("bkStock")
    }

    override fun onRefresh() {
        // Only repaints prices in the adapter; it neither reloads nor re-sorts the list.
        adapter?.refreshPrices()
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

    override fun showJgrkStocks(data: List<JGRKStock>) {
        stockList = data
        // Setting false before applySortType with the unchanged sortType makes the toggle flip it
        // back to true. New data therefore always arrives sorted largest first by the current
        // column, whatever direction was chosen before.
        sortAscending = false
        applySortType(sortType)
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin and end session calls bracket the super call and inflation, so the monitoring
        // agent can time view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment",
                container
        )
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the container adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_jgrk_stock_list, container, false)
        binding = FragmentJgrkStockListBinding.bind(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment"
        )
        return view
    }

    /**
     * This pairs with register in onViewCreated, keeping the refresh listener bound only while a
     * view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHelper.unregister()
    }

    /**
     * The listener is added before register so this fragment receives refreshes from the start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleHelper.addListener(this)
        lifecycleHelper.register()
        initProgressListener()
        initTitleClicks()
        initRecyclerViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's onCreate work falls inside
        // the traced span.
        NBSTraceEngine.startTracingInFragment(ZJJGRKStockFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(ZJJGRKStockFragment::class.java.name)
    }

    override fun onPause() {
        // Passes the current visibility so the paused session records whether the page was on
        // screen.
        NBSFragmentSession.getInstance().fragmentSessionPause(ZJJGRKStockFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        // The resume and start overrides use the same pattern, wrapping their super call in begin
        // and end session calls.
        NBSFragmentSession.fragmentSessionResumeBegin(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
                ZJJGRKStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ZJJGRKStockFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
