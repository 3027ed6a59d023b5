/*
 * Single entry point that chooses the camera or screen push manager by pushType and links stream
 * start and stop to LiveNotifyHelper. Call startRoomPush first: it sets context, the room and the
 * type, and creates the manager. startPushUrl then starts the stream and, for a pusher, reports
 * the open. Later, flushPendingClose reports the close for the remembered room.
 */
package com.brisazo.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.brisazo.push.stream.BasePushManager
import com.brisazo.push.stream.CameraPushManager
import com.brisazo.push.stream.ScreenPushManager
import com.tencent.rtmp.ui.TXCloudVideoView

@SuppressLint("StaticFieldLeak")
object PushManager2 {

    /**
     * Each manager is created once with the pushRole current at that time. Later changes to
     * pushRole do not reach an existing manager.
     */
    private var cameraPush: CameraPushManager? = null
    private var screenPush: ScreenPushManager? = null
    private var pendingRoomId: String? = null

    var pushType: PushType = PushType.SCREEN
    var pushRole: PushRole = PushRole.PUSHER
    /**
     * ForegroundService uses this as the notification's tap target for screen pushes.
     */
    val pushIntent: Intent = Intent("com.brisazo.scarlet.MainActivity")
    /**
     * Reading this before startRoomPush, for example in bindPusherView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    private fun initCameraPush(context: Context) {
        if (cameraPush == null) {
            cameraPush = CameraPushManager(context, pushRole)
        }
    }

    private fun initScreenPush(context: Context) {
        if (screenPush == null) {
            screenPush = ScreenPushManager(context, pushRole)
        }
    }

    /**
     * Sends the close only for a pusher, then clears the room so that repeated flushes send it
     * once.
     */
    fun flushPendingClose(basePush: BasePushManager) {
        if (basePush.pushRole == PushRole.PUSHER) {
            val pendingRoomId = pendingRoomId
            if (!pendingRoomId.isNullOrBlank()) {
                LiveNotifyHelper.notifyCloseLive(pendingRoomId)
                this.pendingRoomId = null
            }
        }
    }

    fun startRoomPush(
        context: Context,
        pushType: PushType,
        pureAudio: Boolean,
        roomId: String,
        screenStateListener: ScreenPushManager.ScreenStateListener? = null
    ) {
        this.context = context
        // The room stays set after the open, which lets flushPendingClose close it later.
        pendingRoomId = roomId
        this.pushType = pushType
        if (pushType == PushType.CAMERA) {
            initCameraPush(context)
            // The init call has just assigned cameraPush if it was null.
            cameraPush!!.setPureAudio(pureAudio)
            cameraPush!!.restartPush()
        } else {
            initScreenPush(context)
            if (screenStateListener != null){
                screenPush!!.setScreenStateListener(screenStateListener)
            }
            screenPush!!.restartPush()
        }
    }

    /**
     * Uses the pushType stored by the last startRoomPush, not a parameter.
     */
    fun startPushUrl(pushUrl: String, pushListener: PushListener) {
        if (pushType == PushType.CAMERA) {
            cameraPush?.setPushCallback(pushListener)
            cameraPush?.startPush(pushUrl)
        } else {
            screenPush?.setPushCallback(pushListener)
            screenPush?.startPush(pushUrl)
        }
        if (pushRole == PushRole.PUSHER) {
            val pendingRoomId = pendingRoomId
            if (!pendingRoomId.isNullOrBlank()) {
                if (pushType == PushType.CAMERA) {
                    // Camera pushes send largeSize as both the origin size and the pushed size.
                    // Screen pushes leave the origin at the display size and send screenSize as
                    // the pushed size.
                    val wh = CameraPushManager.largeSize
                    LiveNotifyHelper.notifyOpenLive(pendingRoomId, wh[0], wh[1], wh[0], wh[1])
                } else {
                    val wh = ScreenPushManager.screenSize
                    LiveNotifyHelper.notifyOpenLive(pendingRoomId, width = wh[0], height = wh[1])
                }
            }
        }
    }

    fun bindPusherView(pusherCloudView: TXCloudVideoView) {
        // Always works on the camera manager, whatever pushType is.
        initCameraPush(context)
        cameraPush?.startPreview(pusherCloudView)
    }

    /**
     * Stops only the camera preview. The stream and any screen push are left running.
     */
    fun stopPush() {
        cameraPush?.stopPreview()
    }

    fun mute() {
        if (pushType == PushType.CAMERA) {
            cameraPush?.stopPush(0)
        } else {
            screenPush?.stopPush(0)
        }
    }
}
