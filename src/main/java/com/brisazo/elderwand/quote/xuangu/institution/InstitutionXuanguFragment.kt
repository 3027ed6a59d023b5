/*
 * Shows one tab of institution-picked stocks. The tab id from the arguments becomes a TabType,
 * which the presenter uses to fetch pages. Results come back through onStocksLoaded into the
 * adapter, and the page state switches between loading, content, empty and error. Row taps open a
 * detail screen or go through the watchlist add, and log analytics events along the way.
 */
package com.brisazo.elderwand.quote.xuangu.institution

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.ktx.toStock
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.xuangu.institution.individual.InstitutionIndividualActivity
import com.brisazo.visionapp.router.AppActionModule
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_institution_xuangu.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstitutionXuanguFragment : QBaseFragment<InstitutionXuanguPresenter>(), InstitutionView, InstitutionStockListener {

    companion object {
        /**
         * The tab is stored by its tabId string and read back in onPreCreate.
         */
        fun newInstance(tabType: TabType): InstitutionXuanguFragment {
            val bundle = Bundle()
            bundle.putString("key_tab_type", tabType.tabId)
            return InstitutionXuanguFragment().apply {
                arguments = bundle
            }
        }
    }

    private var adapter: InstitutionXuanguAdapter? = null
    private var tabType: TabType? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // A missing or unknown id leaves tabType null, which makes the presenter skip its requests
        // and makes onStockClick do nothing.
        tabType = TabType.fromTabId(arguments?.getString("key_tab_type"))
    }

    private fun initViews() {
        initRecyclerView()
        initProgressContent()
    }

    private fun initRecyclerView() {
        adapter = InstitutionXuanguAdapter().also {
            it.listener = this
        }

        // Reaching the end of the list asks for the next page without the full-screen progress.
        panel_recycler_view.setAdapters(
            adapter!!,
            object : LoadMoreListener {
                override fun onLoadMore() {
                    presenter.requestStocks(load = true, showLoading = false)
                }
            }
        )
    }

    private fun initProgressContent() {
        // Tapping the progress area reloads from the first page and shows the loading state.
        progress_content.setProgressItemClickListener {
            presenter.requestStocks(load = false, showLoading = true)
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        // Returns quietly if the adapter or the context is gone.
        val adapter = this.adapter ?: return
        val context = context ?: return
        if (adapter.hasStocks()) {
            // Stocks already shown: keep the list and only report the failure
            panel_recycler_view.refreshContent()
            AppActionModule.getModule().showErrorToast(context)
        } else {
            progress_content.showError()
        }
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The presenter receives the tab read from the arguments; if it is still null here, every
     * request it makes returns early.
     */
    override fun createPresenter() = InstitutionXuanguPresenter(this).also {
        it.tabType = tabType
    }

    override fun getLayoutId(): Int = R.layout.fragment_institution_xuangu

    override fun onStocksLoaded(append: Boolean, stocks: List<JIGouStock>?) {
        val adapter = this.adapter ?: return
        // A null list is treated as an empty page.
        val newStocks = stocks ?: emptyList()
        if (!append) {
            adapter.setStocks(newStocks)
        } else {
            adapter.appendStocks(newStocks)
        }
        // This check uses the whole list, not just the new page, so an empty load-more page keeps
        // the existing content on screen.
        if (adapter.hasStocks()) {
            showContent()
        } else {
            showEmpty()
        }
        // An empty page calls completeContentLoad and a non-empty one calls stopContentLoad. For
        // example, a second page of 0 stocks takes the first branch while the earlier rows stay
        // visible.
        if (newStocks.isEmpty()) {
            panel_recycler_view.completeContentLoad()
        } else {
            panel_recycler_view.stopContentLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        // Rebinds all rows when watchlist data is reloaded, without replacing the list.
        adapter?.refreshPayload()
    }

    override fun onStockClick(jiGouStock: JIGouStock?) {
        if (jiGouStock == null) return
        val tabType = this.tabType ?: return
        val activity = activity ?: return
        // The tab type goes along with the stock to the individual screen.
        activity.startActivity(InstitutionIndividualActivity.createIntent(activity, jiGouStock, tabType))
        val stock = jiGouStock.toStock()
        AnalyticsTracker.track(
            getSensorsTitle(),
            "点击股票",
            mutableMapOf(
                "market" to stock.market.toUpperCase(),
                "stockcode" to stock.displayCode,
                "stockname" to stock.name
            )
        )
    }

    override fun onAddToWatchlist(jiGouStock: JIGouStock?) {
        if (jiGouStock == null) return
        val stock = jiGouStock.toStock()
        // Only a stock that is not yet in the watchlist goes through login and the add; a stock
        // already there opens its quote detail instead.
        if (!StockWatchlist.containsStock(stock)) {
            // The add runs only if the callback reports success, and then only while the watchlist
            // is under its limit; otherwise a failure toast is shown.
            QuoteManager.getInstance().navigateIfLoggedIn(requireActivity()) { success, _ ->
                if (success) {
                    if (StockWatchlist.isUnderLimit()) {
                        StockWatchlist.addNewStock(jiGouStock.toStock())
                        ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                    } else {
                        ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                    }
                }
            }

            // Tracked as soon as the login step starts, whatever its outcome.
            AnalyticsTracker.track(
                getSensorsTitle(),
                "添加自选",
                mutableMapOf(
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                )
            )
        } else {
            startActivity(QotationDetailActivity.createIntent(requireActivity(), jiGouStock.toStock(), null))
        }
    }

    override fun getSensorsTitle(): String = "机构选股"
}
