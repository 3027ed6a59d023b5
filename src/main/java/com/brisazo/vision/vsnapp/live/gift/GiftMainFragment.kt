/*
 * Runs the live-room gift panel, which shows the coin balance, gift tabs, a batch-count picker and
 * the combo send animation, and sends gifts to the current anchor. A FragmentSwitcher creates one
 * GiftFragment2 per tab through createFragment, and the selected gift is always read back from the
 * cached tab fragment. The send button hands the gift to GiftHelper with sendListener, which calls
 * sendGiftRequest, which calls the presenter. The presenter answers through showGiftSending or
 * showSendGiftError, which adjust the free-gift count or the paid balance. The hasSent, needReport
 * and lastGiftId fields track a combo streak, which is reported through presenter.sendGift when it
 * ends.
 */
package com.brisazo.vision.vsnapp.live.gift

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.eventbus.AuthorIdEvent
import com.brisazo.vision.vsnapp.eventbus.EmptyEventOne
import com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent2
import com.brisazo.vision.vsnapp.eventbus.SelectedGiftEvent
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.brisazo.vision.vsnapp.ktx.gotoFansRule
import com.brisazo.vision.vsnapp.live.gift.adapter.GiftSendCountAdapter
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FansLevel
import com.brisazo.vision.vsnapp.support.widget.LineAnimationView
import com.brisazo.vision.vsnapp.support.widget.LiveGiftPagerTitleView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.fragment_gift.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's view and as the switcher's listener, so the switcher calls
 * createFragment when a tab is first shown.
 */
class GiftMainFragment : VisionBaseFragment<GiftPresenter>(), GiftView,
        FragmentSwitcher.SwitchListener {

    /**
     * Assigned in onViewCreated before any tab is touched; currentGift and selectTab read it, so
     * calling them earlier throws.
     */
    private lateinit var fragmentSwitcher: FragmentSwitcher

    /** 横屏直播 */
    private var landscape = false
    private var payType: GiftType? = null
    private var anchor: NLiveAnchor? = null
    /**
     * True once a send request went out in the current combo streak; cleared when the countdown
     * ends, when the selected gift changes, or when the server answers with code 10010.
     */
    private var hasSent = false
    /**
     * Stays true after a gift change resets hasSent, so the next send first reports the previous
     * gift's streak.
     */
    private var needReport = false
    private var countPopup: PopupWindow? = null
    /**
     * Gift id of the latest send, used by every streak report; empty until the first send.
     */
    private var lastGiftId: String = ""
    private var anchorUserId: String = ""
    /**
     * Passed into each tab fragment when it is created, and used by postPendingGift to pick the
     * tab that holds it.
     */
    private var pendingGift: LiveGift? = null
    /**
     * Last gift seen by refreshGiftSelection, so repeated calls with the same gift id leave the
     * count and streak untouched.
     */
    private var lastGift: LiveGift? = null
    private var giftCallback: LiveRechargeDialogListener? = null
    /**
     * Ids the switcher accepts; they must match the tags that createFragment handles.
     */
    private val tabIds: List<String> = listOf("normal_gift_id", "fans_club_gift_id")
    private val normalTabs: List<SimpleTabItem> = listOf(SimpleTabItem("normal_gift_id", "礼物"))
    private val fansTabs: List<SimpleTabItem> = listOf(SimpleTabItem("normal_gift_id", "礼物"), SimpleTabItem("fans_club_gift_id", "粉丝团"))
    /**
     * Set by setupTabs; selectTab and the title views index into it, so positions are only valid
     * below its size.
     */
    private var currentTabs: List<SimpleTabItem> = normalTabs
    private var selectedTabId: String = "normal_gift_id"

    /**
     * Shared by the pending-gift tab selection and the first-recharge tip; onDestroyView clears
     * both with one call.
     */
    private val handler = Handler()
    /**
     * Tags only the tip-hiding runnable, so it can be removed without touching other posted work.
     */
    private val firstRechargeTipToken = Any()

    /** 是否显示粉丝团礼物 */
    private var showFansClubGift: Boolean = true

    companion object Factory {
        private const val KEY_ANCHOR = "key_anchor"
        private const val KEY_MODE = "key_mode"
        private const val KEY_IS_SHOW_FANS_CLUB_GIFT = "key_is_show_fans_club_gift"
        private const val KEY_PAY_GIFT_PAY_TYPE = "key_gift_pay_type"

        /**
         * GiftType is stored with putSerializable, so it must be Serializable; a null anchor or
         * pay type is stored as null.
         */
        fun create(anchor: NLiveAnchor?, landscape: Boolean, isShowFansClubGift: Boolean, payType: GiftType?): GiftMainFragment {
            val fragment = GiftMainFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ANCHOR, anchor)
            bundle.putBoolean(KEY_MODE, landscape)
            bundle.putBoolean(KEY_IS_SHOW_FANS_CLUB_GIFT, isShowFansClubGift)
            bundle.putSerializable(KEY_PAY_GIFT_PAY_TYPE, payType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): GiftPresenter = GiftPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_gift

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved state wins over the creation arguments whenever it holds the value.
        anchor = savedInstanceState?.getParcelable(KEY_ANCHOR) ?: arguments?.getParcelable(KEY_ANCHOR)
        // containsKey is checked because getBoolean returns false for a missing key, which would
        // hide the argument; the default is portrait.
        landscape = savedInstanceState?.takeIf { it.containsKey(KEY_MODE) }?.getBoolean(KEY_MODE) ?: arguments?.getBoolean(KEY_MODE, false) ?: false
        payType = savedInstanceState?.getSerializable(KEY_PAY_GIFT_PAY_TYPE) as? GiftType
                ?: arguments?.getSerializable(KEY_PAY_GIFT_PAY_TYPE) as? GiftType
        // Same containsKey check as above; the fans-club tab is allowed by default.
        showFansClubGift = savedInstanceState?.takeIf { it.containsKey(KEY_IS_SHOW_FANS_CLUB_GIFT) }?.getBoolean(KEY_IS_SHOW_FANS_CLUB_GIFT)
                ?: arguments?.getBoolean(KEY_IS_SHOW_FANS_CLUB_GIFT, true) ?: true

        // this is cast so the switcher gets the SwitchListener role and calls createFragment for
        // unseen tags.
        fragmentSwitcher = FragmentSwitcher(childFragmentManager, R.id.fl_gift_fragment_container, tabIds, this as FragmentSwitcher.SwitchListener)

        bindViews()
        setupTabs()
        // Order matters: views and tabs are bound first, the balance is requested, and only then
        // is the first tab created by switchTo.
        refreshGiftPanel()
        requireView().findViewById<View>(R.id.top_space).setOnClickListener {
            // Tapping the empty area above the panel notifies the callback and then asks the room
            // activity to refresh its current page.
            giftCallback?.onRechargeSuccess()
            closeGiftPanel()
        }
        fragmentSwitcher.switchTo(selectedTabId)
    }

    /**
     * anchorUserId comes only from setAnchor, not from the arguments; rewardPermission falls back
     * to 0 when there is no anchor or author.
     */
    override fun createFragment(tag: String): Fragment? {
        val author = anchor?.author
        val rewardPermission = author?.rewardPermission ?: 0

        return when (tag) {
            "normal_gift_id" -> {
                GiftFragment2.newInstance(GiftCategory.NORMAL, anchorUserId, landscape, rewardPermission, pendingGift, payType)
            }
            "fans_club_gift_id" -> {
                GiftFragment2.newInstance(GiftCategory.FANS, anchorUserId, landscape, rewardPermission, pendingGift, payType)
            }
            else -> null
        }
    }

    /**
     * An unfinished combo streak is reported here before requests are cancelled, so the last gift
     * still counts.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (hasSent) {
            presenter.sendGift(getAnchorId(), lastGiftId)
        }

        countPopup?.dismiss()
        presenter.disposeRequests()
        line_animation_view.stopAnimation()
        // giftSender is lazy, so touching it here builds it even if nothing was ever sent.
        giftSender.release()
        // null removes every callback, including a pending tab selection and the tip hide.
        handler.removeCallbacksAndMessages(null)
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        refreshGiftPanel()
    }

    /**
     * Showing the panel reloads the balance; hiding it posts an empty event for other listeners.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //当Gift 被打开时 ，重新获取余额 Balance
            refreshGiftPanel()
        } else {
            EventBus.getDefault().post(EmptyEventOne())
        }
    }

    /**
     * A pending gift gets its tab selected, and fans progress is loaded only when the user has
     * joined this anchor's club and the fans tab is allowed.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        postPendingGift()
        if (anchor?.isHaveJoinFansClub() == true && showFansClubGift) {
            presenter?.loadFansLevelProgress(anchorUserId)
        }
    }

    /**
     * 选择 礼物面板的 tab
     */
    private fun selectTab(position: Int) {
        // Reselecting the current tab does nothing; an id other than the two known ones falls
        // through both branches without effect.
        if (selectedTabId == currentTabs[position].id) {
            return
        }
        when (currentTabs[position].id) {
            "normal_gift_id" -> {
                // The indicator is moved by hand because it isn't tied to a ViewPager.
                magic_indicator.onPageSelected(position)
                selectedTabId = currentTabs[position].id
                fragmentSwitcher.switchTo("normal_gift_id")
                refreshGiftSelection()
            }
            "fans_club_gift_id" -> {
                magic_indicator.onPageSelected(position)
                selectedTabId = currentTabs[position].id
                fragmentSwitcher.switchTo("fans_club_gift_id")
                refreshGiftSelection()
            }
        }
    }

    /**
     * 发送礼物，进行点赞视图动画
     */
    private fun sendGiftRequest(liveGift: LiveGift, inputText: String?) {
        line_animation_view.show()
        line_animation_view.playSequence()
        val authorId = getAnchorUserId()
        val liveId = getAnchorId()
        // True only after a gift change reset hasSent mid-streak, so the previous gift's streak is
        // reported before lastGiftId is overwritten.
        if (!hasSent && needReport) {
            presenter.sendGift(liveId, lastGiftId)
        }
        lastGiftId = liveGift.id.orEmpty()
        val countStr = tv_count.text.toString()
        // The "全部" label means all held pieces, e.g. nums 7 sends 7; "10" sends 10; text that
        // won't parse sends 1.
        val count = if (countStr == "全部") liveGift.nums else try {
            countStr.toInt()
        } catch (_: Exception) {
            1
        }
        val taskId = giftCallback?.hbTaskIdForSendCoin
        // hasSent is passed before it is set below, so the first send of a streak goes out with
        // false and later sends with true.
        presenter.sendGiftRequest(authorId, liveId, liveGift, hasSent, inputText, count, taskId)
        hasSent = true
        needReport = true
        trackGiftSent(liveGift, count)
    }

    override fun showError() {
        AppToast.showToast("获取礼物失败")
        progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onGiftSent(liveGift: LiveGift) {
    }

    /**
     * Free gifts lower the held count by count; paid gifts lower the balance through GiftHelper.
     */
    override fun showGiftSending(liveGift: LiveGift, count: Int) {
        if (liveGift.type == "free") {
            updateGiftCount(liveGift, false, count)
        } else {
            sendPaidGift(liveGift, count, false)
        }
    }

    override fun showSendGiftError(liveGift: LiveGift, count: Int, code: Int, errorMsg: String?) {
        // Code 10010 restarts the streak; code 714003 shows the message in a dialog; any other
        // non-empty message becomes a toast.
        if (code == 10010) {
            hasSent = false
        } else if (code == 714003) {
            context?.let { SimpleHintDialog(it).apply { setContentText(errorMsg.orEmpty()); show() } }
        } else if (!errorMsg.isNullOrEmpty()) {
            AppToast.showToast(errorMsg)
        }
        // Undoes the change made in showGiftSending: a free gift with nums 2 after sending 3 goes
        // back to 5, and a paid gift refunds the balance.
        if (liveGift.type == "free") {
            updateGiftCount(liveGift, true, count)
        } else {
            sendPaidGift(liveGift, count, true)
        }
    }

    override fun showCoinAmount(amount: Double) {
        LogUtil.info("GiftHelper", "GiftMainFragment-->接口获取的数据更新balance：$amount")
        // Kept in GiftHelper.balance so the send checks there see the server value; shown with two
        // decimals.
        GiftHelper.balance = amount
        tv_amount.text = amount.formatDoubleScaled(2) //GiftMainFragment--接口更新的金额显示
    }

    override fun showFansLevelProgress(progress: FansLevelProgress?) {
        if (progress == null) {
            // A null progress hides the whole fans-level row.
            cl_fans_level_container?.hide()
        } else {
            cl_fans_level_container?.show()
            ftv_fans_tag?.bindFans(progress.fansClubName
                    ?: "粉丝团", progress.level ?: 1)
            tv_fans_level_tip_content?.apply {
                text = progress.text
            }
            val fansTotal = progress.pointNext ?: 0
            val fansNow = progress.pointNow ?: 0
            // Example: pointNow 30 and pointNext 120 give 0.25; a missing or zero pointNext gives
            // 0 instead of dividing by zero.
            val fansLevelProgress = if (fansTotal == 0) 0f else fansNow.toFloat() / fansTotal
            pb_fans_level?.apply {
                setProgressColor(FansLevel.fromLevel(progress.level ?: 1).startColor)
            }
            pb_fans_level?.setCurrentProgress(fansLevelProgress)
        }

    }

    override fun showFirstRecharge(data: FirstRechargeData?) {
        // The entry shows only for non-null data with the activity flag set; the data, even null,
        // is still forwarded to a LiveRoomActivity host.
        val show = data != null && data.isShowFirstRechargeActivity
        cl_first_recharge.setVisible(show)
        (activity as? LiveRoomActivity)?.showFirstRecharge(data)
        showFirstRechargeTip(data)
    }

    fun getAnchorId(): String {
        // Empty string when no anchor or id is known.
        return anchor?.id?.toString() ?: ""
    }

    fun getAnchorUserId(): String {
        return anchor?.userId ?: ""
    }

    fun setAnchor(anchor: NLiveAnchor?) {
        // Unlike getAnchorUserId, a null anchor or userId becomes the text "null" here; the event
        // tells listeners the new author id.
        this.anchorUserId = anchor?.userId.toString()
        this.anchor = anchor
        EventBus.getDefault().post(AuthorIdEvent(anchorUserId))
    }

    fun getLiveStatus(): String {
        // The h5liveStatus value wins; otherwise the label is chosen as not live, live, or replay
        // when neither check holds.
        return anchor?.h5liveStatus ?: run {
            if (anchor?.isNoLiving() == true) {
                "未直播"
            } else if (anchor?.isLiving() == true) {
                "直播"
            } else {
                "回放"
            }
        }
    }

    fun getLiveType(): String = anchor?.getLiveType() ?: "竖屏直播"

    /**
     * 刷新礼物Fragment的Balance数据
     */
    fun refreshGiftPanel() {
        // Requests the balance and clears the pay-password gift cache, so later sends start
        // without cached state.
        presenter.loadCoinAmount()
        PayPasswordManager.GiftCacheManager.clear()
    }

    fun setPendingGift(liveGift: LiveGift?) {
        // Stored for tab creation and postPendingGift, and posted so tab fragments already shown
        // can select it.
        pendingGift = liveGift
        EventBus.getDefault().post(SelectedGiftEvent(liveGift))
    }

    fun setGiftCallback(giftCallback: LiveRechargeDialogListener?) {
        this.giftCallback = giftCallback
    }

    fun getGiftCallback(): LiveRechargeDialogListener? = giftCallback

    private fun postPendingGift() {
        // Waits 500 ms before choosing a tab; a fans-club gift goes to tab 1 only when the fans
        // tab exists, otherwise tab 0.
        pendingGift?.let { gift ->
            handler.postDelayed({
                if (gift.isFansClubGift() && currentTabs.size > 1) {
                    selectTab(1)
                } else {
                    selectTab(0)
                }
            }, 500)
        }
    }

    private fun closeGiftPanel() {
        // Does nothing unless the host is a LiveRoomActivity.
        val activity = activity as? LiveRoomActivity ?: return
        activity.notifyFragmentCurrent()
    }

    /**
     * Built on first use with requireActivity, so it must first be touched while the fragment is
     * attached.
     */
    private val giftSender: GiftHelper by lazy {
        GiftHelper(requireActivity())
    }

    private val sendListener = object : GiftHelper.GiftActionListener {
        override fun getGiftCount(gift: LiveGift): Int {
            // Text that isn't a number, such as the all label, falls back to the gift's held
            // count.
            val count = tv_count.text.toString().toIntOrNull()
            return count ?: gift.nums
        }

        override fun onInsufficientBalance() {
            giftCallback?.dismissDialog()
        }

        override fun onChargeRequired(gift: LiveGift, payAmount: Double?) {
            // The needed amount is passed on so the recharge dialog can show it.
            applyBalance(payAmount)
        }

        override fun onGiftConfirmed(gift: LiveGift, giftInputText: String?) {
            sendGiftRequest(gift, giftInputText)
        }
    }

    /**
     * Opens the recharge dialog with no amount, unlike applyBalance.
     */
    private fun cancelGiftFlow() {
        giftCallback?.onRechargeSuccess()
        giftCallback?.showLiveRechargeDialog()
    }

    private fun applyBalance(payAmount: Double?) {
        giftCallback?.onRechargeSuccess()
        giftCallback?.showLiveRechargeDialog(payAmount)
    }

    /**
     * isSend adds count back unless callbackError; otherwise count is subtracted. The event is
     * posted in every case so lists can redraw the gift.
     */
    fun updateGiftCount(liveGift: LiveGift, isSend: Boolean = true, count: Int = 1, callbackError: Boolean = false) {
        if (isSend) {
            if (!callbackError) {
                liveGift.nums += count
            }
        } else {
            liveGift.nums -= count
        }
        EventBus.getDefault().post(LiveGiftEvent2(liveGift))
    }

    private fun getPaidLiveId() = anchor?.paidLiveId ?: 0

    private fun getPaidLiveTitle() = anchor?.paidLiveTitle

    /**
     * Needs a selected gift with batch options; the popup and its list are built once and reused,
     * and only the data is replaced on each show.
     */
    private fun showCountPopup() {
        val gift = currentGift() ?: return
        val batchNums = gift.batchNum ?: return
        val rv: RecyclerView
        if (countPopup == null) {
            val view = LayoutInflater.from(VisionApplication.getInstance()).inflate(R.layout.popup_gift_send_count, null)
            countPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            countPopup?.isOutsideTouchable = true
            rv = view.findViewById(R.id.recycler_view) as RecyclerView
            rv.layoutManager = LinearLayoutManager(activity ?: return)
            val adapter = GiftSendCountAdapter()
            adapter.listener = (object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The gift is read again at click time, so the chosen entry comes from the
                    // gift selected now.
                    val gift = currentGift() ?: return
                    val batchNums = gift.batchNum ?: return
                    tv_count.text = batchNums[position]
                    countPopup?.dismiss()
                }
            })
            rv.adapter = adapter
        } else {
            rv = countPopup!!.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        }
        // Dismissing the count popup re-posts the current room page (closeGiftPanel); the gift
        // panel itself stays open, as GiftSendTest sends the chosen count after the popup closes.
        countPopup?.setOnDismissListener { closeGiftPanel() }
        val adapter = rv.adapter as? GiftSendCountAdapter
        adapter?.replaceData(batchNums)
        countPopup?.isFocusable = true
        val location = IntArray(2)
        view_count.getLocationOnScreen(location)

        // Opens upward: 18 dp left of the anchor view and 32 dp per entry plus 2 dp above it, e.g.
        // 4 entries sit 130 dp higher.
        countPopup?.showAtLocation(view_count, Gravity.NO_GRAVITY, location[0] - DensityUtils.dp2px(VisionApplication.getInstance(), 18f), location[1] - DensityUtils.dp2px(VisionApplication.getInstance(), 32f) * batchNums.size - DensityUtils.dp2px(VisionApplication.getInstance(), 2f))
    }

    private fun bindViews() {
        val lineAnimationView = line_animation_view
        // When the combo countdown ends, the streak is closed, lastGiftId is reported, and the
        // animation view hides.
        lineAnimationView.onCountDownListener = (object : LineAnimationView.CountDownListener {
            override fun onCountDown() {
                hasSent = false
                needReport = false
                presenter.sendGift(getAnchorId(), lastGiftId)
                lineAnimationView.hide(false)
            }
        })
        tv_give_gift.setClickListener {
            // GiftHelper runs the checks and calls back into sendListener to charge, stop or
            // confirm.
            giftSender.sendGift(activity, anchor, currentGift(), sendListener)
        }
        tv_recharge.setClickListener {
            trackRecharge("礼物菜单")
            cancelGiftFlow()
        }
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                refreshGiftPanel()
            }
        })

        tv_count.setOnClickListener {
            showCountPopup()
        }
        ifv_count.setOnClickListener {
            showCountPopup()
        }
        // The landscape panel gets a fixed height of 141 dp, or 300 px when no activity is
        // attached.
        if (landscape) {
            val params = progress_content.layoutParams
            params.height = activity?.run {
                DensityUtils.dp2px(this, 141f)
            } ?: 300
            progress_content.layoutParams = params
        }
        tv_first_recharge_activity.setClickListener {
            trackRechargeClick()
            cancelGiftFlow()
        }
        tv_fans_privilege.setClickListener {
            gotoFansRule(activity)
        }

    }

    private fun setupTabs() {
        // Without an activity nothing is set up and currentTabs stays the single normal tab.
        val activity = activity ?: return
        // The fans tab is added only when the anchor has a fans club and the flag allows it.
        currentTabs = if (anchor?.isHaveFansClub() == true && showFansClubGift)fansTabs else normalTabs
        val commonNavigator = CommonNavigator(activity).apply {
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = currentTabs.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return LiveGiftPagerTitleView(context, index, currentTabs).apply {
                        // Each title forwards its own index, so tab order must match currentTabs.
                        onTitleClickListener = { selectTab(index) }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        magic_indicator.navigator = commonNavigator
    }

    private fun showFirstRechargeTip(data: FirstRechargeData?) {
        // Returns early when there is no data or the activity flag is off, leaving any tip shown
        // as it is.
        if (data == null || !data.isShowFirstRechargeActivity) {
            return
        }
        trackFirstRechargeGuide()
        iv_first_recharge_tip.show()
        // This clears only an earlier tip hide on the shared handler, so a queued pending-gift
        // tab selection still runs.
        handler.removeCallbacksAndMessages(firstRechargeTipToken)
        // The tip hides 3000 ms after it is shown; the view is null-checked because it may be gone
        // by then.
        handler.postAtTime(object : Runnable {
            override fun run() {
                iv_first_recharge_tip?.hide()
            }
        }, firstRechargeTipToken, SystemClock.uptimeMillis() + 3000)
    }

    fun refreshGiftSelection() {
        val gift = currentGift()
        // Also returns when both ids are null, so clearing an already empty selection costs
        // nothing.
        if (lastGift?.id == gift?.id) {
            return
        }
        line_animation_view?.hide()
        // A new gift starts a new streak; needReport stays set so the old streak is reported on
        // the next send.
        hasSent = false
        lastGift = gift
        if (gift?.batchNum.isNullOrEmpty()) {
            view_count.visibility = View.GONE
            tv_count.visibility = View.GONE
            ifv_count.visibility = View.GONE
            tv_count.text = 1.toString()
        } else {
            view_count.visibility = View.VISIBLE
            tv_count.visibility = View.VISIBLE
            ifv_count.visibility = View.VISIBLE
            // Defaults to the largest listed batch, e.g. ["1", "10", "66"] shows "66"; gifts
            // without options use 1 and hide the picker.
            tv_count.text = gift!!.batchNum!!.getOrNull(gift.batchNum!!.size - 1) ?: 1.toString()
        }
        updateHbGiftTip(gift)
    }

    private fun currentGift(): LiveGift? {
        // Null until the selected tab's fragment has been created by the switcher.
        return (fragmentSwitcher.findCachedFragment(selectedTabId) as GiftFragment2?)?.getSelectedGift()
    }

    private fun sendPaidGift(liveGift: LiveGift, count: Int, callbackError: Boolean) {
        // GiftHelper returns the new balance, which is shown with two decimals.
        giftSender.deductBalance(liveGift, count, callbackError) {
            tv_amount.text = it.formatDoubleScaled(2)
        }
    }

    private fun updateHbGiftTip(gift: LiveGift?) {
        // The red-bag gift tip takes its amount from online config; other gifts hide the tip.
        if (gift != null && gift.isHbGift()) {
            group_hb_gift_tip?.show()
            tv_hb_gift_name.text = gift.name
            tv_hb_gift_des.text = getString(R.string.hb_gift_des, OnlineConfigFlags.getLiveHbGiftTipAmount(VisionApplication.getInstance()))
            GlideUtils.with(iv_hb_gift_img.context).load(gift.image).error(R.mipmap.iv_default_head).into(iv_hb_gift_img)
        } else {
            group_hb_gift_tip?.hide()
        }
    }

    private fun trackRechargeClick() {
        // Click event for the first-recharge welfare entry.
        val params = hashMapOf<String?, Any?>(
                "livetype" to getLiveType(),
                "roomid" to getAnchorId()
        )
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击领福利", params)
    }

    private fun trackRecharge(from: String) {
        // The source label tells which entry opened recharge.
        val params = hashMapOf<String?, Any?>(
                "livetype" to getLiveType(),
                "livestatus" to getLiveStatus(),
                "roomid" to getAnchorId(),
                "from" to from
        )
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击充值", params)
    }

    private fun trackFirstRechargeGuide() {
        val params = hashMapOf<String?, Any?>(
                "livetype" to getLiveType(),
                "roomid" to getAnchorId()
        )
        // Logged as an automatic event each time the first-recharge tip is shown.
        TrackHelper.trackAutoAppClick(getPageTitle(), "首充引导条", params)
    }

    private fun trackGiftSent(gift: LiveGift, count: Int) {
        // Includes the paid-live id, 0 when absent, and its title.
        val params = hashMapOf<String?, Any?>(
                "livetype" to getLiveType(),
                "livestatus" to getLiveStatus(),
                "roomid" to getAnchorId(),
                "giftname" to gift.name,
                "giftquantity" to count,
                "vipid" to getPaidLiveId(),
                "viptitle" to getPaidLiveTitle()
        )
        TrackHelper.trackNativeAppClick(getPageTitle(), "赠送礼物", params)
    }

    override fun getPageTitle(): String {
        // The page name used by every tracking call depends on orientation.
        return if (landscape) "横屏直播全屏页" else "竖屏直播页"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 9999 reloads the balance.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            presenter.loadCoinAmount()
        }
    }
}
