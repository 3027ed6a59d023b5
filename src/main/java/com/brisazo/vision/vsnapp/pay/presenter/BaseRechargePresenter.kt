/*
 * Drives a recharge screen: it reads the user's coin balance, creates a recharge order for a
 * payment channel, and polls that order until it reports paid. Each network result is posted as a
 * string-keyed event, and dispatchEvent turns it into a view call, so posting and handling must
 * use the same key strings. Each kind of request keeps its own Disposable, so a new call cancels
 * the previous one of that kind; each is also registered with addDisposable. During polling,
 * retryCount is shared by the repeat handler, the error-retry function and onData, which is why a
 * scheduled retry restarts the count.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.google.common.base.Optional
import com.google.gson.Gson
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.user.CountInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Flowable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

class BaseRechargePresenter(view: RechargeView) : LazyFragmentPresenter<RechargeView>(view) {
    /**
     * One handle per kind of request. Each method disposes its own handle before it starts, so at
     * most one request of each kind stays subscribed through these fields.
     */
    private var createOrderDisposable: Disposable? = null
    private var checkOrderDisposable: Disposable? = null
    private var amountDisposable: Disposable? = null

    /**
     * Fetches the count info and posts its coin value, sending a missing coin as 0.0. A null body
     * posts nothing.
     */
    fun refreshAmount() {
        amountDisposable?.dispose()
        ApiManager.HttpApiFactory.getInstance().relationApi.getUserCountInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CountInfo>() {
                    override fun onData(userCountInfoOptional: Optional<CountInfo>) {
                        val countInfo = userCountInfoOptional.orNull()
                        if (countInfo != null) {
                            postEvent("live_show_amount", countInfo.coin ?: 0.0)
                        }
                    }
                }).apply {
                    amountDisposable = this
                    addDisposable(this)
                }
    }

    /**
     * A non-null amount is sent instead of the sku, so the sku is ignored in that case. Example:
     * amount 30 sends payChannel and amount="30" only, while amount null sends payChannel and sku.
     */
    fun createRechargeOrder(sku:String, channel: String, amount: Int?) {
        createOrderDisposable?.dispose()
        val params = hashMapOf<String, String>().apply {
            put("payChannel", channel)
            if (amount != null) {
                put("amount", amount.toString())
            } else {
                put("sku", sku)
            }
        }

        LogUtil.writeLog("充值-创建充值订单 $params",true)

        ApiManager.HttpApiFactory.getInstance().orderApi.createRechargeOrder(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<RechargeOrder>() {

                    // On failure, the loading state is hidden and the server message is shown. The
                    // log prefers the throwable's message over the server's.
                    override fun handleFailure(resultStatus: Int, message: String?, throwable: Throwable?) {
                        super.handleFailure(resultStatus, message, throwable)
                        view.hideLoading()
                        view.showError(message)
                        LogUtil.writeLog("充值-创建充值订单失败 $params, message: ${throwable?.message ?: message}",true)
                    }

                    override fun onData(t: Optional<RechargeOrder>) {
                        val rechargeOrder = t.orNull()
                        LogUtil.writeLog("充值-创建充值订单成功 $params, data: ${Gson().toJson(rechargeOrder)}",true)
                        // Only the WeChat key selects pay_wx_order. Every other channel string,
                        // known or not, posts pay_ali_order.
                        when (channel) {
                            PayChannel.getWechatKey() -> postEvent("pay_wx_order", rechargeOrder)
                            else -> postEvent("pay_ali_order", rechargeOrder)
                        }
                    }
                }).apply {
                    this@BaseRechargePresenter.createOrderDisposable = this
                    addDisposable(this)
                }
    }

    /**
     * Stops an ongoing poll. checkOrderStatus calls it before starting a new poll, and onData
     * calls it once the matching order is paid.
     */
    fun cancelCheckOrder() {
        checkOrderDisposable?.dispose()
    }

    /**
     * Counts completed polls for the current check. It is reset to 1 when a check starts and again
     * whenever an error retry is scheduled.
     */
    private var retryCount = 1
    /**
     *  查询充值订单
     */
    fun checkOrderStatus(orderId: String) {
        // The count is reset before the old poll is cancelled and the new chain is built, so each
        // orderId starts with a fresh polling budget.
        retryCount = 1
        cancelCheckOrder()
        LogUtil.writeLog("充值-查询订单状态, orderId: $orderId",true)
        // Each query waits 500 ms before its result is passed on. Errors are retried by
        // RetryWhenFunction(2), and each completed query is resubscribed by repeatWhen after a
        // 2000 ms timer until the count limit raises an error.
        ApiManager.HttpApiFactory.getInstance().orderApi.getRechargeOrder(orderId)
                .delay(500, TimeUnit.MILLISECONDS)
                .retryWhen(RetryWhenFunction(2))
                .repeatWhen { t ->
                    t.flatMap {
                        // Raised here once per answer, so polling stops with an error once
                        // retryCount passes 5, after about five polls spaced 2000 ms apart.
                        if (++retryCount > 5) {

                            Flowable.error<Throwable>(Throwable("订单查询失败"))
                        } else {
                            Flowable.timer(2000, TimeUnit.MILLISECONDS)
                        }
                    }
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultObserver<RechargeOrder>() {

                    // A missing order or a status other than 1 is ignored, so polling continues.
                    // The unpaid result is logged only once retryCount has passed 5.
                    override fun onData(rechargeOrder: RechargeOrder?) {
                        if (rechargeOrder?.status != 1) {
                            if (retryCount > 5) {
                                LogUtil.writeLog("充值-查询订单状态, 多次重试后未支付状态, orderId: $orderId, result: ${Gson().toJson(rechargeOrder)}",true)
                            }
                            return
                        }
                        // Polling stops only when the paid order's tradeNo matches orderId. A paid
                        // order with a different tradeNo is still posted, but polling goes on.
                        if (rechargeOrder?.tradeNo == orderId) {
                            cancelCheckOrder()
                        }

                        LogUtil.writeLog("充值-查询订单状态 已支付, orderId: $orderId",true)
                        postEvent("live_check_order", rechargeOrder)
                    }

                    // Hides loading and shows the message. The log prefers the throwable's message
                    // over the server's.
                    override fun handleFailure(code: Int, message: String?, throwable: Throwable?) {
                        super.handleFailure(code, message, throwable)
                        view.hideLoading()
                        view.showError(message)
                        LogUtil.writeLog("充值-查询订单状态 失败, orderId: $orderId, message: ${throwable?.message
                                ?: message}",true)
                    }

                })
                .apply {
                    this@BaseRechargePresenter.checkOrderDisposable = this
                    addDisposable(this)
                }
    }


    /**
     * super runs first; then each key posted by this presenter becomes one view call. The first
     * data element is cast with as?, so a wrong type gives null, or 0.0 for the balance.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        when (key) {
            "pay_wx_order" -> view.onWxOrder(data[0] as? RechargeOrder)
            "pay_ali_order" -> view.onAliOrder(data[0] as? RechargeOrder)
            "live_show_amount" -> view.updateBalance(data[0] as? Double ?: 0.0)
            "live_check_order" -> view.onCheckOrder(data[0] as? RechargeOrder)
        }
    }

    /**
     * 出错时延迟重试，超过最大次数后抛出错误
     */
    private inner class RetryWhenFunction(private val maxRetries: Int) : Function<Flowable<Throwable>, Publisher<*>> {
        /**
         * Counts errors across one whole checkOrderStatus chain. A new RetryWhenFunction is built
         * for each call, and attempts is never reset within it.
         */
        private var attempts: Int = 0

        override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
            return throwableFlowable
                    .flatMap(RetryDelayFunction())
        }

        private inner class RetryDelayFunction : Function<Throwable, Publisher<out Serializable>> {

            /**
             * With maxRetries 2, the first and second errors each resubscribe after 2000 ms, and
             * the third is passed on as the error. A scheduled retry resets the outer retryCount
             * to 1, so the repeat limit counts again from the start.
             */
            override fun apply(throwable: Throwable): Publisher<out Serializable> {
                ++attempts
                return if (attempts > maxRetries) {
                    Flowable.error(throwable)
                } else {
                    retryCount = 1
                    Flowable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

}
