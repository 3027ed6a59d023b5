/*
 * Supplies the column-specific steps of OrderEnsurePresenter: loading a column or column-article
 * product, buying it through purchaseAuthorColumn, and building its consume parameters. The detail
 * request is keyed by article id for articles and by the author uid taken from the view for any
 * other type. A product-missing failure carries the server's message, and dispatchEvent shows it
 * through RechargePayView instead of passing it to the base class.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.ProductType
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.RechargePayView
import io.reactivex.Single

class OrderColumnEnsurePresenter(view: RechargePayView) : OrderEnsurePresenter(view) {
    override fun loadProduct(productId: Int, productType: Int) {
        val params = hashMapOf<String, Any>()
        // Articles are looked up by productId. Every other product type is looked up by the view's
        // order id as authorUid, which is sent as an empty string when null.
        if (productType == ProductType.COLUMN_ARTICLE.value) {
            // 文章ID
            params["productId"] = productId
        } else {
            // 专栏作者ID
            params["authorUid"] = view.getOrderId() ?: ""
        }

        params["productType"] = productType

        ApiManager.HttpApiFactory.getInstance().relationApi.getConsumeProductDetail(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<ConsumeProduct>() {

                    override fun onData(t: Optional<ConsumeProduct>) {
                        val response = t.orNull()
                        postEvent(productDetailKey, response)
                    }

                    override fun onFailure(resultStatus: Int, message: String?) {
                        super.onFailure(resultStatus, message)
                        // Here the product-missing status is 75003, and the server's own message
                        // is passed along. Any other failure shows the generic error.
                        if (resultStatus == 75003) {
                            // 产品不存在
                            dispatchIfCreated(productNotExistKey, message)
                        } else {
                            view.showError()
                        }
                    }

                })
    }

    override fun submitConsumeRequest(param: HashMap<String, Any>, selectedProduct: ConsumeProduct): Single<Result<Any>> {
        // selectedProduct is not used; the request is built from param alone.
        return ApiManager.HttpApiFactory.getInstance().relationApi.purchaseAuthorColumn(param)
    }

    /**
     * Unlike the circle version, this passes both the productId argument and
     * selectedProduct.productId. A null renewalStatus counts as false.
     */
    override fun buildGrainConsumeParams(productId: Int, couponIds: MutableList<String>?, invoiceId: String?, invoiceFlag: Boolean, selectedProduct: ConsumeProduct): HashMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return ReqParamsBuilder.columnGrainConsume(productId,
                selectedProduct.productId, couponIds, invoiceId, invoiceFlag, selectedProduct.renewalStatus ?: false) as HashMap<String, Any>
    }

    /**
     * The product-missing key is handled only here and never reaches super. The cast holds because
     * the constructor takes a RechargePayView.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        when (key) {
            // The product-missing event may carry a null message; the view then shows its default.
            productNotExistKey -> (view as RechargePayView).showErrorMessage(data[0] as? String)
            else -> super.dispatchEvent(key, *data)
        }
    }


}
