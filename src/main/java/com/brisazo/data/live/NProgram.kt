/*
 * Carries one program entry with a room id, start and end times as hour and minute pairs, and an
 * optional column object, through an Android Parcel. writeToParcel and CREATOR must keep the same
 * field order, because the reader takes values back by position only.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class NProgram(
    val id: Int = 0,
    val name: String? = "",
    val description: String? = "",
    val updatedAt: String = "",
    val createdAt: String = "",
    val roomId: Int = 0,
    val startHour: Int = 0,
    val startMinute: Int = 0,
    val endHour: Int = 0,
    val endMinute: Int = 0,
    val columnId: Int = 0,
    val column: String? = "",
    val columnObj: NColumnObj?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeInt(roomId)
        parcel.writeInt(startHour)
        parcel.writeInt(startMinute)
        parcel.writeInt(endHour)
        parcel.writeInt(endMinute)
        parcel.writeInt(columnId)
        parcel.writeString(column)
        // An int flag of 1 or 0 goes before columnObj, so the reader knows whether a nested object
        // follows.
        if (columnObj != null) {
            parcel.writeInt(1)
            columnObj.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NProgram> = object : Parcelable.Creator<NProgram> {
            override fun createFromParcel(parcel: Parcel): NProgram {
                // readString()!! on updatedAt and createdAt relies on them being non-null Kotlin
                // Strings, so writeToParcel never writes null there. The last argument reads the
                // flag and builds an NColumnObj only when the flag is non-zero, otherwise passing
                // null.
                return NProgram(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { NColumnObj.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<NProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
