/*
 * Declares what a pay-success page receives: a message and recommendation data, plus PageStateView
 * states.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.brisazo.data.pay.PaySuccessRecommendData
import com.belromex.mvpframework.view.PageStateView

interface PaySuccessView : PageStateView {
    fun showMessage(msg: String?)
    fun showRecommend(data: PaySuccessRecommendData?)
}
