/*
 * Keeps the app in the foreground while a stream is pushed by showing an ongoing notification.
 * onCreate registers the notification channel (Android O and later), and onStartCommand then
 * builds the notification on that channel and calls startForeground. Because onCreate always runs
 * before the first onStartCommand, the channel exists before it is used. For screen pushes,
 * tapping the notification opens PushManager2.pushIntent. onDestroy takes the notification down.
 */
package com.brisazo.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.belromex.logutil.LogUtil

class ForegroundService : Service() {

    /**
     * Returns null, so the service cannot be bound and is driven only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        LogUtil.debug("ForegroundService", "=====onCreate=====")
        createNotificationChannel()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("ForegroundService", "=====onDestroy=====")
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26. Below that, the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    channelId(),
                    getString(R.string.push_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            // 注册通道，注册后除非卸载再安装否则不改变
            val notificationManager = getSystemService(
                    NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The channel and the notification builder must use the same id, so both go through this one
     * method.
     */
    private fun channelId(): String {
        return packageName + ".push"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        LogUtil.debug("ForegroundService", "=====onStartCommand=====")
        // setDefaults(0) turns off the default sound, vibration and lights, so re-posting on every
        // start command stays silent.
        val notificationBuilder = NotificationCompat.Builder(this, channelId())
                .setSmallIcon(applicationInfo.icon)
                .setLargeIcon((packageManager.getApplicationIcon(packageName) as? BitmapDrawable)?.bitmap)
                .setContentTitle(getString(R.string.push_notification_title))
                .setContentText(getString(R.string.push_notification_desc))
                .setWhen(System.currentTimeMillis())
                .setDefaults(0)
        // Only screen pushes get a tap action. Camera pushes show a notification that does nothing
        // when tapped.
        if (PushManager2.pushType == PushType.SCREEN && PushManager2.pushIntent != null) {
            val mainIntent = PushManager2.pushIntent
            // Reports the PendingIntent creation to PushAutoTrackHelper, using the same request
            // code, intent and flags as the real call.
            PushAutoTrackHelper.hookIntentGetActivity(this, 100, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // FLAG_UPDATE_CURRENT reuses any PendingIntent with request code 100 but replaces its
            // extras with those of the current intent.
            val pendingIntent = PendingIntent.getActivity(this, 100, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT).apply {
                PushAutoTrackHelper.hookPendingIntentGetActivity(this, this@ForegroundService, 100, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            notificationBuilder.setContentIntent(pendingIntent)
        }
        val notification = notificationBuilder.build()
        // A fixed id of 1 means repeated start commands update the same notification instead of
        // adding new ones.
        startForeground(1, notification)
        return super.onStartCommand(intent, flags, startId)
    }
}
