/*
 * Shows the order-confirmation screen for a column product by reusing the shared
 * order-confirmation flow and swapping in the column pay-method adapter and
 * OrderColumnEnsurePresenter. newInstance stores the product, order and author options as
 * arguments, with a null mainId saved as -1. Third-party payment depends on the same online
 * recharge flag as the other order screens. Unlike the circle screen, it leaves the agreement area
 * empty after the product is rendered.
 */
package com.brisazo.vision.vsnapp.pay

import android.os.Bundle
import android.widget.TextView
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.pay.adapter.columnType
import com.brisazo.vision.vsnapp.pay.adapter.PayMethodAdapter
import com.brisazo.vision.vsnapp.pay.presenter.OrderColumnEnsurePresenter
import com.brisazo.vision.vsnapp.pay.presenter.OrderEnsurePresenter
import com.brisazo.vision.vsnapp.pay.view.RechargePayView
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags

class OrderColumnEnsureFragment : OrderEnsureFragment(), RechargePayView {

    companion object {
        fun newInstance(productId: Int, productType: Int, type: String, consumeNo: String?, discountType: String?, authorUid: String?, mainId: Int?): OrderColumnEnsureFragment {
            return OrderColumnEnsureFragment().apply {
                arguments = Bundle().apply {
                    putInt("product_id", productId)
                    putInt("product_type", productType)
                    putString("KEY_TYPE", type)
                    putString("key_consume_no", consumeNo)
                    putString("key_discount_type", discountType)
                    putString("author_uid", authorUid)
                    putInt("main_id", mainId ?: -1)
                }
            }
        }
    }

    /**
     * Returns false while the online config disables recharge.
     */
    override fun canUseThirdPartyPay(): Boolean {
        return !OnlineConfigFlags.isRechargeDisabled()
    }

    override fun showProduct(product: ConsumeProduct?) {
        super.showProduct(product)
        // Clears whatever the base showProduct wrote into agreement_place, so no agreement text is
        // shown for columns.
        requireView().findViewById<TextView>(R.id.agreement_place).text = ""
    }

    override fun initPayAdapter() {
        setPayMethodAdapter(PayMethodAdapter(columnType))
    }

    override fun createPresenter(): OrderEnsurePresenter {
        return OrderColumnEnsurePresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
