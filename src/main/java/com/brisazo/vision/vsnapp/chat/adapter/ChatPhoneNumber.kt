/*
 * A phone number with a checked flag that can be passed through a Parcel.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.os.Parcel
import android.os.Parcelable

class ChatPhoneNumber(val phoneNumber: String, var isChecked: Boolean = false) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written as string then int, and createFromParcel must read them in the same
        // order; the flag travels as 1 or 0.
        dest.writeString(phoneNumber)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatPhoneNumber> =
            object : Parcelable.Creator<ChatPhoneNumber> {
                override fun createFromParcel(source: Parcel): ChatPhoneNumber =
                    ChatPhoneNumber(
                        source.readString()!!,
                        source.readInt() != 0)

                override fun newArray(size: Int): Array<ChatPhoneNumber?> = arrayOfNulls(size)
            }
    }
}
