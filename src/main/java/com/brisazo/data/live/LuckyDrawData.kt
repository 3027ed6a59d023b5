/*
 * Holds one lucky-draw prize record and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel and the Parcel constructor must visit the fields in the same
 * order. Each nullable field that is not a string or a Parcelable is preceded by an int flag: 0
 * for null, 1 for present.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.User

data class LuckyDrawData(var userId: String? = null,
                         var prizeCount: String? = null,
                         var prizeDes: String? = null,
                         var status: Boolean? = null,
                         var user: User? = null,
                         var resultStatus: LuckyDrawResultStatus? = null,
                         var lotteryText: String? = null,
                         var id: Int? = null,
                         var activityType: ActivityType? = null) : Parcelable {

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a change on one side
     * must be mirrored on the other, or every later field is read from the wrong position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
            parcel.readParcelable(LuckyDrawData::class.java.classLoader),
            parcel.readInt().let {
                // Enums travel by constant name, so renaming a constant breaks reading parcels
                // written with the old name.
                if (it != 0) LuckyDrawResultStatus.valueOf(parcel.readString()) else null
            },
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readInt().let { if (it != 0) ActivityType.valueOf(parcel.readString()) else null })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(prizeCount)
        parcel.writeString(prizeDes)
        status.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else
                parcel.writeInt(0)
        }
        // writeParcelable records the User's class name, which the constructor resolves through
        // this class's loader.
        parcel.writeParcelable(user, flags)
        resultStatus.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } else
                parcel.writeInt(0)
        }
        parcel.writeString(lotteryText)
        id.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else
                parcel.writeInt(0)
        }
        activityType.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } else
                parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyDrawData> {
        override fun createFromParcel(parcel: Parcel): LuckyDrawData {
            return LuckyDrawData(parcel)
        }

        override fun newArray(size: Int): Array<LuckyDrawData?> {
            return arrayOfNulls(size)
        }
    }
}
