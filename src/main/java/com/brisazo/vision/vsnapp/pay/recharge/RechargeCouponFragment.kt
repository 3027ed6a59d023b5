/*
 * Shows the first-recharge coupon offer, which buys the product's minimum coin package.
 * newInstance stores the product and the anchor in arguments, and the base class reads them back
 * in onViewCreated. The offer shows the price, the grain amount and the coupon text. Commit goes
 * through the base class's agreement, login and payment flow, while "select other amount" is
 * handed to a callback set by the host. The base class's progress states map onto
 * progress_content, and the offer's display and each button tap are tracked with the room and user
 * ids.
 */
package com.brisazo.vision.vsnapp.pay.recharge

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.UserHelper
import kotlinx.android.synthetic.main.fragment_recharge_coupon.*

class RechargeCouponFragment : BaseRechargeFragment() {
    companion object {
        /**
         * The product is required, while the anchor may be null, in which case the tracked room id
         * is empty.
         */
        fun newInstance(coinProduct: CoinProductData, anchor: NLiveAnchor?): RechargeCouponFragment {
            return RechargeCouponFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_COIN_PRODUCT, coinProduct)
                    putParcelable(KEY_ANCHOR, anchor)
                }
            }
        }
    }

    // Set by the host. When it is null, tapping "select other amount" only records the tracking
    // event.
    var onSelectOtherAmountClick: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.fragment_recharge_coupon

    override fun getPageTitle(): String = "竖屏直播页"

    // The minimum product of the offer is the GrainCoin that gets priced and paid for.
    override fun getGrainCoin() = coinProduct?.minCoinProduct

    override fun getAgreementCheckBox(): CheckBox? = agreement_check_box

    override fun getAgreementTextView(): TextView? = agree_place_tv

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first because it loads coinProduct and anchor, which updateViews and the
        // tracking read.
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
        updateViews()
        trackFirstRechargeShow()
    }

    private fun bindClicks() {
        // The tap is tracked before the agreement check, so it is recorded even when the checkbox
        // is unchecked.
        tv_commit.throttleClick {
            trackImmediateReceive()
            onCommitClicked()
        }

        tv_select_other_amount.throttleClick {
            onSelectOtherAmountClick?.invoke()
            trackSelectOtherAmount()
        }
    }

    private fun updateViews() {
        // A missing product shows as 0.0 passed through formatNum, both for the price and for the
        // grain amount.
        val price = (coinProduct?.minCoinProduct?.amount ?: 0.0).formatNum()
        val grain = (coinProduct?.minCoinProduct?.totalAmount ?: 0.0).formatNum()
        tv_min_recharge.text = grain + "谷粒"
        tv_recharge_coupon.text = coinProduct?.couponDes
        tv_commit.text = price + "元抢购"
    }

    override fun showProgress() {
        progress_content.showProgress()
    }

    override fun showErrorView() {
        progress_content.showError()
    }

    override fun showEmptyView() {
        progress_content.showEmpty()
    }

    override fun showContentView() {
        progress_content.showContent()
    }

    // Same rule as the base class's private getRoomId: the anchor's id as text, or empty.
    private fun getRoomId() = anchor?.id?.toString() ?: ""

    private fun buildTrackParams(): HashMap<String, Any?> {
        return hashMapOf(
            Pair("roomid", getRoomId()),
            Pair("userId", UserHelper.getUser().userId)
        )
    }

    private fun trackFirstRechargeShow() {
        TrackHelper.trackAutoAppClick(getPageTitle(),"首充礼包浮窗", buildTrackParams())
    }

    private fun trackSelectOtherAmount() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "选择其他金额", buildTrackParams())
    }

    private fun trackImmediateReceive() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "立即领取", buildTrackParams())
    }
}
