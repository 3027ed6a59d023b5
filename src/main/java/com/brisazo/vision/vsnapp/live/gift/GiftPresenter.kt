/*
 * Issues the gift panel's network requests and feeds their results to a GiftView. Data requests
 * post their results under string keys, and dispatchEvent maps each key back to a view method, so
 * the keys in both places must match. Gift sending keeps a request id: a fresh send creates it, a
 * retry reuses it, and sendGift finishes the combo with it. Each request kind keeps its own
 * Disposable, and a new request of that kind disposes the previous one first.
 */
package com.brisazo.vision.vsnapp.live.gift

import com.google.common.base.Optional
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class GiftPresenter(view: GiftView) : LazyFragmentPresenter<GiftView>(view) {
    private var purchaseDisposable: Disposable? = null
    private var bannerDisposable: Disposable? = null
    private var coinDisposable: Disposable? = null
    private var giftSendDisposable: Disposable? = null
    private var firstRechargeDisposable: Disposable? = null
    private var fansLevelDisposable: Disposable? = null
    /**
     * Empty until the first non-retry sendGiftRequest; sendGift is skipped while it is empty.
     */
    private var requestId = ""


    /**
     * Used where only the request matters and the response body is ignored.
     */
    private class SilentObserver : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {}
    }

    /**
     * The first-recharge check reruns each time the page becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        loadFirstRecharge()
    }

    /**
     * 发送礼物请求（静默），需先有一次送礼生成的请求 id
     */
    fun sendGift(roomId: String, giftId: String) {
        if (requestId.isEmpty()) return
        // The call is not kept for disposal and its result is dropped.
        HttpApiFactory.relationApi
                .finishGiftCombo(roomId, giftId, requestId)
                .subscribe(SilentObserver())
    }

    //加载粉丝亲密度进度
    fun loadFansLevelProgress(anchorId: String?) {
        if (anchorId.isNullOrBlank()) return
        fansLevelDisposable?.dispose()
        // A user without an id sends an empty string. A null result is still posted, so
        // showFansLevelProgress receives null.
        fansLevelDisposable = HttpApiFactory.gpAnchorApi
                .getFansProgressBar(UserHelper.getUser().userId ?: "", anchorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<FansLevelProgress>() {
                    override fun onData(value: Optional<FansLevelProgress>) {
                        val resultData = value.orNull()
                        postEvent("live_data_show_fans_level_progress", resultData)
                    }
                })
                .also { fansLevelDisposable = it }
                .also { addDisposable(it) }

    }

    private fun loadFirstRecharge() {
        firstRechargeDisposable?.dispose()
        // A null result is posted too, so showFirstRecharge can receive null.
        firstRechargeDisposable = HttpApiFactory.newOrderApi
                .hasFirstRechargeActivity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<FirstRechargeData>() {
                    override fun onData(value: Optional<FirstRechargeData>) {
                        val resultData = value.orNull()
                        postEvent("show_first_recharge", resultData)
                    }
                })
                .also { firstRechargeDisposable = it }
                .also { addDisposable(it) }

    }

    fun loadCoinAmount() {
        coinDisposable?.dispose()
        // Runs on the io scheduler. A null CountInfo posts nothing, and a null coin is shown as
        // 0.0.
        coinDisposable = HttpApiFactory.relationApi
                .getUserCountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CountInfo>() {
                    override fun onData(value: Optional<CountInfo>) {
                        val countInfo = value.orNull()
                        if (countInfo != null) {
                            postEvent("show_amount", countInfo.coin ?: 0.0)
                        }
                    }
                })
    }

    /**
     * Covers the purchase, banner, gift-send and first-recharge requests only.
     */
    fun disposeRequests() {
        purchaseDisposable?.dispose()
        bannerDisposable?.dispose()
        giftSendDisposable?.dispose()
        firstRechargeDisposable?.dispose()
    }

    fun sendGiftRequest(authorId: String, roomId: String, liveGift: LiveGift, retry: Boolean,
                        payload: String?, quantity: Int, seatId: Int?) {
        // A retry resends under the previous id. A new send replaces the id, which also changes
        // the id that sendGift later uses.
        if (!retry) {
            requestId = UUID.randomUUID().toString()
        }

        // Only one send is in flight; starting another disposes the previous one, whose callbacks
        // then don't run.
        giftSendDisposable?.dispose()
        // A null gift id is sent as an empty string.
        giftSendDisposable = HttpApiFactory.relationApi
                .giveGift(authorId, roomId, liveGift.id.orEmpty(), retry, requestId, quantity, payload, seatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, errorMessage: String?) {
                        super.onFailure(code, errorMessage)
                        view.showSendGiftError(liveGift, quantity, code, errorMessage)
                        // Code 17003 also clears PayPasswordManager.GiftCacheManager.
                        if (code == 17003) {
                            PayPasswordManager.GiftCacheManager.clear()
                        }
                    }

                    override fun onData(value: Optional<Any>) {
                        view.onGiftSent(liveGift)
                    }
                })
                .also { giftSendDisposable = it }
        // Called right after subscribing, before any response arrives.
        view.showGiftSending(liveGift, quantity)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // A payload of the wrong type becomes null, or 0.0 for the amount.
        when (key) {
            "show_amount" -> view.showCoinAmount((data[0] as? Double ?: 0.0))
            "show_first_recharge" -> view.showFirstRecharge((data[0] as? FirstRechargeData))
            "live_data_show_fans_level_progress" -> view.showFansLevelProgress((data[0] as? FansLevelProgress))

        }
    }

}
