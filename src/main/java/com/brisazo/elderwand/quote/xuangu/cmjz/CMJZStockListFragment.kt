/*
 * Shows the 筹码集中 stock list for one type value. The list is loaded through CMJZStockListPresenter
 * and drawn by a CMJZStockListAdapter inside a PanelRecyclerView. onViewCreated reads the type,
 * wires the retry, header and row listeners, then starts a load; the presenter reports progress
 * through showLoading, showContent, showEmpty and showError, and hands the list to renderStocks.
 * Sorting happens locally: sortType and ascending hold the current column and direction, and are
 * shared by the header click handlers, renderStocks and the sort icons. A ReloadDataEvent on the
 * event bus asks the adapter to refresh its rows.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import com.brisazo.elderwand.quote.support.tracking.showCmjzTip
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView
import com.brisazo.router.core.ConfigCallback
import com.belromex.appframework.widget.ProgressContent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * 筹码集中股票列表 Fragment
 * type 参数随请求传给接口
 */
class CMJZStockListFragment : QBaseFragment<CMJZStockListPresenter>(), CmjzStockView {

    companion object {
        /**
         * Builds a fragment carrying the type under the "type" argument key, which onViewCreated
         * reads when there is no saved state.
         */
        fun newInstance(type: String): CMJZStockListFragment {
            return CMJZStockListFragment().apply {
                arguments = Bundle().apply { putString("type", type) }
            }
        }
    }

    /**
     * Set once initContentViews runs; applySort and the event handler reach it through safe calls,
     * so calls made before then do nothing.
     */
    private var adapter: CMJZStockListAdapter? = null
    /**
     * Current sort column and direction, starting as JZD with ascending true; they persist across
     * reloads, so renderStocks reapplies the last choice to fresh data.
     */
    private var sortType: SortType = SortType.JZD
    private var ascending: Boolean = true
    /**
     * Request type sent to the presenter; "1" is the fallback when neither saved state nor
     * arguments supply one.
     */
    private var type: String = "1"

    override fun getLayoutId(): Int = R.layout.fragment_cmjz_stock_list

    override fun getSensorsTitle(): String {
        return "筹码集中"
    }

    override fun createPresenter(): CMJZStockListPresenter = CMJZStockListPresenter(this)

    /**
     * Each of these four state methods looks up the ProgressContent again through requireView, so
     * they must only be called while the view exists.
     */
    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }


    /**
     * Pairs with the register call in onViewCreated, so the fragment receives bus events only
     * while its view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        adapter?.refreshStocks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Saved state wins over arguments, so a restored fragment keeps the type written by
        // onSaveInstanceState.
        type = savedInstanceState?.getString("type") ?: arguments?.getString("type") ?: "1"
        // Listeners and the adapter are set up before the load starts, so renderStocks finds the
        // adapter when the results arrive.
        initProgressRetry()
        initContentViews()
        showLoading()
        presenter.loadStocks(type)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
    }

    /**
     * A retry tap on the progress panel repeats the same load with the current type.
     */
    private fun initProgressRetry() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadStocks(type)
            }
        })
    }

    private fun initContentViews() {
        val listAdapter = CMJZStockListAdapter().apply {
            // A row tap converts the item with StockConverter, opens the detail screen and records
            // a click event with the upper-cased market, display code and name.
            stockClickListener = {
                val stock = StockConverter.toStock(it)
                startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "点击股票",
                    mapOf<String, String>(
                        "market" to stock.market.uppercase(Locale.getDefault()),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            }

            // For a stock not yet in the watchlist, the add runs only after the login check
            // reports success; for a stock already there, the tap opens the detail screen instead.
            optionalActionListener = {
                val stock = StockConverter.toStock(it)
                if (!StockWatchlist.containsStock(stock)) {
                    // The analytics event below is sent right away, whether or not the login
                    // callback later adds the stock.
                    QuoteManager.getInstance()
                        .navigateIfLoggedIn(requireActivity(), object : ConfigCallback {
                            override fun onResult(result: Boolean, config: Map<Any?, Any?>?) {
                                if (result) {
                                    // When the watchlist is not under its limit, adding is refused
                                    // and a failure toast is shown.
                                    if (StockWatchlist.isUnderLimit()) {
                                        StockWatchlist.addNewStock(StockConverter.toStock(it))
                                        ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                    } else
                                        ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                                }
                            }
                        })
                    AnalyticsTracker.track(
                        getSensorsTitle(),
                        "添加自选",
                        mapOf<String, String>(
                            "market" to stock.market.uppercase(Locale.getDefault()),
                            "stockcode" to stock.displayCode,
                            "stockname" to stock.name
                        )
                    )
                } else {
                    startActivity(QotationDetailActivity.createIntent(requireActivity(), StockConverter.toStock(it), null))
                }
            }
        }
        adapter = listAdapter
        val rv = requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)
        rv.setAdapters(listAdapter)

        // A tap on the column already sorted with ascending true sets it to false; any other tap
        // sets true. For example, with JZD and ascending true, tapping JZD gives false, while
        // tapping GDS gives true.
        rv.contentTitleView?.findViewById<View>(R.id.tv_title_jzd)?.setOnClickListener {
            val asc = !(sortType == SortType.JZD && ascending)
            applySort(listAdapter.data, SortType.JZD, asc)
            updateSortIcons(sortType, ascending)
        }

        rv.contentTitleView?.findViewById<View>(R.id.tv_title_gds)?.setOnClickListener {
            val asc = !(sortType == SortType.GDS && ascending)
            applySort(listAdapter.data, SortType.GDS, asc)
            updateSortIcons(sortType, ascending)
        }

        rv.contentTitleView?.findViewById<View>(R.id.tv_title_rjcg)?.setOnClickListener {
            val asc = !(sortType == SortType.RJCG && ascending)
            applySort(listAdapter.data, SortType.RJCG, asc)
            updateSortIcons(sortType, ascending)
        }

        // The question icon in the header opens the help tip.
        rv.contentTitleView?.findViewById<View>(R.id.ifv_jzd_question)?.setOnClickListener {
            //帮助说明
            requireActivity().showCmjzTip()
        }

    }

    /**
     * Fresh data is sorted with the stored column and direction, which also fills the adapter, and
     * the icons are redrawn to match.
     */
    override fun renderStocks(datas: List<CMJZStock>) {
        applySort(datas, sortType, ascending)
        updateSortIcons(sortType, ascending)
    }

    /**
     * Stores the choice before sorting so that later clicks and reloads see it. A true asc orders
     * rows from largest to smallest sort value, and false from smallest to largest. A new sorted
     * list goes to the adapter.
     */
    private fun applySort(list: List<CMJZStock>, target: SortType, asc: Boolean) {
        sortType = target
        ascending = asc
        val stocks = if(asc) {
            list.sortedByDescending { s -> getSortValue(s, target) }
        } else {
            list.sortedBy { s -> getSortValue(s, target) }

        }
        adapter?.data = stocks
    }

    private fun getSortValue(s: CMJZStock, target: SortType): Double = when (target) {
        SortType.JZD -> s.jizhongdu
        SortType.GDS -> s.gdzhs.toDouble()
        SortType.RJCG -> s.rjcg.toDouble()
        SortType.PLCS -> s.pilucishu.toDouble()
    }

    /**
     * Only the active column's header shows a direction icon: ic_sort_down when asc is true,
     * ic_sort_up when it is false. The other two headers get ic_sort_none.
     */
    private fun updateSortIcons(current: SortType, asc: Boolean) {
        val iconUp = ContextCompat.getDrawable(requireActivity(), if (asc) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val iconNone = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)

        val rv = requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)
        rv.contentTitleView?.findViewById<TextView>(R.id.tv_title_jzd)?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (current == SortType.JZD) iconUp else iconNone, null)
        rv.contentTitleView?.findViewById<TextView>(R.id.tv_title_gds)?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (current == SortType.GDS) iconUp else iconNone, null)
        rv.contentTitleView?.findViewById<TextView>(R.id.tv_title_rjcg)?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (current == SortType.RJCG) iconUp else iconNone, null)
    }
}
