/*
 * Routes each incoming push either to an in-app popup or to a system notification. show tests
 * inAppFlag and whether the app is in the foreground. In-app messages in the foreground become a
 * posted popup, which is dropped during landscape or live playback. Everything else is built into
 * a notification, with a rounded cover image in a custom layout when type is 1, then badged and
 * posted under a fresh id. Both paths send an analytics event through trackPush, and getChannelId
 * makes its choice on the same foreground and inAppFlag test.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.NotificationActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.popwindow.PushMessagePopWindow
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.AppLifecycleObserver
import com.belromex.logutil.LogUtil
import com.belromex.notification.BaseNotifier
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.leolin.shortcutbadger.ShortcutBadger

class VisionNotificationHandler(context: Context) : BaseNotifier<VisionNotificationMessage>(context) {

    /**
     * Built with no Looper argument, so it is bound to the thread that creates this handler;
     * showInAppNotification posts the popup work onto that thread.
     */
    private val handler: Handler = Handler()
    /**
     * Starts from the base builder and, only while the app is in the background, raises the
     * priority and sets a full-screen intent with a null PendingIntent and the high-priority flag.
     */
    protected fun buildNotification(message: VisionNotificationMessage): NotificationCompat.Builder {
        val builder = super.build(message)
        if (AppLifecycleObserver.isInBackground()) {
            if (Build.VERSION.SDK_INT >= 16) { // 小于该版本不起作用
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            }
            builder.setFullScreenIntent(null, true)
        }
        return builder
    }

    override fun shouldShow(message: VisionNotificationMessage?): Boolean {
        // True only when the message has a jump target whose type requires login; a null message,
        // jump message or type gives false.
        return message?.jumpMessage?.type?.isLoginRequired ?: false
    }

    override fun getChannelId(message: VisionNotificationMessage?): String {
        // Foreground messages whose inAppFlag is false or null use the default channel; every
        // background message, and a foreground one with inAppFlag true, uses the high channel.
        return if (!AppLifecycleObserver.isInBackground() && message?.inAppFlag != true) {
            defaultChannelId
        } else {
            highChannelId
        }
    }

    override fun createContentIntent(message: VisionNotificationMessage?): PendingIntent {
        val intent = Intent(context, NotificationActivity::class.java)
        // The extra key is the message's runtime class simple name, so NotificationActivity must
        // read it under that same name; a null message throws here.
        intent.putExtra(message!!.javaClass.simpleName, message)
        // The current time cut to an Int is the request code, so each call gets its own
        // PendingIntent instead of FLAG_UPDATE_CURRENT overwriting an earlier one; two calls
        // within the same millisecond would share one.
        val hashCode = System.currentTimeMillis().toInt()
        // The analytics SDK is given the same context, request code, intent and flags before and
        // after the PendingIntent is created.
        PushAutoTrackHelper.hookIntentGetActivity(context, hashCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntentGetActivity = PendingIntent.getActivity(
                context, hashCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentGetActivity, context, hashCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return pendingIntentGetActivity
    }

    override fun show(message: VisionNotificationMessage) {
        // inAppFlag decides (the content and review-rejection types that always went to the
        // in-app window are page types of another version, not of this app's PageType).
        val isMessageShowInWindow = message.inAppFlag == true
        // An in-app message that arrives while the app is in the background falls through to the
        // system notification path.
        if (isMessageShowInWindow && !AppLifecycleObserver.isInBackground()) {
            showInAppNotification(message)
            trackPush(message, true)
        } else {
            trackPush(message, false)
            val builder = buildNotification(message)
            // submit().get() blocks the calling thread until the image loads; any failure is
            // logged, and the notification still goes out without the custom view.
            if (message.type == 1) {
                try {
                    if (!message.imageUrl.isNullOrBlank()) {
                        // The cover is requested at 46 by 26 dp, converted to pixels, with its
                        // corners rounded by 4 dp.
                        val bitmap = Glide.with(context)
                                .applyDefaultRequestOptions(RequestOptions
                                        .bitmapTransform(RoundedCornersTransformation(DensityUtils.dp2px(context, 4f), 0)))
                                .asBitmap()
                                .load(message.imageUrl)
                                .submit(DensityUtils.dp2px(context, 46f), DensityUtils
                                        .dp2px(context, 26f)).get()
                        if (bitmap != null) {
                            val packageName = context.packageName
                            val views = RemoteViews(packageName, R.layout.layout_custom_notification)
                            views.setImageViewBitmap(R.id.iv_cover, bitmap)
                            views.setTextViewText(R.id.tv_title, message.title)
                            views.setTextViewText(R.id.tv_content, message.text)
                            builder.setCustomContentView(views)
                        }
                    }
                } catch (exception: Exception) {
                    LogUtil.error(exception.message)
                }
            }
            // The returned total, not this message's badgeCount, is the count applied to the
            // launcher badge below.
            val allBadge = AppUtil.addAppBadge(message.badgeCount)
            LogUtil.debug("CommonHandler", "===handle notification, all badge: $allBadge, new badge: ${message.badgeCount}")
            val notification = builder.build()
            try {
                // Launcher badges are set only after privacy consent; badge errors are swallowed
                // so the notification is still posted.
                if (AppUtil.isPrivacyAgreed()) {
                    ShortcutBadger.applyCount(context, allBadge)
                    ShortcutBadger.applyNotification(context, notification, allBadge)
                }
            } catch (e: Exception) {
            }
            // The id holds a random part, so each notify call adds a new entry instead of
            // replacing an earlier notification.
            val notificationId = message.getNotificationId()
            notificationManager.notify(notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification)
        }
    }

    private fun showInAppNotification(message:VisionNotificationMessage) {
        if (!AppLifecycleObserver.isInBackground()) {
            // Either flag being true drops the message outright; it does not become a system
            // notification, though show still sends the in-app tracking event.
            if (LiveStateFlags.isCurrentLandscapePlay || LiveStateFlags.isCurrentLiving) {
                LogUtil.info("不处理在线推送，isCurrentLandscapePlay: ${LiveStateFlags.isCurrentLandscapePlay}, isCurrentLiving: ${LiveStateFlags.isCurrentLiving}")
                return
            }
            // The top activity is read again inside the runnable, because it may have changed by
            // the time the post runs.
            handler.post {
                if (VisionApplication.getInstance().getTopActivity() != null) {
                    val activity = VisionApplication.getInstance().getTopActivity()
                    val jumpMessage = message.jumpMessage
                    val root = activity?.findViewById<View>(android.R.id.content) as? ViewGroup
                    // The popup is anchored to the first child of the content root; a missing jump
                    // message shows no popup.
                    if (jumpMessage != null) {
                        // A null text becomes an empty string, because PushDialogData requires
                        // non-null text.
                        root?.getChildAt(0)?.apply { showPopWindow(this, PushDialogData(message.title, message.text ?: "", jumpMessage)) }
                    }
                }
            }
        }
    }

    private fun showPopWindow(view:View, data:PushDialogData) {
        PushMessagePopWindow.show(view, data)
    }

    /**
     * 推送埋点
     * @param isInPhoneOpen:是否为应用内弹出
     */
    private fun trackPush(message: VisionNotificationMessage, isInPhoneOpen:Boolean) {
        // Only the review and growth types had a tracked content label; they are page types of
        // another version, not of this app's PageType, so every push sends an empty string.
        val content = ""

        // The event name tells in-app popups apart from system notifications; pushid and videoid
        // come from the jump message's pushId and id params and are null when there is no jump
        // message.
        val eventName = if (isInPhoneOpen) "接收内推送" else "接收推送"
        val eventBuilder = EventBuilder("AutoAppClick")
            .setTitle("App全局")
            .setEventName(eventName)
            .put("pushid",  message.jumpMessage?.param?.get("pushId"))
            .put("currenttime", System.currentTimeMillis())
            .put("userId", UserHelper.user.userId)
            .put("videoid", message.jumpMessage?.param?.get("id"))
            .put("content", content)
        eventBuilder.track()
    }
}
