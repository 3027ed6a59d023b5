/*
 * Presents the gift-reward screen: it loads the gift list and the user's count info, and it
 * submits reward-consume requests, passing each result to RewardGiftView on the main thread. Each
 * request is handed to the lifecycle presenter through addDisposable. The two loaders also keep
 * their own handle, so a repeated call cancels the earlier request before starting a new one.
 * onDestroy disposes those handles and then clears the registered subscriptions.
 */
package com.brisazo.vision.vsnapp.pay.reward

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.LiveGift
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.LifecyclePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RewardGiftPresenter(view: RewardGiftView) : LifecyclePresenter<RewardGiftView>(view) {

    /**
     * Handle of the latest gift-list request, kept so loadGifts and onDestroy can cancel it.
     */
    private var rewardGiftDisposable: Disposable? = null
    private var countDisposable: Disposable? = null


    fun loadGifts() {
        // Cancelling the previous request first means two rapid calls cannot deliver two gift
        // lists out of order.
        rewardGiftDisposable?.dispose()
        rewardGiftDisposable =
            ApiManager
                .newOrderApi
                .getAppViewGifts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<LiveGift>>() {

                    override fun onFailure(responseCode: Int, msg: String?) {
                        super.onFailure(responseCode, msg)
                        // A null or blank server message is replaced by a fixed fallback text, so
                        // showError always receives a non-null string.
                        view.showError(if (msg.isNullOrBlank()) "网络异常" else msg)
                    }

                    override fun onData(t: Optional<List<LiveGift>>) {
                        // An empty Optional makes no view call at all, so neither showGifts nor
                        // showError runs.
                        t.orNull()?.let {
                            view.showGifts(it.toList())
                        }
                    }
                })

        // The property was assigned on the previous statement, so !! does not throw here.
        addDisposable(rewardGiftDisposable!!)
    }

    fun consumeReward(type: Int?, id: Int?, total: Int?, remark: String?) {
        // This subscription is registered with the lifecycle presenter, so it is disposed at
        // onDestroy and cannot call the view afterwards.
        ApiManager.orderApi.rewardConsume(ReqParamsBuilder.rewardConsume(type, id, total, remark))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(t: Optional<Any>) {
                    // A response with an empty payload calls neither onConsumeSuccess nor
                    // onConsumeFailed.
                    if (t.orNull() != null) {
                        view.onConsumeSuccess()
                    }
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    super.onFailure(responseCode, msg)
                    // Unlike the loaders, the raw message is passed through, possibly null or
                    // blank, and the view chooses what to show.
                    view.onConsumeFailed(msg)
                }
            }).also { addDisposable(it) }
    }


    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Disposing an already disposed RxJava Disposable does nothing, so disposing these handles
        // as well as clearing the registered ones is harmless.
        rewardGiftDisposable?.dispose()
        countDisposable?.dispose()
        // LifecyclePresenter does not clear the registered subscriptions itself.
        clearDisposables()
    }

    fun loadCountInfo() {
        countDisposable?.dispose()
        countDisposable = ApiManager.relationApi
            .getUserCountInfo()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CountInfo>() {
                override fun onData(t: Optional<CountInfo>) {
                    t.orNull()?.let {
                        view.showCountInfo(it)
                    }
                }

                override fun onFailure(responseCode: Int, msg: String?) {
                    super.onFailure(responseCode, msg)
                    view.showError(if (msg.isNullOrBlank()) "网络异常" else msg)
                }
            })
        addDisposable(countDisposable!!)
    }
}
