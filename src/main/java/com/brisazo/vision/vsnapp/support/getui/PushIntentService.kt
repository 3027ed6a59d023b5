/*
 * Receives callbacks from the push SDK; most of them only log. Pass-through messages are
 * acknowledged to the SDK, parsed from JSON into a GetuiMessage, converted into a
 * VisionNotificationMessage and possibly dispatched as a notification. Command results are routed
 * by action code to a set-tag logger or a feedback logger. toNotificationMessage in the companion
 * object maps the payload fields to notification fields and fills in empty strings, zero or false
 * where they are missing.
 */
package com.brisazo.vision.vsnapp.support.getui

import android.content.Context

import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.notification.VisionNotificationMessage
import com.belromex.appframework.AppLifecycleObserver
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationDispatcher

/**
 * 个推消息回调服务
 */
@NBSInstrumented
class PushIntentService : GTIntentService() {
    override fun onReceiveClientId(context: Context, clientid: String) {
        LogUtil.info("intentSer", "onReceiveClientId -> " + "clientid = " + clientid)
    }

    override fun onReceiveMessageData(context: Context, gtTransmitMessage: GTTransmitMessage) {
        PushAutoTrackHelper.onGeTuiReceiveMessageData(gtTransmitMessage)
        val appid = gtTransmitMessage.appid
        val taskid = gtTransmitMessage.taskId
        val messageid = gtTransmitMessage.messageId
        val payload = gtTransmitMessage.payload
        val pkgName = gtTransmitMessage.pkgName
        val cid = gtTransmitMessage.clientId
        // The feedback is sent before the payload is checked, so it goes out even when the payload
        // is null; only its outcome is logged.
        val result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
        LogUtil.info("intentSer", "call sendFeedbackMessage = " + if (result) "success" else "failed")
        LogUtil.info("intentSer", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName
                + "\ncid = " + cid)
        if (payload == null) {
            LogUtil.warn("intentSer", "receiver payload = null")
        } else {
            // The payload bytes are decoded as UTF-8.
            val data = String(payload)
            val isAppOnForeground = !AppLifecycleObserver.isInBackground()
            LogUtil.info("intentSer", "receiver payload = $data")

            LogUtil.info("intentSer", "receiver isAppOnForeground = $isAppOnForeground")
            val getuiMessage = NBSGsonInstrumentation.fromJson(Gson(), data, GetuiMessage::class.java)
            val notification = toNotificationMessage(getuiMessage!!)
            val jumpMessage = notification.jumpMessage
            jumpMessage?.param?.put("isPush", "true")
            // Stored as the text "true" or "false": the inverse of
            // AppLifecycleObserver.isInBackground(), read once above.
            jumpMessage?.param?.put("isAppOnForeground", isAppOnForeground.toString())

            // A notification is dispatched when any one of these holds: the global switch is open,
            // the app is in the background, or showOnline is exactly true. For example, with the
            // app in front, the switch closed and showOnline false or null, nothing is dispatched.
            if (OnlineConfigFlags.isNotificationGlobalSwitchOpen(context) || !isAppOnForeground || notification.inAppFlag == true) {
                NotificationDispatcher.getInstance().dispatch(notification)
            }
        }
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
        LogUtil.info("intentSer", "onReceiveOnlineState -> " + if (online) "online" else "offline")
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        LogUtil.info("intentSer", "onReceiveCommandResult -> " + cmdMessage)

        val action = cmdMessage.action

        // Action 10009 is handled as a set-tag result and 10006 as a feedback result, each by a
        // cast to the matching message type; any other action is only logged above.
        if (action == 10009) {
            handleSetTagResult(cmdMessage as SetTagCmdMessage)
        } else if (action == 10006) {
            handleFeedbackResult(cmdMessage as FeedbackCmdMessage)
        }
    }

    override fun onNotificationMessageArrived(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
    }

    override fun onNotificationMessageClicked(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
        PushAutoTrackHelper.onGeTuiNotificationClicked(gtNotificationMessage)
    }

    private fun handleSetTagResult(cmdMessage: SetTagCmdMessage) {
        val sn = cmdMessage.sn
        val code = cmdMessage.code

        var text = "设置标签失败, 未知异常"
        // The string code is converted to an Integer; a code with no case keeps the initial
        // failure text, the same text that 20005 sets.
        when (Integer.valueOf(code)) {
            0 -> text = "设置标签成功"

            20001 -> text = "设置标签失败, tag数量过大, 最大不能超过200个"

            20002 -> text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次"

            20003 -> text = "设置标签失败, 标签重复"

            20004 -> text = "设置标签失败, 服务未初始化成功"

            20005 -> text = "设置标签失败, 未知异常"

            20006 -> text = "设置标签失败, tag 为空"

            20008 -> text = "还未登录成功"

            20009 -> text = "该应用已经在黑名单中,请联系售后支持!"

            20010 -> text = "已存 tag 超过限制"

            else -> {
            }
        }

        LogUtil.info("intentSer", "settag result sn = " + sn + ", code = " + code + ", text = " + text)
    }

    private fun handleFeedbackResult(cmdMessage: FeedbackCmdMessage) {
        val appid = cmdMessage.appid
        val taskid = cmdMessage.taskId
        val actionid = cmdMessage.actionId
        val result = cmdMessage.result
        val timestamp = cmdMessage.timeStamp
        val cid = cmdMessage.clientId

        LogUtil.info("intentSer", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid
                + "\ntimestamp = " + timestamp)
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
        LogUtil.info("intentSer", "onReceiveServicePid -> " + pid)
    }

    companion object {
        private fun toNotificationMessage(getuiMessage: GetuiMessage): VisionNotificationMessage {
            // A missing jump becomes an empty string, so getJumpMessage always gets a non-null
            // value; its result may still be null, which the check below handles.
            val jump = if (getuiMessage.extra?.jump == null) "" else getuiMessage.extra?.jump
            val message = UrlRouter.getJumpMessage(jump!!)
            val channel = getuiMessage.extra?.eventType
            if (channel != null && message != null) {
                message.param?.put("key_event_type", channel)
            }

            val notification = VisionNotificationMessage(message)
            // The event type serves both as the summary and, above, as the key_event_type param.
            notification.summary = channel
            // showOnline is copied as is, so it may be null here; onReceiveMessageData dispatches
            // on this flag only when it is true.
            notification.inAppFlag = getuiMessage.extra?.showOnline

            notification.type = getuiMessage.extra?.mediaType ?: 0
            notification.imageUrl = getuiMessage.extra?.mediaUrl

            notification.title = getuiMessage.body?.title ?: ""
            notification.text = getuiMessage.body?.text ?: ""
            notification.ticker = getuiMessage.body?.ticker ?: ""
            // Each flag is false unless the matching body field is exactly "true".
            notification.soundEnabled = getuiMessage.isPlaySound()
            notification.lightsEnabled = getuiMessage.isPlayLights()
            notification.vibrateEnabled = getuiMessage.isPlayVibrate()

            notification.soundUri = getuiMessage.body?.sound ?: ""
            notification.badgeCount = getuiMessage.extra?.badge ?: 0
            return notification
        }
    }
}
