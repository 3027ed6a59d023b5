/*
 * Keeps one shared notifier that shows the audio player's foreground notification for
 * PlayerService and redraws it when the source or play state changes. startForegroundNotification
 * must run first. It stores the service and NotificationManager, picks a dark or light layout by
 * comparing the system notification's title color with black, and puts the service in the
 * foreground. After that, showPlayInfo re-posts under the same id while enabled, and clear drops
 * both references. Each notification is a custom RemoteViews whose play button, close button and
 * body send actions back to PlayerService as PendingIntents.
 */
package com.brisazo.vision.vsnapp.support.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.belromex.audio.lib.AudioSource
import com.belromex.logutil.LogUtil

/**
 * 播放通知的显示
 * 单例模式
 * 在通知栏中根据是否播放音频进行显示，并设置点击操作：
 *      1.点击播放按钮，播放音频或者暂停播放；
 *      2.点击"✖"，关闭通知，停止播放；
 *      3.单击空白区域，进入APP；
 * 注意点：
 * 1.根据系统通知布局的文本颜色选择深色或浅色的自定义布局；
 * 2.使用自定义RemoteViews绘制
 */
class AudioNotifier private constructor() {

    companion object {
        private val TAG = "Notifier"

        /**
         * The single instance is created lazily by the nested Holder object the first time this is
         * read, which relies on JVM class initialization.
         */
        val instance: AudioNotifier
            get() = Holder.instance
    }

    private object Holder {
        val instance = AudioNotifier()
    }

    /**
     * Set by startForegroundNotification and reset by clear; while it is null, showPlayInfo does
     * nothing.
     */
    private var service: PlayerService? = null

    private var notificationManager: NotificationManager? = null

    // 系统通知文本为浅色时使用深色布局
    private var isDark = false

    /**
     * Only showPlayInfo checks this flag; startForegroundNotification builds and shows the
     * notification whatever its value.
     */
    private var enabled = false

    /**
     * Written by the visitor in resolveTitleColor when a text view shows the placeholder title; 0
     * there means no match was found, and that method then falls back to white.
     */
    private var textColor = 0

    /**
     * Placeholder title put on a probe notification so its title view can be found by matching the
     * text.
     */
    private val dummyTitle = "DUMMY_TITLE"

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Returns before touching any field when AudioPlayerManager has no current source. Id 2000 is
     * also used by showPlayInfo, so its later posts replace this notification. isDark is set
     * before constructNotification because both the layout and the icon choice read it.
     */
    fun startForegroundNotification(playerService: PlayerService) {
        val source = AudioPlayerManager.instance.currentSource ?: return
        service = playerService
        notificationManager =
            playerService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        LogUtil.d(TAG, "===init, notificationManager: $notificationManager")
        VisionApplication.getInstance().applicationContext.packageName
        // PlayerService is not an AppCompatActivity, so this call goes through resolveTitleColor.
        isDark = isTextColorContrasting(playerService)
        playerService.startForeground(
            2000,
            constructNotification(playerService, source)
        )
    }

    /**
     * Posting under the same id 2000 replaces the foreground notification in place.
     * PushAutoTrackHelper is given the same manager, id and notification.
     */
    fun showPlayInfo(source: AudioSource) {
        if (!enabled) {
            return
        }
        LogUtil.d(TAG, "===showPlayInfo")
        val playerService = service ?: return
        val manager = notificationManager ?: return
        val notification = constructNotification(playerService, source)
        manager.notify(2000, notification)
        PushAutoTrackHelper.onNotify(manager, 2000, notification)
    }

    /**
     * stopForeground(true) also removes the notification; after this, showPlayInfo returns early
     * until startForegroundNotification runs again.
     */
    fun clear() {
        service?.stopForeground(true)
        service = null
        notificationManager = null
    }

    /**
     * 构建播放音频的通知
     * @param service: 播放服务
     * @param audioSource: 音频数据源
     */
    private fun constructNotification(
        service: PlayerService,
        audioSource: AudioSource
    ): Notification {
        LogUtil.d(TAG, "===buildNotification")
        // 点击进入APP
        val notifyIntent = Intent(service, PlayerService::class.java).apply {
            action = "ACTION_CLICK_NOTIFICATION"
        }
        // The request code is the current time in millis cut to Int, so each build gets a
        // different code and a separate PendingIntent instead of updating an earlier one.
        val pendingIntent = PendingIntent.getService(
            service,
            System.currentTimeMillis().toInt(),
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // 为了8.0以上适配，设置channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with an id that already exists does not add a second
            // channel, so doing this on every build is harmless.
            val channel = NotificationChannel(
                "channel_id_audio",
                "channel_name_audio",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }
        // "channel id"应该跟上面创建的channel一致
        val builder = NotificationCompat.Builder(service, "channel_id_audio").setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContent(buildRemoteViews(service, audioSource))
        return builder.build()
    }

    /**
     * 根据音频播放状态返回显示的播放按钮图标
     */
    private fun getPlayStateIcon(): Int {
        // The play state is read only when the notification is built, so the icon changes only
        // when showPlayInfo rebuilds it.
        val audioPlayerManager = AudioPlayerManager.instance
        return if (audioPlayerManager.isPlaying) {
            resumedIcon
        } else {
            pausedIcon
        }
    }

    /**
     * 构造自定义的RemoteViews
     * @param context 上下文
     * @param audioSource 音频数据源
     */
    private fun buildRemoteViews(context: Context, audioSource: AudioSource): RemoteViews {
        // tv_content: 文本内容
        // tv_play_state: 播放状态图标，R.drawable.xx: 资源id
        // button_close_notification：关闭
        val layoutId =
            if (isDark) R.layout.audio_notification_dark else R.layout.audio_notification_light
        // Both button PendingIntents use request code 0 but carry different actions, so they stay
        // separate. FLAG_UPDATE_CURRENT reuses them on every rebuild.
        return RemoteViews(context.packageName, layoutId).apply {
            setTextViewText(com.belromex.expression.R.id.tv_content, audioSource.title)
            setImageViewResource(R.id.tv_play_state, getPlayStateIcon())
            val resumePauseIntent = Intent(context, PlayerService::class.java).apply {
                action = "ACTION_RESUME_PAUSE"
            }
            val resumePausePendingIntent =
                PendingIntent.getService(
                    context,
                    0,
                    resumePauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

            setOnClickPendingIntent(R.id.tv_play_state, resumePausePendingIntent)

            val releaseIntent = Intent(context, PlayerService::class.java).apply {
                action = "ACTION_RELEASE"
            }
            val releasePendingIntent =
                PendingIntent.getService(
                    context,
                    0,
                    releaseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            setOnClickPendingIntent(R.id.button_close_notification, releasePendingIntent)

        }
    }

    /**
     * Both colors are forced opaque by setting the alpha byte, then the Euclidean distance over
     * red, green and blue is taken. For example, black against white gives sqrt(3·255²) ≈ 441.7,
     * which is not similar. Black against 0x666666 gives sqrt(3·102²) ≈ 176.7, which is below 180
     * and so counts as similar.
     */
    private fun isColorSimilar(baseColor: Int, color: Int): Boolean {
        val simpleBaseColor = baseColor or -0x1000000
        val simpleColor = color or -0x1000000
        val baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor)
        val baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor)
        val baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor)
        val value = Math.sqrt((baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue).toDouble())
        return value < 180.0
    }

    /**
     * 系统通知的文本颜色与黑色差别明显时返回true
     */
    private fun isTextColorContrasting(context: Context): Boolean {
        // -0x1000000 is opaque black. A white title gives distance 441.7, so this returns true,
        // and isDark then selects the dark layout and light icons.
        return !isColorSimilar(-0x1000000, resolveTextColor(context))
    }

    private fun resolveTextColor(context: Context): Int {
        return if (context is AppCompatActivity) {
            resolveTextColorFromViews(context)
        } else {
            resolveTitleColor(context)
        }
    }

    /**
     * Inflates the content layout of an empty probe notification and reads the title's color.
     * Without a title it uses the TextView with the largest text size. If no RemoteViews can be
     * had, it returns black.
     */
    private fun resolveTextColorFromViews(context: Context): Int {
        val notification = NotificationCompat.Builder(context).build()
        val remoteViews = getRemoteViews(context, notification)
        var textView: TextView
        return if (remoteViews != null) {
            val layoutId = remoteViews.layoutId
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(layoutId, null)
            val group = view as ViewGroup
            val titleView = group.findViewById<View>(R.id.title) as TextView
            if (titleView == null) {
                // 没有标题控件时取字号最大的文本
                val textViews = mutableListOf<View>()
                traverseViews(group, TextCollector(textViews))
                var maxIndex = 0
                var maxTextSize = Int.MIN_VALUE.toFloat()
                val size = textViews.size
                // The strict > keeps the earlier index when sizes tie.
                for (i in 0 until size) {
                    val textSize = (textViews[i] as TextView).textSize
                    if (textSize > maxTextSize) {
                        maxIndex = i
                        maxTextSize = textSize
                    }
                }
                textView = textViews[maxIndex] as TextView
                textView.text = dummyTitle
                textView.currentTextColor
            } else {
                titleView.currentTextColor
            }
        } else {
            Color.BLACK
        }
    }

    /**
     * Builds a probe notification with the placeholder title and applies its content views into a
     * FrameLayout. It reads the color from R.id.title, or else from whichever TextView shows the
     * placeholder.
     */
    private fun resolveTitleColor(context: Context): Int {
        val color: Int
        val builder = NotificationCompat.Builder(context, "channel_id_default")
        builder.setContentTitle(dummyTitle)
        val notification = builder.build()
        val remoteViews = getRemoteViews(context, notification)
        color = if (remoteViews != null) {
            // RemoteViews.apply runs the view's set-text actions as well as inflating it, so the
            // placeholder title is present and can be matched below.
            val view = remoteViews.apply(context, FrameLayout(context)) as ViewGroup
            val titleView = view.findViewById<View>(R.id.title) as? TextView
            if (titleView == null) {
                // 查找显示占位标题的文本控件
                traverseViews(
                    view,
                    object : ViewVisitor {
                        override fun onViewVisited(view: View) {
                            if (view is TextView) {
                                if (dummyTitle == view.text.toString()) {
                                    textColor = view.currentTextColor
                                }
                            }
                        }
                    }
                )
                // White contrasts with black, so when no view matched, isDark becomes true.
                if (textColor == 0) Color.WHITE else textColor
            } else {
                titleView.currentTextColor
            }
        } else {
            // Black is similar to black, so when no RemoteViews are available, isDark stays false
            // and the light layout is used.
            Color.BLACK
        }
        return color
    }

    /**
     * Callback that traverseViews calls once for each view it reaches.
     */
    interface ViewVisitor {
        fun onViewVisited(view: View)
    }

    /**
     * Adds every TextView in visit order; resolveTextColorFromViews then picks the largest of
     * them.
     */
    class TextCollector(private val list: MutableList<View>) : ViewVisitor {
        override fun onViewVisited(view: View) {
            if (view is TextView) {
                list.add(view)
            }
        }
    }

    /**
     * On the dark layout the light-colored icon variants are used; getPlayStateIcon shows this
     * icon while nothing is playing.
     */
    private val pausedIcon: Int
        get() = if (isDark) {
            R.drawable.icon_player_paused_light
        } else {
            R.drawable.icon_player_paused_black
        }

    private val resumedIcon: Int
        get() = if (isDark) {
            R.drawable.icon_player_resumed_light
        } else {
            R.drawable.icon_player_resumed_black
        }

    /**
     * Uses contentView when it is set. On N and above, where it is often null, it recovers a
     * platform builder and creates the standard content view. Below N it can return null, and
     * callers then fall back to black.
     */
    fun getRemoteViews(context: Context, notification: Notification): RemoteViews? {
        var remoteViews = notification.contentView
        if (remoteViews == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val builder = Notification.Builder.recoverBuilder(context, notification)
                remoteViews = builder.createContentView()
            }
        }
        return remoteViews
    }

    /**
     * Depth-first pre-order walk: each parent is visited before its children. A null view or
     * visitor makes it do nothing.
     */
    private fun traverseViews(view: View?, visitor: ViewVisitor?) {
        if (view != null && visitor != null) {
            visitor.onViewVisited(view)
            if (view is ViewGroup) {
                val vg = view
                val len = vg.childCount
                for (i in 0 until len) {
                    val v: View = vg.getChildAt(i)
                    traverseViews(v, visitor)
                }
            }
        }
    }
}
