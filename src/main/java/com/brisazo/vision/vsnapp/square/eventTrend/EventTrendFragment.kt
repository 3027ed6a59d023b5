/*
 * Shows one event trend: a header image, up to three related stocks with live change figures, and
 * a paged timeline of trend items. The fragment reads a trace id from its arguments, asks
 * EventTrendModel for pages, and renders what the model's LiveData emits: trend pages go to
 * updateTrend, stock lists go to updateStocks, and page status goes to showState. The stocks field
 * is shared by the click handlers and the StockEvent subscriber, so quote pushes only redraw slots
 * that the last stock list filled. Showing the page reloads the model and hiding it stops the
 * model.
 */
package com.brisazo.vision.vsnapp.square.eventTrend

import android.app.Activity
import com.belromex.appframework.LazyFragmentPresenter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.data.VisionStock
import com.brisazo.data.square.EventTrend
import com.brisazo.data.square.EventTrendItem
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.StringCallback
import com.brisazo.vision.vsnapp.databinding.FragmentEventTrendBinding
import com.brisazo.vision.vsnapp.square.adapter.EventTrendViewHolder
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventTrendFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    /**
     * Reading the lazy value creates the model and at once ties it to viewLifecycleOwner, so
     * viewModel must first be read only while the fragment has a view.
     */
    private val viewModelLazy = LazyViewModel {
        createViewModelLazy(
            EventTrendModel::class,
            { viewModelStore }).also {
            it.value.observeLifecycle(viewLifecycleOwner)
        }
    }
    private val viewModel: EventTrendModel by viewModelLazy

    /**
     * Set only when the host context implements StringCallback; it then receives the event name on
     * each first-page result.
     */
    private var listener: StringCallback? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StringCallback) {
            listener = context
        }
    }

    private lateinit var binding: FragmentEventTrendBinding

    /**
     * Holds the trace id passed to every page request; it stays -1 when no arguments carry the
     * key.
     */
    private var traceId = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_event_trend
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        traceId = arguments?.getInt(KEY_EVENT_TRACE_ID) ?: -1
    }

    /**
     * Paired with onAfterShow: hiding stops the model and showing reloads it, so work runs only
     * while the page is visible.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        viewModel.stop()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        viewModel.reload()
    }

    fun showLoading() {
        stopRefresh()
        binding.progressContent.showLoading()
    }

    /**
     * Despite the name, this ends any pull-to-refresh and switches the progress container to its
     * error view; updateTrend calls it when the list holds no items.
     */
    override fun hideLoading() {
        stopRefresh()
        binding.progressContent.showError()
    }

    /**
     * Ends any pull-to-refresh and shows the content view; updateTrend calls it when the list
     * holds at least one item.
     */
    override fun showEmpty() {
        stopRefresh()
        binding.progressContent.showContent()
    }

    override fun onPageHidden() {
        binding.progressContent.hideLoading()
    }

    companion object {
        private const val KEY_EVENT_TRACE_ID = "key_event_trace_id"
        /**
         * The id is stored under KEY_EVENT_TRACE_ID and read back into traceId by onPreCreate.
         */
        fun newInstance(tradeID: Int): EventTrendFragment {
            return EventTrendFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_EVENT_TRACE_ID, tradeID)
                }
            }
        }
    }

    private var adapter: RSimpleAdapter<EventTrendItem, RViewHolder<EventTrendItem, EventTrendViewHolder>>? =
        null

    private fun setupViews() {
        // The item click callback passed to each view holder does nothing, so rows do not react to
        // taps.
        adapter = RSimpleAdapter({ parent: ViewGroup, _: Int ->
            RViewHolder<EventTrendItem, EventTrendViewHolder>(EventTrendViewHolder.create(parent) {})
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(MyItemDecoration())
        // Paging is driven by the RecyclerView's own load-more hook; the refresh layout's
        // load-more is turned off below, so only pull-down refresh uses refreshLayout and it
        // reloads from the first page.
        binding.recyclerView.setOnLoadMoreListener {
            loadData(true)
        }

        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener {
            loadData()
        }
        // This caps the list at the scroll container's measured height. It waits for the first
        // layout pass that measures a height above zero, then removes itself so the cap is set
        // only once.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.nestedScrollView.measuredHeight.let {
                    if (it > 0) {
                        binding.recyclerView.maxHeight = it
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                }
            }
        })

        // Each slot opens the stock at the same index in the last list received; when the list is
        // shorter, getOrNull yields null and openStock ignores the tap.
        binding.stockLayout.stockItem1.setDebouncedClick {
            openStock(stocks?.getOrNull(0))
        }
        binding.stockLayout.stockItem2.setDebouncedClick {
            openStock(stocks?.getOrNull(1))
        }
        binding.stockLayout.stockItem3.setDebouncedClick {
            openStock(stocks?.getOrNull(2))
        }
    }

    private fun openStock(bean: VisionStock?) {
        // Navigation needs an Activity, so nothing happens while the fragment is detached or
        // hosted by a context that is not an Activity.
        bean ?: return
        (context as? Activity)?.also { activity ->
            VisionNavigator.instance.navigateToQuoteDetail(activity,
                StockHelper.toParamMap(bean))
        }
    }

    /**
     * With loadMore false the model fetches the first page; updateTrend relies on
     * viewModel.isFirstPage() to replace the list rather than append to it.
     */
    private fun loadData(loadMore: Boolean = false) {
        viewModel.loadInfoFlowOfEventTrend(traceId, loadMore)
    }

    private fun stopRefresh() {
        binding.refreshLayout.finishRefresh()
    }

    private fun updateStocks(list: List<VisionStock>?) {
        // The list is stored before the empty check, so an empty or null list clears the targets
        // of clicks and quote pushes as well as hiding the block.
        stocks = list
        if (list.isNullOrEmpty()) {
            binding.stockLayout.root.hide()
            return
        }
        binding.stockLayout.root.show()
        bindStock1(list.getOrNull(0))
        bindStock2(list.getOrNull(1))
        bindStock3(list.getOrNull(2))
    }

    /**
     * The first page replaces the adapter data and refreshes the header and title; later pages
     * append. For example, a first page of 10 items followed by a page of 0 leaves 10 rows, shows
     * the content view, and calls reloadData because the new page was empty.
     */
    private fun updateTrend(bean: EventTrend) {
        val adapter = this.adapter
        // 第一次刷新，要更新头部信息
        if (viewModel.isFirstPage()) {
            GlideUtils
                .with(binding.headImage)
                .load(bean.cover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .centerCrop()
                .into(binding.headImage)
            listener?.onResult(bean.name ?: "")
            adapter?.also {
                it.data = bean.eventTrends?.toMutableList() ?: mutableListOf()
            }

        } else {
            adapter?.also {
                it.addItemsAtEnd(bean.eventTrends ?: listOf())
            }
        }
        // Status is judged on the whole adapter list, not on this page alone.
        val list = adapter?.data
        if (list?.isEmpty() == true) {
            hideLoading()
        } else {
            showEmpty()
        }
        // An empty or null page calls reloadData on the list, and a non-empty page calls
        // stopLoading.
        if (bean.eventTrends.isNullOrEmpty()) {
            binding.recyclerView.reloadData()
        } else {
            binding.recyclerView.stopLoading()
        }
    }

    /**
     * The last stock list from the model; updateStocks writes it on the main thread, and
     * onNewStock reads it on a background thread.
     */
    private var stocks: List<VisionStock>? = null

    private fun bindStock1(bean: VisionStock?) {
        // A missing stock hides only its own slot; the first slot has no divider before it.
        bean ?: run {
            binding.stockLayout.stockItem1.hide()
            return
        }
        binding.stockLayout.stockItem1.show()
        // The name and change are taken from the quote that QuoteManager holds for this stock, not
        // from the bean, so pushed quotes show up on rebind.
        val fdStock = StockHelper.toFdStock(bean)
        val newStock = QuoteManager.getInstance().findStock(fdStock)
        binding.stockLayout.stockText1.text = newStock.name
        // When isStockTradable returns true, the fixed label is shown in gray; otherwise the
        // formatted change percent is shown in the color that StockFormatter picks.
        if (isStockTradable(newStock)) {
            binding.stockLayout.stockText4.text = "停牌"
            binding.stockLayout.stockText4.setTextColor(
                VisionApplication.getAppContext().resources.getColor(R.color.quote_text_gray))
        } else {
            binding.stockLayout.stockText4.text =
                StockFormatter.formatChangePercentDefault(newStock)
            binding.stockLayout.stockText4.setTextColor(
                StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), newStock))
        }
    }

    private fun bindStock2(bean: VisionStock?) {
        // Hides the slot and the divider before it, so one stock shows with no trailing divider.
        bean ?: run {
            binding.stockLayout.stockItem2.hide()
            binding.stockLayout.line1.hide()
            return
        }
        binding.stockLayout.stockItem2.show()
        binding.stockLayout.line1.show()
        val fdStock = StockHelper.toFdStock(bean)
        val newStock = QuoteManager.getInstance().findStock(fdStock)
        binding.stockLayout.stockText2.text = newStock.name
        if (isStockTradable(newStock)) {
            binding.stockLayout.stockText5.text = "停牌"
            binding.stockLayout.stockText5.setTextColor(
                VisionApplication.getAppContext().resources.getColor(R.color.quote_text_gray))
        } else {
            binding.stockLayout.stockText5.text =
                StockFormatter.formatChangePercentDefault(newStock)
            binding.stockLayout.stockText5.setTextColor(
                StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), newStock))
        }
    }

    private fun bindStock3(bean: VisionStock?) {
        // Same as bindStock2 for the third slot and its divider line2.
        bean ?: run {
            binding.stockLayout.stockItem3.hide()
            binding.stockLayout.line2.hide()
            return
        }
        binding.stockLayout.stockItem3.show()
        binding.stockLayout.line2.show()
        val fdStock = StockHelper.toFdStock(bean)
        val newStock = QuoteManager.getInstance().findStock(fdStock)
        binding.stockLayout.stockText3.text = newStock.name
        if (isStockTradable(newStock)) {
            binding.stockLayout.stockText6.text = "停牌"
            binding.stockLayout.stockText6.setTextColor(
                VisionApplication.getAppContext().resources.getColor(R.color.quote_text_gray))
        } else {
            binding.stockLayout.stockText6.text =
                StockFormatter.formatChangePercentDefault(newStock)
            binding.stockLayout.stockText6.setTextColor(
                StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), newStock))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The binding wraps the view built by the base class from getLayoutId, so that call must
        // return a view.
        binding = FragmentEventTrendBinding.bind(view!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Null emissions are dropped, so a null value never clears the list or the header.
        viewModel.getEventFlowLiveData().observe(viewLifecycleOwner) { eventTrend ->
            eventTrend?.also(::updateTrend)
        }
        viewModel.getStockLiveData().observe(viewLifecycleOwner) { list ->
            updateStocks(list)
        }
        viewModel.pageStatus.observe(viewLifecycleOwner){showState(it)}
        // Observers are attached before the first load so that the first result is not missed.
        loadData()
    }

    /**
     * Runs off the main thread, so it only finds which slot matches and then binds that slot in
     * the view lifecycle scope. Market codes are compared without case; index -1, for a stock not
     * in the list, matches no branch and nothing is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onNewStock(event: StockEvent) {
        val stock = event.stock ?: return
        val list = this.stocks
        if (list.isNullOrEmpty()) {
            return
        }
        val index = list.indexOfFirst { it.getMarketCode().equals(stock.marketCode, true) }
        viewLifecycleOwner.lifecycleScope.launch {
            when (index) {
                0 -> bindStock1(list.getOrNull(0))
                1 -> bindStock2(list.getOrNull(1))
                2 -> bindStock3(list.getOrNull(2))
            }
        }
    }

    /**
     * Draws a vertical timeline to the left of each row: rows are inset 44dp, and a ring dot and
     * connecting gray lines are drawn at x = 32.5dp.
     */
    class MyItemDecoration : RecyclerView.ItemDecoration() {

        private val offsetLeft = DensityUtils.dpToPxInt(VisionApplication.getAppContext(), 44f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val index = parent.getChildAdapterPosition(view)
            // Adapter position 0 gets a 12dp top gap and every other row gets 32dp.
            val offsetTop = if (index == 0) {
                DensityUtils.dpToPxInt(VisionApplication.getAppContext(), 12f)
            } else {
                DensityUtils.dpToPxInt(VisionApplication.getAppContext(), 32f)
            }
            outRect.also {
                it.left = offsetLeft
                it.top = offsetTop
            }
        }

        private val radius = DensityUtils.dpToPx(VisionApplication.getAppContext(), 5f).toFloat()
        private val paint = Paint()
        private val centerX = DensityUtils.dpToPx(VisionApplication.getAppContext(), 32.5f).toFloat()

        /**
         * On each visible row, the dot's centre sits 3dp + 5dp below the row's top. At density 2,
         * a row at y=100px gives centerY 116. The gray line runs 100 to 106, a yellow disc of
         * radius 10 is drawn, and a white disc of radius 6 leaves a 4px ring.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)
            val context = parent.context
            val childCount = parent.childCount
            val paintWidth = DensityUtils.dpToPx(context, 1f).toFloat()
            val radiusSub = DensityUtils.dpToPx(context, 2f).toFloat()
            paint.strokeWidth = paintWidth
            val marginTop = DensityUtils.dpToPxInt(context, 3f)
            val grayColor = Color.parseColor("#E6E6E6")
            val yellowColor = Color.parseColor("#FFD500")
            for (index in 0 until childCount) {
                val current = parent.getChildAt(index)
                val idCur = current.id
                // Footer and load-more views are skipped, so they get no dot or lines.
                if (idCur == R.id.loaded_all_container
                    || idCur == R.id.iv_refresh_foot
                    || idCur == R.id.load_more_normal_view
                ) {
                    continue
                }
                val centerY = current.y + marginTop + radius

                // top line
                if (index > 0) {
                    paint.color = grayColor
                    canvas.drawLine(centerX, current.y, centerX, centerY - radius, paint)
                }

                // dot
                paint.color = yellowColor
                paint.style = Paint.Style.FILL
                canvas.drawCircle(centerX, centerY, radius, paint)
                paint.color = Color.WHITE
                canvas.drawCircle(centerX, centerY, radius - radiusSub, paint)

                // bottom line
                if (index < childCount - 1) {
                    val bottom = parent.getChildAt(index + 1)
                    val idBottom = bottom.id
                    if (idBottom == R.id.loaded_all_container
                        || idBottom == R.id.iv_refresh_foot
                        || idBottom == R.id.load_more_normal_view
                    ) {
                        continue
                    }
                    paint.color = grayColor
                    canvas.drawLine(centerX, centerY + radius, centerX, bottom.y, paint)
                }
            }
        }
    }
}
