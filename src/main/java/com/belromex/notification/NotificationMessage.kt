package com.belromex.notification

import android.os.Parcelable

/**
 * A message to show as a notification; subclasses add their payload and write it to the parcel.
 */
abstract class NotificationMessage : Parcelable {
    var title: String? = null
    var text: String? = null
    var ticker: String? = null
    var soundEnabled: Boolean = true
    var lightsEnabled: Boolean = true
    var vibrateEnabled: Boolean = true

    /** The sound the push asked for (its name or uri as sent); empty when none was given. */
    var soundUri: String? = null

    /** The id the notification is posted under. */
    open fun getNotificationId(): Int = System.identityHashCode(this)
}
