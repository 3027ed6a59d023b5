/*
 * Shows a paged profit list and a profit chart, and switches a ProgressContent between loading,
 * content, empty and error states. onViewCreated binds the layout, sets up the views, subscribes
 * to the view model's LiveData and then requests both the list and the chart. Results come back
 * only through those observers. The first list result clears pendingLoad, and after that each
 * later show reloads without a spinner. Paging stops once a page holds fewer than 20 items.
 */
package com.belromex.simulated.trading.holdentrust

import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvpframework.view.PageStateView
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.StockProfitData
import com.belromex.simulated.trading.databinding.FragmentTradeProfitBinding
import com.belromex.simulated.trading.holdentrust.adapter.TradeProfitAdapter
import fc.recycleview.LoadMoreCombinationAdapter

class TradeProfitFragment : BaseTradeFragment<LazyFragmentPresenter<*>>(), PageStateView{
    companion object FragmentFactory {
        fun create(): TradeProfitFragment {
            return TradeProfitFragment()
        }
    }

    // the view model is bound to the view lifecycle when it is first created
    private val viewModel by lazy {
        createViewModelLazy(TradeProfitViewModel::class, { viewModelStore }).value.also {
            it.observeLifecycle(viewLifecycleOwner)
        }
    }

    private lateinit var binding: FragmentTradeProfitBinding
    private var adapter: TradeProfitAdapter? = null

    /**
     * Requests the list and the chart together. The spinner appears only when asked for, so
     * background refreshes keep the current content on screen.
     */
    private fun loadData(showProgress: Boolean) {
        if (showProgress) {
            showLoading()
        }
        viewModel.loadProfitList()
        viewModel.loadProfitChart()
    }

    private fun showChart(chartData: List<StockProfitData>?) {
        val data = chartData
        // Both null and empty chart data hide the whole chart group instead of drawing an empty
        // chart.
        if (data.isNullOrEmpty()) {
            binding.chartGroup.visibility = View.GONE
        } else {
            binding.chartGroup.show()
            binding.profitBarLineChart.setData(data)
        }
    }

    private fun updateLoadMoreState(data: List<StockProfitData>?) {
        // A page of fewer than 20 items marks the end of the list. For example, 15 items, or null
        // (counted as 0), show the no-more footer, while exactly 20 items only stop the loading
        // indicator.
        if ((data?.size ?: 0) < 20) {
            (binding.recyclerView.adapter as? LoadMoreCombinationAdapter<*>)?.showNoMore()
        } else {
            binding.recyclerView.stopLoading()
        }
    }

    private fun showList(listData: List<StockProfitData>?) {
        // An empty first page switches to the empty state. The load-more state is still updated,
        // so the footer shows no-more.
        if (listData == null || listData.isEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter?.setItems(listData.toMutableList())
        }
        updateLoadMoreState(listData)
    }

    private fun appendList(listData: List<StockProfitData>?) {
        // Appended pages go through the same 20-item check, so a short page ends paging.
        adapter?.appendItems(listData)
        updateLoadMoreState(listData)
    }

    private fun stopLoadMore() {
        binding.recyclerView.stopLoading()
    }

    /**
     * Public entry point that reloads without showing the loading spinner.
     */
    fun refresh() {
        loadData(false)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Skipped until the first list result has arrived, so a show does not start a second
        // request while the first one is still pending.
        if (!pendingLoad) {
            loadData(false)
        }
    }

    // cleared once the first profit list has arrived
    private var pendingLoad = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_profit
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTradeProfitBinding.bind(view)
        initViews()
        observeViewModel()
        loadData(true)
    }

    private fun observeViewModel() {
        // Each list result replaces all adapter items. The first one also enables silent reloads
        // in onAfterShow.
        viewModel.getProfitList().observe(viewLifecycleOwner) { result ->
            pendingLoad = false
            showList(result.toList())
        }
        viewModel.getProfitMoreList().observe(viewLifecycleOwner) { result ->
            appendList(result.toList())
        }
        // Any result from getError replaces the page with the error state. Its retry click reloads
        // with the spinner through loadData(true).
        viewModel.getError().observe(viewLifecycleOwner) {
            showError()
        }
        // A failed extra page only stops the loading indicator and leaves the loaded items in
        // place.
        viewModel.getProfitMoreError().observe(viewLifecycleOwner) {
            stopLoadMore()
        }
        viewModel.getProfitChart().observe(viewLifecycleOwner) { data ->
            showChart(data)
        }
    }

    private fun initViews() {
        // recycleView 列表高度
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = binding.nestedScrollView.height
                // Early layout passes can report a height of 0, so the listener waits for a real
                // height. It then sizes the list to the scroll view once and removes itself, so
                // later layouts do not resize it.
                if (height > 0) {
                    binding.recyclerView.setHeight(height)
                    binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        //折线图MarkerView
        binding.profitBarLineChart.setOnShowMarkView {
            // A null profitRate is shown as 0.0, formatted to two decimals.
            binding.tvMarkName.setText(it.productName)
            binding.tvMarkValue
                .setText(StockFormatter.formatPercentDefault(it.profitRate ?: 0.0, true, 2))
        }
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData(true)
            }
        })
        //profitList列表
        adapter = TradeProfitAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Reaching the end of the list calls loadProfitList(true), unlike the plain
        // loadProfitList() call in loadData.
        binding.recyclerView.setOnLoadMoreListener {
            viewModel.loadProfitList(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
