package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailResult
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class SalesDepartDetailPresenter(view: SalesDepartDetailView) : QFragmentPresenter<SalesDepartDetailView>(view) {

    private var requestDisposable: Disposable? = null

    private val liveDataKey = "live_data_sales_depart_details"

    private var salesId = 0
    private var salesType = 4

    override fun onBeforeShow() {
        super.onBeforeShow()
        reload()
    }

    fun reload(){
        loadDetail()
    }

    fun setSalesId(salesId: Int) {
        this.salesId = salesId
    }

    fun setSalesType(salesType: Int)
    {
        this.salesType = salesType
    }

    private fun loadDetail() {
        requestDisposable?.dispose()
        ServiceProvider.getStockService()
                .getDepartDetail(salesId, salesType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<DepartDetailResult>>() {
                    override fun onApiError(e: ApiException?) {
                        view.showError()
                    }

                    override fun onNext(result: Result<DepartDetailResult>?) {
                        if(result?.isSuccess() == true) {
                            val data = result.data
                            postEvent(liveDataKey, data)
                        } else {
                            view.showError()
                        }
                    }
                }).apply {
                    requestDisposable = this
                    addDisposable(this)
                }
    }

    override fun dispatchEvent(key: String, vararg values: Any?) {
        super.dispatchEvent(key, *values)
        when(key){
            liveDataKey ->{
                val result = values[0] as? DepartDetailResult
                view.showDepartDetail(result)
            }
        }
    }
}
