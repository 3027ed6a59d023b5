/*
 * Holds a lucky-draw system message with its text, user, highlight and type, and sends it through
 * an Android Parcel and back.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.User

data class SystemLuckyDrawData(var text: String?,
                               var user: User?,
                               var highlight: String?,
                               var type: String?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SystemLuckyDrawData> {
        override fun createFromParcel(parcel: Parcel): SystemLuckyDrawData {
            return SystemLuckyDrawData(
                    parcel.readString(),
                    parcel.readParcelable(SystemLuckyDrawData::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Gives Android a typed array of empty slots for batch unparceling.
         */
        override fun newArray(size: Int): Array<SystemLuckyDrawData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here (text, user, highlight, type) must match the reads in createFromParcel,
     * or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeParcelable(user, flags)
        dest.writeString(highlight)
        dest.writeString(type)
    }
}
