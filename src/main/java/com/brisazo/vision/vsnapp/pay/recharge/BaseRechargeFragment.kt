/*
 * Runs the coin recharge flow: the agreement checkbox gates the commit, a login is required, and
 * the pay channel dialog lets the user pick a channel. The presenter creates an order, and WeChat
 * or Alipay is launched with it. The server is then polled for the order's status, and success is
 * reported only when the returned trade number matches the one kept in tradeNo. The waitingPay and
 * tradeNo fields are shared across order creation, the payment result callbacks and polling.
 * EventBus delivers WeChat results and must stay registered between onViewCreated and
 * onDestroyView. Subclasses supply the progress views, the agreement widgets and the GrainCoin
 * being bought.
 */
package com.brisazo.vision.vsnapp.pay.recharge

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brisazo.data.live.CoinProductData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.pay.GrainCoin
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.RechargeSuccessEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.toPayReq
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.reward2.PositionHolder
import com.brisazo.vision.vsnapp.pay.presenter.BaseRechargePresenter
import com.brisazo.vision.vsnapp.pay.presenter.RechargeView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayChannelDialog
import com.brisazo.vision.vsnapp.pay.widght.PayConfirmListener
import com.brisazo.vision.vsnapp.pay.widght.PayDialogEvent
import com.brisazo.vision.vsnapp.pay.widght.PayLauncher
import com.brisazo.vision.vsnapp.pay.widght.PayResultType
import com.brisazo.vision.vsnapp.pay.widght.PayStateListener
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragment
import com.belromex.domain.DomainManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseRechargeFragment : VisionBaseFragment<BaseRechargePresenter>(), RechargeView, PayConfirmListener,
    PayStateListener {
    /**
     * Passes the fetched user to onUserUpdated of the wrapped fragment; when view() returns null
     * the update is dropped.
     */
    class LoginCallback(fragment: BaseRechargeFragment) : WeakUserCallback<BaseRechargeFragment>(fragment) {
        override fun onUserChanged(key: String?, user: User?) {
            view()?.onUserUpdated(user)
        }
    }

    /**
     * Click span over the protocol title that opens the recharge protocol page in WebViewActivity,
     * with the page's own title hidden.
     */
    class ProtocolClickSpan(flags: Int, private val fragment: BaseRechargeFragment) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // Only the colour span marks the link, so the default underline is switched off.
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // Throws if the fragment is no longer attached to an activity when the link is tapped.
            val context = fragment.activity!!
            val intent = Intent(context, WebViewActivity::class.java)
            val clientDeclarationUrl = ApiUrls.PAY_RECHARGE_PROTOCOL
            // The protocol path constant is resolved against DomainManager's page domain to get
            // the full URL.
            val url = DomainManager.getPageDomain(clientDeclarationUrl)
            val title = fragment.getString(R.string.pay_recharge_declaration)
            val webData = WebViewData.Builder(url).title(title).canShowH5Title(false).build()
            intent.putExtra(WebViewActivity.webDataKey, webData)
            context.startActivity(intent)
        }
    }

    /**
     * True from the start of a status poll until onCheckOrder runs.
     */
    private var waitingPay: Boolean = false
    /**
     * Trade number of the order created last; empty means no order is open. It is set by onWxOrder
     * or onAliOrder and cleared on failure or cancel, so a late status result no longer matches.
     */
    private var tradeNo: String = ""
    /**
     * Loaded in onViewCreated, from saved state first and then from arguments; subclasses can read
     * it but not assign it.
     */
    protected var coinProduct: CoinProductData? = null
        private set
    protected var anchor: NLiveAnchor? = null
        private set

    abstract fun showProgress()

    abstract fun showErrorView()

    abstract fun showEmptyView()

    abstract fun showContentView()

    /**
     * With the default null, confirmPay sends an empty sku and showChannelDialog shows nothing.
     */
    open fun getGrainCoin(): GrainCoin? = null

    /**
     * With the default null the commit check fails, so onCommitClicked only shows the toast.
     */
    open fun getAgreementCheckBox(): CheckBox? = null

    open fun getAgreementTextView(): TextView? = null

    fun onCommitClicked() {
        if (getAgreementCheckBox()?.isChecked == true) {
            handleShowPayChannelDialog()
        } else {
            this@BaseRechargeFragment.appToast("请勾选相关协议")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // A value in saved state takes precedence over the one in arguments.
        coinProduct = savedInstanceState?.getParcelable(KEY_COIN_PRODUCT) ?: arguments?.getParcelable(KEY_COIN_PRODUCT)
        anchor = savedInstanceState?.getParcelable(KEY_ANCHOR) ?: arguments?.getParcelable(KEY_ANCHOR)
        setupProtocolText()
    }

    /**
     * When the page is shown again while a trade number is set and no poll is running, the
     * progress view is replaced with the content view.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        if (!waitingPay && !tradeNo.isNullOrEmpty()) {
            showContentView()
        }
    }

    override fun createPresenter(): BaseRechargePresenter = BaseRechargePresenter(this)

    override fun onWxOrder(order: RechargeOrder?) {
        // The trade number is stored before the payment app is launched, so the later status check
        // can be matched against it.
        tradeNo = order?.tradeNo ?: ""
        PayLauncher.sendWechatPay(requireActivity(), order?.wxPayParams.toPayReq())
    }

    override fun onAliOrder(order: RechargeOrder?) {
        tradeNo = order?.tradeNo ?: ""
        // An empty string is sent when the order has no Alipay parameters, and this fragment is
        // passed as the Alipay result listener.
        PayLauncher.startAlipayPay(requireActivity(), order?.aliPayParams ?: "", this)
    }

    override fun confirmPay(payChannel: String, payType: Int?) {
        if (payChannel == PayChannel.getWechatKey()) {
            // If requireWechatPayAuth gives null, the method returns silently without showing
            // progress or creating an order.
            val wxApi = AppUtil.requireWechatPayAuth() ?: return
            if (!wxApi.isWXAppInstalled) {
                appToast("请先安装微信")
                return
            }
        }
        showProgress()
        presenter.createRechargeOrder(getGrainCoin()?.sku ?: "", payChannel, payType)
    }

    /**
     * WeChat reports its result through EventBus on the main thread. A reported success still
     * triggers a server poll rather than being trusted directly, while failure and cancel clear
     * the trade number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayResultEvent(event: PositionHolder) {
        when {
            event.position == PayResultType.IS_SUCCESS -> pollOrderStatus()
            event.position == PayResultType.IS_FAILURE -> {
                showContentView()
                clearTradeNo()
                appToast(getString(R.string.recharge_failure))
            }
            event.position == PayResultType.IS_CANCEL -> {
                showContentView()
                clearTradeNo()
                appToast(getString(R.string.recharge_cancel))
                PayTracker.trackCancelRecharge(pageTitle)
            }
        }
    }

    override fun onPayStarted() {
        showContentView()
        clearTradeNo()
        appToast(getString(R.string.recharge_cancel))
        PayTracker.trackCancelRecharge(pageTitle)
    }

    override fun onPayFailed() {
        showContentView()
        clearTradeNo()
        appToast(getString(R.string.recharge_failure))
    }

    /**
     * Dismissing the pay dialog starts a status poll for the current trade number.
     */
    override fun onDialogDismissed() {
        pollOrderStatus()
    }

    override fun onCheckOrder(order: RechargeOrder?) {
        // The flag is cleared whatever the result. For example, with tradeNo "A" a response
        // carrying "B" or an empty trade number does not count as success.
        waitingPay = false
        val tradeNo = order?.tradeNo ?: ""
        // An empty trade number never counts, even when no order is open.
        if (tradeNo.isNotEmpty() && isCurrentTradeNo(tradeNo)) {
            onRechargeSuccess()
        }
    }

    open fun onUserUpdated(user: User?) {}

    /**
     * Applying a coupon also starts a status poll.
     */
    override fun onCouponApplied(event: PayDialogEvent?) {
        pollOrderStatus()
    }

    /**
     * A null message shows no toast.
     */
    override fun showError(errMsg: String?) {
        errMsg?.let { appToast(it) }
    }

    /**
     * Builds the agreement line: a fixed prefix, then the protocol title coloured blue and covered
     * by ProtocolClickSpan. LinkClickMovementMethod makes the span tappable.
     */
    private fun setupProtocolText() {
        getAgreementTextView()?.run {
            movementMethod = LinkClickMovementMethod
            val flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            val builder = SpannableStringBuilder()
            builder.append("我已阅读并同意签订")
            // the click span covers only the protocol title
            val startPos = builder.length
            val protocolText = "《${getString(R.string.app_name)}用户充值协议》"
            builder.append(protocolText, ForegroundColorSpan(Color.parseColor("#4c97ff")), flags)
            builder.setSpan(ProtocolClickSpan(flags, this@BaseRechargeFragment), startPos, builder.length, flags)
            text = builder
            // A transparent highlight keeps a tap on the link from tinting its background.
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Reports the privacy page type, which is half when the host parent is a DialogFragment and
     * full otherwise. If the user is not logged in, it shows the login first, then refreshes the
     * user and opens the channel dialog once login completes.
     */
    fun handleShowPayChannelDialog(payType: Int? = null) {
        if (parentFragment is DialogFragment) {
            PrivacyToServerReporter.report(PrivacyPageType.RECHARGE_HALF)
        } else {
            PrivacyToServerReporter.report(PrivacyPageType.RECHARGE_FULL)
        }
        if (BindPhoneLoginUtil.isLoggedIn()) {
            showChannelDialog(payType)
        } else {
            BindPhoneLoginUtil.showLogin(this) {
                onUserUpdated(UserHelper.getUser())
                showChannelDialog(payType)
            }
        }
    }

    open fun showChannelDialog(payType: Int?) {
        // Uses the activity's fragment manager and shows nothing when the activity or the
        // GrainCoin is missing.
        activity?.supportFragmentManager?.let { fragmentManager ->
            getGrainCoin()?.let { grainCoin ->
                PayChannelDialog.show(fragmentManager, grainCoin, this, payType)
            }
        }
    }

    private fun isCurrentTradeNo(tradeNo: String) = tradeNo == this.tradeNo

    /**
     * Polls with whatever tradeNo currently holds, which is empty after clearTradeNo.
     */
    private fun pollOrderStatus() {
        waitingPay = true
        showProgress()
        presenter.checkOrderStatus(tradeNo)
    }

    private fun clearTradeNo() {
        tradeNo = ""
    }

    private fun refreshUserInfo() =
        LoginHelper.fetchUserInfo(BaseRechargeFragment.LoginCallback(this))

    /**
     * The toast wording depends on whether this is a first recharge that has a coupon. The user
     * info is refetched, and the posted RechargeSuccessEvent carries whether the first-recharge
     * activity should show.
     */
    private fun onRechargeSuccess() {
        if (coinProduct?.isFirstRechargeAndHasCoupon() == true) {
            appToast(getString(R.string.recharge_success_give_coupon))
        } else {
            appToast(getString(R.string.recharge_success))
        }
        trackRechargeSuccess()
        refreshUserInfo()
        showContentView()
        EventBus.getDefault().post(RechargeSuccessEvent(coinProduct?.isShowFirstRechargeActivity() == true))
    }

    /**
     * Empty when there is no anchor or the anchor has no id.
     */
    private fun getRoomId() = anchor?.id?.toString() ?: ""

    private fun trackRechargeSuccess() {
        val properties = hashMapOf<String, Any?>(
            "roomid" to getRoomId(),
            "userId" to UserHelper.getUser().userId
        )
        TrackHelper.trackAutoAppClick(pageTitle,"充值成功", properties)
    }

    companion object {
        /**
         * These argument keys are written by subclasses' factory methods and read in
         * onViewCreated.
         */
        const val KEY_COIN_PRODUCT = "key_coin_product"
        const val KEY_ANCHOR = "key_anchor"
    }
}
