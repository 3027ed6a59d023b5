/*
 * Runs the client-side checks before a gift or a paid danmu is sent, and hands paid items to a
 * PayPasswordManager. sendGift and sendDanmu check network reachability and login, then compare
 * the cost with the shared balance. Free items are confirmed straight to the caller's listener.
 * Paid ones go through checkPayWithPayload, with the item itself as the payload context. The
 * manager's result callback, bound once when the manager is lazily created, routes the outcome by
 * the item's type to whichever listener the last sendGift or sendDanmu stored, and deductBalance
 * then moves the shared balance up or down.
 */
package com.brisazo.vision.vsnapp.live.gift

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.dialog.VisionLoadingDialog
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordStatus
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.logutil.LogUtil
import java.math.BigDecimal

class GiftHelper(val activity: FragmentActivity) {
    /**
     * Created on first use; the status, result and error callbacks are attached only at that
     * moment, so each GiftHelper binds them once.
     */
    private val paymentHelper: PayPasswordManager by lazy {
        PayPasswordManager(activity).also { bindPayCallbacks(it.activity, it) }
    }
    private var payDialog: VisionLoadingDialog? = null
    /**
     * Overwritten by every sendGift call that gets past the null-activity check; pay results for
     * gifts go to the latest one.
     */
    private var giftListener: GiftActionListener? = null
    private var danmuListener: DanmuListener? = null

    companion object {
        /**
         * Shared by all GiftHelper instances in the process; sendGift and sendDanmu read it and
         * deductBalance writes it.
         */
        var balance: Double = 0.0
    }

    fun release() {
        paymentHelper.disable()
        dismissPayDialog()
        payDialog = null
        giftListener = null
    }

    fun sendDanmu(activity: FragmentActivity?, danmuData: LiveDanMuColorConfig, l: DanmuListener?) {
        if (activity == null) {
            return
        }
        this.danmuListener = l
        if (!NetworkUtils.isWifiReachable(VisionApplication.from())) {
            val message = activity.getString(R.string.toast_disconnect_net)
            AppToast.showToast(message)
            return
        }
        if (!UserHelper.isLoginUser()) {
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            return
        }
        // Free danmu skip payment and are confirmed with a null payload. A paid one costs a fixed
        // 1.0, so a balance of 0.5 ends in onDanmuInsufficient.
        if (danmuData.isFree) {
            l?.onDanmuConfirmed(danmuData, null)
        } else {
            if (balance >= 1.0) {
                BindPhoneLoginUtil.showLogin(activity) {
                    // danmuData is passed as the payload context so the result listener can route
                    // the outcome to danmuListener.
                    paymentHelper.checkPayWithPayload(1.0, danmuData)
                }
            } else {
                l?.onDanmuInsufficient(danmuData)
            }
        }
    }

    fun sendGift(activity: FragmentActivity?, anchor: NLiveAnchor?,
                 gift: LiveGift?, l: GiftActionListener?) {
        if (activity == null) {
            return
        }
        this.giftListener = l
        if (!NetworkUtils.isWifiReachable(VisionApplication.from())) {
            val message = activity.getString(R.string.toast_disconnect_net)
            AppToast.showToast(message)
            return
        }
        if (!UserHelper.isLoginUser()) {
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            return
        }
        // A null gift shows a toast and ends the call.
        val liveGift = gift ?: return AppToast.showToast(activity.getString(R.string.no_selected_live_gift))

        // For an anchor with a fans club the user hasn't joined, a gift with giftType 2 stops here
        // and reports onInsufficientBalance.
        if (liveGift.giftType == 2 && anchor != null && anchor.isHaveFansClub()
                && !anchor.isHaveJoinFansClub()) {
            l?.onInsufficientBalance()
            return
        }
        // With no listener the count falls back to 1.
        val quantity = l?.getGiftCount(liveGift) ?: 1
        // Any type string other than chargeable or free does nothing.
        when (liveGift.type) {
            "chargeable" -> {//付费礼物
                val price = liveGift.price ?: return
                // Total cost, e.g. price 5 times quantity 3 gives 15.0; a balance of 20 pays
                // directly, while a balance of 10 calls onChargeRequired with 15.0.
                var priceQuantity = price.toDouble() * quantity
                if (balance >= priceQuantity) {//余额充足 直接购买
                    BindPhoneLoginUtil.showLogin(activity) {
                        sendGiftWithBalance(priceQuantity, liveGift)
                    }
                } else {//余额不足 请求充值
                    l?.onChargeRequired(liveGift, priceQuantity)
                }
            }
            "free" -> {
                // A free gift needs enough owned units: nums 2 with quantity 3 shows the toast
                // instead of confirming.
                if (liveGift.nums > 0 && liveGift.nums >= quantity) {
                    l?.onGiftConfirmed(liveGift, null)
                } else {
                    AppToast.showToast(VisionApplication.from().getString(R.string.watch_living_get_gift))
                }
            }
        }
    }

    /**
     * 送礼增减余额
     * refund  true 加回余额  false 减少余额
     */
    fun deductBalance(liveGift: LiveGift, count: Int, refund: Boolean = true, l: ((Double) -> Unit)? = null) {
        try {
            // A null price returns without calling l. Any Throwable is printed, and l is not
            // called.
            val giftPrice = liveGift.price ?: return
            //礼物花费
            var price = giftPrice.toDouble() * count
            // The sum goes through BigDecimal built from the doubles and is converted back. For
            // example, balance 10.0, price 2.5, count 2 and refund false leave 5.0.
            var dBalance = BigDecimal(Companion.balance)
            var dPrice = BigDecimal(price)
            LogUtil.log("GiftHelper", "送礼前余额为：" + Companion.balance)
            if (refund) {
                Companion.balance = dBalance.add(dPrice).toDouble()
                LogUtil.log("GiftHelper", "送礼失败---加回  ${liveGift.name}  价格：" + price)
            } else {
                Companion.balance = dBalance.subtract(dPrice).toDouble()
                LogUtil.log("GiftHelper", "送礼---减去  ${liveGift.name}  价格：" + price)
            }
            LogUtil.log("GiftHelper", "送礼后余额为：" + Companion.balance)
            l?.invoke(Companion.balance)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 余额充足 直接购买情况送礼
     */
    private fun sendGiftWithBalance(quantity: Double, gift: LiveGift) {
        // The quantity argument carries the total price computed in sendGift, and gift becomes the
        // payload context used for routing.
        paymentHelper.checkPayWithPayload(quantity, gift)
    }

    private fun dismissPayDialog() {
        payDialog?.dismiss()
    }

    /**
     * The dialog is built once and reused; with no dialog yet and a null context nothing is shown.
     */
    private fun showDialog(context: Context?) {
        if (payDialog == null) {
            if (context == null) return
            payDialog = VisionLoadingDialog(context)
        }
        payDialog?.show()
    }

    private fun bindPayCallbacks(fragmentActivity: FragmentActivity?, payPasswordManager: PayPasswordManager) {
        if (fragmentActivity == null) return

        // The manager's show flag toggles the shared loading dialog.
        payPasswordManager.setStatusListener { payStatus, show ->
            if (show) {
                showDialog(fragmentActivity)
            } else {
                dismissPayDialog()
            }
        }
        payPasswordManager.setResultListener { payStatus, payload, context ->
            when (payStatus) {
                // NO_PASSWORD and INPUT_PASSWORD both confirm the item with the manager's payload.
                // The item's class picks the gift or danmu listener, and other statuses are
                // ignored.
                PayPasswordStatus.NO_PASSWORD -> {
                    if (context is LiveGift) {
                        giftListener?.onGiftConfirmed(context, payload)
                    } else if (context is LiveDanMuColorConfig) {
                        danmuListener?.onDanmuConfirmed(context, payload)
                    }
                }
                PayPasswordStatus.INPUT_PASSWORD -> {
                    if (context is LiveGift) {
                        giftListener?.onGiftConfirmed(context, payload)
                    } else if (context is LiveDanMuColorConfig) {
                        danmuListener?.onDanmuConfirmed(context, payload)
                    }
                }
                PayPasswordStatus.CHECK_HAS_PASSWORD -> run {
                }
                else -> run {
                }
            }
        }
        payPasswordManager.setErrorListener { payStatus: PayPasswordStatus, msg: String? ->
            when (payStatus) {
                // Only a failed password check is shown to the user, with a fallback text when the
                // message is null.
                PayPasswordStatus.CHECK_HAS_PASSWORD -> {
                    AppToast.showToast(msg ?: "网络异常,请重试")
                }
                else -> run {
                }
            }
        }
    }

    /**
     * Callbacks from sendGift: getGiftCount supplies the quantity, onChargeRequired receives the
     * total price, and onGiftConfirmed gets a null payload for free gifts.
     */
    interface GiftActionListener {

        fun getGiftCount(gift: LiveGift): Int

        fun onInsufficientBalance()

        fun onChargeRequired(liveGift: LiveGift, price: Double?)

        fun onGiftConfirmed(liveGift: LiveGift, payload: String?)
    }

    /**
     * Callbacks from sendDanmu; onDanmuConfirmed gets a null payload for free danmu.
     */
    interface DanmuListener {

        fun onDanmuConfirmed(danmuData: LiveDanMuColorConfig, payload: String?)

        fun onDanmuInsufficient(danmuData: LiveDanMuColorConfig)
    }
}
