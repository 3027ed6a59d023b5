/*
 * Carries a purchased product's display and status fields between Android components by flattening
 * them into a Parcel and rebuilding them in the same order. writeToParcel emits each field in
 * declaration order. The Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in exactly that order. Nullable numbers and booleans travel as a presence int followed by
 * the value, while strings are written directly. Any new field must be added at the same position
 * in both the writer and the reader.
 */
package com.brisazo.data.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable and read-only; isPublished alone defaults to true, but a null read back
 * from a parcel stays null rather than taking that default.
 */
class ProductInfo(
        val id: Int? = null,
        val cover: String? = null,
        val recommendedCover: String? = null,
        val isPublished: Boolean? = true,
        val progress: Double? = null,
        val shouldPay: Boolean? = null,
        val name: String? = null,
        val title: String? = null,
        val isExpired: Boolean? = null,
        val authorUid: String? = null,
        val duration: Long? = null,
        val liveCount: Int? = null,
        val liveTime: String? = null,
        val isNearExpired: Boolean? = null,
        val validDate: String? = null,
        val number: Int? = null
) : Parcelable {

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null) {
    }

    /**
     * The write order must mirror the Parcel constructor's reads one for one; swapping two writes
     * shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 5 writes 1 then 5, while id = null writes only 0, so the reader's flag
        // check skips the value read.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // Parcel strings carry their own null marker, so no presence flag is written before them.
        parcel.writeString(cover)
        parcel.writeString(recommendedCover)
        // Booleans take two ints: false becomes 1, 0 and true becomes 1, 1, and the reader turns
        // any nonzero second int into true.
        if (isPublished != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPublished) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (progress != null) {
            parcel.writeInt(1)
            parcel.writeDouble(progress)
        } else {
            parcel.writeInt(0)
        }
        if (shouldPay != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldPay) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(title)
        if (isExpired != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isExpired) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(authorUid)
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        } else {
            parcel.writeInt(0)
        }
        if (liveCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(liveCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(liveTime)
        if (isNearExpired != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isNearExpired) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(validDate)
        if (number != null) {
            parcel.writeInt(1)
            parcel.writeInt(number)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            return ProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }
}
