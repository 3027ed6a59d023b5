/*
 * Base class for a live-room player fragment that sits between a LiveRoomPresenter and the room
 * UI. Comment text from a bottom input board goes to the presenter, or to a colored-comment hook
 * in subclasses. Incoming plain comments and colorful barrages are drawn as danmu on the player
 * view. Back presses are resolved in a fixed priority order, recharge prompts are shown, and many
 * analytics events are built through createNativeClickEvent and createAutoClickEvent. An IME
 * observer is registered in onViewCreated and removed in onDestroyView, which also clears pending
 * mainHandler work and closes the comment board and recharge dialog.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.brisazo.data.live.ActivityType
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.ColorfulBarrageComment
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.HbTaskListItem
import com.brisazo.data.live.HbTaskType
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LuckyDrawData
import com.brisazo.data.live.LuckyDrawResultStatus
import com.brisazo.data.live.NComment
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.IMEObserver
import com.brisazo.vision.ktx.addFragmentIMEObserve
import com.brisazo.vision.ktx.removeFragmentIMEObserve
import com.brisazo.vision.ktx.util.NetworkTypeHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.keyboard.KeyboardListener
import com.brisazo.vision.vsnapp.common.keyboard.LivePortraitBoardFragment
import com.brisazo.vision.vsnapp.dialog.RechargeDialogFragment
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.presenter.LiveRoomPresenter
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomControlView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.ChooseDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.view.TCDanmuView
import com.belromex.expression.keyboard2.ExpressionSpanner
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveConnectionManager

abstract class BaseLiveFragment<T : LiveRoomPresenter> : BasePlayerFragment<T>() {

    /**
     * Mention targets handed to the comment board each time showCommentBoard opens it; null means
     * none are passed.
     */
    protected var mentionUserIds: List<String>? = null

    /**
     * Holds the last recharge dialog shown by showRechargeDialog so that onDestroyView and
     * dismissRechargeDialog can close it.
     */
    private var rechargeDialog: RechargeDialogFragment? = null

    /**
     * Progress sent with the next room refresh in hbRefreshRunnable, which resets it to 0 right
     * after the call.
     */
    var taskProgress: Int = 0
    var hbTaskData: HbTaskData? = null

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var keyboardVisible = false

    /**
     * Refreshes the room with the pending taskProgress and then zeroes it, so each value is sent
     * once. The author report after it runs only when isHbEnabled() returns true.
     */
    val hbRefreshRunnable: Runnable = Runnable {
        presenter.refreshRoom(anchorId, taskProgress)
        taskProgress = 0
        if (isHbEnabled()) {
            LogUtil.info("hb", "直播抽奖用户点赞")
            presenter.reportHbAuthor(hbTaskData?.id, anchor?.author?.userId)
        }
    }

    /**
     * Stores keyboard visibility so that onBackPressed2 can hide the keyboard first, then forwards
     * the change to the onKeyboardChanged hook for subclasses.
     */
    private val keyboardListener: IMEObserver = object : IMEObserver {
        override fun onImeChanged(isShow: Boolean, keyboardHeight: Int) {
            keyboardVisible = isShow
            onKeyboardChanged(isShow, keyboardHeight)
            // 横屏软键盘关闭后，设置为沉浸式
            if (!isShow) {
                // The flag change is posted instead of applied inline. onDestroyView clears every
                // pending mainHandler message, so a post still queued when the view goes away
                // never runs.
                mainHandler.post {
                    activity?.let {
                        // Only the landscape and reverse-landscape orientations get the extra
                        // flags. The flags are ORed onto the current value, so flags that are
                        // already set are kept.
                        when (it.requestedOrientation) {
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                                it.window.decorView.systemUiVisibility = it.window.decorView.systemUiVisibility or 0x00001000 or View.SYSTEM_UI_FLAG_FULLSCREEN
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示评论输入框
     */
    fun showCommentBoard(presetText: String? = null, showDanmuSwitch: Boolean = false) {
        // Does nothing when the fragment is detached and has no activity.
        val fragmentManager = activity?.supportFragmentManager ?: return
        // Board callbacks: onShow tracks an exposure event, onHide calls the onRechargeRequested
        // hook, and the two send callbacks go through sendComment with or without a color config.
        LivePortraitBoardFragment.show(
                fragmentManager,
                presetText,
                anchor,
                showDanmuSwitch,
                mentionUserIds,
                object : KeyboardListener {
                    override fun onShow() {
                        createAutoClickEvent().apply {
                            setEventName("免费弹幕权益展示在屏幕")
                        }.track()
                    }

                    override fun onHide() {
                        onRechargeRequested()
                    }

                    override fun onSendColored(content: String, colorData: LiveDanMuColorConfig) {
                        sendComment(content, colorData)
                    }

                    override fun onSend(content: String) {
                        sendComment(content)
                    }

                    override fun onDismiss() {
                    }
                })
    }

    /**
     * Subclasses return false to hide other users' danmu. The user's own comments are still drawn.
     */
    protected open fun isCommentAllowed() = true

    open fun onRechargeRequested() {
    }

    /**
     * Picks the path from config. With null, a plain comment goes to the presenter, with
     * paidLiveId defaulting to 0 and paidLiveTitle to "". Otherwise the sendColorfulComment hook
     * gets the text. Both paths then hide the keyboard and track the send request.
     */
    fun sendComment(content: String, config: LiveDanMuColorConfig? = null) {
        if (config == null) {
            presenter.sendComment(anchorId, LiveCommentParam(
                    LiveCommentParam.Content(content),
                    paidLiveId ?: 0,
                    paidLiveTitle ?: ""
            ))
        } else {
            sendColorfulComment(content, config)
        }
        hideSoftKeyboard()
        trackCommentSend(config)
    }

    /**
     * 发送彩弹幕评论
     */
    open fun sendColorfulComment(content: String, colorData: LiveDanMuColorConfig) {
        // 子类实现
    }

    /**
     * 是否为自己的评论
     */
    private fun isSelfComment(comment: NComment): Boolean {
        // A null or empty comment userId never counts as the user's own comment, even if the
        // current user's id is also empty.
        return !comment.userId.isNullOrEmpty() && comment.userId == UserHelper.user.userId
    }

    /**
     * 显示评论弹幕
     */
    fun showCommentDanmu(comment: NComment) {
        context?.apply {
            // Only comments whose event is "comment" become danmu, and only in fullscreen mode. In
            // any other mode the comment is ignored here.
            if (controlView?.playMode == PlayMode.FULLSCREEN && comment.event == "comment") {
                val text = comment.content?.text
                if (text.isNullOrBlank()) return
                val isMySend = isSelfComment(comment)
                // Example: with isCommentAllowed() false, another user's comment returns here,
                // while the user's own comment is still drawn.
                if (!isCommentAllowed() && !isMySend) return
                // The 16dp size is converted to pixels once and used both for the emoji spans, as
                // a float, and as the danmu text size.
                val textSize = DensityUtils.dp2px(this, 16f)
                // Own comments pass Color.WHITE as the fourth style argument and true as the last
                // one. Other users' comments pass null and false.
                val style = DanmuStyle(
                    Color.WHITE,
                    null,
                    null,
                    if (isMySend) Color.WHITE else null,
                    isMySend
                )
                playerView?.addDanmu(
                    TCDanmuView.DanmaData(
                        ExpressionSpanner.buildSpannedText(this, text, textSize.toFloat()),
                        textSize,
                        Color.WHITE,
                        style
                    )
                )
            }
        }
    }

    /**
     * 显示弹幕
     */
    fun showColorfulBarrage(item: ColorfulBarrageComment) {
        // Unlike showCommentDanmu, this draws in every play mode. The isCommentAllowed check
        // applies only in fullscreen, and there only to other users' barrages.
        context?.apply {
            val text = item.content?.text
            if (text.isNullOrBlank()) return
            // Matching is a plain equality check, so a barrage with no user never counts as the
            // user's own.
            val isMySend = item.user?.userId == UserHelper.user.userId
            if (controlView?.playMode == PlayMode.FULLSCREEN && !isCommentAllowed() && !isMySend) return
            val textSize = DensityUtils.dp2px(this, 16f)
            // Falls back to white when the content or its color is missing. The same value is used
            // for the style and for the DanmaData color.
            val textColor = item.content?.textColorInt ?: Color.WHITE
            // Background color and alpha come straight from the content and may be null. The last
            // argument is always true, whoever sent the barrage.
            val style = DanmuStyle(
                textColor,
                item.content?.bgColorInt,
                item.content?.bgColorAlpha,
                if (item.user?.userId == UserHelper.user.userId) Color.WHITE else null,
                true
            )
            playerView?.addDanmu(
                TCDanmuView.DanmaData(
                    ExpressionSpanner.buildSpannedText(this, text, textSize.toFloat()),
                    textSize,
                    textColor,
                    style
                )
            )
        }
    }

    open fun onKeyboardChanged(visible: Boolean, height: Int) {}

    open fun showMegEffects() {
        // 子类实现
    }

    open fun exitFullscreen() {
    }

    /**
     * controlView is null in this class, so this returns false unless a subclass supplies a
     * control view.
     */
    override fun isFullScreen(): Boolean {
        return controlView?.playMode == PlayMode.FULLSCREEN
    }

    open val controlView: LiveRoomControlView?
        get() = null

    /**
     * 获取任务类型名称
     */
    private fun getTaskTypeName(type: HbTaskType?): String {
        // Null or unlisted task types map to "", which is then sent as the mission name in
        // trackTaskGuideClick.
        if (type == null) return ""
        return when (type) {
            HbTaskType.SHARE -> "分享"
            HbTaskType.LIKE -> "点赞"
            HbTaskType.FOLLOW -> "关注"
            HbTaskType.COMMENT -> "评论"
            HbTaskType.JOIN_FANS_CLUB -> "粉丝团"
            else -> ""
        }
    }

    /**
     * 是否开启深度任务组件
     */
    private fun isHbEnabled(): Boolean {
        return false
    }

    /**
     * 统计红包展示
     */
    fun trackRedEnvelopeShow(data: HbTaskData) {
        createAutoClickEvent().apply {
            setEventName("直播红包")
            putAll(buildRedEnvelopeParams(data))
        }.track()
    }

    /**
     * 构建红包参数
     */
    private fun buildRedEnvelopeParams(data: HbTaskData?): HashMap<String, Any?> {
        // Any activityType other than AUTHOR_TYPE, including null data, is labeled as the gift
        // envelope type. The id is put as null when data is null.
        return hashMapOf<String, Any?>().apply {
            put("redenvelopestype",
                    if (data?.activityType == ActivityType.AUTHOR_TYPE) "播主红包" else "礼物红包")
            put("redenvelopesid", data?.id)
        }
    }

    /**
     * 弹出横竖屏关注蒙层
     */
    private fun showFollowGuide() {
        // 统计
        trackFollowGuideShow()
        // 弹出层
        lifecycleDelegate.showExitDialog(
                requireActivity(),
                { onGuideConfirm() },
                { onExitRequested() })
    }

    /**
     * 处理返回事件。
     */
    override fun onBackPressed2() {
        // 统计退出埋点
        trackBackClick()
        // Only the first matching branch runs on each press. Example: with the keyboard open in
        // fullscreen, the first press hides the keyboard, the second exits fullscreen, and a later
        // press reaches the guide or exit step.
        when {
            keyboardVisible -> this.hideSoftKeyboard()
            // When any control panel is showing, the press goes to controlView.stopLive instead of
            // leaving the room.
            controlView?.isAnyPanelShowing() == true -> controlView?.stopLive()
            // 全屏的时候，先处理全屏
            controlView?.playMode == PlayMode.FULLSCREEN -> exitFullscreen()
            // 是否需要显示引导
            lifecycleDelegate.shouldShowGuide(anchor) -> showFollowGuide()
            else -> onExitRequested()
        }
    }

    /**
     * Closes any open comment board when the activity is reused with a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 隐藏评论框
        hideCommentBoard()
    }

    /**
     * 关注引导确定事件
     */
    open fun onGuideConfirm() {
        // 子类实现
    }

    /**
     * 统计关注引导
     */
    private fun trackFollowGuideShow() {
        createAutoClickEvent().apply {
            setEventName("引导弹窗出现在屏幕上")
            put("followtype", "退出引导关注弹窗")
            put("authorUserId", anchorUserId)
        }.track()
    }

    /**
     * app红包：统计点击埋点
     */
    fun trackRedEnvelopeClick(data: HbTaskData) {
        createNativeClickEvent().apply {
            setEventName("点击直播红包")
            putAll(buildRedEnvelopeParams(data))
            put("taskstate", if (data.taskFinished == true) "已完成" else "未完成")
        }.track()
    }

    /**
     * app红包：点击任务引导按钮
     */
    fun trackTaskGuideClick(data: HbTaskData?, item: HbTaskListItem?) {
        // Builds the event directly with the "NativeAppClick" type and a title, rather than
        // through createNativeClickEvent, then adds the room id, the task name and the envelope
        // parameters.
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("任务列表")
            setEventName("点击任务引导按钮")
            put("roomid", roomId)
            put("missonname", getTaskTypeName(item?.taskType))
            putAll(buildRedEnvelopeParams(data))
        }.track()
    }

    /**
     * app红包：抽奖后统计
     */
    fun trackLuckyDraw(data: LuckyDrawData?) {
        // Null data or any status other than the two listed falls into the else label, which
        // becomes the event name.
        val statusName: String = when (data?.resultStatus) {
            LuckyDrawResultStatus.SUCCESS_TYPE -> "中奖红包"
            LuckyDrawResultStatus.FAIL_TYPE -> "抢完了"
            else -> "未满足参与条件"
        }
        createAutoClickEvent().apply {
            setEventName(statusName)
            // Wraps only the draw's id and activityType in a temporary HbTaskData so that
            // buildRedEnvelopeParams can be reused.
            putAll(buildRedEnvelopeParams(HbTaskData(
                    id = data?.id,
                    activityType = data?.activityType
            )))
        }.track()
    }

    fun trackLikeClick() {
        createNativeClickEvent().apply {
            put("liketype", "直播室")
            put("likeresult", "是")
            put("likemethod", "点击界面")
            setEventName("点赞")
        }.track()
    }

    fun trackCommentSend(config: LiveDanMuColorConfig?) {
        createNativeClickEvent()
                .apply {
                    // Classification: a non-free config gives the paid colored label, a free
                    // config gives the free colored label, and a null config gives the regular
                    // comment label.
                    put("commenttype",
                            if (config != null && !config.isFree) "炫彩弹幕" else
                                if (config != null && config.isFree) "免费炫彩弹幕" else "常规评论")
                    setEventName("发送评论")
                }.track()
    }

    fun trackCommentSent(config: LiveDanMuColorConfig?) {
        // Uses the same commenttype rule as trackCommentSend, but sends an auto event with a
        // different event name.
        createAutoClickEvent()
                .apply {
                    put("commenttype",
                            if (config != null && !config.isFree) "炫彩弹幕" else
                                if (config != null && config.isFree) "免费炫彩弹幕" else "常规评论")
                    setEventName("评论发送成功")
                }.track()
    }

    fun trackUserRankClick() {
        createNativeClickEvent()
                .apply {
                    setEventName("点击用户榜")
                }
                .track()
    }

    fun trackWishGiftShow() {
        createAutoClickEvent()
                .apply {
                    setEventName("心愿礼物显示")
                }
                .track()
    }

    fun trackRankClick() {
        createNativeClickEvent()
                .apply {
                    setEventName("点击行为按钮")
                    put("clickname", "播主榜")
                }
                .track()
    }

    /**
     * 统计直播带货按钮点击
     */
    fun trackLiveCartButtonClick() {
        createNativeClickEvent()
                .apply { setEventName("点击直播带货按钮") }
                .track()
    }

    /**
     * 统计礼物点击
     */
    fun trackGiftButtonClick() {
        createNativeClickEvent()
                .apply { setEventName("点击礼物按钮") }
                .track()
    }

    fun showRechargeDialog(balance: Double? = null) {
        // When the online flag disables recharge, a toast is shown and no dialog opens.
        // showRechargeTipDialog checks the same flag.
        if (OnlineConfigFlags.isRechargeDisabled()) {
            AppToast.showToast(resources.getString(R.string.recharge_tip))
            return
        }
        // Reuses a dialog already attached under the class-name tag, so repeated calls do not
        // stack dialogs. Otherwise a new one is created for the current anchor.
        rechargeDialog = childFragmentManager.findFragmentByTag(RechargeDialogFragment::class.java.name) as? RechargeDialogFragment
                ?: RechargeDialogFragment.newInstance(anchor)
        // The balance is set on every call, including to null when the caller passes none.
        rechargeDialog?.setBalance(balance)
        rechargeDialog?.show(childFragmentManager, RechargeDialogFragment::class.java.name)
    }

    fun showRechargeTipDialog(goodsName: String?, message: String? = null) {
        if (OnlineConfigFlags.isRechargeDisabled()) {
            AppToast.showToast(resources.getString(R.string.recharge_tip))
            return
        }
        context?.let {
            ChooseDialog.Builder(it).run {
                setTitle("提示")
                // An explicit message wins. Otherwise the balance text is built with goodsName, or
                // "" when goodsName is null.
                setMessage(message ?: "您的可用余额不足购买${goodsName ?: ""}")
                // Confirm tracks the click, opens the recharge dialog (which checks the recharge
                // flag again) and then closes this prompt.
                setConfirmButton("充值", DialogInterface.OnClickListener { dialog, _ ->
                    trackRechargeClick()
                    showRechargeDialog()
                    dialog.dismiss()
                })
                setCancelButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    trackRechargeCancel()
                    dialog.dismiss()
                })
                build()
            }.show()
        }
    }

    fun trackRechargeCancel() {
        createNativeClickEvent()
                .apply {
                    put("from", "弹窗")
                    put("clickname", "取消")
                    setEventName("点击行为按钮")
                }
                .track()
    }

    fun trackRechargeClick() {
        createNativeClickEvent()
                .apply {
                    put("from", "弹窗")
                    setEventName("点击充值")
                }
                .track()
    }

    fun showCommentRechargeTip() {
        // goodsName is null because the custom message replaces the default text.
        showRechargeTipDialog(null, "您的可用余额不足发送炫彩弹幕")
    }

    fun trackGoodsEvent(data: LiveGoodsData, eventName: String) {
        createNativeClickEvent()
                .apply {
                    setEventName(eventName)
                    put("appgoodsid", data.productId)
                    put("goodstype", data.tagName)
                }
                .track()
    }

    /**
     * 统计心愿礼物
     */
    fun trackWishGiftClick(giftData: AuthorWishGiftData?) {
        createNativeClickEvent()
                .apply {
                    setEventName("点击助力心愿礼物")
                    put("giftid", giftData?.giftId)
                    put("userId", UserHelper.user.userId)
                }
                .track()
    }

    fun trackViewExposure(data: LiveRoomBannerData?) {
        // A null banner produces no exposure event.
        if (data == null) return
        createAutoClickEvent()
                .apply {
                    setEventName("广告显示在屏幕上")
                    put("eventid", data.id)
                }
                .track()
    }

    fun trackLinkAnchorClick(data: LiveLinkData) {
        createNativeClickEvent()
                .apply {
                    setEventName("点击连线播主")
                    put("authorname", data.user?.nickname)
                    put("authorUserId", data.user?.userId)
                }
                .track()
    }

    fun trackFollowLinkAnchor(data: LiveLinkData) {
        createNativeClickEvent()
                .apply {
                    setEventName("关注连线播主")
                    put("authorname", data.user?.nickname)
                    put("authorUserId", data.user?.userId)
                }
                .track()
    }

    /**
     * 统计宝箱按钮点击
     */
    fun trackChestClick(data: ChestStatus) {
        // Only an exact "ready" status counts as openable. Any other value, including null, is
        // reported as counting down.
        val isReady = data.status == "ready"
        createNativeClickEvent()
                .apply {
                    setEventName("点击宝箱按钮")
                    put("boxstatus", if (isReady) "可开启" else "倒计时")
                }
                .track()
    }

    /**
     * Teardown order: the IME observer is removed first, so no keyboard callback posts new work
     * after the handler is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeFragmentIMEObserve(keyboardListener)
        // 移除全部消息
        mainHandler.removeCallbacksAndMessages(null)

        hideCommentBoard()
        // Without an activity this returns early, so the layout listener removal and the recharge
        // dialog dismissal are skipped.
        val act = activity ?: return
        act.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        dismissRechargeDialog()
    }

    /** Closes the comment board (LivePortraitBoardFragment) when one is open over the room. */
    private fun hideCommentBoard() {
        (activity?.supportFragmentManager?.findFragmentByTag(LivePortraitBoardFragment::class.java.simpleName)
                as? LivePortraitBoardFragment)?.dismissAllowingStateLoss()
    }

    fun dismissRechargeDialog() {
        // The rechargeDialog reference is kept after dismissal. showRechargeDialog looks up the
        // dialog again by tag before reusing anything.
        rechargeDialog?.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        activity?.run {
            // The LiveConnectionManager connection is started here only when Wi-Fi is reachable.
            // On other networks nothing is started in onResume.
            if (NetworkTypeHelper.isWifiReachable(this)) LiveConnectionManager.instance.startConnection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered per view and paired with the removal in onDestroyView, so the observer
        // follows the view lifecycle rather than the fragment's.
        addFragmentIMEObserve(keyboardListener)
    }

    /**
     * 打赏主播
     */
    fun trackTipAnchor() {
        createNativeClickEvent().apply {
            put("clickname", "打赏播主")
            setEventName("点击行为按钮")
        }.track()
    }

    /**
     * 发送文字评论事件
     */
    fun trackTextCommentClick() {
        createNativeClickEvent().apply {
            setEventName("点击文字评论按钮")
        }.track()
    }

    /**
     * 统计一键送礼点击
     */
    fun trackQuickGiftClick(gift: LiveGift) {
        createNativeClickEvent().apply {
            put("giftname", gift.name)
            put("giftid", gift.id)
            setEventName("点击一键送礼")
        }.track()
    }

    /**
     * 心愿礼物
     */
    fun trackHbGiftClick() {
        createNativeClickEvent().apply {
            setEventName("点击心愿礼物")
        }.track()
    }

    /**
     * 统计小喇叭气泡显示
     * [authorUserId] 用户id
     */
    fun trackBubbleShow(authorUserId: String?) {
        createAutoClickEvent()
                .apply {
                    setEventName("临界升级气泡出现在屏幕上")
                    put("authorUserId", authorUserId)
                }
                .track()
    }

    /**
     * Any activity launched from this fragment also closes the comment board, so the board is not
     * left open over the room.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // 隐藏评论框
        hideCommentBoard()
    }

    /**
     * 统计粉丝团入口点击
     */
    fun trackFanClubEntryClick() {
        createNativeClickEvent()
                .apply { setEventName("点击粉丝团入口") }
                .track()
    }

    /**
     * 统计加入粉丝团点击
     */
    fun trackJoinFanClubClick() {
        createNativeClickEvent().apply {
            setEventName("点击加入粉丝团入口")
        }.track()
    }

}
