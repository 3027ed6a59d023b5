package com.brisazo.vision.vsnapp.pay.presenter

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.CouponPayView
import io.reactivex.Single

/**
 * Loads circle products through the promotion detail API and pays through the circle join API.
 */
class OrderCircleEnsurePresenter(view: CouponPayView) : OrderEnsurePresenter(view) {

    override fun loadProduct(productId: Int, productType: Int) {
        ApiManager.HttpApiFactory.getInstance().newOrderApi.getCircleOrderPage(productId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<ConsumeProduct>() {

                    override fun onData(t: Optional<ConsumeProduct>) {
                        val response = t.orNull()
                        postEvent(productDetailKey, response)
                    }

                    override fun onFailure(resultStatus: Int, message: String?) {
                        super.onFailure(resultStatus, message)
                        // Code 1003 means the product does not exist; this sends a fixed message
                        // instead of showing the error view.
                        if (resultStatus == 1003) {
                            // 产品不存在
                            sendEvent(productNotExistKey, "学习班不存在")
                        } else {
                            view.showError()
                        }
                    }

                })
    }

    override fun submitConsumeRequest(param: HashMap<String, Any>, selectedProduct: ConsumeProduct): Single<Result<Any>> {
        // If selectedProduct.id is null, 0 is sent.
        return ApiManager.HttpApiFactory.getInstance().relationApi.payForCircleJoin(selectedProduct.id ?: 0, param)
    }

    /**
     * productId is unused here; the circle request uses selectedProduct.productId.
     */
    override fun buildGrainConsumeParams(productId: Int, couponIds: MutableList<String>?, invoiceId: String?, invoiceFlag: Boolean, selectedProduct: ConsumeProduct): HashMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return ReqParamsBuilder.circleGrainConsume(
                selectedProduct.productId, couponIds, invoiceId, invoiceFlag, selectedProduct.renewalStatus ?: false) as HashMap<String, Any>
    }
}
