package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import android.os.Bundle
import android.view.View
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailResult
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockDetailActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_sales_depart_detail.*
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class SalesDepartDetailFragment : QBaseFragment<SalesDepartDetailPresenter>(), SalesDepartDetailView{


    private var adapter: SalesDepartDetailAdapter? = null
    private var salesId = 0
    private var salesType = 4
    private var refreshDisposable: Disposable? = null
    override fun getSensorsTitle() = ""

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        salesId = arguments?.getInt("key_sales_id") ?: 0
        salesType = arguments?.getInt("key_sales_type") ?: 4
    }

    override fun createPresenter() = SalesDepartDetailPresenter(this).apply {
        setSalesId(salesId)
        setSalesType(salesType)
    }

    override fun getLayoutId() = R.layout.fragment_sales_depart_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        onPageHidden()
    }

    private fun initViews() {
        // Number of months covered by the success rate for each sales type
        val _salesType = when(salesType) {
            1 -> 1
            2 -> 3
            3 -> 6
            else -> 12
        }
        label_success_rate.text = "" + _salesType + ""
        initAdapter()
        stocks_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                stocks_progress_content.showProgress()
                presenter.reload()
            }
        })
    }

    private fun initAdapter() {
        adapter = SalesDepartDetailAdapter()
        adapter?.onItemClick = { item->
            activity?.let { act ->
                act.startActivity(LHBStockDetailActivity.newIntentFromDepart(requireActivity(), LHBHomeActivity.formatEndOfDay(item.tradeDay*1000), item))
            }
            AnalyticsTracker.track(getSensorsTitle(),"", mapOf("market" to item.exchangeID.toUpperCase(), "stockcode" to item.instrumentID, "stockname" to item.instName))
        }
        panel_recycler_view.setAdapters(adapter!!)
    }

    override fun showError() {
        stocks_progress_content.showError()
    }

    override fun showDepartDetail(data: DepartDetailResult?) {
        data?.let {
            if(it.stocks.isNullOrEmpty()) {
                setPanelHalfHeight()
                panel_progress_content.showEmpty()
            } else{
                setPanelFullHeight()
                panel_progress_content.showContent()
            }
            adapter?.setItems(it.stocks)
            showContent()
            bindSummary(it)
        }
        ?: showEmpty().also { setPanelHalfHeight() }
    }
    private fun setPanelFullHeight(){
        val cxt = context?:return
        val titleHeight = cxt.resources.getDimensionPixelSize(R.dimen.title_bar_height)
        val panelHeaderHeight = cxt.resources.getDimensionPixelSize(R.dimen.sales_depart_detail_title_height)
        val contentHeight = cxt.resources.displayMetrics.heightPixels - titleHeight
        panel_progress_content.layoutParams.height = contentHeight
    }

    private fun setPanelHalfHeight(){
        val cxt = context?:return
        val contentHeight = cxt.resources.displayMetrics.heightPixels / 2
        panel_progress_content.layoutParams.height = contentHeight
    }

    private fun showContent() {
        stocks_progress_content.showContent()
    }

    private fun showEmpty() {
        stocks_progress_content.showEmpty()
    }

    override fun onBeforeHide(visibility: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibility)
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibility: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibility)
        AnalyticsTracker.trackPageView(getSensorsTitle(),mapOf("" to salesId.toString()))
        refreshDisposable =  Flowable.interval(3L, 3L, TimeUnit.SECONDS).subscribe{ _ ->
            AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf())
        }
    }

    private fun bindSummary(data: DepartDetailResult) {
        tv_depart_name.text = data.name
        tv_sb_count_value.text = data.count.toString()
        val rate = (data.rate * 100).toBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
        tv_success_rate.text = "$rate%"
    }

    override fun onPageHidden() {
        stocks_progress_content.showProgress()
    }

    companion object {
        fun newInstance(salesId: Int, salesType: Int) = SalesDepartDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("key_sales_id", salesId)
                putInt("key_sales_type", salesType)
            }
        }
    }
}
