/*
 * Shows a detail page for one id. It reads the id and type from its arguments, asks the presenter
 * to load them, and fills the page when showDetailItem receives a result: header text, a
 * success-rate figure, a department list and a stock list. Each list hides its own panel when it
 * has no items. While the fragment is visible, a timer sends a browse analytics event every three
 * seconds and stops when it is hidden. Tapping the progress area reloads the page.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentLhbYzBinding
import com.brisazo.elderwand.quote.xuangu.lhb.salesDetail.SalesDepartDetailActivity
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * 龙虎游资详情
 */
class LHBYZFragment : QBaseFragment<LHBYZPresenter>(), LHBYZDetailItemView {

    /** 布局绑定 */
    private lateinit var binding: FragmentLhbYzBinding

    /**
     * Null until onViewCreated reads the arguments; loadDetail treats null as 0 and closes the
     * host.
     */
    private var yzId: Int? = null
    private var yzType: Int? = null

    /** 浏览埋点定时任务 */
    private var refreshDisposable: Disposable? = null

    /** 营业部门 */
    private var yybAdapter: LHBYZYybAdapter? = null

    /** 股票 */
    private var stockAdapter: LHBYZStockAdapter? = null

    /** 详情数据 */
    private var detailResult: LHBYZDetailResult? = null

    /** 缓存 */
    private var cache: HashMap<Any, Any>? = null

    /**
     * Each call builds a new adapter and attaches it, so a reload replaces the old list rather
     * than adding to it.
     */
    private fun renderStocks(result: LHBYZDetailResult) {
        val stocks = result.stocks ?: mutableListOf()

        // 如果股票数据为空则不显示
        val stocksIsEmpty = stocks.isEmpty()
        // Returning early also leaves view2 with whatever visibility it already had.
        if (stocksIsEmpty) {
            binding.panelRecyclerView.setGone()
            return
        }

        // view2 is shown only when both the stock list and the department list have items.
        binding.view2.setVisible(stocks.isNotEmpty() && !result.departments.isNullOrEmpty())

        binding.panelRecyclerView.show()

        stockAdapter = LHBYZStockAdapter()
        stockAdapter?.apply {
            setOnItemClickListener {
                // Only name, instrument and exchange are copied into a new LHBStock, and the
                // detail screen gets nothing more.
                val stock = LHBStock().apply {
                    instName = it.instName
                    instrumentID = it.instrumentID
                    exchangeID = it.exchangeID
                }
                // tradeDay is multiplied by 1000, so it is treated as seconds and turned into
                // milliseconds before formatting; for example, 1,000 becomes 1,000,000.
                activity?.startActivity(
                    LHBStockDetailActivity.newIntentFromLhbStock(
                        requireActivity(),
                        LHBHomeActivity.formatEndOfDay(it.tradeDay * 1000),
                        stock
                    )
                )
            }
            // 设置
            binding.panelRecyclerView.setAdapters(this)

            // 加载数据
            setItems(stocks)
        }

    }


    /**
     * 渲染营业部数据
     */
    private fun renderDepartments(result: LHBYZDetailResult) {
        // Missing departments are treated like an empty list, which hides the whole department
        // group.
        val departments = result.departments ?: mutableListOf()

        if (departments.isEmpty()) {
            binding.groupYyb.setGone()
            return
        }

        // 显示
        binding.groupYyb.show()

        binding.rvYyb.layoutManager = LinearLayoutManager(context)
        this.yybAdapter = LHBYZYybAdapter()
        this.yybAdapter?.apply {
            setOnItemClickListener {
                val activity = requireActivity()
                // yzType is passed on as it is, including null when the arguments had no type.
                startActivity(
                    SalesDepartDetailActivity.createIntent(
                        activity,
                        it.id,
                        yzType
                    )
                )
            }
            binding.rvYyb.adapter = this
            addItems(departments)
        }
    }


    /**
     * 监听
     */
    private fun setupListeners() {
        // Tapping the progress area, for example after an error, runs the whole load again,
        // including the id check.
        binding.progressContent.setProgressItemClickListener {
            loadDetail()
        }
    }

    /**
     * 加载详情
     */
    private fun loadDetail() {
        // The progress view is reset before the id check, so even a request that ends in finish()
        // starts from a clean state.
        binding.progressContent.reset()

        val yzId = this.yzId ?: 0

        // Zero or a negative id closes the host activity instead of sending a request.
        if (yzId <= 0) {
            activity?.finish()
            return
        }


        // The raw type goes through SuccessRatePeriod.fromCode, and the same mapping supplies the
        // label shown in showDetail.
        val type = SuccessRatePeriod.fromCode(yzType).code
        presenter.loadDetail(yzId, type)
    }

    /**
     * 展示详情
     */
    private fun showDetail(result: LHBYZDetailResult) {
        // Kept so the analytics timer can include the detail name.
        detailResult = result

        binding.tvTitle.text = result.name
        binding.tvDes.text = result.brief

        binding.tvOperateCount.text = result.count.toString()
        binding.tvCglDes.text = SuccessRatePeriod.fromCode(yzType).label
        // rate is a fraction shown as a percentage with two decimals, rounded half up; for
        // example, 0.56789 gives 56.789 and then "56.79%". The BigDecimal is built from the string
        // form so that the double's binary digits do not affect the rounding.
        binding.tvCgl.text =
            BigDecimal((result.rate * 100).toString()).setScale(2, RoundingMode.HALF_UP).toString() + "%"

        // 用来显示营业部
        renderDepartments(result)

        renderStocks(result)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)

        // The first event fires after three seconds and then every three seconds, until
        // onBeforeHide disposes the timer.
        refreshDisposable =
            Observable.interval(3, 3, TimeUnit.SECONDS).subscribe {
                // The name is an empty string until a detail result has been stored.
                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "龙虎榜游资浏览",
                    mapOf("yzname" to (detailResult?.name ?: ""))
                )
            }

    }

    /**
     * The presenter passes null when the event value is not an LHBYZDetailResult; in that case
     * only the loading view is hidden.
     */
    override fun showDetailItem(result: LHBYZDetailResult?) {
        if (result == null) {
            hideLoading()
        } else {
            showEmpty()
            showDetail(result)
        }
    }

    override fun createPresenter(): LHBYZPresenter {
        return LHBYZPresenter(this)
    }

    override fun getSensorsTitle(): String {
        return "龙虎榜游资"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lhb_yz
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before anything else here, because the show methods and
        // loadDetail all go through it.
        binding = FragmentLhbYzBinding.bind(view)

        // When arguments exist, a missing key reads as 0; the fields are null only when there are
        // no arguments at all.
        this.yzId = arguments?.getInt("KEY_LHB_YZ_ID")
        this.yzType = arguments?.getInt("KEY_LHB_YZ_TYPE")

        setupListeners()

        loadDetail()
        AnalyticsTracker.trackPageView(getSensorsTitle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    /** 清除缓存 */
    fun clearCache() {
        cache?.clear()
    }


    /** 工厂 */
    class Factory {
        /**
         * These keys must match the ones onViewCreated reads.
         */
        fun newInstance(yzId: Int, yzType: Int): LHBYZFragment {
            return LHBYZFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_LHB_YZ_ID", yzId)
                    putInt("KEY_LHB_YZ_TYPE", yzType)
                }
            }
        }
    }

    companion object {
        val factory = Factory()
    }
}
