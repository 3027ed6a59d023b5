/*
 * Shows the coin recharge page: it loads products and the user's balance, preselects a tier, and
 * runs payment through WeChat or Alipay. Confirming opens PayDialog, whose channel choice calls
 * requestPayOrder; the presenter then answers with showRechargeCreated for WeChat or
 * showRechargeFailed for the Alipay launch, and both store the trade number in orderNo. The WeChat
 * success event, onDialogDismissed and onCouponApplied call startPayment, which sets isPaying and
 * asks the presenter for the order status. showRechargeResult clears isPaying and reports success
 * only when the returned trade number equals orderNo. The failure and cancel paths reset orderNo
 * to empty.
 */
package com.brisazo.vision.vsnapp.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.brisazo.data.live.CoinProductData
import com.brisazo.data.pay.GrainCoin
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.ktx.toPayReq
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.adapter.RechargeAdapter
import com.brisazo.vision.vsnapp.pay.reward2.PositionHolder
import com.brisazo.vision.vsnapp.pay.presenter.ReChargePresenter
import com.brisazo.vision.vsnapp.pay.view.RechargeActionView
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayChoiceListener
import com.brisazo.vision.vsnapp.pay.widght.PayDialog
import com.brisazo.vision.vsnapp.pay.widght.PayDialogEvent
import com.brisazo.vision.vsnapp.pay.widght.PayLauncher
import com.brisazo.vision.vsnapp.pay.widght.PayResultType
import com.brisazo.vision.vsnapp.pay.widght.PayStateListener
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.dialog.CustomRechargeDialog
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager

import kotlinx.android.synthetic.main.fragment_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReChargeFragment : VisionBaseFragment<ReChargePresenter>(), PayChoiceListener, RechargeActionView,
        PayStateListener, CustomRechargeDialog.RechargeListener {
    /**
     * Cached product response, kept so onRechargeSuccess can check and update the first-recharge
     * coupon state.
     */
    private var productData: CoinProductData? = null
    /**
     * Assigned in initViews, which onViewCreated runs before refreshProducts, so it is set before
     * showCoinProducts fills it.
     */
    lateinit var adapter: RechargeAdapter
    /**
     * Set by the preselection in showCoinProducts or by the adapter's select listener; its sku
     * becomes an empty string in requestPayOrder when it is null.
     */
    private var selectedCoin: GrainCoin? = null
    /**
     * Target amount from the arguments; 0.0 when absent, which makes findCoinIndex pick the first
     * tier.
     */
    private var price = 0.0
    private var isPaying = false  // 是否正在查询订单支付状态
    /**
     * Trade number of the order in flight; an empty string means no pending order, and
     * isCurrentOrder compares against it.
     */
    private var orderNo = ""

    companion object {
        /**
         * The price is stored under "key_price", the same key readArguments reads back.
         */
        fun newInstance(price: Double): ReChargeFragment {
            val fra = ReChargeFragment()
            fra.arguments = Bundle().apply {
                putDouble("key_price", price)
            }
            return fra
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge
    }

    /**
     * Filters out status replies for orders that are no longer the current one, for example after
     * a cancel has already cleared orderNo.
     */
    private fun isCurrentOrder(tradeNo: String) = tradeNo == orderNo

    // 开始二次查询支付状态
    private fun startPayment() {
        // isPaying stays true until showRechargeResult, so onAfterShow does not swap the loading
        // state for content while this query is running.
        isPaying = true
        showLoading()
        presenter.queryOrderStatus(orderNo)
    }

    // 选中第一个价格高于所需金额的档位，没有则选最后一个
    private fun findCoinIndex(price: Double, coinList: List<GrainCoin>): Int {
        // Example with tier prices 6, 12, 30, 68: a price of 15 gives index 2, a price of 100
        // matches none and falls back to index 3, and a price of 0 gives index 0. A missing tier
        // price counts as 0.0.
        return when {
            price <= 0 -> 0
            else -> coinList.indexOfFirst { (it.price ?: 0.0) > price }.takeIf { it >= 0 } ?: (coinList.size - 1)
        }
    }

    override fun getPageTitle(): String = "充值页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate already registers, and onDestroyView unregisters, so this guard re-registers
        // when the view is rebuilt without a new onCreate and avoids a double registration on the
        // first pass.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The progress state stays up until showCoinProducts or one of the show* callbacks
        // replaces it.
        recharge_progress_content.showProgress()
        readArguments()
        initViews()
        bindListeners()
        refreshProducts()
    }

    private fun readArguments() {
        price = arguments?.getDouble("key_price") ?: 0.0
    }

    private fun loadUserInfo() {
        // 只刷新用户余额即可
        LoginHelper.fetchUserInfo(ReChargeFragment.UserInfoCallback(this))
    }

    //region init views & ui
    private fun bindListeners() {
        // The order of checks is fixed: login first, then the agreement checkbox. Only then are
        // tracking, the privacy report and the pay dialog reached.
        recharge_sure.setOnClickListener {
            //充值前判断绑定手机号
            if (!BindPhoneLoginUtil.isLoggedIn()) {
                // A safe cast, so the loading activity is null when the host is not a
                // BaseActivity.
                BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
                BindPhoneLoginUtil.showLogin(activity)
                return@setOnClickListener
            }
            if (agreement_check_box.isChecked) {
                trackConfirmRecharge()
                PrivacyToServerReporter.report(PrivacyPageType.RECHARGE_FULL)
                // Refreshes the balance labels from the cached user before the dialog opens.
                showUserInfo(UserHelper.user)
                PayDialog.show(childFragmentManager, this@ReChargeFragment)
            } else {
                appToast("请勾选相关协议")
            }
        }
        // Tapping the error or empty state retries both the product load and the user refresh.
        recharge_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                refreshProducts()
            }
        })
        // The background only mirrors the state; the confirm click still reads isChecked itself.
        agreement_check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            PayTracker.trackAgreementCheck(getPageTitle(), isChecked)
            if (isChecked) {
                recharge_sure.setBackgroundResource(R.drawable.bg_primary_color_round_6)
            } else {
                recharge_sure.setBackgroundResource(R.drawable.bg_999999_r6)
            }
        }
        ifv_freeze_tips.setOnClickListener(FreezeTipClickListener)
        // Opens the custom amount dialog; the confirmed amount comes back through
        // onAmountConfirmed.
        cl_custom_recharge_container.throttleClick {
            PayTracker.trackCustomRecharge(getPageTitle())
            CustomRechargeDialog.show(requireActivity(), this)
        }

    }

    private fun initViews() {
        adapter = RechargeAdapter()
        recharge_rv.adapter = adapter
        recharge_rv.isNestedScrollingEnabled = false
        recharge_rv.layoutManager = GridLayoutManager(activity, 3)
        // Keeps selectedCoin in step with the tier the user taps in the grid.
        adapter.setSelectListener { coin ->
            setSelectedCoin(coin)
        }
        // ClickableSpan only gets taps when the TextView has a link movement method.
        agree_place_tv.movementMethod = LinkClickMovementMethod
        val spannableString = SpannableStringBuilder()
        spannableString.append("我已阅读并同意签订")
        // Start offset of the bracketed agreement name, so only that part is coloured and
        // clickable.
        val index = spannableString.length
        val remind = "《" + getString(R.string.app_name) + "用户充值协议》"
        spannableString.append(remind, ForegroundColorSpan(Color.parseColor("#4c97ff")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Throws if the fragment is detached when the link is tapped.
                val context = activity!!
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.PAY_RECHARGE_PROTOCOL))
                            .title(getString(R.string.pay_recharge_declaration))
                            .canShowH5Title(false)
                            .build()
                    this.putExtra(WebViewActivity.webDataKey, webViewData)
                }
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Removes the default underline that ClickableSpan applies to link text.
                ds.isUnderlineText = false
            }
        }, index, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agree_place_tv.text = spannableString
        // A transparent highlight hides the press background on the span.
        agree_place_tv.highlightColor = 0
    }

    // 申请创建支付订单
    private fun requestPayOrder(payChannelKey: String, couponId: Int?) {
        // The loading state stays up until the presenter calls showRechargeCreated,
        // showRechargeFailed or an error callback.
        showLoading()
        presenter.createRechargeOrder(selectedCoin?.sku
                ?: "", payChannelKey, couponId)
    }

    //endregion

    // 支付成功
    private fun onRechargeSuccess() {
        PayTracker.trackRechargeSuccess(getPageTitle())
        // On the first recharge with a coupon, it sets hasRecharge on the cached data and shows
        // the coupon message instead of the plain success toast.
        if (productData?.isFirstRechargeAndHasCoupon() == true) {
            productData?.hasRecharge = true
            appToast(getString(R.string.recharge_success_give_coupon))
        } else {
            appToast(getString(R.string.recharge_success))
        }
        // Re-fetches the user so the balance labels reflect the new coins.
        loadUserInfo()
        showContent()
    }

    private fun clearOrderNo() {
        orderNo = ""
    }

//region override
    override fun onDialogDismissed() {
        // Dismissing the pay dialog triggers a status query for the current orderNo.
        startPayment()
    }

    override fun showCoinProducts(data: CoinProductData) {
        productData = data
        showContent()
        loadBannerImage(data.activityImage)
        // An empty or null list leaves the adapter and selectedCoin unchanged. Otherwise the
        // adapter index and selectedCoin come from the same findCoinIndex result, so the highlight
        // and the coin that gets paid match.
        data.coinProductDTOList?.takeIf {
            it.isNotEmpty()
        }?.let {
            adapter.setSelectedPosition(findCoinIndex(price, it))
            selectedCoin = it[findCoinIndex(price, it)]
            adapter.replaceItems(it)
        }
    }

    override fun showContent() {
        recharge_progress_content.showContent()
    }

    //endregion

    //region  override presenter & ui action
    override fun createPresenter(): ReChargePresenter {
        return ReChargePresenter(this)
    }

    override fun showEmpty() {
        recharge_progress_content.showEmpty()
    }

    override fun showLoading() {
        recharge_progress_content.showLoading()
    }

    override fun showError() {
        recharge_progress_content.showError()
    }

    override fun showRechargeResult(order: RechargeOrder?) {
        // Cleared before the order check, so a reply for another order also ends the paying state.
        isPaying = false
        val tradeNo = order?.tradeNo.orEmpty()
        if (isCurrentOrder(tradeNo)) {
            onRechargeSuccess()
        }
    }

    override fun showRechargeFailed(order: RechargeOrder?) {
        // Stores the trade number before launching, then starts Alipay with the order's parameters
        // and this fragment as the state listener; missing parameters become an empty string.
        orderNo = order?.tradeNo.orEmpty()
        PayLauncher.startAlipayPay(requireActivity(), order?.aliPayParams.orEmpty(), this)
    }

    override fun showRechargeCreated(order: RechargeOrder?) {
        // The WeChat result does not return here; it arrives later as a PositionHolder event in
        // onWxPayResultEvent.
        orderNo = order?.tradeNo.orEmpty()
        val payReq = order?.wxPayParams.toPayReq()
        PayLauncher.sendWechatPay(requireActivity(), payReq)
    }

    override fun showToast(message: String?) {
        showErrorToast(message ?: "")
    }

    //endregion

    private fun showUserInfo(user: User?) {
        // A null user leaves the labels as they are.
        user ?: return
        grain_num_tv.text = user.coin.formatNum() + "谷粒"
        // A null freezeCoin counts as 0 and takes the else branch, the same as no frozen coins.
        if ((user.freezeCoin ?: 0.0) > 0) {
            freeze_num_tv.show()
            ifv_freeze_tips.show()
            freeze_num_tv.text = getString(R.string.freeze_coin_desc, user.freezeCoin?.let {
                it.formatNum()
            })
        } else {
            freeze_num_tv.setVisible()
            ifv_freeze_tips.setVisible()
        }

    }

    private fun loadBannerImage(url: String?) {
        // A null or blank URL takes the first branch and skips the Glide load.
        if (url.isNullOrBlank()) {
            iv_top_banner_image.setVisible()
        } else {
            iv_top_banner_image.show()
            GlideApp.with(this).load(url).into(iv_top_banner_image)
        }
    }

    private fun trackConfirmRecharge() {
        val params = mapOf(
                "appgoodsid" to selectedCoin?.productId,
                "userId" to UserHelper.user.userId)
        TrackHelper.trackNativeAppClick(getPageTitle(), "确认充值", params)
    }

    //region   event callback
    fun refreshProducts() {
        presenter.loadCoinProducts()
        loadUserInfo()
    }

    fun setSelectedCoin(coin: GrainCoin?) {
        this.selectedCoin = coin
    }

    override fun onWechatPaySelected(couponId: Int?) {
        // If requireWechatPayAuth returns null, nothing happens: no toast and no order request.
        val wxApi = AppUtil.requireWechatPayAuth()
        wxApi?.run {
            if (!isWXAppInstalled) { // 未安装
                this@ReChargeFragment.appToast("请先安装微信")
                // Returns from onWechatPaySelected itself, so no order is requested when WeChat is
                // not installed.
                return
            }
            requestPayOrder(PayChannel.getWechatKey(), couponId)
        }
    }

    override fun onAliPaySelected(couponId: Int?) {
        requestPayOrder(PayChannel.getAliKey(), couponId)
    }

    override fun onPayStarted() {
        // Treated as a cancel: it restores the content, drops the pending order, shows the cancel
        // toast and tracks the cancellation.
        showContent()
        clearOrderNo()
        appToast(getString(R.string.recharge_cancel))
        PayTracker.trackCancelRecharge(getPageTitle())
    }

    override fun onPayFailed() {
        showContent()
        // Clearing orderNo makes any later status reply for this order fail isCurrentOrder.
        clearOrderNo()
        appToast(getString(R.string.recharge_failure))
    }

    override fun onCouponApplied(event: PayDialogEvent?) {
        startPayment()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Restores the content when the page comes back with a pending order and no status query
        // running; during a query the loading state is left for showRechargeResult.
        if (!isPaying && orderNo.isNotEmpty()) {
            showContent()
        }
    }

    override fun interceptBackPressed(): Boolean {
        // Sets RESULT_OK on the host every time back is handled here, whether or not a recharge
        // happened, then defers to the default handling.
        activity?.setResult(Activity.RESULT_OK)
        return super.interceptBackPressed()
    }

    /**
     * Called by CustomRechargeDialog with the entered amount, which is tracked and then passed
     * into PayDialog.
     */
    override fun onAmountConfirmed(i1: Int) {
        PayTracker.trackCustomConfirm(getPageTitle(), i1)
        if (BindPhoneLoginUtil.isLoggedIn()) {
            PayDialog.show(childFragmentManager, this@ReChargeFragment, i1)
        } else {
            // After binding, the dialog opens with the custom amount i1.
            BindPhoneLoginUtil.showLogin(this@ReChargeFragment) {
                showUserInfo(UserHelper.user)
                PayDialog.show(childFragmentManager, this@ReChargeFragment, i1)
            }
        }
    }

    /**
     * Created in loadUserInfo and used as the LoginHelper user callback; its result goes to
     * showUserInfo.
     */
    internal class UserInfoCallback(fragment: ReChargeFragment) : WeakUserCallback<ReChargeFragment>(fragment) {
        /**
         * The callback holds the fragment weakly; once it is gone view() gives null and the
         * update is skipped.
         */
        override fun onUserChanged(key: String?, user: User?) {
            view()?.showUserInfo(user)
        }
    }


    //endregion
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribe to the event
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so events are not delivered to a fragment
        // without views.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayResultEvent(event: PositionHolder) {
        when (event.position) {
            PayResultType.IS_SUCCESS -> {
                // Success is not taken from the event alone; startPayment confirms it by querying
                // the order status through the presenter.
                startPayment()
            }
            PayResultType.IS_FAILURE -> {
                showContent()
                clearOrderNo()
                appToast(getString(R.string.recharge_failure))
            }
            // Any other position value falls through without handling.
            PayResultType.IS_CANCEL -> {
                showContent()
                clearOrderNo()
                appToast(getString(R.string.recharge_cancel))
                PayTracker.trackCancelRecharge(getPageTitle())
            }
        }
    }

}
