/*
 * Tells the server when a room's live stream opens or closes, and retries a failed close. The
 * flags liveOpened, closing, pendingRoomId and retryCount are shared by notifyOpenLive,
 * notifyCloseLive and RetryCloseTask. An open resets all of them, disposes any in-flight close and
 * cancels a queued retry, so a late close result cannot act on a room that has gone live again. A
 * close whose request errors out remembers the room and, when Wi-Fi is reachable, posts
 * RetryCloseTask after 3 seconds.
 */
package com.brisazo.push

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.gson.JsonObject
import com.brisazo.push.api.PushApiProvider
import com.brisazo.push.data.PResult
import com.brisazo.vision.ktx.NetworkUtils
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

object LiveNotifyHelper {

    private var liveOpened = false
    private var closing = false
    private var closeDisposable: Disposable? = null
    private var pendingRoomId: String? = null
    /**
     * Handler() binds to the looper of the thread that first touches this object, so that thread
     * must have a Looper.
     */
    private val handler = Handler()
    private var retryCount = 0
    /**
     * A single shared Runnable lets handler.removeCallbacks in notifyOpenLive cancel exactly what
     * onError posted.
     */
    private val retryTask = RetryCloseTask.instance

    // 关闭通知失败后重新发送
    private class RetryCloseTask : Runnable {
        companion object {
            val instance = RetryCloseTask()
        }

        override fun run() {
            // Runs while retryCount is 0, 1, 2 or 3, so at most four task-driven resends happen:
            // the count goes 0→1→2→3→4 and then stops.
            if (retryCount <= 3) {
                val roomId = pendingRoomId
                if (!roomId.isNullOrBlank() && !liveOpened) {
                    retryCount += 1
                    notifyCloseLive(roomId)
                }
            }
        }
    }

    /**
     * 通知服务端断开连接
     */
    @Synchronized
    fun notifyCloseLive(roomId: String) {
        // Cleared first so that a queued retry or an error callback sees the room as closed.
        liveOpened = false
        // Acts as an in-flight guard. While one close request is pending, further calls are
        // dropped, even for another room.
        if (!closing) {
            closing = true
            LogUtil.d("NotifyServerHelper", "notifyCloseLiveToServer--roomId: $roomId", true)
            // toInt throws NumberFormatException for a non-numeric id. retry(3L) resubscribes up
            // to three times, so one call makes up to four attempts.
            val closeRequest = PushApiProvider.getPushApi().closeRoom(roomId.toInt()).retry(3L)
            val closeObserver = object : DisposableSubscriber<PResult<Any>>() {
                override fun onNext(t: PResult<Any>) {
                    // Any response ends the retry cycle, including a server-side failure. Only a
                    // transport error reaches onError and gets retried.
                    retryCount = 0
                    pendingRoomId = null
                    closing = false
                    if (t.isSuccess) {
                        LogUtil.d("NotifyServerHelper", "notifyCloseLiveToServer success--roomId: $roomId", true)
                    } else {
                        LogUtil.d("NotifyServerHelper", "notifyCloseLiveToServer error--roomId: $roomId , message: ${t.message}", true)
                    }
                }

                override fun onError(e: Throwable?) {
                    closing = false
                    // If an open happened meanwhile, the failed close is abandoned.
                    if (!liveOpened) {
                        pendingRoomId = roomId
                        // Without Wi-Fi nothing is posted. pendingRoomId stays set, but no retry
                        // happens here.
                        if (NetworkUtils.NetworkTypeHelper.isWifiReachable(PushManager2.context)) {
                            handler.postDelayed(retryTask, 3 * 1000L)
                        }
                    }
                }

                override fun onComplete() {
                }
            }
            closeRequest.subscribeWith(closeObserver)
            // Kept so that notifyOpenLive can dispose it and stop its callbacks.
            closeDisposable = closeObserver
        }
    }

    /**
     * 开播端：通知服务端直播已开启
     */
    @Synchronized
    fun notifyOpenLive(roomId: String,
                       originWidth: Int = displayWidth(),
                       originHeight: Int = displayHeight(),
                       width: Int? = null,
                       height: Int? = null) {
        retryCount = 0
        closing = false
        pendingRoomId = null
        liveOpened = true
        // Disposing the subscriber keeps a pending close from later resetting closing or
        // pendingRoomId.
        closeDisposable?.dispose()
        handler.removeCallbacks(retryTask)
        // The body always carries originWidth and originHeight. It carries width and height only
        // when both are non-null.
        val json = JsonObject().apply {
            addProperty("originHeight", originHeight)
            addProperty("originWidth", originWidth)
            if (width != null && height != null) {
                addProperty("width", width)
                addProperty("height", height)
            }
        }
        LogUtil.d("NotifyServerHelper", "notifyOpenLiveToServer roomId: $roomId", true)
        // The subscription is not stored, so an open request cannot be cancelled.
        PushApiProvider.getPushApi().updateRoom(
                roomId.toInt(),
                RequestBody.create("application/json".toMediaType(), json.toString())
        ).subscribe(
                object : DisposableSubscriber<PResult<Any>>() {
                    override fun onNext(t: PResult<Any>) {
                        if (t.isSuccess) {
                            LogUtil.d("NotifyServerHelper", "notifyOpenLiveToServer success--roomId: $roomId", true)
                        } else {
                            LogUtil.d("NotifyServerHelper", "notifyOpenLiveToServer error--roomId: $roomId , message: ${t.message}", true)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        LogUtil.d("NotifyServerHelper", "notifyOpenLiveToServer error--roomId: $roomId", true)
                    }

                    override fun onComplete() {
                    }
                }
        )
    }

    /**
     * getRealMetrics includes the system bars. The pre-API-17 fallback does not, so both paths can
     * give different sizes on the same screen.
     */
    private fun displayWidth(): Int {
        val context = PushManager2.context
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val metrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels
        } else context.resources.displayMetrics.widthPixels
    }

    private fun displayHeight(): Int {
        val context = PushManager2.context
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val metrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.heightPixels
        } else context.resources.displayMetrics.heightPixels
    }
}
