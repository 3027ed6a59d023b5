/*
 * Drives a circle's detail page: it loads the circle homepage, a floating banner and a pay-success
 * guide, and it sends join requests. Every request switches to the main thread and reports back
 * through string-keyed events. dispatchEvent maps those events onto CircleDetailView calls, so
 * each key posted here needs a matching branch there. Detail and banner requests are kept in
 * fields and cancelled in onFragmentStop. The pay-guide request is also handed to addDisposable,
 * and join requests are not stored.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.circle.CircleDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class CircleDetailPresenter(view: CircleDetailView) : LazyFragmentPresenter<CircleDetailView>(view) {

    private var detailSubscription: Disposable? = null
    private var bannerSubscription: Disposable? = null
    private var payGuideSubscription: Disposable? = null

    fun loadDetail(circleId: String) {
        detailSubscription = ApiManager.relationApi
                .getCircleHomepage(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleDetailInfo>() {
                    // The not-exists case goes through dispatchIfCreated, while every other
                    // outcome in this presenter uses postEvent or showError.
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // 20001: the circle does not exist
                        if (code == 20001) {
                            dispatchIfCreated("KEY_CIRCLE_NOT_EXITS")
                        } else {
                            showError()
                        }
                    }

                    // A successful call with no body is treated like a failure and shows the error
                    // state.
                    override fun onData(value: Optional<CircleDetailInfo>) {
                        val detailInfo = value.orNull()
                        if (detailInfo != null) {
                            postEvent("KEY_DETAIL_SUCCESS", detailInfo)
                        } else {
                            showError()
                        }
                    }

                })
    }

    /**
     * There is no onFailure override here, so a failed banner request posts no event from this
     * presenter.
     */
    fun loadFloatBanner(qId: String) {
        bannerSubscription = ApiManager.relationApi
                .getCircleSuspensionBanners(qId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<NLiveBanner>>() {
                    // Only the first banner is shown. An empty or missing list still posts the
                    // event, with null, so the view is told there is no banner.
                    override fun onData(value: Optional<List<NLiveBanner>>) {
                        val banners = value.orNull()
                        if (banners.isNullOrEmpty()) {
                            postEvent("KEY_FLOAT_BANNER_SUCCESS", null as NLiveBanner?)
                        } else {
                            postEvent("KEY_FLOAT_BANNER_SUCCESS", banners[0])
                        }
                    }
                })
    }

    /**
     * A null or empty reason uses the plain joinCircle call; otherwise the reason goes in a JSON
     * body, so reason "hi" sends {"reason":"hi"}. Both branches produce a value of the same type,
     * so one observer chain serves them both.
     */
    fun joinCircle(circleId: String, reason: String? = null) {
        if (reason.isNullOrEmpty()) {
            ApiManager.relationApi
                    .joinCircle(circleId)
        } else {
            val json = JsonObject()
            json.addProperty("reason", reason)
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
            ApiManager.relationApi
                    .joinCircleByBody(circleId, requestBody)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSingleObserver<Any>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                postEvent("KEY_JOIN_FAILED")
            }

            override fun onData(value: Optional<Any>) {
                postEvent("KEY_JOIN_SUCCESS")
            }
        })
    }

    fun loadPayGuide() {
        // Disposing first means a repeated call replaces the pending guide request instead of
        // adding a second one.
        payGuideSubscription?.dispose()
        payGuideSubscription = ApiManager.newOrderApi
                .getRedEnvelopGuide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<PaySuccessGuideData>() {
                    override fun onData(value: Optional<PaySuccessGuideData>) {
                        // run still executes on a null value, so a missing guide posts null and
                        // showPaySuccessGuide receives null through the safe cast.
                        value.orNull().run {
                            postEvent("KEY_PAY_SUCCESS_GUIDE", this)
                        }
                    }
                }).apply {
                    addDisposable(this)
                }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "KEY_JOIN_SUCCESS" -> view.showRefreshDone()
            "KEY_DETAIL_SUCCESS" -> view.showCircleDetail(data[0] as CircleDetailInfo)
            "KEY_FLOAT_BANNER_SUCCESS" -> view.showBanner(data[0] as? NLiveBanner)
            "KEY_CIRCLE_NOT_EXITS" -> view.showPageEmpty()
            "KEY_PAY_SUCCESS_GUIDE" -> view.showPaySuccessGuide(data[0] as? PaySuccessGuideData)
            "KEY_JOIN_FAILED" -> view.showPageError()
        }
    }

    /**
     * payGuideSubscription is not disposed here; its only other handling is the addDisposable call
     * in loadPayGuide.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        detailSubscription?.dispose()
        bannerSubscription?.dispose()
    }

}
