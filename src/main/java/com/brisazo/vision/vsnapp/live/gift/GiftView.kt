/*
 * View contract the gift presenter drives: the balance, first-recharge and fans-progress displays,
 * plus the sending, sent and error states of a gift send. The first-recharge and fans-progress
 * callbacks do nothing by default.
 */
package com.brisazo.vision.vsnapp.live.gift

import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.LiveGift
import com.belromex.mvpframework.view.PageStateView

interface GiftView : PageStateView {
    fun showCoinAmount(amount: Double)
    fun showFirstRecharge(firstRecharge: FirstRechargeData?) {}
    fun showFansLevelProgress(progress: FansLevelProgress?) {}
    fun showSendGiftError(gift: LiveGift,
                          quantity: Int, code: Int, msg: String?)

    fun showGiftSending(liveGift: LiveGift, quantity: Int)
    fun onGiftSent(liveGift: LiveGift)
}
