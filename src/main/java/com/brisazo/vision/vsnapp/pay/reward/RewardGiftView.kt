/*
 * Callbacks the gift-reward presenter uses to show gifts, count info, errors and the outcome of a
 * reward consume.
 */
package com.brisazo.vision.vsnapp.pay.reward

import com.brisazo.data.live.LiveGift
import com.brisazo.data.user.CountInfo
import com.belromex.mvpframework.view.BaseView

interface RewardGiftView : BaseView {

    fun showGifts(gifts: List<LiveGift>)

    fun showError(msg: String)

    fun onConsumeSuccess()

    fun onConsumeFailed(msg: String?)

    fun showCountInfo(info: CountInfo)
}
