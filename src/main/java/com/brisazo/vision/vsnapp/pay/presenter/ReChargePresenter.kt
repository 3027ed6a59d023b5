/*
 * Drives the recharge screen: it loads the coin product list, creates a recharge order for a pay
 * channel, and polls an order until it reports paid. Each request keeps its own Disposable field
 * and disposes the previous one before starting. Each is also registered with addDisposable so
 * onDestroy clears all of them. Results are posted under string keys, and dispatchEvent maps each
 * key to one view call. Order polling combines a retry policy for errors with a repeat policy for
 * completed responses, and both share the retryCount field.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.RechargeActionView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import org.reactivestreams.Publisher
import java.io.Serializable
import java.util.concurrent.TimeUnit

class ReChargePresenter(view: RechargeActionView) :
    LazyFragmentPresenter<RechargeActionView>(view) {
    /**
     * Each of these holds the latest request of one kind, so a new call can dispose the one still
     * running.
     */
    private var coinDisposable: Disposable? = null
    private var orderDisposable: Disposable? = null
    private var createDisposable: Disposable? = null

    private val grainDataKey = "grain_data"//谷子产品列表

    private val wxOrderKey = "pay_wx_order"//微信充值订单
    private val aliOrderKey = "pay_ali_order"//阿里充值订单
    private val checkOrderKey = "live_check_order"// 查询充值订单结果

    /**
     * Counts completed status responses in the current poll. onData raises it and the repeat
     * policy stops once it passes 5, while an error retry sets it back to 1.
     */
    private var retryCount = 1

    //查询订单是否成功
    fun queryOrderStatus(orderId: String) {
        retryCount = 1
        // Error-retry counter for this poll only. The retry handler increments it and repeats
        // never reset it, so one call gets at most 2 error retries.
        val attempts = Ref.IntRef().apply {
            element = 0
        }
        // Disposes any earlier poll so two queries never move retryCount at the same time.
        cancelOrderQuery()
        LogUtil.logEvent("充值-查询订单状态, orderId: $orderId", true)
        // Each subscription fetches the order after 500 ms. An error is retried by RetryHandler,
        // and a completion is repeated after 2 s. Starting from retryCount 1, five unpaid
        // responses raise it to 6, so the fifth completion ends the stream with an error that
        // reaches handleFailure.
        val single = HttpApiFactory.getOrderApi()
            .getRechargeOrder(orderId).delay(500, TimeUnit.MILLISECONDS)
            .retryWhen(RetryHandler(attempts, 2))
            .repeatWhen(Function<Flowable<Any>, Publisher<*>> { observable ->
                // 每 2 秒重新查询，超过 5 次后以错误结束
                observable.flatMap(Function<Any, Publisher<out Serializable>> {
                    if (retryCount > 5) Flowable.error<Serializable>(Throwable("订单查询失败"))
                    else Flowable.timer(2000, TimeUnit.MILLISECONDS)
                })
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        // The observer itself is the Disposable stored in orderDisposable, which cancelOrderQuery
        // disposes.
        val subscriber = object : ResultObserver<RechargeOrder>() {
            override fun handleFailure(code: Int, msg: String?, error: Throwable?) {
                super.handleFailure(code, msg, error)
                view.hideLoading()
                view.showToast(msg)
                LogUtil.logEvent("充值-查询订单状态 失败, orderId: $orderId, message: ${error?.message ?: msg}", true)
            }

            override fun onData(result: RechargeOrder?) {
                retryCount++
                if (result == null || result.status != 1) {
                    if (retryCount > 5) {
                        LogUtil.logEvent("充值-查询订单状态, 多次重试后未支付状态, orderId: $orderId, result: ${NBSGsonInstrumentation.toJson(Gson(), result)}", true)
                    }
                    return
                }
                // Polling stops only when the paid order's tradeNo equals the queried id, but the
                // paid result is posted in either case.
                if (result.tradeNo == orderId) {
                    cancelOrderQuery()
                }
                LogUtil.logEvent("充值-查询订单状态 已支付, orderId: $orderId", true)

                postEvent(checkOrderKey, result)
            }
        }
        single.subscribeWith(subscriber)
        this.orderDisposable = subscriber
        this@ReChargePresenter.addDisposable(subscriber)
    }

    fun loadCoinProducts() {
        coinDisposable?.dispose()

        // Only observeOn is applied here, so the request runs on whatever thread getCoinProduct
        // uses.
        val observer =
            HttpApiFactory.getNewOrderApi().getCoinProduct().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object :
                ResultSingleObserver<CoinProductData>() {
                override fun onData(result: Optional<CoinProductData>) {
                    val data = result.orNull()
                    // A null product list is still posted, so dispatchEvent can show the empty
                    // state.
                    postEvent(grainDataKey, data)
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    view.showEmpty()
                }

            })
        coinDisposable = observer
        this.addDisposable(observer)
    }


    fun createRechargeOrder(sku: String, channel: String, amount: Int?) {
        createDisposable?.dispose()
        // amount takes precedence: an amount of 30 gives {payChannel, amount="30"} and sku is not
        // sent, while a null amount sends sku instead.
        val params = hashMapOf("payChannel" to channel)
        if (amount != null) {
            params["amount"] = amount.toString()
        } else {
            params["sku"] = sku
        }
        LogUtil.logEvent("充值-创建充值订单 $params", true)
        val observer = HttpApiFactory.getOrderApi().createRechargeOrder(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<RechargeOrder>() {
                override fun handleFailure(code: Int, msg: String?, error: Throwable?) {
                    super.handleFailure(code, msg, error)
                    view.hideLoading()
                    view.showToast(msg)
                    LogUtil.logEvent("充值-创建充值订单失败 $params, message: ${error?.message ?: msg}", true)
                }

                override fun onData(result: Optional<RechargeOrder>) {
                    val data = result.orNull()
                    LogUtil.logEvent("充值-创建充值订单成功 ${params.toString()}, data: ${NBSGsonInstrumentation.toJson(Gson(), data)}", true)
                    // Any channel other than the WeChat key is posted under the Alipay order key.
                    if (channel == PayChannel.getWechatKey()) {
                        postEvent(wxOrderKey, data)
                    } else {
                        postEvent(aliOrderKey, data)
                    }
                }
            })
        createDisposable = observer
        this.addDisposable(observer)
    }

    fun cancelOrderQuery() {
        // Only stops polling; a pending product load or order creation keeps running.
        orderDisposable?.dispose()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Disposes every request registered through addDisposable, including ones still in flight.
        this.clearDisposables()
    }

    /**
     * Each handled key reads data[0], so every post must carry at least one argument, and the as?
     * casts turn a value of the wrong type into null.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            grainDataKey -> {//谷子产品列表
                // A safe cast: a null product list posted from loadCoinProducts shows the empty state.
                val products = data[0] as? CoinProductData
                if (products != null) view.showCoinProducts(products) else view.showEmpty()
            }
            wxOrderKey -> {//微信充值订单
                view.showRechargeCreated(data[0] as? RechargeOrder)
            }
            aliOrderKey -> {//阿里充值订单
                view.showRechargeFailed(data[0] as? RechargeOrder)
            }
            checkOrderKey -> {//查询充值订单结果
                view.showRechargeResult(data[0] as? RechargeOrder)
            }
        }
    }

    // 查询出错时延迟 2 秒重试，超过 maxRetries 次后抛出错误
    private inner class RetryHandler(
        private val attempts: Ref.IntRef,
        private val maxRetries: Int
    ) : Function<Flowable<Throwable>, Publisher<*>> {
        /**
         * Each upstream error is mapped through RetryDelayHandler: an emission resubscribes to the
         * order request, while an error ends the stream.
         */
        override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
            return throwableFlowable.flatMap(RetryDelayHandler())
        }

        private inner class RetryDelayHandler : Function<Throwable, Publisher<out Serializable>> {
            override fun apply(it: Throwable): Publisher<out Serializable> {
                // With maxRetries 2, the first and second errors wait 2 s and retry, and the third
                // error passes through to handleFailure.
                val single: Publisher<out Serializable> = if (++attempts.element > maxRetries) {
                    Flowable.error(it)
                } else {
                    // Resets the response count, so after an error retry the poll gets a fresh run
                    // of five responses.
                    retryCount = 1

                    Flowable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                }
                return single
            }
        }


    }


}
