/*
 * Holds one purchasable coin package and passes it between Android components by writing it to a
 * Parcel and reading it back. writeToParcel writes the fields in a fixed order, and each nullable
 * number is preceded by an int flag: 1 when present, 0 when null. Creator.createFromParcel reads
 * the same order and uses each flag to decide whether to read the value or use null. The two
 * methods must change together, since adding, removing or reordering one field shifts every later
 * read.
 */
package com.brisazo.data.pay

import android.os.Parcel
import android.os.Parcelable

class GrainCoin(
    val sku: String?,
    val subject: String?,
    val price: Double?,
    val giveAmount: Double?,
    val buyAmount: Double?,
    val productId: String?,
    val amount: Double?,
    val totalAmount: Double?,
    val status: Int?,
    val channel: Int?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku)
        parcel.writeString(subject)
        // For example, a price of 6.0 writes 1 and then 6.0, while a null price writes only 0, so
        // the reader skips the double.
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        } else parcel.writeInt(0)

        if (giveAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(giveAmount)
        } else parcel.writeInt(0)

        if (buyAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(buyAmount)
        } else parcel.writeInt(0)

        parcel.writeString(productId)

        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        } else parcel.writeInt(0)

        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(totalAmount)
        } else parcel.writeInt(0)

        // status and channel are written with writeInt, so their reads must use readInt rather
        // than readDouble.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else parcel.writeInt(0)

        if (channel != null) {
            parcel.writeInt(1)
            parcel.writeInt(channel)
        } else parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<GrainCoin> {
        override fun createFromParcel(`in`: Parcel): GrainCoin {
            // The arguments are read in constructor order, which matches the write order in
            // writeToParcel.
            return GrainCoin(
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) `in`.readDouble() else null,
                if (`in`.readInt() != 0) `in`.readDouble() else null,
                if (`in`.readInt() != 0) `in`.readDouble() else null,
                `in`.readString(),
                if (`in`.readInt() != 0) `in`.readDouble() else null,
                if (`in`.readInt() != 0) `in`.readDouble() else null,
                if (`in`.readInt() != 0) `in`.readInt() else null,
                if (`in`.readInt() != 0) `in`.readInt() else null
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GrainCoin>(size)
    }
}
