package com.brisazo.elderwand.quote.xuangu.jzjx

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXData
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentJzjxStockListBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.search.SearchActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.router.core.ConfigCallback
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent.ProgressItemClickListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class JZJXStockListFragment : QBaseFragment<JZJXStockListPresenter>(), JZJXView, XuanGuFollowListener {

    companion object {

        fun create(): JZJXStockListFragment {

            return JZJXStockListFragment()
        }
    }

    private lateinit var binding: FragmentJzjxStockListBinding
    private var sortType: SortType = SortType.SLV
    private var sortDescending: Boolean = false
    private var adapter: JZJXStockListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_jzjx_stock_list

    override fun createPresenter(): JZJXStockListPresenter {
        return JZJXStockListPresenter(this)
    }

    override fun getSensorsTitle(): String {
        return ""
    }

    // 初始化接口数据
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJzjxStockListBinding.bind(view)
        EventBus.getDefault().register(this)

        binding.titleBar.setRightTextAction(object : View.OnClickListener {

            override fun onClick(v: View) {
              startActivity(Intent(requireActivity(), SearchActivity::class.java))
            }
        })
        binding.titleBar.setCenterRightIconAction(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppActionModule.getModule().launchPage(requireActivity(), XuanGuHomeType.JZJX.value, !subscribed)

            }
        })


        setupProgressListener()
        setupAdapter()
        showLoading()

        presenter.loadStocks()
        AppActionModule.getModule().requestPermissions(requireActivity(), "xuguGuModuleDetail", intArrayOf(0, 0))
        AnalyticsTracker.trackPageView(getSensorsTitle())
        scope.addListener(this)
        scope.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.JZJX.value)
    }

    private fun setupProgressListener() {
        binding.progressContent.setProgressItemClickListener(object : ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadStocks()
            }
        })
    }

    private fun setupAdapter() {
        adapter = JZJXStockListAdapter().apply {
            itemClickListener = {


                val stock = it.toStock()
                startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf("market" to stock.market.uppercase(Locale.getDefault()), "stockcode" to stock.displayCode, "stockname" to stock.name))
            }
            optionalActionListener = { item ->
                val stock = item.toStock()
                if (!StockWatchlist.containsStock(stock)) {
                    QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(), object : ConfigCallback {
                        override fun onResult(success: Boolean, resultData: Map<Any?, Any?>?) {
                            if (success) {
                                if (!StockWatchlist.isUnderLimit()) {
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                                    return
                                }
                                StockWatchlist.addNewStock(item.toStock())

                                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                            }
                        }
                    })
                    AnalyticsTracker.track(getSensorsTitle(), "", mapOf("market" to stock.market.uppercase(Locale.getDefault()), "stockcode" to stock.displayCode, "stockname" to stock.name))

                } else {
                    startActivity(QotationDetailActivity.createIntent(requireActivity(), item.toStock(), null))
                }
            }
        }

        binding.panelRecyclerView.setAdapters(this.adapter!!)

        binding.panelRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_slv)?.setOnClickListener {

            adapter?.let {
                val newDescending = !(sortType == SortType.SLV && sortDescending)
                applySort(it.getData(),SortType.SLV,newDescending,true)
                updateSortIcon(sortType, newDescending)
            }
        }
    }

    private fun applySort(items: List<JZJXStock>, sortType: SortType, descending: Boolean, refreshView: Boolean) {
        this.sortType = sortType
        this.sortDescending = descending
        if (descending) {
            if (refreshView) {
                adapter?.setItems(items.sortedByDescending { this.getSortValue(it, sortType) })
            } else {
                // 不直接排序时重新加载数据
                binding.progressContent.showLoading()
                presenter.loadStocks()
            }
        } else {
            adapter?.setItems(items.sortedBy { this.getSortValue(it, sortType) })
        }
    }

    override fun showData(data: JZJXData) {
        applySort(data.gzjxdto, sortType, sortDescending, true)
        updateSortIcon(sortType, sortDescending)
        setTitleYears(data.years)
    }

    private fun setTitleYears(years: List<String>) {
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_roe1)?.setText("${years.getOrNull(0)})")
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_roe2)?.setText("${years.getOrNull(1)})")
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_roe3)?.setText("${years.getOrNull(2)})")

    }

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

    private fun getSortValue(item: JZJXStock, type: SortType): Double {
        return when (type) {
            SortType.SLV -> item.roc
        }
    }

    private fun updateSortIcon(type: SortType, descending: Boolean) {
        val directionIcon = if (descending) {
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_down)
        } else {
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_up)
        }
        val noneIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_slv)
                ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (type == SortType.SLV) directionIcon else noneIcon, null)
    }


    // 重置状态
    override fun showContent() {
        binding.progressContent.reset()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        refreshDisposable = Observable.interval(3, 3, TimeUnit.SECONDS).subscribe({
            AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        scope.unregister()
    }

    private var subscribed : Boolean = false
    override fun onFollowChanged(type: Int, isFollow: Boolean) {
        if (type == XuanGuHomeType.JZJX.value) {
            subscribed = isFollow
            binding.titleBar.setCenterRightIcon(ContextCompat.getDrawable(requireActivity(), if (isFollow) R.drawable.ic_xuangu_subscribe_yes else R.drawable.ic_xuangu_subscribe_no))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        adapter?.notifyPayloadChanged()
    }

    private var refreshDisposable: Disposable? = null
    private val scope = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))

}
