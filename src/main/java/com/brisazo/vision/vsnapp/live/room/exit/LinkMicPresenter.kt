/*
 * Turns link-mic session events into state held in a LiveSessionState, and drives the status view,
 * the video and voice mic views and the dialogs that the host supplies through LinkMicCallback.
 * Most event methods post their work to one Handler, so state is read and written in posting order
 * on that handler's looper. roomId comes from anchor, and room-scoped events for any other room
 * are dropped. Mic views are fetched from the callback and cached lazily by applyMixUser.
 * bindListeners must be called before status-view taps are handled.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import android.content.Context
import android.os.Handler
import com.brisazo.data.live.MixRecordUser
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixSessionResult
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.SessionStatus
import com.brisazo.push.widget.PusherLinkMicView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.support.LiveSessionState
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.dialog.LinkMicDialog
import com.brisazo.vision.vsnapp.support.dialog.showMicRuleOnce
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.LinkMicStatusView
import com.brisazo.vision.vsnapp.support.widget.VoiceLinkingMicView
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog

/**
 * context is expected to be a BaseActivity. checkActivityBusy casts it directly, while the dialog
 * paths use a safe cast and return early.
 */
class LinkMicPresenter(val context: Context?) {
    /**
     * Created on the first showMixTypeDialog call and reused after that. Only its user is
     * refreshed on each call.
     */
    private var mixTypeDialog: LinkMicDialog? = null
    /**
     * Stays null until applyMixUser handles a VIDEO record for the current user. The voice view is
     * cached by any AUDIO record.
     */
    private var pusherMicView: PusherLinkMicView? = null
    private var voiceMicView: VoiceLinkingMicView? = null
    /**
     * Text form of the anchor id, or empty with no anchor. For example, id 123 gives "123".
     */
    private var roomId = ""
    private val mixState = LiveSessionState()
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so posted blocks run
     * there in order.
     */
    private val handler = Handler()
    /**
     * Reads roomId when it runs, not when it is posted.
     */
    private val refreshTask = Runnable {
        refreshMixState(roomId)
    }
    var anchor: NLiveAnchor? = null
        set(value) {
            field = value
            roomId = value?.id?.toString() ?: ""
        }
    /**
     * Reports the current user's own request status, which differs from the session-wide
     * mixState.mixStatus.
     */
    val mixStatus: MixStatus
        get() = mixState.pendingMixStatus
    var callback: LinkMicCallback? = null
    fun resetToIdle() {
        mixState.pendingMixStatus = MixStatus.NONE
        refreshStatusView()
    }
    interface LinkMicCallback {
        val pusherMicView: PusherLinkMicView?
        val voiceMicView: VoiceLinkingMicView?
        val statusView: LinkMicStatusView?
        fun clearMixView()
        fun isMicFull(): Boolean
        fun playRtmpAccVideo(anchor: NLiveAnchor, notify: Boolean = false)
        fun onRoomIdChanged(roomId: String)
        fun onLinkMicClosed()
        fun onAudioModeChanged()
        fun setMixRoomId(mixRoomId:Int)
        fun onMixTypeSelected(mixType: MixType)
        fun onJoinRoom(roomId: Int)
        fun onStatusTapped()
        fun onMixTypeConfirmed(mixRoomId: Int, mixType: MixType)
    }

    private fun showMixTypeDialog() {
        // Login is checked before the anchor. A missing anchor user quietly shows nothing.
        val activity = context as? BaseActivity<*> ?: return
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.showLogin(activity)
            return
        }
        val user = anchor?.user ?: return
        if (mixTypeDialog == null) {
            mixTypeDialog = LinkMicDialog(context).apply {
                // The listener is installed once. It reads callback and roomId when invoked, so
                // later changes to them apply.
                mixTypeListener = onMixType@{ mixType ->
                    callback?.onMixTypeSelected(mixType)
                    if (callback?.isMicFull() == true) {
                        AppToast.showToast("当前连麦已满，请稍后再试")
                        return@onMixType
                    }
                    val isConnected = NetworkUtils.isWifiReachable(VisionApplication.getInstance())
                    if (isConnected) {
                        // With a non-numeric roomId, nothing is confirmed, but the dialog is still
                        // dismissed.
                        roomId.toIntOrNull()?.let { callback?.onMixTypeConfirmed(it, mixType) }
                        mixTypeDialog?.dismiss()
                    } else {
                        AppToast.showToastRes(R.string.toast_disconnect_net)
                    }
                }
            }
        }
        mixTypeDialog?.setUser(user)
        mixTypeDialog?.show()
    }

    /**
     * Confirming runs updateMicViews with isStop true. Cancelling does nothing.
     */
    private fun showCloseLinkMicDialog() {
        context?.let {
            val dialog = SimpleDialog(it).apply {
                setTitle("提示")
                setMessage("确认是否关闭与主播连麦")
                setLeftText("取消")
                setRightText("确定")
                setCallback(object : DialogCallback() {
                    override fun onRightClick() {
                        val isConnected = NetworkUtils.isWifiReachable(this@apply.activity)
                        if (isConnected) {
                            updateMicViews(roomId, true)
                        }else{
                            AppToast.showToastRes(R.string.toast_disconnect_net)
                        }
                    }
                })
            }
            dialog.show()
        }
    }

    /**
     * auto true only shows the mix user. auto false also starts local pushing with the session
     * stored by onJoinMixSession; its only caller checks that session first. VIDEO acts only for
     * the current user, while AUDIO shows any user's avatar and flags whether it is the current
     * user.
     */
    private fun applyMixUser(user: MixRecordUser, type: MixType, auto: Boolean) {
        if (checkActivityBusy()) return
        if (type == MixType.VIDEO) {
            if (user.userId == UserHelper.user.userId) {
                bindPusherMicListener()
                pusherMicView?.apply {
                    show()
                    if (!auto) {
                        // Without an anchor the view stays shown, but the link is not started.
                        val anchor = anchor ?: return@apply
                        AppToast.showToast("连麦即将开始")
                        this.startLinkMic(mixState.joinedSession!!, type)
                        callback?.playRtmpAccVideo(anchor, true)
                    }
                }
            }
        } else {
            bindVoiceMicListener()
            voiceMicView?.apply {
                if (user.userId == UserHelper.user.userId) {
                    if (!auto) {
                        val anchor = anchor ?: return@apply
                        AppToast.showToast("连麦即将开始")
                        startLinking(mixState.joinedSession!!)
                        callback?.playRtmpAccVideo(anchor, true)
                    }
                    this.showAvatar(user.avatar ?: "", true)
                } else {
                    this.showAvatar(user.avatar ?: "", false)
                }
                show()
            }
        }
    }

    /**
     * With isStop, exactly one callback is chosen: an active mix reports the room, a pending
     * request sends setMixRoomId, and otherwise the mix view is cleared. Both cached views are
     * then stopped and hidden whatever isStop is.
     */
    private fun updateMicViews(roomId: String, isStop: Boolean) {
        if (isStop) {
            val isJoin = mixState.isMixActive
            val isWaitingRes = mixState.pendingMixStatus != MixStatus.NONE
            if (isJoin) {
                callback?.onRoomIdChanged(roomId)
            } else if (isWaitingRes) {
                callback?.setMixRoomId(roomId.toInt())
            } else {
                callback?.clearMixView()
            }
        }
        pusherMicView?.apply {
            this.stopLinkMic()
            hide()
        }
        voiceMicView?.apply {
            this.stopLinking()
            hide()
        }
    }

    private fun refreshStatusView() {
        if (checkActivityBusy()) {
            return
        }
        // Posting makes the view read the state as it is when the block runs, after any earlier
        // posted updates.
        handler.post {
            findStatusView()?.updateStatus(
                mixState.sessionStatus,
                mixState.pendingMixStatus,
                mixState.pendingMixType
            )
        }
    }

    private fun findStatusView(): LinkMicStatusView? {
        return callback?.statusView
    }

    private fun findPusherMicView(): PusherLinkMicView? {
        return callback?.pusherMicView
    }

    private fun findVoiceMicView(): VoiceLinkingMicView? {
        return callback?.voiceMicView
    }

    private fun bindStatusListener() {
        findStatusView()?.apply {
            linkMicStatusListener = object : LinkMicStatusView.LinkMicStatusListener {
                override fun onLinkMicClicked(
                    anchorMicStatus: SessionStatus,
                    userMicStatus: MixStatus,
                    mixType: MixType
                ) {
                    callback?.onStatusTapped()
                    // Audio mode blocks linking before the state check.
                    if (LinkMicModeHolder.isAudioMode()) {
                        AppToast.showToastRes(R.string.toast_live_audio_mode_disable_link_mic)
                        return
                    }
                    // The type dialog is offered only while the anchor's session is OPEN and the
                    // user has no request or the last one ended.
                    if (anchorMicStatus == SessionStatus.OPEN && (userMicStatus == MixStatus.NONE || userMicStatus == MixStatus.END) ) {
                            (context as? BaseActivity<*>)?.let {
                                it.showMicRuleOnce { showMixTypeDialog() }
                            }
                    }
                }

                override fun onCloseClicked(
                    anchorMicStatus: SessionStatus,
                    userMicStatus: MixStatus,
                    mixType: MixType
                ) {
                    // onAudioModeChanged is reported before the network check, so it fires even
                    // when nothing is sent.
                    callback?.onAudioModeChanged()
                    val isConnected = NetworkUtils.isWifiReachable(VisionApplication.getInstance())
                    if (isConnected) {
                        roomId.toIntOrNull()?.let { callback?.setMixRoomId(roomId.toInt()) }
                    }else{
                        AppToast.showToastRes(R.string.toast_disconnect_net)
                    }
                }
            }
        }
    }

    private fun bindPusherMicListener() {
        // Binds once. If the callback has no view yet, the next call tries again.
        if (pusherMicView == null) {
            findPusherMicView()?.apply {
                pusherMicView = this
                pusherLinkMicListener = object : PusherLinkMicView.LinkMicListener {
                    override fun onLinkMicReady() {}

                    override fun onLinkMicStopped() {
                        updateMicViews(roomId, true)
                    }

                    override fun onCloseClicked() {
                        // onLinkMicClosed is reported right away, before the user confirms in the
                        // dialog.
                        showCloseLinkMicDialog()
                        callback?.onLinkMicClosed()
                    }
                }
            }
        }
    }

    private fun bindVoiceMicListener() {
        if (voiceMicView == null) {
            findVoiceMicView()?.apply {
                voiceMicView = this
                voiceLinkingMicListener = object : VoiceLinkingMicView.VoiceLinkingMicListener {
                    override fun onPushStarted() {}
                    override fun onPushStopped() {
                        updateMicViews(roomId, true)
                    }

                    override fun onCloseClicked() {
                        showCloseLinkMicDialog()
                        callback?.onLinkMicClosed()
                    }
                }
            }
        }
    }

    private fun checkActivityBusy() =
        (context as BaseActivity<*>).isActivityDestroyed()

    /**
     * Only the first record is used, and an empty list resets the mix state. A record showing
     * another user pushing is shown with auto true. The current user's own pushing record is not
     * applied here.
     */
    fun onMixSessionResult(roomId: String, mixSessionResult: MixSessionResult) {
        handler.post {
            if (roomId != this.roomId) {
                return@post
            }
            val sessionStatus = mixSessionResult.session.status
            mixState.sessionStatus = sessionStatus
            val records = mixSessionResult.recordList
            if (records.isEmpty()) {
                mixState.resetMixState()
            } else {
                val record = records[0]
                mixState.sessionId = record.mixUserId
                mixState.mixType = record.mixType
                mixState.mixStatus = record.status
                if (record.status == MixStatus.MIX_PUSHING) {
                    if (mixState.sessionId != UserHelper.user.userId) {
                        applyMixUser(record.let {
                            MixRecordUser(mixState.sessionId, it.user.nickname, it.user.avatar)
                        }, mixState.mixType, true)
                    }
                }
            }
            refreshStatusView()
        }
    }

    fun onUsersUpdated(userIds: List<String>) {
        handler.post {
            // Clears the mix view when the current user is in the list. A WAITING request also
            // drops back to NONE, and the view is refreshed only then.
            if (userIds.contains(UserHelper.user.userId)) {
                callback?.clearMixView()
                if (mixState.pendingMixStatus == MixStatus.WAITING) {
                    mixState.pendingMixStatus = MixStatus.NONE
                    refreshStatusView()
                }
            }
        }
    }

    fun onMixUserStatusChanged(user: MixRecordUser, mixStatus: MixStatus, mixType: MixType) {
        handler.post {
            // Captured before being overwritten, so the end toast can tell whether a link was in
            // progress.
            val preMixStatus = mixState.mixStatus
            mixState.sessionId = user.userId
            mixState.mixStatus = mixStatus
            mixState.mixType = mixType
            if (user.userId == UserHelper.user.userId) {
                // The pending status follows only the current user's own updates.
                mixState.pendingMixStatus = mixStatus
            }
            // Without an anchor, the state is stored but no view changes or refresh happen.
            val anchor = anchor ?: return@post
            // Local pushing starts only when the current user reaches WAITING_PUSH after a join
            // stored a session.
            if (mixStatus == MixStatus.WAITING_PUSH && mixState.joinedSession != null) {
                if (user.userId == UserHelper.user.userId) {
                    applyMixUser(user, mixType, false)
                }
            } else if (mixStatus == MixStatus.MIX_PUSHING) {
                applyMixUser(user, mixType, true)
            } else if (mixStatus == MixStatus.MIX_ERROR || mixStatus == MixStatus.END) {
                // Views stop either way, but isStop, and so the callback choice, applies only to
                // the current user. For example, going from MIX_PUSHING to END for the current
                // user shows "连麦结束" and replays the anchor without notify.
                updateMicViews(roomId, user.userId == UserHelper.user.userId)
                if (user.userId == UserHelper.user.userId) {
                    if (preMixStatus == MixStatus.WAITING_PUSH || preMixStatus == MixStatus.MIX_PUSHING) {
                        AppToast.showToast(if (mixStatus == MixStatus.MIX_ERROR) "连麦失败" else "连麦结束")
                    }
                    callback?.playRtmpAccVideo(anchor, false)
                }
            }

            refreshStatusView()
        }
    }

    fun onSessionStatusChanged(sessionStatus: SessionStatus) {
        handler.post {
            if (checkActivityBusy()) {
                return@post
            }
            mixState.sessionStatus = sessionStatus
            // A CLOSE session clears the mix view before the status refresh.
            if (sessionStatus == SessionStatus.CLOSE) {
                callback?.clearMixView()
            }
            refreshStatusView()
        }
    }

    fun stopRefresh() {
        handler.removeCallbacks(refreshTask)
    }

    fun startRefresh() {
        // Schedules one run after 1000 ms. refreshTask does not repost itself.
        handler.postDelayed(refreshTask, 1000)
    }

    fun resetRoom() {
        // Drops every pending post, including queued event blocks and refreshTask, before the
        // immediate replay refresh.
        handler.removeCallbacksAndMessages(null)
        refreshMixState(roomId, true)
    }

    fun refreshMixState(roomId: String, replay: Boolean = false) {
        // When the current user is the session's mix user, their views stop. Otherwise a waiting
        // request sends setMixRoomId.
        if (mixState.sessionId == UserHelper.user.userId) {
            updateMicViews(roomId, true)
        } else if (mixState.pendingMixStatus == MixStatus.WAITING) {
            roomId.toIntOrNull()?.let { callback?.setMixRoomId(it) }
        }
        if (replay) {
            // Only a replay closes the state and refreshes the status view.
            mixState.close()
            refreshStatusView()
        }
    }

    fun bindListeners() {
        // Only the status listener is bound here. The mic view listeners bind lazily in
        // applyMixUser.
        bindStatusListener()
    }

    /**
     * Unlike the event methods, this runs on the caller's thread without posting.
     */
    fun onMixError(errorCode: Int, error: String, roomId: String, mixType: MixType) {
        if (roomId != this.roomId) {
            return
        }
        when (errorCode) {
            // This code closes the state and refreshes quietly. Every other code shows its error
            // text as a toast.
            11006 -> {
                mixState.close()
                refreshStatusView()
            }
            else -> AppToast.showToast(error)
        }
    }

    /**
     * Runs without posting. It marks the request WAITING and stores the session that a later
     * WAITING_PUSH uses in applyMixUser to start pushing.
     */
    fun onJoinMixSession(data: JoinMixSession, roomId: String, mixType: MixType) {
        if (roomId != this.roomId) {
            return
        }
        mixState.pendingMixStatus = MixStatus.WAITING
        mixState.pendingMixType = mixType
        mixState.joinedSession = data
        refreshStatusView()
        callback?.onJoinRoom(roomId.toInt())
    }
}
