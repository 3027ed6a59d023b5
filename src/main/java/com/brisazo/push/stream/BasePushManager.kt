/*
 * Drives one TXLivePusher through preview, push, stall handling and stop, and turns its events
 * into PushListener calls. A session is prepared by startPreview or restartPush, which create the
 * pusher; restartPush also has the subclass configure it and sets state to PREPARE. startPush then
 * starts the stream, the foreground service and phone-call watching, and stopPush tears all of it
 * down, drops the pusher and detaches the listener. The state field is shared by every callback,
 * and most of them act only while it is not IDEl, so notifications that arrive after a stop are
 * ignored. Subclasses supply configurePusher and may override how the pusher is created, started
 * and stopped.
 */
package com.brisazo.push.stream

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.brisazo.push.ForegroundService
import com.brisazo.push.PushListener
import com.brisazo.push.PushManager2
import com.brisazo.push.PushRole
import com.brisazo.push.PushState2
import com.brisazo.push.PushType
import com.belromex.logutil.LogUtil
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * Coordinates the lifecycle of a Tencent Live `TXLivePusher`, handling phone
 * interruptions, network notifications, and consumer callbacks.
 */
abstract class BasePushManager(val context: Context, open val pushRole: PushRole) : PushSource {

    /**
     * Consumer listener; stopPush clears it at its very end, so it must be set again before each
     * new session.
     */
    private var pushCallback: PushListener? = null

    /**
     * Created lazily by startPreview or restartPush and set to null by stopPush; startPush
     * dereferences it with !!, so one of those two must run first.
     */
    private var pusher: TXLivePusher? = null
    /**
     * Keeps repeated startPush calls from registering the phone listener twice.
     */
    private var phoneListening = false
    /**
     * Time of the previous stall event in ms, 0 until the first one; handleStall compares against
     * it to detect two stalls within 10 s.
     */
    private var lastRetryTime: Long = 0

    /**
     * Beauty settings shared by startPreview and by the subclasses' configurePusher.
     */
    protected val beautyStyle = 0
    /**
     * 返回静音状态
     * @return 当前是否处于静音状态
     */
    var isMuted = false
        private set
    @SuppressLint("SimpleDateFormat")
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Session state: IDEl at first and after onStopped, PREPARE after restartPush, PUSHING after
     * markStarted or onPushing, and ERROR after onPushError. Guards elsewhere test only against
     * IDEl, so PREPARE and ERROR both count as an active session.
     */
    private var state = PushState2.IDEl

    /**
     * Built with the no-argument constructor, it posts to the Looper of the thread that creates
     * this manager, so construction needs a thread that has one; delayed stops, reconnect notices
     * and the capture hooks all run there.
     */
    private val handler = Handler()

    /**
     * 美颜进度
     */
    protected val beautyLevel = 7
    /**
     * 白皙进度
     */
    protected val whitenessLevel = 7
    /**
     * 红润进度
     */
    protected val ruddyLevel = 7

    /**
     * Scheduled by handleStall 5 s after a repeated stall. It checks state again when it fires, so
     * a session stopped in between gets no pause notice; startPush and stopPush also remove it.
     */
    private val restartRunnable = object : Runnable {
        override fun run() {
            if (state != PushState2.IDEl) {
                notifyReconnect()
            }
        }
    }

    // 电话监听，接通电话时停止推流
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)

            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> LogUtil.debug(TAG, "\u7535\u8bdd\u6302\u65ad...")

                TelephonyManager.CALL_STATE_RINGING -> LogUtil.debug(TAG, "\u7535\u8bdd\u54cd\u94c3")

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // Going off-hook ends the whole session through stopPush(0), which also
                    // unregisters this listener and clears the consumer callback.
                    stopPush(0)
                    LogUtil.debug(TAG, "\u6b63\u5728\u901a\u8bdd...")
                }
                else -> {
                }
            }
        }
    }

    /**
     * LISTEN_NONE detaches the listener; the flag is cleared even when the telephony service is
     * unavailable.
     */
    private fun unregisterPhoneListener() {
        (context.getSystemService(Service.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        phoneListening = false
    }

    private fun registerPhoneListener() {
        if (!phoneListening) {
            (context.getSystemService(Service.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            phoneListening = true
        }
    }

    fun setPushCallback(pushCallback: PushListener?) {
        this.pushCallback = pushCallback
    }

    // region 推流方法

    /**
     * 预览
     */
    fun startPreview(preview: TXCloudVideoView) {
        // An existing pusher is reused as it is. Only a newly created one gets touch focus
        // disabled and the beauty filter, and it does not pass through configurePusher.
        pusher ?: createPusher(preview.context).apply {
            pusher = this
            setConfig(TXLivePushConfig().apply { setTouchFocus(false) })
            setBeautyFilter(beautyStyle, beautyLevel, whitenessLevel, ruddyLevel)
        }

        pusher!!.startCameraPreview(preview)
    }

    /**
     * 开始推流
     *
     * @param pushUrl
     */
    @Synchronized
    fun startPush(pushUrl: String) {
        LogUtil.trace("===startPush===, time: ${timeFormat.format(Date())}", true)
        registerPhoneListener()
        // Drops any reconnect notice still pending from an earlier stall.
        handler.removeCallbacks(restartRunnable)
        // Throws if neither startPreview nor restartPush has created a pusher since the last
        // stopPush.
        startPusher(pusher!!, pushUrl)
        context.startService(Intent(context, ForegroundService::class.java))
        // Sets PUSHING and fires onPushStarted right away; the later 1002 event also fires
        // onPushResumed.
        markStarted()
    }

    /**
     * 开始推流时的具体逻辑，子类可重写此方法改变逻辑
     *
     * @param livePusher
     * @param pushUrl
     */
    protected open fun startPusher(livePusher: TXLivePusher, pushUrl: String) {
        // The listener is attached after startPusher is called and is set anew on every start.
        livePusher.startPusher(pushUrl)
        livePusher.setPushListener(object : ITXLivePushListener {
            override fun onPushEvent(event: Int, param: Bundle?) {
                LogUtil.d(TAG, "onPushEvent--$event, time: ${timeFormat.format(Date())}", true)
                // Every raw event reaches the consumer before the state handling below.
                dispatchPushEvent(event, param)

                when (event) {
                    // 推流开始
                    1002 -> {
                        onPushing()
                        LogUtil.trace("=========", true)
                    }

                    // 屏幕采集已启动
                    1004 -> handler.post { onPushRecovered() }

                    // 连接推流服务器卡顿
                    1101 -> handleStall()

                    // Reaches the consumer as onPushError, but only while the session is not IDEl.
                    1102 -> notifyNetworkFailure()

                    // Moves the session to ERROR, which fires onPushStopped, and then reports
                    // onPushError; ignored once IDEl.
                    3005 -> {
                        if (state != PushState2.IDEl) {
                            onPushError()
                            notifyNetworkFailure()
                        }
                    }

                    // Stops the whole session one second later on the handler and passes the event
                    // code on as the stop code. stopPush does not remove this runnable, but if the
                    // session is already IDEl when it runs, stopPush skips onStopped.
                    3004, -1307 -> handler.postDelayed(object : Runnable {
                        override fun run() {
                            stopPush(event)
                        }
                    }, 1000)

                    // 屏幕采集失败
                    -1309, -1308 -> handler.post { onPushWarning() }
                }
            }

            override fun onNetStatus(status: Bundle) {
                LogUtil.debug(TAG, "onNetStatus--$status")
                // The consumer receives the frame rate, the sum of the video and audio bitrates,
                // and the network speed, in that order, as the three ints of onVideoSizeChanged.
                dispatchNetStatus(
                        status.getInt("VIDEO_FPS"),
                        status.getInt("VIDEO_BITRATE") + status.getInt("AUDIO_BITRATE"),
                        status.getInt("NET_SPEED")
                )
            }
        })
    }

    /**
     * 停止预览
     */
    fun stopPreview() {
        // Keeps the pusher object, so a later startPush can still use it.
        pusher?.stopCameraPreview(true)
    }

    /**
     * 停止推流
     *
     * @param code
     */
    @Synchronized
    fun stopPush(code: Int) {
        LogUtil.trace("===stopPush===, time: ${timeFormat.format(Date())}", true)
        LogUtil.trace("=========", true)
        unregisterPhoneListener()
        // Cancels any pending reconnect notice so it cannot fire after the stop.
        handler.removeCallbacks(restartRunnable)


        // Subclass stop logic runs before the pusher is dropped; the next session needs
        // startPreview or restartPush to build a new one.
        pusher?.let { stopPusher(it) }
        pusher = null

        context.stopService(Intent(context, ForegroundService::class.java))

        // Only a session that was not IDEl notifies the consumer and PushManager2. A second
        // stopPush, such as the delayed one from event 3004, therefore only logs.
        if (state != PushState2.IDEl) {
            onStopped(code)
            PushManager2.flushPendingClose(this)
        }

        // 解绑对外回调
        pushCallback = null
    }

    /**
     * 停止推流时的具体逻辑，子类可重写此方法改变逻辑
     *
     * @param livePusher
     */
    protected open fun stopPusher(livePusher: TXLivePusher) {
        // Acts only while the pusher is pushing, so calling it on an idle pusher does nothing.
        if (livePusher.isPushing()) {
            livePusher.stopPusher()
        }
    }

    /**
     * 创建推流控制 TXLivePusher
     *
     * @param context
     * @return
     */
    protected open fun createPusher(context: Context) = TXLivePusher(context)

    // endregion

    // region 推流状态控制

    @Synchronized
    fun onPushing() {
        // Unconditional: it sets PUSHING even from IDEl or ERROR.
        state = PushState2.PUSHING
        pushCallback?.onPushResumed()
    }

    @Synchronized
    fun handleStall() {
        if (state == PushState2.IDEl) return

        val now = System.currentTimeMillis()
        // Only the second of two stalls at most 10 s apart triggers a retry. Stalls at t=0 and t=4
        // s give onPushRetry at 4 s and a pause notice at 9 s. A third stall at t=20 s is 16 s
        // after the last one and only records its time. The very first stall only records its
        // time, because lastRetryTime is still 0.
        if (lastRetryTime != 0L && abs(now - lastRetryTime) <= 10_000) {
            pushCallback?.onPushRetry()
            // Rescheduling moves the 5 s timer back instead of stacking several notices.
            handler.removeCallbacks(restartRunnable)
            handler.postDelayed(restartRunnable, 5_000)
        }
        lastRetryTime = now
    }

    @Synchronized
    fun onPushError() {
        // Ignored once IDEl, so a stopped session cannot be moved to ERROR.
        if (state != PushState2.IDEl) {
            state = PushState2.ERROR
            pushCallback?.onPushStopped()
        }
    }

    fun dispatchPushEvent(code: Int, params: Bundle?) {
        pushCallback?.onPushEvent(code, params)
    }
    fun dispatchNetStatus(width: Int, height: Int, bps: Int) {
        pushCallback?.onVideoSizeChanged(width, height, bps)
    }

    /**
     * Hooks run on the handler thread for events -1309/-1308 and 1004; they do nothing here.
     */
    protected open fun onPushWarning() = Unit

    protected open fun onPushRecovered() = Unit

      @Synchronized
    fun notifyReconnect() {
        if (state != PushState2.IDEl) {
            pushCallback?.onPushPaused()
        }
    }

    @Synchronized
    fun notifyNetworkFailure() {
        if (state != PushState2.IDEl) {
            pushCallback?.onPushError()
        }
    }

    @Synchronized
    fun markStarted() {
        // Set unconditionally at the end of startPush, before the SDK reports the push as started.
        state = PushState2.PUSHING
        pushCallback?.onPushStarted()
    }

    @Synchronized
    fun onStopped(code: Int) {
        // Returns the session to IDEl and forwards the stop code to the consumer's onNetStatus.
        state = PushState2.IDEl
        pushCallback?.onNetStatus(code)
    }

    // endregion

    @Synchronized
    fun restartPush() {
        // Stops the current pusher, and screen capture when source is SCREEN, but keeps the
        // object; a new pusher is created only when none exists. Then the subclass configures it.
        pusher?.run {
            if (source == PushType.SCREEN) {
                stopScreenCapture()
            }

            if (isPushing) {
                stopPusher()
            }
        }

        if (pusher == null) {
            pusher = createPusher(context)
        }

        configurePusher(pusher!!)
        // PREPARE is not IDEl, so event and stall handling already treat the session as active
        // before startPush, which later sets PUSHING.
        state = PushState2.PREPARE
    }

    /**
     * 需要单独设置的参数
     *
     * @param pusher
     */
    protected abstract fun configurePusher(pusher: TXLivePusher)

    companion object {
        private const val TAG = "PushManager"
    }
}
