/*
 * Shows a bottom-anchored dialog for tipping a content author with a gift, backed by
 * RewardGiftPresenter through the RewardGiftView callbacks. Showing it asks the presenter for the
 * coin balance and the gift list, which come back through showCountInfo and showGifts. The confirm
 * button checks phone binding, logs an analytics event and compares the balance with the gift
 * price. It then either goes through PayPasswordManager or sends the user to recharge. Once
 * payment is authorised, consumeReward runs with the token, and onConsumeSuccess posts a
 * UserIdEvent, runs the caller's callback and closes the dialog.
 */
package com.brisazo.vision.vsnapp.pay.reward

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveGift
import com.brisazo.data.user.CountInfo
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.util.NetworkTypeHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.DialogRewardBinding
import com.brisazo.vision.vsnapp.dialog.RechargeDialogFragment
import com.brisazo.vision.vsnapp.eventbus.UserIdEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.VisionLoadingDialog
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordStatus
import com.brisazo.vision.ktx.util.NetworkType
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import org.greenrobot.eventbus.EventBus

class RewardGiftDialog(
    val activity: FragmentActivity,
    @StyleRes
    theme: Int = R.style.CommonDialogTheme
) : Dialog(activity, theme), RewardGiftView {

    companion object {
        /**
         * Assigns every field inside apply before show(), so user, type and target are in place
         * when onCreate and the later presenter callbacks read them.
         */
        fun show(
            context: FragmentActivity,
            user: User?,
            type: RewardType?,
            targetId: Int?,
            onGiftSent: ((LiveGift) -> Unit)?
        ) {
            RewardGiftDialog(context).apply {
                this.onGiftSent = onGiftSent
                this.user = user
                this.rewardType = type
                this.targetId = targetId
            }.show()
        }
    }

    /**
     * Set in onCreate, so any access before the first show() throws.
     */
    private lateinit var binding: DialogRewardBinding

    private var user: User? = null
    private var rewardType: RewardType? = null
    private var targetId: Int? = null
    private var onGiftSent: ((LiveGift) -> Unit)? = null

    private var presenter: RewardGiftPresenter? = null
    private var giftAdapter: RewardGiftAdapter? = null
    private var countInfo: CountInfo? = null
    private var loadingDialog: VisionLoadingDialog? = null
    /**
     * Created on first use, so the pay manager is only built when the payment callbacks are first
     * bound.
     */
    private val payManager by lazy { PayPasswordManager(activity) }

    private val selectedGift: LiveGift?
        get() = giftAdapter?.selectedGift

    /**
     * A missing count or coin reads as 0.0, so an unloaded balance can never cover a gift with a
     * positive price.
     */
    private val coinBalance: Double
        get() = countInfo?.coin ?: 0.0

    /**
     * Passed to consumeReward; it falls back to 0 when no reward type was given.
     */
    val rewardTypeCode: Int
        get() = rewardType?.type ?: 0

    /**
     * Gives the analytics title for each reward type; a null or unlisted type yields an empty
     * title.
     */
    private val pageName: String
        get() = when (rewardType) {
            RewardType.VIDEO -> "竖版全屏页"
            RewardType.ARTICLE, RewardType.ARTICLE_GP -> "文章详情页"
            RewardType.POINT, RewardType.DYNAMIC -> "观点详情页"
            else -> ""
        }

    private fun setupWindow() {
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        // -1 makes the window fill the width, and the height is fixed at 388dp converted to pixels
        // for this device.
        window?.setLayout(-1, DensityUtils.dp2px(activity, 388f))
    }

    /**
     * Runs on every show(), so reopening the same dialog instance fetches both the balance and the
     * gifts again.
     */
    private fun loadInitialData() {
        binding.progressContent.showProgress()
        presenter?.loadCountInfo()
        presenter?.loadGifts()
    }

    /**
     * When recharge is turned off by online config, only a tip is shown and the dialog stays open.
     */
    private fun checkBalance() {
        if (OnlineConfigFlags.isRechargeDisabled()) {
            AppToast.showToast(activity.resources.getString(R.string.recharge_tip))
            return
        }
        showRechargeDialog()
    }

    private fun showRechargeDialog() {
        AppToast.showToast("谷粒不足，无法打赏，您可先充值谷粒")
        val dialog = RechargeDialogFragment.newInstance(null)
        dialog.show(
            activity.supportFragmentManager,
            RechargeDialogFragment::class.java.name
        )
        // Closes this dialog so the recharge fragment is not stacked beneath it.
        dismiss()
    }

    private fun submitReward() {
        val gift = selectedGift ?: return
        // A price that is null or not numeric counts as 0.0. For example, "12.5" becomes 12.5, and
        // with a balance of 10 the flow goes to checkBalance instead of payment.
        val price = gift.price?.toDoubleOrNull() ?: 0.0
        if (coinBalance >= price) {
            payManager.checkPayWithPayload(price, gift)
        } else {
            checkBalance()
        }
    }

    private fun trackConfirmClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(pageName)
            setEventName("点击确定")
            put("authorUserId", user?.userId)
            put("authorname", user?.nickname)
            when (rewardType) {
                RewardType.VIDEO -> put("videoid", targetId)

                RewardType.ARTICLE, RewardType.ARTICLE_GP -> put("articleid", targetId)

                RewardType.POINT, RewardType.DYNAMIC -> {
                    put("commentid", targetId)
                    put("module", "内容打赏")
                    put(
                        "commenttype",
                        if (rewardType == RewardType.POINT) "观点" else "动态"
                    )
                }

                else -> {}
            }
        }.track()
    }

    /**
     * Builds one non-cancelable loading dialog and reuses it, so the user cannot back out of it
     * while a payment is in progress.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = VisionLoadingDialog(activity).apply { setCancelable(false) }
        }
        loadingDialog!!.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The top spacer view acts as an outside tap that closes the sheet.
     */
    private fun bindClicks() {
        binding.root.findViewById<View>(R.id.view_top_space).clickWithTrigger { dismiss() }
        binding.tvCommit.clickWithTrigger {
            if (!UserHelper.hasOriginalPhone()) {
                BindPhoneLoginUtil.showLogin(activity)
                dismiss()
                return@clickWithTrigger
            }
            trackConfirmClick()
            // If the balance has not arrived yet, the tap only requests it again. The user has to
            // tap once more after showCountInfo stores it.
            if (countInfo != null && countInfo?.coin != null) {
                if (coinBalance >= 0) {
                    submitReward()
                } else {
                    checkBalance()
                }
            } else {
                presenter?.loadCountInfo()
            }
        }
    }

    private fun bindPayCallbacks() {
        // The pay manager's status flag drives the shared loading dialog. A true status shows it
        // and a false one hides it.
        payManager.setStatusListener { _, status -> if (status) showLoading() else hideLoading() }
        // Once the payment is authorised, the token is used to consume the reward
        payManager.setResultListener { status, token, _ ->
            when (status) {
                // Only these two statuses go on to consume the reward. All other results are
                // ignored here.
                PayPasswordStatus.INPUT_PASSWORD, PayPasswordStatus.NO_PASSWORD -> {
                    showLoading()
                    AppToast.showToast("支付中")
                    // The loading dialog is already showing when the network check fails, and that
                    // branch hides it again.
                    if (NetworkTypeHelper.getNetworkType(VisionApplication.appContextProvider()) != NetworkType.TYPE_NONE) {
                        // The gift id is parsed to Int, and a non-numeric id is sent as null. The
                        // outcome returns through onConsumeSuccess or onConsumeFailed, which hide
                        // the loading dialog.
                        presenter?.consumeReward(
                            rewardTypeCode,
                            selectedGift?.id?.toIntOrNull(),
                            targetId,
                            token
                        )
                    } else {
                        hideLoading()
                        AppToast.showToastRes(R.string.toast_disconnect_net)
                    }
                }

                else -> {}
            }
        }
        payManager.setErrorListener { status, message ->
            when (status) {
                // Only a failed check for an existing password shows a toast, with a fixed network
                // message when none is given.
                PayPasswordStatus.CHECK_HAS_PASSWORD -> AppToast.showToast(message ?: "网络异常,请重试")
                else -> {}
            }
        }
    }

    private fun initView() {
        giftAdapter = RewardGiftAdapter()
        // The gifts scroll sideways.
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Holds the index of the last item, not the count. With 4 gifts it is 3.
                val itemCount = (parent.adapter?.itemCount ?: 0) - 1
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // The branches are tested in order, so with a single gift position 0 matches the
                // first branch and gets 15dp left and 7.5dp right. Neighbouring items each give
                // 7.5dp, which makes 15dp between them, the same as the outer edges.
                when (childAdapterPosition) {
                    0 -> {
                        outRect.left = DensityUtils.dp2px(VisionApplication.appContextProvider(), 15f)
                        outRect.right = DensityUtils.dp2px(VisionApplication.appContextProvider(), 7.5f)
                    }

                    itemCount -> {
                        outRect.left = DensityUtils.dp2px(VisionApplication.appContextProvider(), 7.5f)
                        outRect.right = DensityUtils.dp2px(VisionApplication.appContextProvider(), 15f)
                    }

                    else -> {
                        outRect.left = DensityUtils.dp2px(VisionApplication.appContextProvider(), 7.5f)
                        outRect.right = DensityUtils.dp2px(VisionApplication.appContextProvider(), 7.5f)
                    }
                }
            }
        })
        binding.recyclerView.adapter = giftAdapter
    }

    /**
     * Releases the presenter before closing. If the dialog is dismissed before onCreate, the
     * presenter is still null and nothing is released.
     */
    override fun dismiss() {
        presenter?.onDestroy(null)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRewardBinding.inflate(LayoutInflater.from(activity))
        setContentView(binding.root)
        // The presenter is created after the binding exists, because its callbacks write into
        // binding views.
        presenter = RewardGiftPresenter(this)
        setupWindow()
        bindClicks()
        initView()
        bindPayCallbacks()
    }

    /**
     * super.show() runs onCreate on the first show, so binding and presenter exist before
     * loadInitialData uses them.
     */
    override fun show() {
        super.show()
        loadInitialData()
    }

    override fun showError(message: String) {
        AppToast.showToast(message)
    }

    override fun onConsumeFailed(errorMsg: String?) {
        hideLoading()
        errorMsg?.let { AppToast.showToast(it) }
    }

    /**
     * Also fills in the author header here, so that header appears only once the gift list has
     * loaded.
     */
    override fun showGifts(data: List<LiveGift>) {
        binding.progressContent.hideProgress()
        binding.tvHint.text = "打赏 ${user?.nickname}"
        binding.avatar.bind(
            user?.avatar
            , user?.vipType
            , false
            , pendantUrl = user?.pendantImage
        )
        // An empty list hides the confirm button and shows the empty container instead.
        binding.tvCommit.setVisible(data.isNotEmpty())
        binding.emptyContainer.setVisible(data.isEmpty())
        giftAdapter?.setGifts(data)
    }

    /**
     * Only stores the balance. Nothing is redrawn, and the next confirm tap reads it.
     */
    override fun showCountInfo(data: CountInfo) {
        countInfo = data
    }

    /**
     * The event carries the target id and the current user from UserHelper and is posted before
     * the loading dialog is hidden.
     */
    override fun onConsumeSuccess() {
        EventBus.getDefault().post(
            UserIdEvent(
                targetId,
                UserHelper.getUser()
            )
        )
        hideLoading()
        AppToast.showToast("打赏成功")
        // The callback receives the gift that is still selected in the adapter. With no selection
        // the method returns here and the dialog is left open.
        onGiftSent?.invoke(selectedGift ?: return)
        dismiss()
    }
}
