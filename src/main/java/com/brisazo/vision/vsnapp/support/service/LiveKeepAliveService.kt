/*
 * Keeps a live-room session running as a foreground service with a notification that reopens the
 * room. onCreate registers the notification channel. Each onStartCommand then rebuilds the
 * notification from the incoming intent's anchor extras and calls startForeground with id 1, so a
 * later start replaces the notification already shown. onDestroy removes it, and the service
 * cannot be bound.
 */
package com.brisazo.vision.vsnapp.support.service

import android.app.Notification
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
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.belromex.logutil.LogUtil

class LiveKeepAliveService : Service() {

  private val tag = "LiveKeepAliveService"

  /**
   * Channels exist only from API 26; on older levels this does nothing, and notifications there
   * need no channel.
   */
  private fun createNotificationChannel2() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(
          getChannelId(),
          getString(R.string.watch_live_notification_channel_name),
          NotificationManager.IMPORTANCE_DEFAULT
      )
      (getSystemService(
          NOTIFICATION_SERVICE
      ) as NotificationManager).createNotificationChannel(channel)
    }
  }

  private fun buildNotification(intent: Intent?): Notification {
    // Missing extras become empty strings, and the anchor stays null. They are passed unchanged to
    // the room activity.
    val anchorId = intent?.getStringExtra("anchor_id").orEmpty()
    val tapeId = intent?.getStringExtra("tape_id").orEmpty()
    val anchor = intent?.getParcelableExtra<NLiveAnchor>("anchor")
    val backIntent = Intent(this, LiveRoomActivity::class.java)
        .apply {
          putExtra("anchor_id", anchorId)
          putExtra("tape_id", tapeId)
          putExtra("anchor", anchor)
          putExtra("is_from_keep_alive_service", true)
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

    val builder = NotificationCompat.Builder(this, getChannelId())
        .setSmallIcon(applicationInfo.icon)
        .setLargeIcon((packageManager.getApplicationIcon(packageName) as? BitmapDrawable)?.bitmap)

    // Request code 0 with FLAG_UPDATE_CURRENT means each start reuses the same PendingIntent and
    // overwrites its extras with the latest anchor. setDefaults(0) turns off the default sound,
    // vibration and lights.
    builder
        .setContentTitle(getString(R.string.watch_live_notification_title))
        .setContentText(getString(R.string.watch_live_notification_des))
        .setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                backIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        .setWhen(System.currentTimeMillis())
        .setDefaults(0)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder.setChannelId(getChannelId())
    }
    return builder.build()
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  private fun getChannelId(): String {
    // For a package named p, the id is p.live. Channel creation and every notification use this
    // same id.
    return "${packageName}.live"
  }

  override fun onCreate() {
    super.onCreate()
    LogUtil.i(tag, "=====onCreate=====")
    createNotificationChannel2()
  }

  override fun onDestroy() {
    super.onDestroy()
    LogUtil.i(tag, "=====onDestroy=====")
    // Passing true also removes the notification posted by startForeground.
    stopForeground(true)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
    LogUtil.i(tag, "=====onStartCommand=====")
    startForeground(1, buildNotification(intent))
    return super.onStartCommand(intent, flags, startId)
  }
}
