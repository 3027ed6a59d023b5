/*
 * Supplies the paid-live parts of the order-confirm flow from OrderEnsurePresenter: it builds the
 * grain-consume params and returns the purchase request. Both overrides cast view to
 * ProductPayView and read its product type.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.brisazo.data.Result
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.ProductType
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.pay.view.ProductPayView
import io.reactivex.Single
import java.util.HashMap

/**
 * @Description 付费直播确认订单页面presenter
 */
class OrderPayLiveEnsurePresenter(view: ProductPayView) :
    OrderEnsurePresenter(view) {
    /**
     * Returns the relation API's purchasePaidLive Single built from param without subscribing to
     * it, so the caller owns the subscription.
     */
    override fun submitConsumeRequest(
        param: HashMap<String, Any>,
        selectedProduct: ConsumeProduct
    ): Single<Result<Any>> {
        return if ((view as ProductPayView).getProductType() == ProductType.SERIES_LIVE) {
            ApiManager.instance.getRelationApi().purchasePaidLive(param)
        } else {
            ApiManager.instance.getRelationApi().purchasePaidLive(param)
        }
    }

    override fun buildGrainConsumeParams(
        quantity: Int,
        ids: MutableList<String>?,
        text: String?,
        flag: Boolean,
        selectedProduct: ConsumeProduct
    ): HashMap<String, Any> {
        val type = (view as ProductPayView).getProductType()
        // The cast applies to whichever branch runs and is unchecked, so a builder returning a map
        // that is not a HashMap throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        return if (type == ProductType.SERIES_LIVE) {
            // The series-live helper takes no product id, and in both branches a null
            // renewalStatus is sent as false.
            ReqParamsBuilder.seriesLiveGrainConsume(quantity, ids, text, flag, selectedProduct.renewalStatus ?: false)
        } else {
            ReqParamsBuilder.payLiveGrainConsume(
                quantity,
                selectedProduct.productId,
                ids,
                text,
                flag,
                selectedProduct.renewalStatus ?: false
            )
        } as HashMap<String, Any>
    }
}
