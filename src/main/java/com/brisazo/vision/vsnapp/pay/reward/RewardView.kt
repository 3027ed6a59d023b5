/*
 * Callbacks the reward presenter uses to show products, count info, errors and the payment
 * outcome.
 */
package com.brisazo.vision.vsnapp.pay.reward

import com.brisazo.data.pay.RewardProduct
import com.brisazo.data.user.CountInfo
import com.belromex.mvpframework.view.BaseView

interface RewardView : BaseView {

    fun showProducts(products: List<RewardProduct>)

    fun showError(msg: String)

    fun onPaySuccess()

    fun onPayFailed(msg: String?)

    fun showCountInfo(info: CountInfo)
}
