/*
 * Parcelable gift record whose fields travel through a Parcel in a fixed order. writeToParcel
 * writes the nullable Ints with writeValue so that nulls survive, and writes the boolean as a
 * byte. The Parcel constructor reads the fields back in exactly the same sequence. The CREATOR
 * companion rebuilds instances and arrays for Android.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

class CommentGift(val id: Int?,
                  val createdAt: String?,
                  val image: String?,
                  val name: String?,
                  val lotteryText: String?,
                  val todayLimit: Int?,
                  val points: Int?,
                  val type: String?,
                  val isPublished: Boolean): Parcelable{
    /**
     * The read order must match writeToParcel field for field; any mismatch shifts every later
     * value. The `as? Int` casts turn a stored null into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readByte() != 0.toByte()) {
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(createdAt)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(lotteryText)
        parcel.writeValue(todayLimit)
        parcel.writeValue(points)
        parcel.writeString(type)
        // Writes 1 for true and 0 for false, and the reader treats any nonzero byte as true.
        parcel.writeByte((if (isPublished) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion by the name CREATOR to unparcel this class.
     */
    companion object CREATOR: Parcelable.Creator<CommentGift> {
        override fun createFromParcel(parcel: Parcel): CommentGift {
            return CommentGift(parcel)
        }

        override fun newArray(size: Int): Array<CommentGift?> {
            return arrayOfNulls(size)
        }
        val substance = "substance"
    }

}
