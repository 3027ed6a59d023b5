/*
 * Polls the order list every three seconds while the page is shown, and sends cancel-order
 * requests. Responses arrive on the main thread and go through postEvent to dispatchEvent, which
 * calls the view. Polling starts in onBeforeShow after the loading state is shown. It stops when
 * the page becomes invisible, when the fragment stops, or when a list request fails, and it
 * restarts in onVisible. initialLoad keeps onVisible from restarting the first poll while that
 * poll is still running.
 */
package com.belromex.simulated.trading.holdentrust.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.belromex.simulated.trading.BaseTradeFragmentPresenter
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.data.EntrustData
import com.belromex.simulated.trading.data.EntrustInfo
import com.belromex.simulated.trading.observer.ResultObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 交易委托列表Presenter
 */
class TradeEntrustPresenter(view: TradeEntrustView) :
    BaseTradeFragmentPresenter<TradeEntrustView>(view) {

    /**
     * Ticker that drives polling. Disposing it stops new requests but leaves requests already sent
     * to listDisposables.
     */
    private var refreshDisposable: Disposable? = null
    private var cancelDisposable: Disposable? = null
    /**
     * Holds the request fired on each tick. clear() disposes them but keeps the container usable
     * for the next round of polling.
     */
    private val listDisposables = CompositeDisposable()
    /**
     * Stays true until the first list request returns or fails. Until then, onVisible does not
     * restart polling that is still running.
     */
    private var initialLoad = true

    override fun onBeforeShow() {
        super.onBeforeShow()
        view3.showLoading()
        startPolling()
    }

    /**
     * 页面不可见时停止轮询。
     */
    override fun onInvisible() {
        super.onInvisible()
        stopPolling()
    }

    /**
     * 页面恢复可见后，若首次加载已经结束，继续轮询委托变化。
     */
    override fun onVisible() {
        super.onVisible()
        // Before the first response, polling started in onBeforeShow is still the only source, so
        // it is not restarted here while it is still running.
        if (initialLoad && refreshDisposable?.isDisposed == false) {
            return
        }
        // After the first response, or once polling has stopped, for example after a failure,
        // becoming visible starts a fresh ticker.
        startPolling()
    }

    /**
     * 撤单
     */
    fun cancelOrder(data: EntrustData, entrustEntity: EntrustInfo?) {
        // An earlier cancel still in flight is dropped, so only the latest request reports a
        // result.
        cancelDisposable?.dispose()
        // A missing order number or capital id is sent as an empty string.
        val params = hashMapOf(
            "orderNo" to (data.orderNo ?: ""),
            "capitalId" to (entrustEntity?.capitalId ?: "")
        )
        cancelDisposable = TradeApiProvider.tradingApi
            .cancelOrder(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultObserver<Any>() {
                override fun onResult(value: Optional<Any>) {
                    // 发送key_cancel_order_result事件
                    postEvent("key_cancel_order_result", true)
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    // 发送key_cancel_order_result事件
                    postEvent("key_cancel_order_result", false, msg)
                }
            })
        addDisposable(cancelDisposable!!)
    }

    /**
     * 开始轮询
     */
    fun startPolling() {
        // The old ticker is disposed first, so two pollers never run at the same time.
        refreshDisposable?.dispose()
        // The initial delay of 0 makes the first request fire at once, with the next ones every 3
        // seconds. A new request is sent on each tick whether or not the previous one has
        // returned.
        refreshDisposable = io.reactivex.Flowable.interval(
            0L,
            3L,
            TimeUnit.SECONDS
        )
            .subscribe(
                object : Consumer<Long> {
                    // The tick count is ignored; every tick sends the same request.
                    override fun accept(time: Long) {
                        listDisposables.add(TradeApiProvider.tradingApi
                            .getOrderListRx()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : ResultObserver<EntrustInfo>() {
                                // Any response ends the initial load. An empty result is posted as
                                // null and reaches showListData as null.
                                override fun onResult(value: Optional<EntrustInfo>) {
                                    initialLoad = false
                                    // 发送key_show_list_data事件
                                    postEvent("key_show_list_data", value.orNull())
                                }

                                override fun onFailure(code: Int, msg: String?) {
                                    super.onFailure(code, msg)
                                    initialLoad = false
                                    view3.showError()
                                    // One failed request shows the error state and stops all
                                    // polling until startPolling runs again, for example from
                                    // onVisible.
                                    stopPolling()
                                }
                            }))
                    }
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * 停止轮询
     */
    private fun stopPolling() {
        refreshDisposable?.dispose()
        // clear() rather than dispose() allows later polling rounds to add requests again.
        listDisposables.clear()
    }

    override fun dispatchEvent(event: String, vararg args: Any?) {
        super.dispatchEvent(event, *args)
        when (event) {
            "key_show_list_data" -> {
                // A missing argument, or one of the wrong type, reaches the view as null.
                view3.showListData(args[0] as? EntrustInfo)
            }

            "key_cancel_order_result" -> {
                // A missing or non-Boolean first argument counts as failure. The message is
                // optional and taken from the second argument.
                view3.onCancelOrderResult(args[0] as? Boolean ?: false, args.getOrNull(1) as? String)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Stopping the fragment also ends polling and in-flight list requests.
        stopPolling()
    }
}
