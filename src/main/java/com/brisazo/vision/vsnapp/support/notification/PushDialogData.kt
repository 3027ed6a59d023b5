/*
 * Holds the title, text and jump target that the in-app push popup needs, and flattens them into a
 * Parcel in a fixed order that the creator reads back in the same order.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage

class PushDialogData(val title : String?, val text : String, val jumpMessage: JumpMessage) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        // The jump message is written inline rather than as a nested parcelable, so the creator
        // must read it with JumpMessage.CREATOR right after the two strings.
        jumpMessage.writeToParcel(parcel, 0)
    }

    class PushDialogDataCreator : Parcelable.Creator<PushDialogData> {
        override fun createFromParcel(parcel: Parcel): PushDialogData {
            return PushDialogData(parcel.readString(),parcel.readString(), JumpMessage.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PushDialogData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushDialogData> = PushDialogDataCreator()
    }
}
