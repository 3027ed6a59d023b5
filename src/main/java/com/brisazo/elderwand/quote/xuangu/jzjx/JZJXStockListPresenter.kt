package com.brisazo.elderwand.quote.xuangu.jzjx

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class JZJXStockListPresenter(view: JZJXView) : QFragmentPresenter<JZJXView>(view) {

    private var loadSubscription: Disposable? = null

    fun loadStocks() {
        loadSubscription?.dispose()
        ServiceProvider.getStockService()
                .getGzjxList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<JZJXData>>() {
                    override fun onApiError(apiError: ApiException?) {
                        super.onApiError(apiError)

                        showError()
                    }

                    override fun onNext(result: Result<JZJXData>) {
                        if (result.isSuccess) {
                            postEvent("showJZJXStocks", result.data)
                            if (result.data.gzjxdto.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            showError()
                        }
                    }
                })
                .also { loadSubscription = it as Disposable }
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when (key) {
            "showJZJXStocks" -> {
                view.showData(data[0] as JZJXData)
            }
            else -> {
            }
        }
    }


    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        loadSubscription?.dispose()
    }
}
