/*
 * Parcelable pairing a user id with a PrizeInfo record, written and read in the same order.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.live.PrizeInfo

class CommentGiftMain(val userId: String, val giftRecord: PrizeInfo) : Parcelable {
    /**
     * A null userId string becomes "". A null PrizeInfo makes !! throw, but writeToParcel always
     * writes a non-null giftRecord.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable(PrizeInfo::class.java.classLoader)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        // The flags are passed through to the nested Parcelable unchanged.
        parcel.writeParcelable(giftRecord, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentGiftMain> {
        override fun createFromParcel(parcel: Parcel): CommentGiftMain {
            return CommentGiftMain(parcel)
        }

        override fun newArray(size: Int): Array<CommentGiftMain?> {
            return arrayOfNulls(size)
        }
    }

}
