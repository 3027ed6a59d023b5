/*
 * Loads the paid live detail and the pay-success guide over HTTP and hands results to the view
 * through keyed events. loadDetail chooses the series or the single-room endpoint and posts a
 * non-null result under "key_get_paid_live_detail". dispatchEvent turns that key into
 * view.showPaidLiveDetail, and the guide takes the same route under "KEY_PAY_SUCCESS_GUIDE". Each
 * loader keeps its own disposable, so a repeated call cancels the previous request first. Both
 * observers are also passed to addDisposable.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import com.google.common.base.Optional
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter

class PaidLiveDetailPresenter(view: PaidLiveDetailView) : LazyFragmentPresenter<PaidLiveDetailView>(view) {

    private var detailDisposable: io.reactivex.disposables.Disposable? = null

    private var payGuideDisposable: io.reactivex.disposables.Disposable? = null

    fun loadDetail(id: String, isSeriesLive: Boolean) {
        // When isSeriesLive is true the call goes to getPaidLiveDetail, otherwise to
        // getPaidLiveRoomDetail, and both responses are handled as PaidLiveDetailData.
        val result = if(isSeriesLive) {
            HttpApiFactory.getRelationApi().getPaidLiveDetail(id)
        } else {
            HttpApiFactory.getRelationApi().getPaidLiveRoomDetail(id)
        }
        // Disposing the previous request before subscribing keeps an older, slower response from
        // overwriting a newer one.
        detailDisposable?.dispose()
        val observer = object : ResultSingleObserver<PaidLiveDetailData>() {

            override fun onData(data: Optional<PaidLiveDetailData>) {
                // An empty Optional shows the empty state instead of posting an event.
                data.orNull()?.let {
                    postEvent("key_get_paid_live_detail", it)
                } ?: let {
                    view.showEmpty()
                }
            }

            override fun onFailure(code: Int, errorMessage: String?) {
                super.onFailure(code, errorMessage)
                // Only these two codes show the server's message text (or "" if there is none).
                // Every other failure shows the generic error view.
                if(code == 17006 || code == 71001) {
                    view.showMessage(errorMessage ?: "")
                } else {
                    view.showError()
                }
            }
        }
        // Results arrive on the main thread because the callbacks touch the view.
        result.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer)
        detailDisposable = observer
        addDisposable(observer)
    }

    fun loadPayGuide() {
        payGuideDisposable?.dispose()
        val observer = object : ResultSingleObserver<PaySuccessGuideData>() {
            override fun onData(data: Optional<PaySuccessGuideData>) {
                // A null guide is posted as well, so showPaySuccessGuide receives null when there
                // is no guide.
                postEvent("KEY_PAY_SUCCESS_GUIDE", data.orNull())
            }
        }
        HttpApiFactory.getNewOrderApi().getRedEnvelopGuide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer)
        payGuideDisposable = observer
        addDisposable(observer)
    }

    /**
     * data[0] is read without a size check, so each handled key needs at least one argument.
     * "key_paid_live_not_exist" casts hard to String and throws on any other type.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key) {
            "KEY_PAY_SUCCESS_GUIDE" -> {
                view.showPaySuccessGuide(data[0] as? PaySuccessGuideData)
            }
            "key_paid_live_not_exist" -> {
                view.showMessage(data[0] as String)
            }
            "key_get_paid_live_detail" -> {
                (data[0] as? PaidLiveDetailData)?.let {
                    view.showPaidLiveDetail(it)
                }
            }

        }
    }
}
