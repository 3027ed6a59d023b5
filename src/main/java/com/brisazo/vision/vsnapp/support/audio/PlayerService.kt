/*
 * Runs audio playback as a started, unbound service. It shows AudioNotifier's foreground
 * notification from onCreate and clears it in onDestroy. Notification taps arrive as start
 * commands whose action toggles playback, closes the player or opens the app. The companion starts
 * the service when the app goes to the background and stops it when the app returns.
 */
package com.brisazo.vision.vsnapp.support.audio

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.logutil.LogUtil

/**
 * 语音播放服务
 * @see AudioNotifier
 *
 */
class PlayerService : Service() {

    override fun onCreate() {
        super.onCreate()
        LogUtil.d("PlayerService", "===onCreate")
        // Gives the notifier this service before any showPlayInfo call can post through it.
        AudioNotifier.instance.startForegroundNotification(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioNotifier.instance.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The tracking helper sees every start command, including ones with no action.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        intent?.action?.let {
            when (it) {
                "ACTION_RESUME_PAUSE" -> {
                    // 在通知栏中暂停与恢复播放
                    val audioPlayerManager = AudioPlayerManager.instance
                    // Toggles against the current state: a playing player is paused, a paused one
                    // is resumed through setPaused(false).
                    if (audioPlayerManager.isPlaying) {
                        audioPlayerManager.setPaused()
                        EventTracker.trackNotificationAudioPause()
                    } else {
                        audioPlayerManager.setPaused(false)
                        EventTracker.trackNotificationAudioStart()
                    }
                }
                "ACTION_RELEASE" -> {
                    // 点击通知栏的叉号
                    // 没有可用的全局视图管理时，直接隐藏音频视图并释放播放器
                    val globalViewManager = VisionApplication.getInstance().getTopActivity()?.getGlobalViewHelper()
                    // When the top activity has a global view helper, hiding the audio view is
                    // left to it. Otherwise the flag is cleared and the player is released
                    // directly.
                    if (globalViewManager != null) {
                        globalViewManager.disableView(GlobalViewType.AUDIO)
                    } else {
                        GlobalViewManager.setViewFlag(GlobalViewType.AUDIO, false)
                        AudioPlayerManager.instance.release()
                    }
                    // Stopping leads to onDestroy, where clear removes the notification.
                    stopSelf()
                }
                "ACTION_CLICK_NOTIFICATION" -> {
                    // 点击通知的空白处，进入app
                    val intent =
                        packageManager.getLaunchIntentForPackage(packageName)
                    intent?.let {
                        startActivity(it)
                    }
                    // The service stops here because, once the app is in the foreground, its
                    // activities host the player.
                    stopSelf()
                    EventTracker.trackAudioClick()
                }
            }
        }
        // After a kill the system may restart the service with a null intent, which the let above
        // skips. onCreate still runs again and re-posts the notification.
        return START_STICKY
    }

    companion object {

        fun getAppContext(): Context {
            return VisionApplication.getInstance().applicationContext
        }

        /**
         * onCreate runs only on the first start; later calls reach onStartCommand with no action.
         */
        fun startPlayerService() {
            val service = Intent(getAppContext(), PlayerService::class.java)
            getAppContext().startService(service)
        }

        fun stopPlayerService() {
            val service = Intent(getAppContext(), PlayerService::class.java)
            getAppContext().stopService(service)
        }

        /** A player left on when the app goes to the background keeps playing in the service. */
        fun onAppBackground() = startPlayerService()

        /** Back in the foreground the activities host the player again. */
        fun onAppForeground() = stopPlayerService()
    }
}
