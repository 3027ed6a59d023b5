/*
 * Creates the two channels, then turns each message into a notification and posts it. show asks
 * shouldShow first. build then picks the channel through getChannelId and the tap intent through
 * createContentIntent. The result is posted under the message's notification id, so a later
 * message with the same id replaces the earlier one.
 */
package com.belromex.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts [NotificationMessage]s to the status bar on one of two channels (default and high
 * importance). Subclasses decide the channel, the tap intent and how a message is shown.
 */
abstract class BaseNotifier<T : NotificationMessage>(protected val context: Context) {

    protected val defaultChannelId = "default"
    protected val highChannelId = "high"

    protected val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist only from Android 8.0 on. Creating a channel whose id already exists
        // keeps the existing channel, so each new notifier can run this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(defaultChannelId, "Default", NotificationManager.IMPORTANCE_DEFAULT)
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(highChannelId, "Important", NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    abstract fun shouldShow(message: T?): Boolean

    open fun getChannelId(message: T?): String = defaultChannelId

    open fun createContentIntent(message: T?): PendingIntent? = null

    /** The notification for [message]: its texts, the tap intent and the sound/light/vibrate defaults. */
    open fun build(message: T): NotificationCompat.Builder {
        // Each enabled flag ORs in its bit. For example, sound and vibrate on with lights off give
        // DEFAULT_SOUND or DEFAULT_VIBRATE, and all three off leave 0, so no defaults apply.
        var defaults = 0
        if (message.soundEnabled) defaults = defaults or NotificationCompat.DEFAULT_SOUND
        if (message.lightsEnabled) defaults = defaults or NotificationCompat.DEFAULT_LIGHTS
        if (message.vibrateEnabled) defaults = defaults or NotificationCompat.DEFAULT_VIBRATE
        return NotificationCompat.Builder(context, getChannelId(message))
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.title)
            .setContentText(message.text)
            .setTicker(message.ticker)
            .setDefaults(defaults)
            .setAutoCancel(true)
            .setContentIntent(createContentIntent(message))
    }

    open fun show(message: T) {
        if (!shouldShow(message)) return
        notificationManager.notify(message.getNotificationId(), build(message).build())
    }
}
