package com.brisazo.elderwand.quote.xuangu.gsz

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.search.SearchActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView
import com.brisazo.elderwand.quote.view.XuanGuTitleBar
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.concurrent.TimeUnit

class GSZStockListFragment : QBaseFragment<GSZStockListPresenter>(), GSZStockListView,
    XuanGuFollowListener {
    private var adapter: GSZStockListAdapter? = null
    override fun createPresenter(): GSZStockListPresenter {
        return GSZStockListPresenter(this)
    }

    private var subscription: Disposable? = null
    override fun getSensorsTitle(): String {
        return ""
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        subscription?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Reports the page to analytics every 3 seconds while it is visible
        subscription =
            Flowable.interval(3L, 3L, TimeUnit.SECONDS).subscribe { AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf()) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gsz_stock_list
    }

    companion object Factory {
        fun create(): GSZStockListFragment {
            return GSZStockListFragment()
        }
    }

    private var subscribed = false
    override fun onFollowChanged(type: Int, isSubscribed: Boolean) {
        if (type == XuanGuHomeType.GSZ.value) {
            subscribed = isSubscribed
            requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIcon(
                ContextCompat.getDrawable(requireActivity(),
                    if (isSubscribed) R.drawable.ic_xuangu_subscribe_yes else R.drawable.ic_xuangu_subscribe_no))
        }
    }

    private val lifecycleHelper = EmptyListenerManager(
        listOf(
            XuanGuFollowListenerManager()
        )
    )

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    private var sortType = GSZFinanceField.ACCUFUNDPS
    private var isAscending: Boolean = true
    private var sortValue: Int = sortType.value
    private fun setupStockList() {
        adapter = GSZStockListAdapter().apply {
            itemClickListener = {
                val stock = it.toStock()
                startActivity(QotationDetailActivity.createIntent(requireActivity(),
                    stock, null))
                AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf(
                    "market" to stock.market.uppercase(Locale.getDefault()),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                ))
            }
            optionalActionListener = {
                val stock = it.toStock()
                if (!StockWatchlist.containsStock(stock)) {
                    QuoteManager.getInstance()
                        .navigateIfLoggedIn(requireActivity(), AddStockCallback(it))
                    AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf(
                        "market" to stock.market.uppercase(Locale.getDefault()),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    ))
                } else {
                    startActivity(
                        QotationDetailActivity.createIntent(
                            requireActivity(),
                            it.toStock(),
                            null
                        )
                    )
                }
            }
        }
        val pRecyclerView = requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)
        pRecyclerView.setAdapters(adapter!!)
        pRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_accufundps)
            ?.setOnClickListener {
                adapter?.apply {
                    isAscending = !(sortType == GSZFinanceField.ACCUFUNDPS && isAscending)
                    showSortedStocks(
                        data,
                        GSZFinanceField.ACCUFUNDPS,
                        isAscending
                    )
                    updateSortIndicators(sortType, isAscending)
                }
            }
        pRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_earnps)
            ?.setOnClickListener {
                adapter?.apply {
                    isAscending = !(sortType == GSZFinanceField.EARNPS && isAscending)
                    showSortedStocks(data, GSZFinanceField.EARNPS, isAscending)
                    updateSortIndicators(sortType, isAscending)
                }
            }
        pRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_unappro_profitps)
            ?.setOnClickListener {
                adapter?.apply {
                    isAscending = !(sortType == GSZFinanceField.UNAPPRO_PROFITPS && isAscending)
                    showSortedStocks(
                        data,
                        GSZFinanceField.UNAPPRO_PROFITPS,
                        isAscending
                    )
                    updateSortIndicators(sortType, isAscending)
                }
            }
        pRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_total_share)
            ?.setOnClickListener {
                adapter?.apply {
                    isAscending = !(sortType == GSZFinanceField.TOTAL_SHARE && isAscending)
                    showSortedStocks(
                        data,
                        GSZFinanceField.TOTAL_SHARE,
                        isAscending
                    )
                    updateSortIndicators(sortType, isAscending)
                }
            }
    }

    private fun setupProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    showLoading()
                    presenter.loadGSZStocks(sortValue)
                }
            })
    }

    private fun showSortedStocks(
        datas: List<GSZStock>,
        sortType: GSZFinanceField,
        isAscending: Boolean,
        requireSort: Boolean = false
    ) {
        this.sortType = sortType
        this.isAscending = isAscending
        sortValue = sortType.value
        if (!isAscending) {
            adapter?.setData(datas.sortedWith { o1, o2 ->
                compareValues(
                    o1.getSortFieldValue(sortType),
                    o2.getSortFieldValue(sortType)
                )
            })
        } else {
            if (requireSort) {
                adapter?.setData(datas.sortedWith { o1, o2 ->
                    compareValues(
                        o2.getSortFieldValue(sortType),
                        o1.getSortFieldValue(sortType)
                    )
                })
            } else {
                // Descending order without local sorting is fetched again from the server
                requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
                presenter.loadGSZStocks(sortValue)
            }
        }
    }

    private fun updateSortIndicators(sortType: GSZFinanceField, isAscending: Boolean) {
        val iconDown =
            ContextCompat.getDrawable(requireActivity(), if (isAscending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view)?.contentTitleView?.apply {
            findViewById<TextView>(R.id.tv_title_accufundps)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (sortType == GSZFinanceField.ACCUFUNDPS) iconDown else icon,
                null
            )
            findViewById<TextView>(R.id.tv_title_earnps)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (sortType == GSZFinanceField.EARNPS) iconDown else icon,
                null
            )
            findViewById<TextView>(R.id.tv_title_unappro_profitps)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (sortType == GSZFinanceField.UNAPPRO_PROFITPS) iconDown else icon,
                null
            )
            findViewById<TextView>(R.id.tv_title_total_share)?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (sortType == GSZFinanceField.TOTAL_SHARE) iconDown else icon,
                null
            )
        }
    }

    override fun showStocks(datas: List<GSZStock>) {
        showSortedStocks(datas, sortType, isAscending, true)
        updateSortIndicators(sortType, isAscending)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        lifecycleHelper.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        adapter?.notifyPayloadChanged()
    }

    private fun GSZStock.getSortFieldValue(sortField: GSZFinanceField) = when (sortField) {
        GSZFinanceField.ACCUFUNDPS -> accufundps
        GSZFinanceField.EARNPS -> earnps
        GSZFinanceField.UNAPPRO_PROFITPS -> unapproProfitps
        GSZFinanceField.TOTAL_SHARE -> totalShare
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar)
            .setRightTextAction(View.OnClickListener {
                startActivity(Intent(requireActivity(), SearchActivity::class.java))
            })
        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar)
            .setCenterRightIconAction(View.OnClickListener {
                AppActionModule.getModule().launchPage(requireActivity(),
                    XuanGuHomeType.GSZ.value,
                    !subscribed)
            })
        setupProgressListener()
        setupStockList()
        showLoading()
        presenter.loadGSZStocks(sortValue)
        AppActionModule.getModule()
            .requestPermissions(requireActivity(), "xuguGuModuleDetail", intArrayOf(0, 0))
        AnalyticsTracker.trackPageView(getSensorsTitle())
        lifecycleHelper.run {
            addListener(this@GSZStockListFragment)
            register()
        }
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.GSZ.value)
    }
}
