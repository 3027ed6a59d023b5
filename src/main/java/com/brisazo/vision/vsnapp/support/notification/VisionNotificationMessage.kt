/*
 * Extends the framework notification message with a jump target, display type, cover image URL,
 * badge count, summary and an in-app flag, and makes it Parcelable so it can travel in an Intent
 * extra. writeToParcel and the Parcel constructor must keep the same field order, and
 * getNotificationId produces a new id on each call.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.belromex.notification.NotificationMessage
import java.util.UUID

class VisionNotificationMessage(val jumpMessage: JumpMessage? = null) : NotificationMessage() {
    /**
     * A value of 1 makes VisionNotificationHandler try a custom view with the cover image; any
     * other value uses the plain builder.
     */
    var type: Int = 0
    var imageUrl: String? = ""
    var badgeCount: Int = 0
    var summary: String? = ""
    /**
     * 是否仅内推显示，而不是推到系统通知栏
     * 当该flag值为false并且App在后台时，消息仍然推送到系统通知栏中
     */
    var inAppFlag: Boolean? = true

    /**
     * The jump message is read first because writeToParcel writes it first; every later read
     * follows the write order, and booleans are stored as 1 or 0.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(JumpMessage::class.java.classLoader)) {
        title = parcel.readString()
        text = parcel.readString()
        ticker = parcel.readString()
        soundEnabled = parcel.readInt() == 1
        lightsEnabled = parcel.readInt() == 1
        vibrateEnabled = parcel.readInt() == 1
        type = parcel.readInt()
        imageUrl = parcel.readString()
        badgeCount = parcel.readInt()
        summary = parcel.readString()
        // Any value other than 1 reads as false, so a parcelled message always comes back with
        // inAppFlag true or false, never null.
        inAppFlag = parcel.readInt() == 1
        soundUri = parcel.readString()
    }

    override fun getNotificationId(): Int {
        val typeInt = if (jumpMessage != null && jumpMessage.type != null) {
            jumpMessage.type!!.code
        } else {
            0
        }
        // 该id必须唯一，不能与其他节点相同，也不能复用!
        return typeInt + UUID.randomUUID().hashCode()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(jumpMessage, flags)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(ticker)
        parcel.writeInt(if (soundEnabled) 1 else 0)
        parcel.writeInt(if (lightsEnabled) 1 else 0)
        parcel.writeInt(if (vibrateEnabled) 1 else 0)
        parcel.writeInt(this.type)
        parcel.writeString(imageUrl)
        parcel.writeInt(badgeCount)
        parcel.writeString(summary)
        parcel.writeInt(if (inAppFlag!!) 1 else 0)
        parcel.writeString(soundUri)
    }

    class VisionNotificationMessageCreator : Parcelable.Creator<VisionNotificationMessage> {
        override fun createFromParcel(parcel: Parcel): VisionNotificationMessage {
            return VisionNotificationMessage(parcel)
        }

        override fun newArray(size: Int): Array<VisionNotificationMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VisionNotificationMessageCreator()
    }
}
