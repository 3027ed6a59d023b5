/*
 * Specialises the OrderEnsureFragment order-confirmation screen for live payment. It supplies the
 * product type and allows third-party payment according to the online recharge flag. It offers
 * payLiveType payment methods, blanks the agreement text after the base class shows the product,
 * and is driven by OrderPayLiveEnsurePresenter.
 */
package com.brisazo.vision.vsnapp.pay

import android.os.Bundle
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.vsnapp.pay.adapter.payLiveType
import com.brisazo.vision.vsnapp.pay.adapter.PayMethodAdapter
import com.brisazo.vision.vsnapp.pay.presenter.OrderEnsurePresenter
import com.brisazo.vision.vsnapp.pay.presenter.OrderPayLiveEnsurePresenter
import com.brisazo.vision.vsnapp.pay.view.ProductPayView
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import kotlinx.android.synthetic.main.fragment_order_ensure.*

class OrderPayLiveEnsureFragment : OrderEnsureFragment(), ProductPayView {

    override fun getProductType(): ProductType? {
        return getOrderProductType()
    }

    override fun canUseThirdPartyPay(): Boolean {
        // Third-party payment is allowed unless the online configuration disables recharge.
        return !OnlineConfigFlags.isRechargeDisabled()
    }

    override fun showProduct(product: ConsumeProduct?) {
        super.showProduct(product)
        // Cleared after super.showProduct, so this screen ends with an empty agreement field
        // whatever the base rendering wrote there.
        agreement_place.text = ""
    }

    override fun initPayAdapter() {
        setPayMethodAdapter(PayMethodAdapter(payLiveType))
    }

    override fun createPresenter(): OrderEnsurePresenter {
        return OrderPayLiveEnsurePresenter(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Stores every parameter under a fixed key; consumeNo and discountType may be null and are
         * then stored as null.
         */
        fun newInstance(productId: Int, productType: Int, type: String, consumeNo: String?, discountType: String?): OrderPayLiveEnsureFragment {
            val fragment = OrderPayLiveEnsureFragment()
            val args = Bundle()
            args.putInt("product_id", productId)
            args.putInt("product_type", productType)
            args.putString("KEY_TYPE", type)
            args.putString("key_consume_no", consumeNo)
            args.putString("key_discount_type", discountType)
            fragment.arguments = args
            return fragment
        }
    }
}
