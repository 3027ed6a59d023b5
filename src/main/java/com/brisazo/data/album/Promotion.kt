/*
 * Describes a promotion with its start and end times, price, stock counts, status and buyable
 * flag, and moves it through a Parcel. Each nullable number or flag is written as an int marker, 1
 * if present and 0 if null, followed by the value. createFromParcel reads the same fields in the
 * same order, so adding or moving a field means changing both methods together.
 */
package com.brisazo.data.album

import android.os.Parcel
import android.os.Parcelable

class Promotion(
    val id: Int?,
    val createdAt: String?,
    val updatedAt: String?,
    val promotionName: String?,
    val startTime: String?,
    val endTime: String?,
    val price: Double?,
    val stock: Int?,
    val remainStock: Int?,
    val productId: Int?,
    val status: Int?,
    val buyable: Boolean?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        id?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)
        writeString(createdAt)
        writeString(updatedAt)
        writeString(promotionName)
        writeString(startTime)
        writeString(endTime)
        // The price follows its marker as a double, matching readDouble in createFromParcel;
        // reading it as an int would shift every later field.
        price?.let {
            writeInt(1); writeDouble(it)
        } ?: writeInt(0)
        stock?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)
        remainStock?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)
        productId?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)

        status?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        // For example, buyable false becomes 1 then 0 and reads back as false, while null becomes
        // a single 0 and reads back as null.
        buyable?.let {
            writeInt(1)
            writeInt(if(it) 1 else 0)
        } ?: writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Promotion> {
        override fun createFromParcel(parcel: Parcel): Promotion = parcel.run {
            Promotion(
                if (readInt() != 0) readInt() else null,
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt() != 0) readDouble() else null,
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<Promotion?> = arrayOfNulls(size)
    }
}
