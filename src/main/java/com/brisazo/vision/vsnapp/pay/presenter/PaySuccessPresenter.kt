/*
 * Fetches recommendations for the pay-success screen and sends them to PaySuccessView through
 * posted events. loadRecommend cancels any earlier fetch, observes the reply on the main thread,
 * and posts either the failure message or the recommendation data. dispatchEvent turns the error
 * key into showMessage and the data key into showRecommend.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.google.common.base.Optional
import com.brisazo.data.pay.PaySuccessRecommendData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 支付成功
 */
class PaySuccessPresenter(view: PaySuccessView) :
    LazyFragmentPresenter<PaySuccessView>(view) {

    /**
     * Current recommendation request. It is also added to the presenter's disposables.
     */
    private var disposable: Disposable? = null

    fun loadRecommend(productId: Int?, productType: Int?) {
        disposable?.dispose()

        // A missing product id or type is sent as 0.
        ApiManager.instance.getColumnApi().getOrderSuccessRecommendations(productId ?: 0, productType ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PaySuccessRecommendData>() {

                override fun onFailure(code: Int, message: String?) {
                    // Only the message is passed on; the code never reaches the view.
                    postEvent("key_show_error", message)
                }

                override fun onData(value: Optional<PaySuccessRecommendData>) {
                    val recommend = value.orNull()
                    postEvent("key_show_data", recommend)
                }
            }).apply {
                disposable = this
                addDisposable(this)
            }
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_show_error" -> {
                // A null message reaches showMessage as null.
                view.showMessage(data[0] as? String)
            }
            "key_show_data" -> view.showRecommend(data[0] as? PaySuccessRecommendData)
        }
    }

}
