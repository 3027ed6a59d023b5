/*
 * Runs the network side of a purchase screen and turns each result into a keyed event for its
 * PayActionView. Requests go out through HttpApiFactory as RxJava Singles and are delivered on the
 * main thread. Each outcome is handed to postEvent under one of the string keys below, and
 * dispatchEvent maps each key to a view call. Product consumes and recharge payments each hold a
 * Disposable, so a new submission cancels the one still running. Order polling stops once an order
 * reaches status 1 or 3, or when cancelPolling is called.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.google.common.base.Optional
import com.google.gson.Gson
import com.brisazo.data.Result
import com.brisazo.data.pay.AliConsumeParams
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.CouponResult
import com.brisazo.data.pay.PayWxReq
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.PayActionView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayTypes
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The view is consulted for the selected product before every consume or payment, so both submit
 * paths quietly do nothing until the view has one.
 */
open class OrderEnsurePresenter(view: PayActionView):LazyFragmentPresenter<PayActionView>(view) {

    /**
     * Event keys shared by postEvent and dispatchEvent. A key posted by one method is matched here
     * by string equality, so each key must stay distinct. The protected and public ones can also
     * be posted by subclasses.
     */
    val dataKey = "live_data"
    private val wxParamsKey = "live_pay_wx_params"
    private val aliParamsKey = "live_pay_ali_params"
    private val orderKey = "live_order"
    private val consumeDetailKey = "live_consume_detail"
    private val checkOrderKey = "live_check_order"
    protected val productDetailKey = "live_product_detail"
    private val couponDataKey = "live_coupon_data"
    protected val passwordInputKey = "live_input_password_for_pay"
    protected val productNotExistKey = "consume_product_not_exits"

    /**
     * Shared by the repeat and retry handlers of pollOrderStatus. It is reset to 1 at the start of
     * each poll.
     */
    private var retryCount = 1
    /**
     * These helpers only move delivery to the main thread. Each caller adds its own subscribeOn
     * and subscription.
     */
    private fun requestOrderPayment(tradeNo:String,channel:String) = HttpApiFactory.getOrderApi().getPayParams(tradeNo,channel).observeOn(AndroidSchedulers.mainThread())
    private fun requestConsumeOrderById(id:String) = HttpApiFactory.getRelationApi().getConsumeOrder(id).observeOn(AndroidSchedulers.mainThread())
    private fun requestConsumeOrderByParams(param: HashMap<String,Any>) = HttpApiFactory.getOrderApi().createRechargeConsume(param).observeOn(AndroidSchedulers.mainThread())

    /**
     * Default route for product consumes. selectedProduct is unused here but is passed so an
     * override can choose a different endpoint per product.
     */
    protected open fun submitConsumeRequest(param: HashMap<String, Any>, selectedProduct: ConsumeProduct): Single<Result<Any>> {
        return HttpApiFactory.getRelationApi().postConsume(param)
    }

    /**
     * A null renewalStatus is sent as false.
     */
    protected open fun buildGrainConsumeParams(count: Int, ids: MutableList<String>?, text: String?, flag: Boolean, selectedProduct: ConsumeProduct): HashMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return ReqParamsBuilder.grainConsume(count,ids,text,flag,selectedProduct.renewalStatus?: false) as HashMap<String, Any>
    }

    /**
     * A missing productType or its value is sent as -1, and a null renewalStatus as false.
     */
    protected open fun buildRechargeConsumeParams(amount: Int?, ids: MutableList<String>?, flag: Boolean, selectedProduct: ConsumeProduct): HashMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return ReqParamsBuilder.rechargeConsume(selectedProduct.productType?.value?: -1,amount,ids,flag,selectedProduct.renewalStatus?: false) as HashMap<String, Any>
    }

    /**
     * Chains the product lookup and the consume-order lookup. The product result is posted on the
     * main thread before the work switches back to io for the order query.
     */
    fun startConsumeFlow(productId: Int, productType: Int, consumeId: String) {
        fetchProduct(productId, productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Either branch ends this step, so the order query below runs whether or not
                    // the product call succeeded.
                    if (it.isSuccess)
                        postEvent(productDetailKey,it.data)
                    else
                        getView().showError()
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // The product result is discarded here; only the consume order reaches the
                    // observer.
                    requestConsumeOrderById(consumeId)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :ResultSingleObserver<ConsumeOrder>(){

                    override fun onFailure(code: Int, message: String?) {
                        // 75003 is routed to the not-exist event carrying the server message.
                        // Every other failure shows the generic error.
                        if (code == 75003)
                            dispatchIfCreated(productNotExistKey,message)
                        else
                            getView().showError()
                    }

                    override fun onData(t: Optional<ConsumeOrder>) {
                        val order = t.orNull()
                        postEvent(consumeDetailKey,order)
                    }

                })
    }

    /**
     * Sends productId and productType as a two-entry map and delivers the result on the main
     * thread.
     */
    fun fetchProduct(productId: Int, productType: Int): Single<Result<ConsumeProduct>> {
        val param = HashMap<String, Any>()
        param.put("productId", productId)
        param.put("productType", productType)
        return HttpApiFactory.getRelationApi().getConsumeProductDetail(param).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Standalone product load with the same 75003 handling as startConsumeFlow. There is no
     * subscribeOn, so subscription happens on the caller's thread.
     */
    open fun loadProduct(productId: Int, productType: Int) {
        fetchProduct(productId, productType)
                .subscribe(object : ResultSingleObserver<ConsumeProduct>() {
                    override fun onData(t: Optional<ConsumeProduct>) {
                        postEvent(productDetailKey, t.orNull())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        if (code == 75003)
                            dispatchIfCreated(productNotExistKey,message)
                        else
                            getView().showError()
                    }
                })
    }

    private var productDisposable: Disposable? = null
    open fun submitProductConsume(count: Int, ids: MutableList<String>?, text: String?, flag: Boolean) {
        // A negative count is ignored before anything is cancelled, so a running consume survives
        // an invalid call.
        if (count < 0) return
        productDisposable?.dispose()
        // The earlier request is already disposed at this point, so a view with no selected
        // product leaves nothing running.
        val selectedProduct = getView().getSelectedProduct()?: return
        val param = buildGrainConsumeParams(count, ids, text, flag, selectedProduct)
        productDisposable = submitConsumeRequest(param, selectedProduct)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onData(t: Optional<Any>) {
                        val data = t.orNull()
                        getView().hideLoading()
                        postEvent(dataKey, data)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        var msg = message
                        // -1001 replaces the server message with a fixed timeout text before the
                        // toast is shown.
                        if (code == -1001)
                            msg = "支付超时，请重试"
                        getView().showToast(msg ?: "")
                        getView().hideLoading()
                        // 17003 posts the password-input event, which dispatchEvent turns into
                        // showPasswordInput.
                        if (code == 17003)
                            postEvent(passwordInputKey)
                    }
                })
        // Also registered with the presenter's disposables, so clearDisposables in onDestroy
        // cancels it.
        addDisposable(productDisposable)
    }

    private var couponDisposable: Disposable? = null
    /**
     * Looks up the coupons related to one coupon id and delivers them on the main thread.
     */
    fun fetchCouponResult(couponId: Int): Single<Result<CouponResult>> {
        return HttpApiFactory.getRelationApi().getProductRelateCoupons(couponId).observeOn(AndroidSchedulers.mainThread())
    }

    fun loadCouponResult(couponId: Int) {
        couponDisposable?.dispose()
        // retry(3) resubscribes after up to three errors, so the call is attempted at most four
        // times. This disposable is not added to the shared set, which is why onDestroy disposes
        // it separately.
        couponDisposable = fetchCouponResult(couponId).retry(3).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CouponResult>() {
                    override fun onData(t: Optional<CouponResult>) {
                        val data = t.orNull()
                        postEvent(couponDataKey, data)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        getView().showToast(message ?: "")
                        getView().showError()
                    }

                })
    }

    private var pollDisposable:Disposable? = null
    fun pollOrderStatus(id:String){
        // Both counters restart so that an earlier poll cannot shorten this one.
        retryCount = 1
        // retries is never reset while a poll runs, so the third error across the whole poll ends
        // it, even if repeats happen between errors.
        var retries = 0
        cancelPolling()
        // Errors are retried twice after 2 s; otherwise the order is re-queried every 2 s until more than three checks have passed
        pollDisposable = HttpApiFactory.getRelationApi().getConsumeOrder(id)
                .delay(500,TimeUnit.MILLISECONDS)
                .retryWhen {
                    it.flatMap {
                        // Counting 1 and 2 resubscribes after 2 s. On the third error, 3 > 2, so
                        // the error is passed on to onFailure.
                        retries++
                        if (retries > 2)
                            Flowable.error<Int>(it)
                        else {
                            // A retried error puts retryCount back to 1, so the three-answer
                            // budget of the repeat handler starts over after each retry.
                            retryCount = 1
                            Flowable.just(1).delay(2000,TimeUnit.MILLISECONDS)
                        }
                    }
                }
                .repeatWhen {
                    it.flatMap {
                        // retryCount starts at 1 and this check raises it once per answer before
                        // reading it, so it sees 2, 3, then 4: after the third answer without a
                        // final status the stream fails with the query-failed message.
                        if (++retryCount > 3)
                            Flowable.error<Long>(Throwable("订单查询失败"))
                        else
                            Flowable.timer(2000,TimeUnit.MILLISECONDS)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :ResultObserver<ConsumeOrder>(){

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        getView().hideLoading()
                        getView().showToast(message?:"")
                    }

                    override fun onData(t: ConsumeOrder?) {
                        // A null order reads as status 0. Any status other than 1 or 3 leaves the
                        // repeat running, so the next query follows 2 s later.
                        val status = t?.status ?:0
                        if (status == 1 || status == 3){
                            cancelPolling()
                            postEvent(checkOrderKey,t)
                        }
                    }

                })
        // Registered in the shared set as well, so it is disposed by cancelPolling, by a new poll,
        // or by onDestroy.
        addDisposable(pollDisposable)
    }

    /**
     * Safe to call before any poll has started, because pollDisposable is then null.
     */
    fun cancelPolling(){
        pollDisposable?.dispose()
    }

    private var payDisposable: Disposable? = null
    fun startPay(count: Int, payType: String, ids: MutableList<String>?, flag: Boolean) {
        if (count < 0) return
        payDisposable?.dispose()
        // Any payType other than the WeChat type is treated as Alipay.
        val channel = if (payType == PayTypes.wechatType) PayChannel.getWechatKey() else PayChannel.getAliKey()
        val selectedProduct = getView().getSelectedProduct()?: return
        val param = buildRechargeConsumeParams(count, ids, flag, selectedProduct)
        payDisposable = requestConsumeOrderByParams(param)
                .flatMap {
                    // On success the created order is posted first, so the view can show it before
                    // the payment parameters arrive.
                    if (it.isSuccess){
                        postEvent(orderKey,it.data)
                        // A null tradeNo is sent as an empty string.
                        requestOrderPayment(it.data?.tradeNo?:"",channel)
                    }else{
                        // A failed creation is rewrapped with the same code and message, so both
                        // branches of the flatMap return the same Result<Any> type.
                        val resultN = Result<Any>()
                        resultN.code = it.code
                        resultN.message = it.message
                        Single.just(resultN)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :ResultSingleObserver<Any>(){
                    override fun onData(t: Optional<Any>) {
                        val data = t.orNull()
                        val gson = Gson()
                        if (payType == PayTypes.wechatType){
                            // The untyped data is serialized with fastjson and parsed back with
                            // Gson to obtain a PayWxReq.
                            val json = JSON.toJSONString(data)
                            postEvent(wxParamsKey,gson.fromJson(json,PayWxReq::class.java))
                        }else{
                            // For Alipay the payload is expected to be the raw order string. Any
                            // other type makes this cast throw.
                            postEvent(aliParamsKey, AliConsumeParams(data as String))
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        getView().showToast(message?:"")
                        getView().hideLoading()
                    }
                })
        addDisposable(payDisposable)
    }

    /**
     * couponDisposable is disposed explicitly because loadCouponResult never adds it to the set
     * that clearDisposables empties.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        clearDisposables()
        couponDisposable?.dispose()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        // The superclass handles the key first. Each branch then reads data[0] with a safe cast,
        // so a value of the wrong type reaches the view as null.
        super.dispatchEvent(key, *data)
        when (key){
            dataKey ->{
                getView().hideLoading()
            }
            wxParamsKey ->{
                getView().startWxPay(data[0] as? PayWxReq)
            }
            orderKey ->{
                getView().showOrderCreated(data[0] as? ConsumeOrder)
            }
            consumeDetailKey ->{
                getView().showOrderStatus(data[0] as? ConsumeOrder)
            }
            checkOrderKey ->{
                getView().showPayResult(data[0] as? ConsumeOrder)
            }
            aliParamsKey ->{
                getView().startAliPay(data[0] as? AliConsumeParams)
            }
            productDetailKey ->{
                getView().showProduct(data[0] as? ConsumeProduct)
            }
            couponDataKey ->{
                getView().showCouponResult(data[0] as? CouponResult)
            }
            passwordInputKey ->{
                // Posted without data, so this branch must not index data.
                getView().showPasswordInput()
            }
            productNotExistKey ->{
                // Carries the server message from a 75003 failure.
                getView().showErrorMessage(data[0] as? String)
            }
        }
    }

    /**
     * Requests payment parameters for an existing tradeNo with the same channel choice and result
     * handling as startPay, but without creating a new order.
     */
    fun checkPayStatus(tradeNo: String, payType: String) {
        val channel = if (payType == PayTypes.wechatType) PayChannel.getWechatKey() else PayChannel.getAliKey()
        addDisposable(requestOrderPayment(tradeNo,channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :ResultSingleObserver<Any>(){
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        getView().showToast(message?:"")
                        getView().hideLoading()
                    }

                    override fun onData(t: Optional<Any>) {
                        val data = t.orNull()
                        val gson = Gson()
                        if (payType == PayTypes.wechatType){
                            val json = JSON.toJSONString(data)
                            postEvent(wxParamsKey,gson.fromJson(json,PayWxReq::class.java))
                        }else{
                            postEvent(aliParamsKey, AliConsumeParams(data as String))
                        }
                    }

                }))
    }
}
