/*
 * Runs a bottom dialog that pays coins either to tip the author of a circle dynamic or to unlock a
 * paid dynamic. RewardStep chooses the screen: selecting a product, confirming a tip, or paying
 * for a dynamic. onViewCreated reads the arguments, wires the UI and asks RewardPresenter for the
 * balance and products, which return through the RewardView callbacks. The pay button checks the
 * balance, then either starts PayPasswordManager or opens recharge. PayPasswordManager's result
 * listener calls the presenter, whose onPaySuccess or onPayFailed closes the flow. Shared state
 * (stepType, countInfo, selectedProduct, circleDynamic) must be set before payAction,
 * updateStepView or updatePayButton read it.
 */
package com.brisazo.vision.vsnapp.pay.reward

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.pay.RewardProduct
import com.brisazo.data.user.CountInfo
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleAnim
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.util.NetworkTypeHelper
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.ReChargeActivity
import com.brisazo.vision.vsnapp.pay.reward.RewardStep.DYNAMIC_PRODUCT_PAY
import com.brisazo.vision.vsnapp.pay.reward.RewardStep.REWARD_PAY
import com.brisazo.vision.vsnapp.pay.reward.RewardStep.SELECT_REWARD_PRODUCT
import com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry
import com.brisazo.vision.vsnapp.pay.reward2.RewardDynamicEntry
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.VisionLoadingDialog
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordStatus
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.domain.DomainManager
import kotlinx.android.synthetic.main.fragment_reward.*
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class RewardDialogFragment : DialogFragment(), RewardView {

    companion object Factory {

        /**
         * Always opens on the dynamic-payment step. onResult is stored on the instance, not in the
         * arguments bundle. It is called with true on a paid-dynamic success and with false on any
         * payment failure.
         */
        fun create(data: CircleDynamic, onResult: ((Boolean) -> Unit)? = null): RewardDialogFragment =
                RewardDialogFragment().apply {
                    this.onResult = onResult
                    arguments = Bundle().apply {
                        putSerializable("step_type", RewardStep.DYNAMIC_PRODUCT_PAY)
                        putParcelable("circle_dynamic_data", data)
                    }
                }
    }

    private var presenter: RewardPresenter? = null
    private var productAdapter: RewardProductListAdapter? = null
    /**
     * Placeholder only; readArguments overwrites it from the arguments, which must hold a
     * RewardStep under step_type or the cast throws.
     */
    private var stepType: RewardStep = SELECT_REWARD_PRODUCT
    private var countInfo: CountInfo? = null

    private var payHelper: PayPasswordManager? = null
    private var selectedProduct: RewardProduct? = null
    private var circleDynamic: CircleDynamic? = null
    private var onResult: ((success: Boolean) -> Unit)? = null

    private var loadingDialog: VisionLoadingDialog? = null

    /**
     * Dialog style resource; onStart then pins the window to the bottom at full width.
     */
    override fun getTheme(): Int = R.style.TagDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RewardPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter's pending requests so none of them reaches the destroyed views.
        presenter?.disposeAll()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_reward, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: readArguments must set stepType and circleDynamic before
        // updateStepView reads them, and the pay helper must exist before any click can reach
        // payAction. The balance arrives later through showCountInfo.
        PayPasswordManager.refresh()
        readArguments()
        bindClicks()
        setupPayHelper()
        initRewardList()
        updateStepView()
        presenter!!.loadCountInfo()
        if (stepType == SELECT_REWARD_PRODUCT) {
            AnalyticsTracker.track("打赏", mapOf(
                    "userId" to UserHelper.getUser().userId,
                    "groupid" to circleDynamic?.qId
            ))
            // Products are requested only for the selection step; showProducts fills the grid when
            // they arrive.
            presenter!!.loadProducts()
        } else if (stepType == DYNAMIC_PRODUCT_PAY) {
            AnalyticsTracker.track("付费", mapOf(
                    "userId" to UserHelper.getUser().userId,
                    "groupid" to circleDynamic?.qId
            ))
        }
    }

    private fun readArguments() {
        stepType = requireArguments().getSerializable("step_type") as RewardStep
        circleDynamic = requireArguments().getParcelable("circle_dynamic_data")
    }

    private fun setupPayHelper() {
        payHelper = PayPasswordManager(requireActivity()).apply {
            // Shows the blocking loading dialog while the helper works and hides it when the
            // helper reports it is idle.
            setStatusListener { status, isLoading ->
                if (isLoading) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }

            setResultListener { status, password: String?, payInfo ->
                when (status) {
                    // Both statuses go on to charge: INPUT_PASSWORD after a password is entered,
                    // NO_PASSWORD with password possibly null. The loading dialog stays up until
                    // onPaySuccess or onPayFailed hides it.
                    PayPasswordStatus.INPUT_PASSWORD, PayPasswordStatus.NO_PASSWORD -> {
                        showLoadingDialog()
                        AppToast.showToast("支付中")
                        when (stepType) {
                            REWARD_PAY -> {
                                // If the network check fails, no request is sent; the loading
                                // dialog is hidden and a disconnect toast is shown instead.
                                if (NetworkTypeHelper.isWifiReachable(VisionApplication.getInstance())) {
                                    presenter?.rewardAuthor(
                                        circleDynamic!!.id, circleDynamic!!.userId!!, selectedProduct!!.id.toString(), password
                                    )
                                } else {
                                    dismissLoadingDialog()
                                    AppToast.showToastRes(R.string.toast_disconnect_net)
                                }
                            }
                            DYNAMIC_PRODUCT_PAY -> {
                                if (NetworkTypeHelper.isWifiReachable(VisionApplication.getInstance())) {
                                    presenter?.rewardDynamic(circleDynamic!!.id, password)
                                } else {
                                    dismissLoadingDialog()
                                    AppToast.showToastRes(R.string.toast_disconnect_net)
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }

            setErrorListener { status, errMsg ->
                when (status) {
                    // No message is shown for INPUT_PASSWORD errors (the dialog was cancelled).
                    PayPasswordStatus.INPUT_PASSWORD -> {
                    }
                    // Falls back to a generic network message when the check returns no text.
                    PayPasswordStatus.CHECK_HAS_PASSWORD -> {
                        showError(errMsg ?: "网络异常,请重试")
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2222 is the request code goRecharge uses, so a successful recharge closes this dialog
        // instead of returning to it.
        if (resultCode == Activity.RESULT_OK && requestCode == 2222) {
            dismiss()
        }
    }

    // 初始化打赏商品列表
    private fun initRewardList() {
        productAdapter = RewardProductListAdapter()
        // Three-column grid of reward products; spacing comes from RewardItemDecoration.
        reward_recycler_view.layoutManager = GridLayoutManager(requireActivity(), 3)
        reward_recycler_view.addItemDecoration(RewardItemDecoration())
        reward_recycler_view.adapter = productAdapter
    }

    private fun bindClicks() {
        reward_close.setOnClickListener {
            dismiss()
        }

        pay_close.setOnClickListener {
            dismiss()
        }

        // Moves from product selection to confirmation. It takes the adapter's current selection,
        // which showProducts presets to the first item. An empty list leaves it null and shows the
        // error toast.
        reward_action.setOnClickListener {
            val product: RewardProduct? = productAdapter?.selectedProduct
            if (product == null) {
                AppToast.showToast("数据异常, 请重试")
            } else {
                stepType = REWARD_PAY
                selectedProduct = product
                updateStepView()
            }
        }

        // Clicks within 2000 ms of each other are ignored, so a double tap cannot start two
        // payments.
        pay_action.setThrottledClick(2000L) {
            // Without a loaded balance, payAction cannot compare prices, so the balance is fetched
            // again and the user must tap again.
            if (countInfo == null || countInfo?.coin == null) {
                AppToast.showToast("数据异常, 请重试")
                presenter?.loadCountInfo()
            } else {
                // payAction runs only through BindPhoneLoginUtil's callback.
                BindPhoneLoginUtil.showLogin(this@RewardDialogFragment) {
                    payAction()
                }
                PrivacyToServerReporter.report(PrivacyPageType.CIRCLE_PAID_DYNAMIC)
            }
        }
    }

    private fun goRecharge() {
        // When the online flag disables recharge, only a tip toast is shown, and the dialog stays
        // on the pay step.
        if (OnlineConfigFlags.isRechargeDisabled()) {
            val rechargeTip = resources.getString(R.string.recharge_tip)
            AppToast.showToast(rechargeTip)
        } else {
            //充值
            startActivityForResult(
                    ReChargeActivity.createIntent(
                            requireActivity(),
                            "type_recharge",
                            0.0
                    ), 2222
            )
        }
    }

    /**
     * 执行支付
     */
    private fun payAction() {
        // Compares the coin balance with the price. Example: coin 50 and product price "30" gives
        // 50 >= 30.0, so the password check starts; price "80" goes to recharge. A null coin or
        // price here throws, so this needs showCountInfo to have run with a non-null coin.
        when (stepType) {
            REWARD_PAY -> {
                if (countInfo != null && circleDynamic != null && selectedProduct != null) {
                    if (countInfo!!.coin!! >= selectedProduct!!.price!!.toDouble()) {
                        // The helper reports back through the result listener set up in
                        // setupPayHelper, which sends the actual request.
                        payHelper!!.checkPayWithPayload(selectedProduct!!.price!!.toDouble(), selectedProduct)
                    } else {
                        goRecharge()
                    }
                } else {
                    AppToast.showToast("数据异常, 请重试")
                }
            }
            DYNAMIC_PRODUCT_PAY -> {
                if (countInfo != null && circleDynamic != null) {
                    if (countInfo!!.coin!! >= circleDynamic!!.price!!) {
                        // A paid dynamic uses its own numeric price, with no product selected.
                        payHelper!!.checkPayWithPayload(circleDynamic!!.price!!, circleDynamic)
                    } else {
                        goRecharge()
                    }
                } else {
                    AppToast.showToast("数据异常, 请重试")
                }
            }
            else -> {}
        }
    }

    private fun updateStepView() {
        when (stepType) {
            // circleDynamic must be non-null here, or the title line throws.
            SELECT_REWARD_PRODUCT -> {
                tv_reward_title.text = String.format("打赏 %s", circleDynamic!!.nickname)
                step_reward.show()
                step_pay.setVisibleAnim()
            }
            REWARD_PAY -> {
                tv_pay_title.text = "确认支付"
                step_reward.setVisibleAnim(false)
                step_pay.show()
                // The adapter's selection equals selectedProduct, which reward_action has just
                // set.
                showPayHint(productAdapter?.selectedProduct?.price ?: "--")
                // Relabels the button if the balance is already known; otherwise showCountInfo
                // does it later.
                updatePayButton()
            }
            DYNAMIC_PRODUCT_PAY -> {
                tv_pay_title.text = "查看付费内容"
                step_reward.setVisibleAnim(false)
                step_pay.show()
                showPayHint(circleDynamic?.price?.let { it.formatNum() } ?: "--")
                updatePayButton()
            }
        }
    }

    // 显示需要支付的豆子价格
    private fun showPayHint(num: String) {
        // The prefix before num is four characters long, so num spans indexes 4 to 4 + length.
        // Example: num "30" is enlarged to 19dp and coloured red over indexes 4 to 6.
        val tip = "需支付 $num 谷粒"
        val hintSsb = SpannableString(tip)
        SpanUtils.setSizeSpan(hintSsb, 4, num.length + 4,
                DensityUtils.dp(VisionApplication.getInstance(), 19f))
        SpanUtils.setColorSpan(hintSsb, 4, num.length + 4,
                Color.parseColor("#FF3333"))
        tv_pay_hint.text = hintSsb
    }

    // 显示支付协议
    private fun setupProtocol() {
        ll_pay_protocol_container.setVisible(true)
        // The span ranges 9 to 15 and 16 to the end are fixed offsets into the pay_protocol
        // string, so changing that text means updating these numbers.
        val spannableString = SpannableString(getString(R.string.pay_protocol))
        val length = spannableString.length
        SpanUtils.setColorSpan(spannableString, 9, 15, ContextCompat.getColor(requireActivity(), R.color.protocol_color))
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity!!.run {
                    val intent = Intent(this, WebViewActivity::class.java)
                    // The author's userId is passed as the authorId query parameter; if it is
                    // null, Uri's builder handles the missing value.
                    val currentPageUrl = Uri.parse(DomainManager.getPageDomain(ApiEndpoints.PAY_SERVER_PROTOCOL))
                            .buildUpon()
                            .appendQueryParameter("authorId", circleDynamic?.userId)
                            .toString()
                    val webViewData = WebViewData.Builder(currentPageUrl)
                            .title(getString(R.string.pay_server_declaration))
                            .canShowH5Title(false)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    this.startActivity(intent)
                }
            }

            // Keeps the link coloured but removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        SpanUtils.setColorSpan(spannableString, 16, length, ContextCompat.getColor(requireActivity(), R.color.protocol_color))
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity!!.run {
                    val intent = Intent(this, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.PAY_RECHARGE_PROTOCOL))
                            .title(getString(R.string.pay_recharge_declaration))
                            .canShowH5Title(false)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    this.startActivity(intent)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 16, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_pay_protocol.text = spannableString
        // Without LinkMovementMethod, taps on the ClickableSpans are not delivered. The
        // transparent highlight stops a tap from shading the text.
        tv_pay_protocol.movementMethod = LinkMovementMethod()
        tv_pay_protocol.highlightColor = Color.TRANSPARENT

        // Payment stays disabled until the agreement checkbox is ticked, and it follows every
        // later change of the box.
        pay_action.isEnabled = cb_pay_protocol.isChecked
        cb_pay_protocol.setOnCheckedChangeListener { buttonView, isChecked ->
            pay_action.isEnabled = isChecked
        }
    }

    // 显示用户的豆子
    private fun showBalance(num: String) {
        // The full-width prefix is six characters, so num starts at index 6. Example: "120" is
        // coloured red over indexes 6 to 9.
        val tip = "（可用余额：$num 谷粒）"
        val balanceSsb = SpannableString(tip)
        SpanUtils.setColorSpan(balanceSsb, 6, 6 + num.length,
                Color.parseColor("#FF3333"))
        tv_balance_hint.text = balanceSsb
    }

    private fun updatePayButton() {
        // Changes only the button label, never its enabled state. It does nothing until a balance
        // with a non-null coin has loaded, and nothing on the tip step if no product is selected.
        if (countInfo != null && countInfo?.coin != null) {
            when (stepType) {
                REWARD_PAY -> {
                    if (selectedProduct != null) {
                        if (countInfo!!.coin!! >= selectedProduct!!.price!!.toDouble()) {
                            pay_action.text = "确认支付"
                        } else {
                            pay_action.text = "余额不足，请充值"
                        }
                    }
                }
                DYNAMIC_PRODUCT_PAY -> {
                    if (circleDynamic == null) return
                    if (countInfo!!.coin!! >= circleDynamic!!.price!!) {
                        pay_action.text = "确认支付"
                    } else {
                        pay_action.text = "余额不足，请充值"
                    }
                }
                else -> {}
            }
        }
    }

    override fun showProducts(products: List<RewardProduct>) {
        // Preselects the first product, or clears the selection when the list is empty.
        productAdapter?.selectedProduct = products.getOrNull(0)
        productAdapter?.replaceData(products)
        productAdapter?.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        AppToast.showToast(error)
    }

    override fun showCountInfo(info: CountInfo) {
        this.countInfo = info
        showBalance(info.coin?.toString() ?: "--")
        updatePayButton()
        // The agreement is shown only when a paid dynamic is affordable. Example: coin 10 and
        // price 20 hides it, while coin 30 shows it and disables the button until the box is
        // ticked.
        if (stepType == DYNAMIC_PRODUCT_PAY && info.coin?.let { it >= circleDynamic!!.price!! } == true) {
            setupProtocol()
        } else {
            hideProtocol()
        }
    }

    private fun hideProtocol() {
        ll_pay_protocol_container.setVisible(false)
        // Undoes the checkbox lock that setupProtocol may have applied.
        pay_action.isEnabled = true
    }

    private fun showLoadingDialog() {
        // Created once and reused. It is not cancelable, so the user cannot dismiss it while a
        // payment is in flight.
        if (loadingDialog == null) {
            loadingDialog = VisionLoadingDialog(requireActivity())
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onPaySuccess() {
        dismissLoadingDialog()
        when (stepType) {
            REWARD_PAY -> {
                AppToast.showToast("打赏成功")
                // Both success events go to EventBus subscribers; only the paid-dynamic branch
                // also invokes onResult.
                EventBus.getDefault().post(RewardDynamicEntry(true, selectedProduct!!, circleDynamic!!))
            }
            DYNAMIC_PRODUCT_PAY -> {
                AppToast.showToast("付费成功")
                EventBus.getDefault().post(DynamicEntry(true, circleDynamic!!))
                onResult?.invoke(true)
            }
            else -> {
                AppToast.showToast("支付成功")
            }
        }
        dismiss()
    }

    /**
     * Unlike success, failure leaves the dialog open so the user can retry. It reports false
     * through onResult whatever the step.
     */
    override fun onPayFailed(failedMsg: String?) {
        dismissLoadingDialog()
        AppToast.showToast(failedMsg ?: "")
        onResult?.invoke(false)
    }
}
